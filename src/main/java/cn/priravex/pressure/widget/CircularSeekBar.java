/*
 * Draws a ring with two arcs that start at 12 o'clock, one for secondProgress and one for
 * progress, and a dot at the end of the progress arc. It also turns touches on the view into
 * progress values. Both values are clamped to 0..max. Every progress change, from code or from
 * touch, goes through one private method that notifies the listener with a fromUser flag. A
 * gesture calls onStartTrackingTouch on down, sets progress from the touch angle on down and on
 * each move, and calls onStopTrackingTouch on up or cancel.
 */
package cn.priravex.pressure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar of the music player: a track, the buffered part (second progress) and the played
 * part from the top clockwise, with a thumb. When touch is allowed, dragging the thumb seeks.
 */
public class CircularSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int secondProgress;
    private boolean canTouch = true;
    private OnCircularSeekBarChangeListener listener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, secondPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(0x33FFFFFF);
        secondPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(0xFFFFFFFF);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setMax(int max) {
        // At least 1, so the sweeps in onDraw never divide by zero.
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Clamps, then notifies even when the value did not change; the public setProgress reports
        // fromUser as false.
        this.progress = Math.max(0, Math.min(max, progress));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setSecondProgress(int secondProgress) {
        // The buffered amount is clamped the same way, but the listener is not called.
        this.secondProgress = Math.max(0, Math.min(max, secondProgress));
        invalidate();
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8 * getResources().getDisplayMetrics().density;
        // The ring fits the largest centred square, inset by pad so the stroke and the thumb are
        // not clipped.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + pad;
        float top = (getHeight() - size) / 2f + pad;
        oval.set(left, top, left + size - 2 * pad, top + size - 2 * pad);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90° starts at 12 o'clock, and positive sweeps run clockwise on the canvas.
        canvas.drawArc(oval, -90, 360f * secondProgress / max, false, secondPaint);
        // For progress 25 of 100 the sweep is 90°, so angle is 0 rad and the thumb sits at 3
        // o'clock on the ring.
        float sweep = 360f * progress / max;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float radius = oval.width() / 2f;
        canvas.drawCircle((float) (oval.centerX() + radius * Math.cos(angle)),
                (float) (oval.centerY() + radius * Math.sin(angle)), pad / 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            // With touch off, this view leaves the whole gesture unhandled.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // A press jumps straight to the touched angle; the user does not have to drag from
                // the thumb.
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress at the touch point's angle, measured clockwise from the top. */
    private int progressAt(float x, float y) {
        // With screen axes (y down), atan2 grows clockwise from 3 o'clock, and adding 90 moves
        // zero to 12 o'clock. A touch left of centre gives 180 + 90 = 270°, which is 75 of max
        // 100; a touch straight above gives -90 + 90 = 0.
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) + 90;
        if (degrees < 0) {
            // Upper-left touches come out between -90 and 0 and wrap to 270..360.
            degrees += 360;
        }
        // Rounds to the nearest step; close to 360° the result can reach max itself.
        return (int) Math.round(degrees / 360 * max);
    }
}
