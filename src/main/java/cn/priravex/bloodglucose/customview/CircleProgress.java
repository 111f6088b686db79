/*
 * Draws a gauge: a grey 270° track with round caps and, over it, an arc whose length follows the
 * clamped value and whose colour setProgressType picks. Both are drawn in the view's centred
 * square, and each setter triggers a redraw.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Home ring of the latest glucose value: a 270° track whose arc covers value/25 of it, coloured
 * by the reading's level (low -2/-1, normal 0, a little high 1, high 2..4) like the value text.
 */
public class CircleProgress extends View {
    public static final float MAX_VALUE = 25f;
    /**
     * In canvas angles (clockwise from three o'clock), 135° starts the track at the lower left;
     * the 270° sweep ends it at the lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xFFE9E9E9);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF68BD49);
    }

    /** Colours the arc for the reading's level. */
    public void setProgressType(int level) {
        int color;
        // Levels not listed, including 0 and values outside -2..4, fall back to the default green.
        if (level == -2 || level == -1) {
            color = 0xFF5AA9F5;
        } else if (level == 1) {
            color = 0xFFF5A623;
        } else if (level >= 2 && level <= 4) {
            color = 0xFFFD5F5E;
        } else {
            color = 0xFF68BD49;
        }
        arcPaint.setColor(color);
        invalidate();
    }

    public int getProgressColor() {
        return arcPaint.getColor();
    }

    /** The glucose value, clamped to 0..25. */
    public void setProgress(float value) {
        // Keeps the arc within the track: 30 draws as 25, and a negative value draws no arc.
        progress = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // Inset by half the stroke width so the thick stroke stays inside the view instead of
        // being clipped.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            // For example, 12.5 sweeps 270 × 12.5 / 25 = 135°, ending straight up.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX_VALUE, false, arcPaint);
        }
    }
}
