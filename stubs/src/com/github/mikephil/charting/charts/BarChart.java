// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
// Draws each bar data set as bars from zero (or the axis minimum) to each entry's value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = toPixelY(Math.max(yMin, Math.min(0f, yMax)));
        for (IBarDataSet set : mData.getDataSets()) {
            boolean values = drawValuesFor(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() + half < xMin || e.getX() - half > xMax) {
                    continue;
                }
                float l = toPixelX(e.getX() - half);
                float r = toPixelX(e.getX() + half);
                float top = toPixelY(e.getY());
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, content.top, r, content.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(top, base), r, Math.max(top, base), paint);
                if (values) {
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setColor(Color.DKGRAY);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float ty = drawValueAboveBar ? top - dp(3f) : top + textPaint.getTextSize() + dp(2f);
                    // Value labels take the left axis's formatter and a fixed dark gray, whereas
                    // MPAndroidChart takes the formatter and the text color from the data set.
                    canvas.drawText(getAxisLeft().getValueFormatter().getFormattedValue(e.getY()), (l + r) / 2f, ty, textPaint);
                }
            }
        }
    }
}
