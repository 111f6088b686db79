/*
 * Draws a title, a legend, horizontal grid lines with Y labels, centred X labels, and one polyline
 * with dots per data entry, all inside a plot box. onDraw computes the box from the view size and
 * the Params and stores its edges in fields that xOf, yOf and the touch handler reuse, so
 * positions only mean something after a first draw with Params set. X labels and data points share
 * the same columns. A tap inside the box with little horizontal travel reports the column under
 * it.
 */
package cn.priravex.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Line chart of the health hub: Y labels spread evenly over the Params' min..max range, X labels
 * one column each, one polyline per data map entry (key = line index, colour from the Params),
 * title at the top left and an optional legend at the top right. A tap reports the column index.
 */
public class LineChart extends View {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Params params;
    private Map<Integer, List<Float>> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Plot box in pixels, set in each onDraw; all zero until the first draw with Params.
     */
    private float left, top, right, bottom;
    private float downX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(0xFFE9E9E9);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(10 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setParams(Params params) {
        this.params = params;
        invalidate();
    }

    public Params getParams() {
        return params;
    }

    public void setData(Map<Integer, List<Float>> data) {
        this.data = data;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int columns() {
        // The column count is the larger of the X label count and the longest line, and at least
        // 1, so xOf never divides by zero.
        int count = params == null ? 0 : params.getxLables().size();
        if (data != null) {
            for (List<Float> line : data.values()) {
                if (line != null) {
                    count = Math.max(count, line.size());
                }
            }
        }
        return Math.max(count, 1);
    }

    private float xOf(int index) {
        int columns = columns();
        float step = (right - left) / columns;
        // Centre of column index: left 72, right 688 and 4 columns give a step of 154, so index 1
        // sits at 72 + 154 + 77 = 303.
        return left + step * index + step / 2;
    }

    private float yOf(float value) {
        float min = params.getYMinValue();
        float max = params.getYMaxValue();
        // Share of the Y range, clamped to 0..1 so out-of-range values stick to the box edge; if
        // min == max, every point goes on the bottom. A range of 40..200 maps 120 to 0.5, halfway
        // up.
        float rate = max == min ? 0 : (value - min) / (max - min);
        rate = Math.max(0, Math.min(1, rate));
        return bottom - (bottom - top) * rate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (params == null) {
            return;
        }
        left = dp(36);
        right = getWidth() - dp(12);
        // Leaves 30 dp above the plot for the title and legend when the title is shown, otherwise
        // 12 dp.
        top = dp(params.isShowTitle() ? 30 : 12);
        bottom = getHeight() - dp(22);
        if (params.isShowTitle() && params.getLeftString() != null) {
            canvas.drawText(params.getLeftString(), dp(8), dp(16), textPaint);
        }
        String[] legendColors = params.getRightColors();
        String[] legendTexts = params.getRightStrings();
        if (legendColors != null && legendTexts != null) {
            // The legend is laid out right to left from the plot's right edge: each text, then its
            // dot 8 dp further left, then a 10 dp gap before the next entry.
            float x = right;
            for (int i = Math.min(legendColors.length, legendTexts.length) - 1; i >= 0; i--) {
                x -= textPaint.measureText(legendTexts[i]);
                canvas.drawText(legendTexts[i], x, dp(16), textPaint);
                dotPaint.setColor(Color.parseColor(legendColors[i]));
                x -= dp(8);
                canvas.drawCircle(x, dp(12), dp(3), dotPaint);
                x -= dp(10);
            }
        }
        List yLables = params.getyLables();
        for (int i = 0; i < yLables.size(); i++) {
            // Grid lines are spaced evenly from the bottom (first label) to the top (last label),
            // independent of the Y min and max; a single label sits on the bottom line.
            float y = yLables.size() == 1 ? bottom : bottom - (bottom - top) * i / (yLables.size() - 1);
            canvas.drawLine(left, y, right, y, axisPaint);
            canvas.drawText(String.valueOf(yLables.get(i)), dp(4), y + dp(4), textPaint);
        }
        if (params.isZeroShow()) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        List xLables = params.getxLables();
        for (int i = 0; i < xLables.size(); i++) {
            String label = String.valueOf(xLables.get(i));
            canvas.drawText(label, xOf(i) - textPaint.measureText(label) / 2, getHeight() - dp(6), textPaint);
        }
        if (data == null) {
            return;
        }
        String[] colors = params.getLineColor();
        for (Map.Entry<Integer, List<Float>> entry : data.entrySet()) {
            List<Float> line = entry.getValue();
            if (line == null || line.isEmpty()) {
                continue;
            }
            // The entry key picks the colour, clamped into the array: with two colours, key 5 uses
            // the second colour and a negative key uses the first.
            int color = Color.parseColor(colors[Math.min(Math.max(entry.getKey(), 0), colors.length - 1)]);
            linePaint.setColor(color);
            dotPaint.setColor(color);
            Path path = new Path();
            List<float[]> points = new ArrayList<>();
            for (int i = 0; i < line.size(); i++) {
                Float value = line.get(i);
                // Null values are skipped. Later points keep their own column, and the path joins
                // straight across the gap.
                if (value == null) {
                    continue;
                }
                float x = xOf(i);
                float y = yOf(value);
                if (points.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                points.add(new float[]{x, y});
            }
            canvas.drawPath(path, linePaint);
            for (float[] p : points) {
                canvas.drawCircle(p[0], p[1], dp(3), dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved under 10 dp horizontally, a listener is
                // set, a plot box exists, and the lift point lies inside the box horizontally.
                if (Math.abs(event.getX() - downX) < dp(10) && onItemClickListener != null && right > left
                        && event.getX() >= left && event.getX() <= right) {
                    int index = (int) ((event.getX() - left) / ((right - left) / columns()));
                    // A lift exactly on the right edge gives index == columns, which is dropped
                    // here.
                    if (index < columns()) {
                        onItemClickListener.onItemClick(index);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
