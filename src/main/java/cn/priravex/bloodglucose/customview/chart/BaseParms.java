/*
 * Holds a chart's shared configuration: the x and y axes, the gap between labels and axes, and
 * reusable paints for lines, point circles and pop-up text. Each paint getter restyles and returns
 * the same instance, so a caller gets the state from the latest call and must finish with it
 * before asking again. Axis setters forward straight to the XAxis or YAxis objects, which
 * BaseChart reads back during layout.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.List;

public class BaseParms {

    /**
     * Uses the system density through the static dip2px, since this initializer runs before
     * mContext is assigned.
     */
    private int textToXY = dip2px(10);//棍子jian字距离
    private Paint linePaint;
    private String[] lineColor = new String[]{"#987de6", "#dbcbff"};//画笔颜色

    private Paint smaCirPaint;
    private Paint bigCirPaint;
    private String[] smDotColor = new String[]{"#987de6", "#dbcbff"};//（空心）小圆颜色

    private TextPaint popPaint;//提示栏文字画笔

    private boolean isNormalY = true;

    private XAxis xAxis;
    private YAxis yAxis;


    private Context mContext;

    public BaseParms(Context context) {
        mContext = context;
        xAxis = new XAxis(context);
        yAxis = new YAxis(context);

        linePaint = initPaint(new Paint());
        smaCirPaint = initPaint(new Paint());
        bigCirPaint = initPaint(new Paint());

        popPaint = (TextPaint) initPaint(new TextPaint());//初始化写字的画笔

        // Shadows are added only on API level 20 and above; below that these paints draw without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {//设置阴影darker
            linePaint.setShadowLayer(5, 5, 5, 0x33987de6);
            bigCirPaint.setShadowLayer(10, 5, 5, 0x33987de6);
        }
    }

    /**
     * 初始化所有画笔属性
     */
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

    public Paint getLinePaint(int index) {
        // Style and width are reapplied on each call because the single line paint is shared.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dip2px(3));

        // Indexes past the palette reuse the last colour: with two colours, index 5 draws with the
        // second.
        if (index >= lineColor.length) {
            index = lineColor.length - 1;
        }
        linePaint.setColor(Color.parseColor(lineColor[index]));
        return linePaint;
    }

    public TextPaint getPopPaint() {
        popPaint.setTextSize(dip2px(14));//设置字体的大小
        return popPaint;
    }

    public Paint getSmaCirPaint(int index) {
        smaCirPaint.setColor(Color.parseColor(smDotColor[index]));
        return smaCirPaint;
    }

    public Paint getBigCirPaint() {
        bigCirPaint.setColor(Color.parseColor("#FFFFFF"));
        return bigCirPaint;
    }

    public void setYData( List data ) {
        yAxis.setmData(data);
    }
    public void setXData( List data ) {
        xAxis.setmData(data);
    }
    public void setXDataDetail( List data ) {
        xAxis.setmDataDetail(data);
    }

    public void setYMaxValue(float yMaxValue) {
        yAxis.setmMaxValue(yMaxValue);
    }

    public void setYMinValue(float yMinValue) {
        yAxis.setmMinValue(yMinValue);
    }

    /**
     * Kept here and forwarded to the y axis so both hold the same flag.
     */
    public void setNormalY(boolean normalY) {
        isNormalY = normalY;
        yAxis.setNormalY(normalY);
    }

    public int getTextToXY() {
        return textToXY;
    }

    public void setTextToXY(int textToXY) {
        this.textToXY = textToXY;
    }

    static float size2sp(float sp, Context context) {
        // Converts sp to pixels with the context's display metrics, so the user's font scale is
        // included.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    static int dip2px(float dipValue) {

        // Unlike BaseAxis.dip2px this needs no context, so it can be static; the result is rounded
        // to the nearest pixel.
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
