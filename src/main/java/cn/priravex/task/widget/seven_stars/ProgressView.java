/*
 * Draws an animated arc stroke over this layout's children, along the upper half of an oval from
 * its left end clockwise to its right end. Measuring builds the oval. startAnimation animates a
 * fraction from the last target to a new one. Each animation step stores that fraction and asks
 * for a redraw, and dispatchDraw turns it into the arc's sweep.
 */
package cn.priravex.task.widget.seven_stars;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import cn.priravex.baseview.utils.DensityUtil;

public class ProgressView extends FrameLayout {
    private Context mContext;

    private RectF smallRectf;

    private int starsNum = 0 ;

    private Paint paintProgress;

    /**
     * oldProgress holds the target of the last startAnimation call and becomes the start of the
     * next one.
     */
    private float oldProgress = 0, newProgress = 0;

    /**
     * Fraction of the half oval to draw, where 1 draws all of it; written by the animator and read
     * in dispatchDraw.
     */
    private float mPercentage;

    public ProgressView(Context mContext) {
        this(mContext, null);
    }

    public ProgressView(Context mContext, AttributeSet mAttributeSet) {
        super(mContext, mAttributeSet);
        this.mContext = mContext;
        paintProgress = new Paint();

        int mStrokeWidth = DensityUtil.dip2px(mContext, 4);
        paintProgress.setStrokeWidth(mStrokeWidth);
        paintProgress.setAntiAlias(true);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        updatePaintColor(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tempW = getMeasuredWidth(), tempH = getMeasuredHeight();

        // The rect is rebuilt on every measure where the measured size is nonzero, so it follows
        // size changes.
        if (tempW > 0 && tempH > 0) {
            int margin = DensityUtil.dip2px(mContext, 8);
            // The bottom reaches nearly twice the view height, so the oval's upper half spans the
            // view; margin 24 px and height 100 give a bottom of 128.
            smallRectf = new RectF(margin - 3, margin / 2, tempW - margin + 6, tempH * 2 - margin * 3);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (smallRectf != null) {
            Path progressPath = new Path();
            // Angle 180 is the oval's left end and positive sweeps run clockwise over the top, so
            // a fraction of 0.5 sweeps 90 degrees to the top point.
            progressPath.arcTo(smallRectf, 180, 180 * ((mPercentage)));
            canvas.drawPath(progressPath, paintProgress);
        }

    }

    public void startAnimation(int num) {
        starsNum = num ;

        // Each unit is one sixth of the half oval: 3 gives 0.5 and 6 gives 1. Zero still shows a
        // 0.02 stub (3.6 degrees), while -1 clears the arc.
        newProgress = ((float) num * 1) / 6;

        if(num==0){
            newProgress = 0.02f ;
        }
        if(num==-1){
            newProgress = 0f;
        }
        ValueAnimator circleAni = ValueAnimator.ofFloat(oldProgress, newProgress);
        circleAni.setInterpolator(new LinearInterpolator());
        circleAni.setDuration((long)( 1 * 1.5 * 1000));
        circleAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercentage = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        circleAni.start();
        // The target is stored at once, so the next call starts from it even if this animation is
        // still running.
        oldProgress = newProgress;
    }

    /**
     * Only the paint changes, and the new colour shows at the next redraw; the constructor uses
     * the false branch.
     */
    public void updatePaintColor(boolean hasNewYear) {
        if (hasNewYear) {
            paintProgress.setColor(Color.parseColor("#ffef000a"));
        } else {
            paintProgress.setColor(Color.parseColor("#ff59ffff"));
        }
    }
}
