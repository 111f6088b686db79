/*
 * BarChart subclass that adds nothing; both constructors pass straight to BarChart.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * 试验页面用的柱状图（行为同 BarChart）
 */
public class TestBarChart extends BarChart {

    public TestBarChart(Context context) {
        super(context);
    }

    public TestBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
