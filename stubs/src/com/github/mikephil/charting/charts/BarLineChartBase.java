// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
// Charts with x and y axes: works out the value ranges (axis limits, spaces, a visible x window
// that can be dragged), draws the grid, the axis labels through their formatters, the data sets
// of the subclass, and the highlight line of the selected entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final RectF content = new RectF();
    private boolean drawBorders;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    /**
     * The scale, auto-scale, pinch-zoom and highlight-per-drag flags are private and are only
     * stored in this stub, so they change nothing: there is no zooming, and the y range always
     * covers all entries, even outside the visible x window. MPAndroidChart zooms by pinch when
     * these flags allow it and, with auto-scale on, fits y to the visible data.
     */
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean autoScaleMinMax;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerDrag = true;
    private int maxVisibleValueCount = 100;
    private float visibleXRangeMax = Float.NaN;
    private float viewXStart = Float.NaN;
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMax = range;
        invalidate();
    }

    /** Scrolls the visible x window so that it starts at xValue (kept inside the data). */
    public void moveViewToX(float xValue) {
        viewXStart = xValue;
        invalidate();
    }

    @Override
    protected void onDataChanged() {
        viewXStart = Float.NaN;
    }

    private void computeRanges() {
        float dxMin = Float.MAX_VALUE;
        float dxMax = -Float.MAX_VALUE;
        float dyMin = Float.MAX_VALUE;
        float dyMax = -Float.MAX_VALUE;
        for (IDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        float pad = xPadding();
        dxMin -= pad;
        dxMax += pad;
        if (!Float.isNaN(visibleXRangeMax) && dxMax - dxMin > visibleXRangeMax) {
            float start = Float.isNaN(viewXStart) ? dxMin : viewXStart;
            start = Math.max(dxMin, Math.min(start, dxMax - visibleXRangeMax));
            viewXStart = start;
            xMin = start;
            xMax = start + visibleXRangeMax;
        } else {
            xMin = dxMin;
            xMax = dxMax;
        }
        if (xMax - xMin <= 0f) {
            xMin -= 1f;
            xMax += 1f;
        }
        float range = Math.abs(dyMax - dyMin);
        if (range == 0f) {
            range = Math.abs(dyMax) > 0 ? Math.abs(dyMax) : 1f;
        }
        // Both sides use the left axis's limits and spaces, whereas MPAndroidChart gives the right
        // axis its own range, worked out from the data sets that depend on it.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dyMin - range * axisLeft.getSpaceBottom() / 100f;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : dyMax + range * axisLeft.getSpaceTop() / 100f;
        if (yMax - yMin <= 0f) {
            yMax = yMin + 1f;
        }
    }

    /** Room added on both sides of the x range (bars need half a bar). */
    protected float xPadding() {
        return 0f;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected boolean drawValuesFor(IDataSet set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < maxVisibleValueCount;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        textPaint.setTextSize(sp(axisLeft.getTextSize()));
        float left = dp(8f);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += textPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(yMax)) + dp(4f);
        }
        float right = dp(8f) + dp(getExtraRightOffset());
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += textPaint.measureText(axisRight.getValueFormatter().getFormattedValue(yMax)) + dp(4f);
        }
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? textPaint.getTextSize() + dp(6f) : 0f;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        content.set(left, dp(8f) + (xTop ? xLabelHeight : 0f), getWidth() - right,
                getHeight() - dp(8f) - (xBottom ? xLabelHeight : 0f));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas, xTop, xBottom);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }

        int save = canvas.save();
        canvas.clipRect(content.left - dp(6f), content.top - dp(20f), content.right + dp(6f), content.bottom + dp(1f));
        drawDataSets(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.7f));
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // Labels are spread evenly from yMin to yMax, count of them, whereas MPAndroidChart
            // rounds the label interval to a nice step unless the label count is forced.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            if (axis.isGranularityEnabled() && axis.getGranularity() > 0) {
                value = Math.round(value / axis.getGranularity()) * axis.getGranularity();
            }
            float py = toPixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getValueFormatter().getFormattedValue(value);
                boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                float tx = leftSide ? (inside ? content.left + textPaint.measureText(label) + dp(2f) : content.left - dp(4f))
                        : content.right + dp(4f);
                canvas.drawText(label, tx, py + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float x = leftSide ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top, boolean bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        int count = xAxis.getLabelCount();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.7f));
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        float step = (xMax - xMin) / Math.max(1, count - 1);
        if (xAxis.isGranularityEnabled() && !xAxis.isForceLabelsEnabled() && step < xAxis.getGranularity()) {
            step = xAxis.getGranularity();
        }
        float offset = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        for (float value = xMin + offset; value <= xMax + step / 1000f; value += step) {
            float shown = value;
            if (xAxis.isGranularityEnabled() && !xAxis.isForceLabelsEnabled() && xAxis.getGranularity() > 0) {
                shown = Math.round(value / xAxis.getGranularity()) * xAxis.getGranularity();
            }
            float px = toPixelX(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter().getFormattedValue(shown);
                float w = textPaint.measureText(label);
                float tx = px - w / 2f;
                if (xAxis.getAvoidFirstLastClipping()) {
                    tx = Math.max(content.left, Math.min(tx, content.right - w));
                }
                textPaint.setTextAlign(Paint.Align.LEFT);
                if (bottom) {
                    canvas.drawText(label, tx, content.bottom + dp(4f) + textPaint.getTextSize(), textPaint);
                }
                if (top) {
                    canvas.drawText(label, tx, content.top - dp(4f), textPaint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
        }
    }

    protected abstract void drawDataSets(Canvas canvas);

    /**
     * Only a vertical line at the selected entry's x is drawn, whereas MPAndroidChart's renderers
     * tint the highlighted bar in bar charts and draw both vertical and horizontal lines in line
     * charts.
     */
    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlightedEntry == null) {
            return;
        }
        IDataSet set = mData.getDataSets().get(highlighted.getDataSetIndex());
        if (!set.isHighlightEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(set.getHighLightColor());
        float px = toPixelX(highlightedEntry.getX());
        canvas.drawLine(px, content.top, px, content.bottom, paint);
    }

    @Override
    protected MPPointF pixelFor(Entry entry, int dataSetIndex) {
        return new MPPointF(toPixelX(entry.getX()), toPixelY(entry.getY()));
    }

    @Override
    protected Object[] findEntryAt(float x, float y) {
        if (content.width() <= 0 || !content.contains(x, Math.max(content.top, Math.min(y, content.bottom)))) {
            return null;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet set = mData.getDataSets().get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < xMin || e.getX() > xMax) {
                    continue;
                }
                float dx = toPixelX(e.getX()) - x;
                float dy = toPixelY(e.getY()) - y;
                float dist = dx * dx + dy * dy;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = e;
                    bestSet = s;
                }
            }
        }
        // The entry nearest the touch in pixels is picked, within 60 dp, whereas MPAndroidChart
        // first matches the closest x value and by default allows a larger highlight distance.
        if (best == null || bestDist > dp(60f) * dp(60f)) {
            return null;
        }
        return new Object[]{best, new Highlight(best.getX(), best.getY(), bestSet)};
    }

    @Override
    protected boolean onDrag(float dx) {
        if (!dragEnabled || Float.isNaN(visibleXRangeMax) || content.width() <= 0) {
            return false;
        }
        viewXStart = xMin + dx / content.width() * (xMax - xMin);
        return true;
    }
}
