/*
 * Each frame rebuilds three paths in onDraw from a chain of quadratic curves along y = maxCrest,
 * shifts them left by an offset dx, then closes them down to the bottom corners and fills them.
 * startAnim drives each offset from 0 to its wave's period forever, and every update posts a
 * redraw, so the curves slide left and wrap after one whole period. setvolume changes the crest
 * values that the next draw reads. Attaching restarts animators left by startAnim, and detaching
 * cancels them.
 */
package cn.priravex.pressure.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Three overlapping translucent filled waves whose horizontal offsets loop while the view is
 * attached once startAnim runs. The view's own height, animated by setHeight, sets the water level.
 */
public class WaveView extends View {

    private Paint paint1;

    private Path mPath1;

    private Paint paint2;
    private Path mPath2;

    private Paint paint3;
    private Path mPath3;

    /**
     * Horizontal length in px of one crest-plus-trough cycle for each wave; each animator moves
     * its offset over exactly one period, so the wrap is seamless.
     */
    private int periodLength1 =800;
    private int periodLength2 =500;
    private int periodLength3 =950;


    /**
     * Current left shift of each wave, written by the animators and read in onDraw.
     */
    private int dx1;
    private int dx2;
    private int dx3;

    private ValueAnimator animator1,animator2,animator3;

    private int mHeight,mWidth;

    /**
     * minicrest and maxCrest bound the crest set by setvolume; maxCrest is also the y of the wave
     * baseline and half the default height.
     */
    private int minicrest=10;

    private int crest1=100;

    private int crest2=85;

    private int crest3=60;

    private int maxCrest=100;

    private int itemVolume=4;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint1=new Paint();
        paint1.setColor(0xff3a9ed6);
        paint1.setStrokeWidth(2);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setAlpha(30);

        mPath1=new Path();

        paint2=new Paint();
        paint2.setColor(0xff3a9ed6);
        paint2.setStrokeWidth(2);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAlpha(30);
        mPath2=new Path();

        paint3=new Paint();
        paint3.setColor(0xff3a9ed6);
        paint3.setStrokeWidth(2);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAlpha(30);

        mPath3=new Path();

    }

    public void setHeight(int height) {
        setHeight(0,height);
    }

    /**
     * 可以实现逐渐增水的动画
     */
    public void setHeight(int preheight,int height){
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Animates the layout height from preheight to height once over 5 s. Each frame sets the
        // params again, which requests a new layout, and the fill down to getHeight follows the
        // new size.
        ValueAnimator valueAnimator =ObjectAnimator.ofInt(preheight,height);
        valueAnimator.setDuration(5000);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int height = (int) animation.getAnimatedValue();
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }


@Override
public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wsize=MeasureSpec.getSize(widthMeasureSpec);
        int wmode=MeasureSpec.getMode(widthMeasureSpec);
        // Unmeasured sizes default to two periods of the first wave (1600 px) wide and 200 px
        // tall.
        int vwsize = wmode== MeasureSpec.EXACTLY ? wsize : periodLength1 *2;
        int hmode=MeasureSpec.getMode(heightMeasureSpec);
        int hsize=MeasureSpec.getSize(heightMeasureSpec);
        int vhsize=hmode==MeasureSpec.EXACTLY?hsize:maxCrest*2;
        setMeasuredDimension(vwsize, vhsize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight=h;
        mWidth=w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath1.reset();

        // len1 is half a period, the span of one curve. The path starts one full period plus dx to
        // the left, which keeps the left edge covered for every dx from 0 to 800.
        int len1=periodLength1/2;
        //前一个点偏移微量 第一个点
        mPath1.moveTo(-periodLength1-dx1,maxCrest);
        //从第一个点如何如何绘制曲线
        for(int begin=-periodLength1;begin<= getWidth()+periodLength1;begin+= periodLength1){
            //第一个点向x轴负数坐标绘制水平方向距离,绘制水平方向+len1距离的点第二个点，先稳定然后绘制水平方向+len1距离的第3个点
            mPath1.rQuadTo(len1/2,-crest1,len1,0);
            // Each pass adds 800 px: one curve peaks half of crest1 above the baseline and the
            // next dips half of crest2 below it, since a quadratic's midpoint lies halfway to its
            // control point. At width 1080, begin takes -800, 0, 800 and 1600, so four passes end
            // at 2400-dx, past the right edge for any dx.
            mPath1.rQuadTo(len1/2,crest2,len1,0);
        }
        // These two lines drop to the bottom corners, and close returns to the start, so the fill
        // covers everything below the curve.
        mPath1.lineTo(getWidth(),getHeight());
        mPath1.lineTo(0,getHeight());
        mPath1.close();

        canvas.drawPath(mPath1,paint1);

        int len2=periodLength2/2;
        mPath2.reset();

        //前一个点偏移微量 第一个点
        mPath2.moveTo(-periodLength2-dx2,maxCrest);
        //从第一个点如何如何绘制曲线
        int startX=-periodLength2-periodLength2/2;
        for(int begin=startX;begin<= getWidth()+periodLength2;begin+= periodLength2){
            //第一个点向x轴负数坐标绘制水平方向距离,绘制水平方向+len1距离的点第二个点，先稳定然后绘制水平方向+len1距离的第3个点
            mPath2.rQuadTo(len2/2,-crest3,len2,0);
            // The second wave pairs a crest3 rise with a crest2 dip over 500 px cycles; the loop
            // bound only sets how many passes run, while the path itself starts at -500-dx2.
            mPath2.rQuadTo(len2/2,crest2,len2,0);

        }
        mPath2.lineTo(getWidth(),getHeight());
        mPath2.lineTo(0,getHeight());
        mPath2.close();

        canvas.drawPath(mPath2,paint2);

        int len3=periodLength3/2;
        mPath3.reset();

        //前一个点偏移微量 第一个点
        mPath3.moveTo(-periodLength3-dx3,maxCrest);
        //从第一个点如何如何绘制曲线
        startX=-periodLength3-periodLength3/3;
        for(int begin=startX;begin<= getWidth()+periodLength3;begin+= periodLength3){
            //第一个点向x轴负数坐标绘制水平方向距离,绘制水平方向+len1距离的点第二个点，先稳定然后绘制水平方向+len1距离的第3个点
            mPath3.rQuadTo(len3/2,-crest1,len3,0);
            // The third wave uses crest1 for its rise and crest3 for its dip over 950 px cycles.
            mPath3.rQuadTo(len3/2,crest3,len3,0);
        }

        mPath3.lineTo(getWidth(),getHeight());
        mPath3.lineTo(0,getHeight());
        mPath3.close();
        canvas.drawPath(mPath3,paint3);

    }

    public void setvolume(int v){
        // Volume times 4, clamped to minicrest..maxCrest: v of 2 or less gives 10, and v 30 gives
        // 100.
        int c=v*itemVolume;
        c=c>minicrest?c:minicrest;

        c=c>maxCrest?maxCrest:c;

        // No redraw is requested here; running animators pick up the new crests on their next
        // frame.
        this.crest1=c;

        // The lower crests sit 20 and 30 below c; at the minimum c of 10 they are -10 and -20,
        // which turns those curves to the opposite side of the baseline.
        this.crest2=c-20;

        this.crest3=c-30;
    }

    public void startAnim(){
        // Any earlier animators are cancelled, so repeated calls do not stack.
        cancelAnims();
        animator1 =ValueAnimator.ofInt(0,periodLength1);
        // All three animators share 4200 ms, so speed scales with period: about 190 px/s for this
        // wave, 119 for the second and 226 for the third.
        animator1.setDuration(4200);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx1=(int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator1.start();

        animator2=ValueAnimator.ofInt(0, periodLength2);
        animator2.setDuration(4200);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx2=(int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator2.start();

        animator3=ValueAnimator.ofInt(0, periodLength3);
        animator3.setDuration(4200);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx3=(int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator3.start();
    }

    private void cancelAnims(){
        if(animator1!=null) animator1.cancel();
        if(animator2!=null) animator2.cancel();
        if(animator3!=null) animator3.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts animators that startAnim created and detaching cancelled; before startAnim
        // runs, nothing moves.
        if(animator1!=null&&!animator1.isStarted()) animator1.start();
        if(animator2!=null&&!animator2.isStarted()) animator2.start();
        if(animator3!=null&&!animator3.isStarted()) animator3.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops update callbacks from redrawing a view that is off screen.
        cancelAnims();
        super.onDetachedFromWindow();
    }

}
