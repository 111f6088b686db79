/*
 * Draws three filled wave bands stacked on one baseline that scroll sideways to form a moving
 * water surface. onDraw builds each band as a row of identical quadratic humps, shifted left by
 * its dx offset, then closes it down to the bottom edge. startAnim runs three endless linear
 * ValueAnimators that write dx1, dx2 and dx3 and request a redraw on every update. setvolume
 * changes the crest heights read by the next draw. The animators are cancelled on detach and
 * started again on the next attach if they were running.
 */
package cn.priravex.bloodpressure.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import cn.priravex.R;
import cn.priravex.baseview.utils.DensityUtil;

/**
 * 血压里面的水波纹View
 */

public class BpWaveView extends View {

    /**
     * paint1 and paint2 share one colour at alpha 90, so overlapping bands show through each
     * other; paint3 is opaque and anti-aliased, and because path3 is drawn last it covers the
     * other two wherever they overlap.
     */
    private Paint paint1,paint2,paint3;
    private Path mPath1,mPath2,mPath3;
    private int mWidth,mHeight;
    /**
     * periodLength values are the pixel width of one full wave (one hump up, one down). maxCrest
     * is both the upper clamp in setvolume and the baseline y used in onDraw; minicrest is the
     * lower clamp.
     */
    private int periodLength1 = 800, periodLength2 = 500,periodLength3 = 950,minicrest = 10,
            crest1 = 100, crest2= 85,
            crest3 = 60,
            maxCrest = 100,
            itemVolume = 4;
    /**
     * Horizontal phase of each band, moved by its animator from 0 up to that band's periodLength.
     */
    private int dx1,dx2,dx3;
    /**
     * Holds the animators started by startAnim; a non-empty list is how onDetachedFromWindow tells
     * that the waves were animating.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();
    private boolean restartOnAttach;

    public BpWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BpWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.bp_b79afe));
        paint1.setStrokeWidth(2);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setAlpha(90);
        mPath1 = new Path();

        paint2 = new Paint();
        paint2.setColor(getResources().getColor(R.color.bp_b79afe));
        paint2.setStrokeWidth(2);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAlpha(90);
        mPath2 = new Path();

        paint3 = new Paint();
        paint3.setColor(getResources().getColor(R.color.bp_987de6));
        paint3.setStrokeWidth(1);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAlpha(255);
        paint3.setAntiAlias(true);
        mPath3 = new Path();

    }

    public void setHeight(int height) {
        setHeight(0, height);
    }

    /**
     * Only height is written into the existing layout params. getLayoutParams must already be
     * non-null, so the view has to be in a parent first.
     */
    public void setHeight(int preheight,int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A dimension given as EXACTLY is used as is. Any other mode, including AT_MOST, falls
        // back to 2 * periodLength1 = 1600 px wide and 2 * maxCrest = 200 px high.
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int hmode;
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int w, h;
        if(wmode == MeasureSpec.EXACTLY){
            w = wsize;
        }else{
            w = periodLength1*2;
        }
        hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if(hmode == MeasureSpec.EXACTLY){
            h = hsize;
        }else{
            h = maxCrest*2;
        }
        setMeasuredDimension(w,h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        /**
         * Draw waveform
         */
        mPath1.reset();
        // Every hump starts and ends at y = maxCrest, so the waves rise from 100 px below the top.
        int originY = maxCrest;
        int halfWaveLen = periodLength1/2;
        // Starting one period left of 0 and a further dx1 left means the band still fills the left
        // edge as it slides. When dx1 wraps from 800 back to 0, the shape lines up again because
        // every period is the same.
        mPath1.moveTo(-periodLength1 - dx1, originY);
        // Emits one period per step from -period to width + period. For a 1080 px view that is i =
        // -800, 0, 800, 1600, so four periods reach x = 2400 - dx1, which is past the right edge.
        for (int i = -periodLength1; i <= getWidth() + periodLength1; i += periodLength1) {

            // A quadratic curve peaks at half its control offset, so the hump rises (crest1 + the
            // 12 added) / 2 above the baseline. The down curve uses crest2, so the trough can be
            // shallower than the crest.
            mPath1.rQuadTo(halfWaveLen/2, -crest1 - DensityUtil.dip2px(getContext(),12), halfWaveLen, 0);

            mPath1.rQuadTo(halfWaveLen/2, crest2 + DensityUtil.dip2px(getContext(),12), halfWaveLen, 0);

        }
        // Joins the wave end to the bottom corners so that the closed path fills everything below
        // the wave.
        mPath1.lineTo(getWidth(), getHeight());
        mPath1.lineTo(0, getHeight());
        mPath1.close();
        canvas.drawPath(mPath1,paint1);


        halfWaveLen = periodLength2/2;
        mPath2.reset();

        mPath2.moveTo(-periodLength2 - dx2, originY);

        // Starting the counter 1.5 periods left only changes how many periods are emitted. The
        // path itself still begins at -periodLength2 - dx2.
        for (int i = -periodLength2-periodLength2/2; i <= getWidth() + periodLength2; i += periodLength2) {
            mPath2.rQuadTo(halfWaveLen/2, -crest3, halfWaveLen, 0);
            mPath2.rQuadTo(halfWaveLen/2, crest2, halfWaveLen, 0);
        }
        mPath2.lineTo(getWidth(), getHeight());
        mPath2.lineTo(0, getHeight());
        mPath2.close();
        canvas.drawPath(mPath2,paint2);



        halfWaveLen = periodLength3/2;
        mPath3.reset();

        mPath3.moveTo(-periodLength3 - dx3, originY);

        // 950 / 3 is integer division (316), which only affects the loop count.
        for (int i = -periodLength3 - periodLength3/3; i <= getWidth() + periodLength3; i += periodLength3) {
            mPath3.rQuadTo(halfWaveLen/2, -crest1 + DensityUtil.dip2px(getContext(),5), halfWaveLen, 0);
            mPath3.rQuadTo(halfWaveLen/2, crest3 + DensityUtil.dip2px(getContext(),5), halfWaveLen, 0);

        }
        mPath3.lineTo(getWidth(), getHeight());
        mPath3.lineTo(0, getHeight());
        mPath3.close();
        canvas.drawPath(mPath3,paint3);
    }


    /**
     * Scales by itemVolume, clamps to [minicrest, maxCrest], then offsets the other crests. For v
     * = 30: 120 is clamped to 100, giving 100, 80 and 70. For v = 0: 10, -10 and -20, and a
     * negative crest flips that hump's direction. Nothing is invalidated here; the change appears
     * on the next onDraw.
     */
    public void setvolume(int v) {
        v *= itemVolume;
        if(v <= 0) {
            v = minicrest;
        }
        if(v > maxCrest) {
            v = maxCrest;
        }
        crest1 = v;
        crest2 = v-20;
        crest3 = v-30;

    }

    private void cancelAnims() {
        for (ValueAnimator a : animators) {
            a.cancel();
        }
        // Clearing the list after cancelling keeps "empty" meaning "not animating".
        animators.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag must be read before cancelAnims, because cancelAnims clears the list it checks.
        restartOnAttach = !animators.isEmpty();
        cancelAnims();
        super.onDetachedFromWindow();
    }

    /**
     * Each call cancels the animators started earlier and starts three new ones.
     */
    public void startAnim() {
        cancelAnims();
        // All three animators share 4200 ms but cover different ranges, so the bands move at
        // different speeds: about 190, 119 and 226 px/s. The linear interpolator keeps each speed
        // constant across repeats.
        ValueAnimator animator = ValueAnimator.ofInt(0,periodLength1);
        animators.add(animator);
        animator.setDuration(4200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx1 = (int) animation.getAnimatedValue();
                // postInvalidate only schedules a redraw, so onDraw picks up the new dx on the
                // next frame.
                postInvalidate();
            }
        });
        animator.start();

        animator = ValueAnimator.ofInt(0,periodLength2);
        animators.add(animator);
        animator.setDuration(4200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx2 = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();


        animator = ValueAnimator.ofInt(0,periodLength3);
        animators.add(animator);
        animator.setDuration(4200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx3 = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }
}
