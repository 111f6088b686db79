// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
// Draws the pie data set as slices in proportion to their values, starting at the rotation angle,
// with an optional hole and each slice's value (or percentage) on it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChart extends Chart<PieData> {
    private final RectF circle = new RectF();
    private final ValueFormatter formatter = new ValueFormatter();
    /**
     * The flag is kept, but no center text is ever drawn, unlike the library.
     */
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    private float total(PieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = set == null ? 0f : total(set);
        if (sum <= 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.abs(set.getEntryForIndex(i).getY());
            float sweep = value / sum * 360f;
            paint.setColor(set.getColor(i));
            // Selecting a slice leaves it in place. The library draws the highlighted slice
            // shifted outward.
            canvas.drawArc(circle, angle, sweep, true, paint);
            if (set.isDrawValuesEnabled() && sweep > 8f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = drawHole ? radius * 0.75f : radius * 0.65f;
                String text = usePercentValues ? formatter.getFormattedValue(value / sum * 100f) + " %" : formatter.getFormattedValue(value);
                canvas.drawText(text, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
    }

    @Override
    protected Object[] findEntryAt(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float sum = set == null ? 0f : total(set);
        float cx = circle.centerX();
        float cy = circle.centerY();
        double dist = Math.hypot(x - cx, y - cy);
        if (sum <= 0f || dist > circle.width() / 2f || (drawHole && dist < circle.width() / 4f)) {
            return null;
        }
        float touch = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float rel = ((touch - rotationAngle) % 360f + 360f) % 360f;
        float acc = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            acc += Math.abs(e.getY()) / sum * 360f;
            if (rel <= acc) {
                return new Object[]{e, new Highlight(i, e.getY(), 0)};
            }
        }
        return null;
    }

    @Override
    protected MPPointF pixelFor(Entry entry, int dataSetIndex) {
        // The marker sits at the pie's center. The library places it on the selected slice, out
        // along the slice's middle angle.
        return new MPPointF(circle.centerX(), circle.centerY());
    }
}
