/*
 * Holds the paints, labels and on-screen coordinates for one chart axis, plus the area it
 * occupies. The constructor builds a red line paint and a centred 10dp text paint. The chart then
 * sets the area and uses the measurement helpers to lay out and draw labels. The context is kept
 * only so dip2px can read the screen density.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class BaseAxis {

    protected Paint mAxisPaint;
    protected TextPaint mAxisTextPaint;
    protected List<String> mData;//数据的标签
    protected List<Float> mValue;  //数据在view中的坐标
    protected RectF mArea;
    /**
     * Last measured label height and width, overwritten by each call to getValueHegit and
     * getValueWidth.
     */
    protected float valueHeigit;
    protected float valueWidth;
    private Context mContext;

    public BaseAxis(Context context) {
        this.mContext = context;
        mAxisPaint = initPaint(new Paint());
        mAxisPaint.setColor(Color.RED);//默认红色画笔

        mAxisTextPaint = (TextPaint) initPaint(new TextPaint());
        mAxisTextPaint.setTextSize(dip2px(10));//字体大小10dp

        mData = new ArrayList<>();
        mValue = new ArrayList<>();
    }

    /**
     * 初始化画笔
     */
    protected Paint initPaint(Paint paint) {
        // Text paints are filled and centre-aligned, so the x passed to drawText is the middle of
        // the label.
        if (paint instanceof TextPaint) {
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            paint.setAntiAlias(true);
            // setFlags replaces the whole flag set, leaving anti-aliasing as the only flag.
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        return paint;
    }

    public List getmData() {
        return mData;
    }

    public void setmData(List mData) {
        this.mData = mData;
    }

    public Paint getmAxisPaint() {
        return mAxisPaint;
    }

    public void setmAxisPaint(Paint mAxisPaint) {
        this.mAxisPaint = mAxisPaint;
    }

    public TextPaint getmAxisTextPaint() {
        return mAxisTextPaint;
    }

    public void setmAxisTextPaint(TextPaint mAxisTextPaint) {
        this.mAxisTextPaint = mAxisTextPaint;
    }

    public RectF getmArea() {
        return mArea;
    }

    public void setmArea(RectF mArea) {
        this.mArea = mArea;
    }

    static float getTextHeight(Paint paint) {
        // ascent is negative, so this is the part above the baseline minus the part below; with
        // ascent -20 and descent 5 it gives 15.
        return -paint.ascent() - paint.descent();
    }

    public float getValueHegit() {
        valueHeigit = -mAxisTextPaint.ascent() - mAxisTextPaint.descent();
        return valueHeigit;
    }

    public float getValueWidth(String str) {
        valueWidth = mAxisTextPaint.measureText(str);
        return valueWidth;
    }

    public List<Float> getmValue() {
        return mValue;
    }

    public void setmValue(List<Float> mValue) {
        this.mValue = mValue;
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
