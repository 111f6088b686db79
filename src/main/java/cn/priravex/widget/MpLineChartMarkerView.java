/*
 * Chart marker that shows a heart-rate point's course name, time and rate beside a colored dot,
 * drawn centered above the tapped point.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.HeartRateChartBean;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 折线点击的marker
 */
public class MpLineChartMarkerView extends MarkerView {
    private TextView tv_name;
    private TextView tv_heart;
    private TextView tv_time;
    private ImageView iv;

    public MpLineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_heart = (TextView) findViewById(R.id.tv_heart);
        iv = findViewById(R.id.iv);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The highlighted Entry must carry a HeartRateChartBean as its data; other data fails the
        // cast, and null data throws on the next line.
        HeartRateChartBean bean = (HeartRateChartBean) e.getData();
        tv_name.setText(bean.getCourseName());
        tv_time.setText("时间：" + bean.getTime());
        tv_heart.setText("心率：" + bean.getHeartRate());

        // A new oval is built on each refresh and filled with the bean's color value, so the dot
        // follows each point.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(bean.getColorResId());
        iv.setBackground(shape);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height. A 200x80 marker gets
        // (-100, -80), which centers it with its bottom edge on the point.
        MPPointF point = new MPPointF(-(getWidth() / 2), -getHeight());
        return point;
    }
}
