/*
 * Holds a chart's style and axis configuration: one XAxis and one YAxis built from the context,
 * paints for lines, dots and popups, color tables, and the label gap textToXY. The setters for
 * axis data and the Y range forward straight to the axes. The paint getters restyle and return the
 * same shared Paint instances, so each call also changes the paint that earlier callers hold.
 */
package cn.priravex.sleep.widget.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.List;

public class BaseParms {
    private Context mContext;
    private Paint linePaint;
    private Paint smaCirPaint;
    private Paint bigCirPaint;
    private TextPaint popPaint;
    private XAxis xAxis;
    private YAxis yAxis;
    /**
     * Field initializers run before the constructor body, so this uses the static dip2px, which
     * reads system display metrics rather than mContext.
     */
    private int textToXY = dip2px(10f);
    private String[] lineColor = new String[]{"#987de6", "#f9870e"};
    private String[] smDotColor = new String[]{"#987de6", "#f9870e",};

    private boolean isNormalY = true;

    public BaseParms(Context context) {
        this.mContext = context;
        xAxis = new XAxis(context);
        yAxis = new YAxis(context);
        linePaint = initPaint(new Paint());
        smaCirPaint = initPaint(new Paint());
        bigCirPaint = initPaint(new Paint());
        popPaint = (TextPaint) initPaint(new TextPaint());
        // Shadows are added only on SDK 20 and above.
        if (Build.VERSION.SDK_INT >= 20) {
            // The shadow color is ARGB: alpha 0x33 over the same RGB as the first line color.
            linePaint.setShadowLayer(5, 5, 5, 0x33987DE6);
            bigCirPaint.setShadowLayer(10, 5, 5, 0x33987DE6);
        }
    }

    protected Paint initPaint(Paint paint) {
        if (paint instanceof TextPaint) {
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        return paint;
    }

    /**
     * An index past the end of the color table uses its last entry: with two colors, lineNum 5
     * gives index 1.
     */
    public Paint getLinePaint(int lineNum) {
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dip2px(3f));
        int linecolor = lineNum >= lineColor.length ? lineColor.length - 1 : lineNum;
        linePaint.setColor(Color.parseColor(lineColor[linecolor]));
        return linePaint;
    }

    public TextPaint getPopPaint() {
        popPaint.setTextSize(dip2px(14f));
        return popPaint;
    }

    /**
     * lineNum must be a valid index into smDotColor, because it is not clamped here.
     */
    public Paint getSmaCirPaint(int lineNum) {
        smaCirPaint.setColor(Color.parseColor(smDotColor[lineNum]));
        return smaCirPaint;
    }

    public Paint getBigCirPaint() {
        bigCirPaint.setColor(Color.parseColor("#FFFFFF"));
        return bigCirPaint;
    }

    /**
     * 设置Y坐标轴数据
     *
     * @param data
     */
    public void setYData(List data) {
        // The raw list goes to the Y axis unchanged; BaseChart reads its entries as labels by
        // index.
        yAxis.setmData(data);
    }

    /**
     * 设置X坐标轴数据
     *
     * @param data
     */
    public void setXData(List data) {
        xAxis.setmData(data);
    }

    /**
     * 设置X坐标轴详细数据
     *
     * @param data
     */
    public void setXDataDetail(List data) {
        xAxis.setmDataDetail(data);
    }

    /**
     * 设置Y轴数据最大值
     *
     * @param value
     */
    public void setYMaxValue(float value) {
        // Y axis bounds; BaseChart uses the maximum, when positive, as the sample for the Y column
        // width.
        yAxis.setmMaxValue(value);
    }

    /**
     * 设置Y轴数据最小值
     *
     * @param value
     */
    public void setYMinValue(float value) {
        yAxis.setmMinValue(value);
    }

    public void setNormalY(boolean isNormalY) {
        this.isNormalY = isNormalY;
        yAxis.setNormalY(isNormalY);
    }

    public String[] getLineColor() {
        return lineColor;
    }

    public void setLineColor(String[] lineColor) {
        this.lineColor = lineColor;
    }

    public int getTextToXY() {
        return textToXY;
    }

    public void setTextToXY(int textToXY) {
        this.textToXY = textToXY;
    }

    static float size2sp(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context
                .getResources().getDisplayMetrics());
    }

    /**
     * Uses system resources, so it needs no context and can run in field initializers. 10dp at
     * density 3 gives 30.
     */
    static int dip2px(float dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public XAxis getxAxis() {
        return xAxis;
    }

    public void setxAxis(XAxis xAxis) {
        this.xAxis = xAxis;
    }

    public YAxis getyAxis() {
        return yAxis;
    }

    public void setyAxis(YAxis yAxis) {
        this.yAxis = yAxis;
    }


}
