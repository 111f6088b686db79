package cn.priravex.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ring-shaped seek bar of the music player: a background ring, a buffered (second) arc and the
 * played arc from the top, clockwise, with a thumb at its end. Dragging moves the progress only
 * while touch is allowed (setCanTouch).
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private int max = 100;
    private int progress;
    private int secondProgress;
    private boolean canTouch = true;
    private OnCircularSeekBarChangeListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = 4 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x33FFFFFF);
        secondPaint.set(ringPaint);
        secondPaint.setColor(0x88FFFFFF);
        progressPaint.set(ringPaint);
        progressPaint.setColor(0xFF9880E6);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = clamp(secondProgress);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        ring.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        canvas.drawArc(ring, -90, 360f * secondProgress / max, false, secondPaint);
        float sweep = 360f * progress / max;
        canvas.drawArc(ring, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float cx = ring.centerX() + (float) (ring.width() / 2 * Math.cos(angle));
        float cy = ring.centerY() + (float) (ring.height() / 2 * Math.sin(angle));
        canvas.drawCircle(cx, cy, stroke * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(MotionEvent event) {
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (degrees < 0) {
            degrees += 360;
        }
        progress = clamp((int) Math.round(degrees / 360 * max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }
}
