/*
 * Draws a dark rectangle and a centred percentage, with the rectangle's top edge moving down as
 * progress rises.
 */
package cn.priravex.pressure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of a track: a translucent veil over the item that shrinks from the top as
 * progress goes from 0 to 100, with the percentage in the middle.
 */
public class FlowProgressView extends View {
    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public FlowProgressView(Context context) {
        this(context, null);
    }

    public FlowProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        veilPaint.setColor(0x88000000);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Percent done, 0..100. */
    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so the veil never leaves the view.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top edge sits at height × progress / 100: with height 200 and progress 30 the veil
        // covers y 60 to 200, and at 100 it is empty.
        rect.set(0, getHeight() * progress / 100f, getWidth(), getHeight());
        canvas.drawRect(rect, veilPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent puts the text's vertical middle, not its
        // baseline, at the view's centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
