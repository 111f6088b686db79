/*
 * Draws a full background ring and, over it, an arc from the top going clockwise in proportion to
 * progress over total; each setter calls invalidate, so a change is redrawn on the next frame.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing progress out of total (a full ring when progress reaches total).
 */
public class CircularProgressView extends View {

    private int total;
    private int progress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp turned into pixels; the same width is used for both paints.
        float width = 4 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(Color.parseColor("#E5F4F4"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        // A round cap gives the progress arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#00C4BF"));
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2f;
        // The oval is inset by half the stroke so the ring is not clipped at the view edges; for
        // example, an 8 px stroke is inset by 4 px.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // With a total of 0 or less, only the background ring is drawn, which also avoids dividing
        // by zero.
        if (total > 0) {
            // -90 degrees starts the arc at the top, and progress is capped at total; for example,
            // progress 3 of a total of 10 sweeps 108 degrees.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, total) / total, false, progressPaint);
        }
    }
}
