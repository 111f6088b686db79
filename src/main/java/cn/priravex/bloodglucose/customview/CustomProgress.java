/*
 * Draws a full grey ring, a purple arc over it whose sweep is progress out of mTotalProgress, and
 * the text centred inside; each setter triggers a redraw.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring of the glucose reminder: the arc shows progress out of mTotalProgress (seconds
 * left of the period) and the centre shows the time text.
 */
public class CustomProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mTotalProgress = 100;
    private int progress;
    private String text = "";

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0xFFE9E9E9);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF987DE6);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTotalProgress(int totalProgress) {
        // A total of zero or less becomes 1, so the division in onDraw never divides by zero.
        mTotalProgress = totalProgress <= 0 ? 1 : totalProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps against the total in effect now, so set the total first; a later, smaller total
        // does not re-clamp the stored progress.
        this.progress = Math.max(0, Math.min(mTotalProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same inset as the gauge ring: half the stroke, so the ring is not clipped at the view's
        // edges.
        float half = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90° (twelve o'clock) and sweeps clockwise: 15 of 60 gives 90°, reaching three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / mTotalProgress, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Lowers the baseline by half of ascent plus descent, so the glyphs are centred vertically
        // on the middle rather than standing on it.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
