/*
 * Draws a rounded horizontal bar whose filled length shows progress against max, and can animate
 * that fill from empty while reporting where the fill ends. setProgress and setMax change the
 * target and redraw at once. runProgressAnim sweeps a separate drawn value from 0 to the target
 * and calls the listener on every frame. onDraw and the listener both turn values into pixels
 * through xOf, so a marker placed from the listener stays on the bar's end.
 */
package cn.priravex.plus.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level bar of a report: a grey track with a coloured part from 0 to progress/max. The animation
 * grows the coloured part and tells the listener the x of its end on each frame, so a marker can
 * follow it.
 */
public class HorizontalProgressView extends View {
    private final Paint unreachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    /**
     * The value actually drawn; it differs from progress only while an animation is running.
     */
    private float shownProgress;
    private UpdateProgressListener updateProgressListener;

    public interface UpdateProgressListener {
        void updateprogress(float currentValue);
    }

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unreachPaint.setColor(0xFFE9E9E9);
        reachPaint.setColor(0xFF68BD49);
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
    }

    public void setUpdateProgressListener(UpdateProgressListener listener) {
        this.updateProgressListener = listener;
    }

    public void setMax(int max) {
        // A max of zero or less becomes 1, so xOf never divides by zero.
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        // Setting progress directly jumps the drawn bar to it with no animation.
        shownProgress = this.progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setReachBarColor(int color) {
        reachPaint.setColor(color);
        invalidate();
    }

    /** Grows the bar from 0 to the set progress in duration ms. */
    public void runProgressAnim(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (float) animation.getAnimatedValue();
                if (updateProgressListener != null) {
                    updateProgressListener.updateprogress(xOf(shownProgress));
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void runProgressAnim(int progress, long duration) {
        this.progress = Math.max(0, Math.min(max, progress));
        runProgressAnim(duration);
    }

    /**
     * Maps a value to an x in pixels inside the padding: width 220, padding 10 on each side and
     * max 100 give, for 40, 10 + 200 * 40 / 100 = 90.
     */
    private float xOf(float value) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + width * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Using half the bar's height as the corner radius gives both ends a round cap.
        float radius = (bottom - top) / 2f;
        rect.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
        canvas.drawRoundRect(rect, radius, radius, unreachPaint);
        rect.set(getPaddingLeft(), top, xOf(shownProgress), bottom);
        canvas.drawRoundRect(rect, radius, radius, reachPaint);
    }
}
