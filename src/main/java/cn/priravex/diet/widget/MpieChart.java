/*
 * Extends the chart library's pie chart. Every constructor runs reinit after the library's own
 * setup to prepare a fill paint and a white outline paint for points on slice edges, plus a grey
 * paint for guide lines.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class MpieChart extends PieChart {

    private Paint percentPointFillPaint;
    private Paint percentPointPaintStroker;
    private Paint linePaint;
    private RectF contentRect;
    private boolean candrawLine = false;


    public MpieChart(Context context) {
        super(context);
        reinit();
    }

    public MpieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        reinit();
    }

    public MpieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reinit();
    }


    /**
     * Stroke widths are in pixels: 3 for the outline and the guide line. The fill paint's zero
     * stroke width does not affect filled shapes.
     */
    private void reinit() {
        //绘制边线上的点
        percentPointFillPaint = new Paint();
        percentPointFillPaint.setStyle(Paint.Style.FILL);
        percentPointFillPaint.setColor(0xff9880e6);
        percentPointFillPaint.setStrokeWidth(0);

        percentPointPaintStroker = new Paint();
        percentPointPaintStroker.setStyle(Paint.Style.STROKE);
        percentPointPaintStroker.setColor(0xffffffff);
        percentPointPaintStroker.setStrokeWidth(3);

        //绘制引导线
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xff535353);
        linePaint.setStrokeWidth(3);

    }



}
