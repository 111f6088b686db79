// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
// Draws each LineDataSet as a line through its entries (straight, stepped, or smoothed for the
// bezier modes), with optional fill, circles and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(px, prevY);
                    path.lineTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(px, py);
                } else {
                    // Both bezier modes take this midpoint curve. The library's cubic mode shapes
                    // its curve with the set's cubic intensity instead.
                    float mid = (prevX + px) / 2f;
                    path.cubicTo(mid, prevY, mid, py, px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line color. The library uses the set's separate fill color.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            boolean values = drawValuesFor(set);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, dp(set.getCircleRadius()) / 2f, paint);
                    }
                }
                if (values) {
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setColor(Color.DKGRAY);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Values use the left axis formatter and dark gray. The library uses the data
                    // set's own value formatter and value text color.
                    canvas.drawText(getAxisLeft().getValueFormatter().getFormattedValue(e.getY()), px, py - dp(5f), textPaint);
                }
            }
        }
    }
}
