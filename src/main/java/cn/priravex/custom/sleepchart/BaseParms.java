/*
 * Bundles the settings a chart shares: the X and Y axes, the gap between labels and axes, and
 * paints for lines, small dots, large dots and popup text. Each paint getter restyles one shared
 * Paint object before returning it, so callers always get the same instance, with colour or size
 * set for that call. The data and range setters forward straight to the axes, and the chart
 * fetches those axes again each time it prepares its layout.
 */
package cn.priravex.custom.sleepchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.List;

/**
 * 图表的公共属性，包括X,Y
 */
public class BaseParms {
    /**
     * The textToXY initializer below runs before the constructor sets this field; it works because
     * the static dip2px reads system display metrics, not this context.
     */
    private Context mContext;
    /**
     * xy坐标轴文字与x y 轴之间的距离
     */
    private int textToXY = dip2px(10);

    private Paint linePaint;//折线的画笔
    private Paint smaCirPaint;//折线上小圆点的画笔
    private Paint bigCirPaint;//折线上的大圆点
    private TextPaint popPaint;//pop文字的画笔

    /**
     * Colours for lines and small dots, by line index; indexes past the end reuse the last entry.
     */
    private String[] lineColor = new String[]{"#987de6", "#f9870e"};
    private String[] smDotColor = new String[]{"#987de6", "#f9870e"};

    private boolean isNormalY = true;

    private XAxis xAxis;

    private YAxis yAxis;

    public BaseParms(Context context) {
        this.mContext = context;
        xAxis = new XAxis(context);
        yAxis = new YAxis(context);
        linePaint = initPaint(new Paint());
        smaCirPaint = initPaint(new Paint());
        bigCirPaint = initPaint(new Paint());
        popPaint = (TextPaint) initPaint(new TextPaint());
        // Shadows are added only from API level 20 up, offset 5px down and right.
        if (Build.VERSION.SDK_INT >= 20) {
            linePaint.setShadowLayer(5, 5, 5, 0x33987de6);
            bigCirPaint.setShadowLayer(10, 5, 5, 0x33987de6);
        }
    }


    /**
     * 设置Paint的样式
     */
    protected Paint initPaint(Paint p) {
        if (p instanceof TextPaint) {
            p.setAntiAlias(true);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStyle(Paint.Style.FILL);
            p.setTextAlign(Paint.Align.CENTER);
        } else {
            p.setAntiAlias(true);
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        return p;
    }

    public Paint getLinePaint(int lineNum) {
        // Style and width are set on every call because the same Paint is returned for every line.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dip2px(3));
        // Only the upper bound is clamped: with two colours, lineNum 5 becomes 1.
        lineNum = lineNum >= lineColor.length ? lineColor.length - 1 : lineNum;
        linePaint.setColor(Color.parseColor(lineColor[lineNum]));
        return linePaint;
    }

    public TextPaint getPopPaint() {
        // The text size is reapplied as 14dp on each call.
        popPaint.setTextSize(dip2px(14));
        return popPaint;
    }


    public Paint getSmaCirPaint(int lineNum) {
        // lineNum is clamped to the last entry of smDotColor, as getLinePaint does for lineColor.
        lineNum = lineNum >= smDotColor.length ? smDotColor.length - 1 : lineNum;
        smaCirPaint.setColor(Color.parseColor(smDotColor[lineNum]));
        return smaCirPaint;
    }

    public Paint getBigCirPaint() {
        bigCirPaint.setColor(Color.parseColor("#FFFFFF"));
        return bigCirPaint;
    }

    /**
     * The list goes to the axis unchanged, and the chart picks it up on its next layout pass.
     */
    public void setYData(List dataSource) {
        yAxis.setmData(dataSource);
    }

    public void setXData(List xData) {
        xAxis.setmData(xData);
    }

    public void setXDataDetail(List xData) {
        xAxis.setmDataDetail(xData);
    }


    public void setYMaxValue(float maxValue) {
        yAxis.setmMaxValue(maxValue);
    }

    public void setYMinValue(float minValue) {
        yAxis.setmMinValue(minValue);
    }


    public void setNormalY(boolean normalY) {
        isNormalY = normalY;
        yAxis.setNormalY(normalY);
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
        // Takes pixels; the chart reads it on its next layout pass as the top inset, the label gap
        // beside the Y column and the two gaps above the X labels.
        this.textToXY = textToXY;
    }

    /**
     * 将 sp 转成 px
     */
    static float size2sp(float sp, Context context) {
        // applyDimension with the SP unit scales by the user's font scale as well as density, and
        // the result is in pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }


    // 根据手机的分辨率从 dp 的单位 转成为 px
    static int dip2px(float dipValue) {
        // Reads system display metrics rather than a context, so field initializers can use it;
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * BaseChart.prepare reads this on every layout pass, so a replaced axis is picked up there.
     */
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
