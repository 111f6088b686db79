/*
 * Draws a circular progress ring: a light track, a filled inner disc, and an arc that starts at
 * the top and sweeps clockwise by currentAngle. setProgress converts a value into a target angle
 * (360/max per unit), notifies the progress listener, and animates currentAngle from its present
 * value over aniSpeed ms, redrawing each frame. onDraw also rebuilds two tap rectangles above and
 * below the centre. On ACTION_UP, onTouchEvent calls the top or bottom click listener when the
 * release falls inside one of them.
 */
package cn.priravex.sport.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SportMainProgressBar extends View{

    private Rect rect1;
    private Rect rect2;
    private double progress = 00.00;
    private float max = 100;
    private int width;
    private int height;
    private Paint pathPaint = null;
    private Paint fillArcPaint = null;
    private RectF oval;
    private Paint numPaint = null;
    private Paint textPaint = null;
    /**
     * Both stops are the same colour, so the sweep gradient paints the arc in one flat colour.
     */
    private int[] arcColors = new int[]{0xff987de6,0xff987de6};
    private int[] shadowsColors  = new int[]{0xff111111, 0x00aaaaaa,0x00aaaaaa};
    private int pathColor = 0xfff2f2f3;     //外环空心颜色
    private int pathBorderColor = 0xfffcfcfc;
    /**
     * Raw pixels, not dp, used as the stroke width of both the track and the arc.
     */
    private int pathWidth = 14;     //外环空心宽度
    private int radius = 120;
    private int aniSpeed = 1000;
    float[] direction = new float[]{1, 1, 1};
    float light = 0.4f;
    float specular = 6;
    float blur = 3.5f;



    /**
     * The animated sweep, in degrees, read by onDraw; it is only changed by the animator.
     */
    private float currentAngle=0;   //当前角度
    private float curValues = 0;   //当前角度转换的数值

    private String kcal="--";
    private String target="--";
    /**
     * 初始化
     */
    public SportMainProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setDither(true);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);

        fillArcPaint = new Paint();
        fillArcPaint.setAntiAlias(true);
        fillArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillArcPaint.setStyle(Paint.Style.STROKE);
        fillArcPaint.setDither(true);
        fillArcPaint.setStrokeJoin(Paint.Join.ROUND);

        numPaint = new Paint();
        numPaint.setTextSize(dip2px(40));
        numPaint.setTextAlign(Paint.Align.CENTER);
        numPaint.setStrokeCap(Paint.Cap.ROUND);
        numPaint.setAntiAlias(true);
        numPaint.setColor(0xFF535353);
        numPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF535353);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        oval = new RectF();
        emboss = new EmbossMaskFilter(direction, light, specular, blur);
        mBlur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

    }

    /**
     * Degrees per unit of progress, recomputed from max on each setProgress.
     */
    private float anglePerUnit;
    private EmbossMaskFilter emboss = null;

    private BlurMaskFilter mBlur = null;
    private onBottomClickListener onBottomClickListener;
    private onTopClickListener onTopClickListener;
    public void setOnBottomClickListener(onBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public void setOnTopClickListener(onTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The radius is recomputed on every draw from the measured width, replacing any value set
        // by setRadius. With width 400 and pathWidth 14 it is 186.
        this.radius = getMeasuredWidth()/2-pathWidth;       //获得半径
        //画进度条路径
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(pathColor);
        pathPaint.setStrokeWidth(pathWidth);
        // The track is drawn at radius+pathWidth/2 so its outer edge touches the view edge: 193±7
        // spans 186..200 for a 400px width.
        canvas.drawCircle(width / 2, height / 2, radius+pathWidth/2, pathPaint);
        //画进度条背景圈

        pathPaint.setStrokeWidth(0.5f);
        pathPaint.setColor(pathBorderColor);

        pathPaint.setStyle(Paint.Style.FILL);

        // The filled disc reaches radius-pathWidth/2 (179 in the example), so it meets the inner
        // half of the progress arc.
        canvas.drawCircle(width / 2, height / 2, radius-pathWidth/2, pathPaint);

        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, arcColors, null);
        fillArcPaint.setShader(sweepGradient);
        // 设置笔触的样式
        fillArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置笔触的宽度
        fillArcPaint.setStrokeWidth(pathWidth);
        // The arc's stroke is centred on radius, so it spans 179..193 in the example, overlapping
        // the inner half of the track.
        oval.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        //绘制进度圆环
        canvas.drawArc(oval, 270, this.currentAngle, false, fillArcPaint);//绘制圆圈

        // Tap zones, 80dp wide: the top one runs from 60dp above the centre to the centre; the
        // bottom one runs from 30dp to 70dp below it.
        rect1 = new Rect(width / 2-dip2px(40), height / 2-dip2px(60), width / 2+dip2px(40), height / 2);
        rect2 = new Rect(width / 2-dip2px(40), height / 2+dip2px(30), width / 2+dip2px(40), height / 2+dip2px(70));

    }
    public int getRadius() {
        return radius;
    }
    public void setRadius(int radius) {
        this.radius = radius;
    }
    public float getMax() {
        return max;
    }
    public void setMax(int max) {
        this.max = max;
    }

    public double getProgress() {
        return progress;
    }
    /**
     * With max 100, progress 50 gives 3.6*50 = 180°. Progress at or above max reports onComplete
     * instead of onProgress, and a target angle of 360° or more makes the arc a full circle.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
        // Float division because max is a float, so 360/max keeps its fraction (max 7 gives about
        // 51.43°).
        this.anglePerUnit = 360/max;
        if (null != mAbOnProgressListener){
            if (max<=this.progress){
                mAbOnProgressListener.onComplete((int) progress);
            }else {
                mAbOnProgressListener.onProgress((int) progress);
            }
        }
        // The animation starts from the current angle, so calling this again mid-animation
        // continues from where the arc is now.
        setAnimation(currentAngle,(float) (anglePerUnit * progress),aniSpeed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both spec sizes as they are, regardless of mode.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     *  进度类
     */
    interface AbOnProgressListener {
        void onProgress(int progress);
        void onComplete(int progress);
    }

    public AbOnProgressListener getAbOnProgressListener() {
        return mAbOnProgressListener;
    }

    public  void setAbOnProgressListener(AbOnProgressListener mAbOnProgressListener) {
        this.mAbOnProgressListener = mAbOnProgressListener;
    }

    private  AbOnProgressListener mAbOnProgressListener = null;

    private ValueAnimator progressAnimator;
    private void setAnimation(float last,float current,int length){
        // Cancelling first stops an older animator from overwriting currentAngle alongside the new
        // one.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(last,current);
        progressAnimator.setDuration(length);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                // Converts the animated angle back into progress units.
                curValues = currentAngle/anglePerUnit;
                postInvalidate();
            }
        });
        progressAnimator.start();
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // ACTION_DOWN falls through to return true, which keeps the gesture so ACTION_UP is
        // delivered.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                findPointAt((int) e.getX(), (int) e.getY());
                return false;
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return true;
    }


    private void findPointAt(int x, int y) {
        // The rectangles are first created in onDraw, so tap handling relies on at least one draw
        // having happened.
        if (rect1.contains(x,y)){
            if (null!=onTopClickListener){
                onTopClickListener.onTopClick();
            }
        }else if (rect2.contains(x,y)){
            if (null!=onBottomClickListener)
                onBottomClickListener.onBottomClick();
        }


    }


    public interface onBottomClickListener{
        void onBottomClick();
    }
    public interface onTopClickListener{
        void onTopClick();
    }
}
