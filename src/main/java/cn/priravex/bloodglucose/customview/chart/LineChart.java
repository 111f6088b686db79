/*
 * dealLineData turns a map of value lists into screen points once, using the X axis positions and
 * the Y axis from BaseChart, and stores them in mChartDatas. onDraw draws each line as a path with
 * a two-circle marker per point. A touch counts as a tap when the finger moves under 10 dp, and
 * the tapped column index goes to the listener.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.priravex.sleep.widget.chart.ChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * History line chart of the glucose and blood-pressure screens: one line per map entry, point j at
 * the x the X axis gives entry j (entry 0 on the right). With a non-linear Y axis (normalY false)
 * each label gets an even step and a value is placed between the two labels around it. A tap near
 * a point reports its index.
 */
public class LineChart extends BaseChart {

    private OnChartClickListener listener;
    private float downX;
    private float downY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void dealLineData(Map<Integer, List<Float>> integerListMap) {
        // Clearing first stops lines whose keys are gone from the new map from being drawn again.
        mChartDatas.clear();
        List<Float> xValues = xAxis.getmValue();
        for (Map.Entry<Integer, List<Float>> entry : integerListMap.entrySet()) {
            List<ChartData> line = new ArrayList<>();
            List<Float> values = entry.getValue();
            // A line gets at most as many points as there are x positions; extra values are
            // dropped.
            for (int j = 0; j < values.size() && j < xValues.size(); j++) {
                ChartData data = new ChartData(values.get(j));
                data.setPosition(j);
                data.setXY(new PointF(xValues.get(j), valueToY(values.get(j))));
                line.add(data);
            }
            mChartDatas.put(entry.getKey(), line);
        }
    }

    /** The y of a value: linear between the axis' min and max, or between its label positions. */
    private float valueToY(float value) {
        float min = yAxis.getmMinValue();
        float max = yAxis.getmMaxValue();
        value = Math.max(min, Math.min(max, value));
        List<Float> ys = yAxis.getmValue();
        List labels = yAxis.getmData();
        // Falls back to linear placement when labels are missing, fewer than two, or not matched
        // one-to-one with label positions. With min 0, max 20, height 200 and bottom 300, value 5
        // gives 300 − 200 × 5/20 = 250.
        if (yAxis.isNormalY() || labels == null || labels.size() < 2 || ys.size() != labels.size()) {
            return linesArea.bottom - yAxis.getOperationHeight() * (value - min) / (max - min == 0 ? 1 : max - min);
        }
        for (int i = 1; i < labels.size(); i++) {
            // Labels are parsed through String.valueOf, so a non-numeric label throws
            // NumberFormatException.
            float low = Float.parseFloat(String.valueOf(labels.get(i - 1)));
            float high = Float.parseFloat(String.valueOf(labels.get(i)));
            // Picks the first label pair whose upper label reaches the value, or else the last
            // pair. With labels 4, 7, 10 at y 300, 250, 200, the value 8.5 skips (4, 7) and lands
            // in (7, 10) with rate 0.5, giving 225.
            if (value <= high || i == labels.size() - 1) {
                float rate = high == low ? 0 : (value - low) / (high - low);
                return ys.get(i - 1) + (ys.get(i) - ys.get(i - 1)) * rate;
            }
        }
        return linesArea.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXContent(canvas, 0);
        for (Map.Entry<Integer, List<ChartData>> entry : mChartDatas.entrySet()) {
            List<ChartData> line = entry.getValue();
            int index = entry.getKey();
            Path path = new Path();
            for (int j = 0; j < line.size(); j++) {
                PointF p = line.get(j).getXY();
                if (j == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, parms.getLinePaint(index));
            for (ChartData data : line) {
                PointF p = data.getXY();
                canvas.drawCircle(p.x, p.y, dip2px(4), parms.getBigCirPaint());
                canvas.drawCircle(p.x, p.y, dip2px(3), parms.getSmaCirPaint(Math.min(index, 1)));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on the down event keeps the later events, including the up event,
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < dip2px(10) && Math.abs(event.getY() - downY) < dip2px(10)) {
                    int position = findPosition(event.getX());
                    if (position >= 0 && listener != null) {
                        listener.onItemClick(position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Index of the point whose x is within half a column of x, or -1. */
    private int findPosition(float x) {
        List<Float> xValues = xAxis.getmValue();
        // The tolerance is half of xAxis.getySpace() but never under 10 dp. The first point in map
        // order within it wins, and since point j of every line sits at the same x, the result is
        // the column index.
        float half = Math.max(dip2px(10), xAxis.getySpace() / 2);
        for (List<ChartData> line : mChartDatas.values()) {
            for (ChartData data : line) {
                if (Math.abs(data.getXY().x - x) <= half && data.getPosition() < xValues.size()) {
                    return data.getPosition();
                }
            }
        }
        return -1;
    }

    public OnChartClickListener getListener() {
        return listener;
    }

    public void setListener(OnChartClickListener listener) {
        this.listener = listener;
    }

    public interface OnChartClickListener {
        void onItemClick(int position);
    }
}
