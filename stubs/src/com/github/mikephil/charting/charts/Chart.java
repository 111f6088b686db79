// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
// The base view: holds the data, description, legend and marker, draws the no-data text, and
// turns taps into value selections that the subclasses resolve.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    private float extraRightOffset;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    protected Highlight highlighted;
    protected Entry highlightedEntry;
    private float downX;
    private float downY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        highlightedEntry = null;
        onDataChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    protected void onDataChanged() {
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Copies only the text, enabled flag, size and color into the chart's own Description, so
     * later edits to desc are not seen. The library instead swaps in the given object.
     */
    public void setDescription(Description desc) {
        if (desc != null) {
            description.setText(desc.getText());
            description.setEnabled(desc.isEnabled());
            description.setTextSize(desc.getTextSize());
            description.setTextColor(desc.getTextColor());
        }
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** Extra room on the right, in dp. */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    /**
     * Returns the dp value as it was stored. The library converts to pixels in the setter, so its
     * getter returns pixels.
     */
    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * Only redraws, with no animation. The library runs an animator over the given duration, and
     * so do its animateY and animateXY.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(noDataTextColor);
                textPaint.setTextSize(dp(12f));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawChart(canvas);
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(sp(description.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(8f) - dp(extraRightOffset), getHeight() - dp(8f), textPaint);
        }
        // The legend is held but never drawn here. The library renders it when it is enabled.
        drawMarker(canvas);
    }

    protected abstract void drawChart(Canvas canvas);

    /** The entry under a tap at (x, y) in view pixels, with its highlight; null when none. */
    protected abstract Object[] findEntryAt(float x, float y);

    /** Where the highlighted entry is drawn, in view pixels. */
    protected abstract MPPointF pixelFor(Entry entry, int dataSetIndex);

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null || highlightedEntry == null) {
            return;
        }
        marker.refreshContent(highlightedEntry, highlighted);
        marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        MPPointF at = pixelFor(highlightedEntry, highlighted.getDataSetIndex());
        MPPointF offset = marker.getOffset();
        float left = Math.max(0, Math.min(at.x + offset.x, getWidth() - marker.getWidth()));
        float top = Math.max(0, Math.min(at.y + offset.y, getHeight() - marker.getHeight()));
        int save = canvas.save();
        canvas.translate(left, top);
        marker.draw(canvas);
        canvas.restoreToCount(save);
    }

    protected boolean onDrag(float dx) {
        return false;
    }

    /**
     * Only taps and horizontal drags are handled here. There is no pinch zoom, double-tap zoom or
     * fling as in the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onDrag(downX - event.getX())) {
                    downX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < dp(8f) && Math.abs(event.getY() - downY) < dp(8f)) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Tapping the value that is already highlighted keeps it selected and fires onValueSelected
     * again. The library clears the highlight on such a repeat tap.
     */
    private void selectAt(float x, float y) {
        Object[] hit = highlightPerTap ? findEntryAt(x, y) : null;
        if (hit == null) {
            highlighted = null;
            highlightedEntry = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlightedEntry = (Entry) hit[0];
            highlighted = (Highlight) hit[1];
            if (selectionListener != null) {
                selectionListener.onValueSelected(highlightedEntry, highlighted);
            }
        }
        invalidate();
    }
}
