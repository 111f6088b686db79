/*
 * Holds one chart axis: its label strings, the pixel positions where those labels go, a line
 * paint, a text paint and the rectangle the axis occupies. The constructor builds a red line paint
 * and a 10dp grey text paint. The measuring helpers read that text paint so a chart can size its
 * areas before drawing labels at the stored positions.
 */
package cn.priravex.custom.sleepchart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的坐标轴基类包括X Y
 */
public class BaseAxis {
    /**
     * 坐标轴要展示的数据
     */
    protected List<String> mData;

    /**
     * 坐标轴要显示的位置
     */
    protected List<Float> mValue;

    /**
     * Last result of getValueHegit, overwritten on every call rather than kept as a setting.
     */
    protected float valueHeigit;

    /**
     * Last result of getValueWidth, overwritten with the width of whichever string was measured
     * most recently.
     */
    protected float valueWidth;
    /**
     * 坐标轴画笔
     */
    protected Paint mAxisPaint;
    /**
     * 坐标轴字供画笔
     */
    protected TextPaint mAxisTextPaint;

    /**
     * 坐标轴的显示区域
     */
    protected RectF mArea;

    private Context mContext;

    public BaseAxis(Context context) {
        this.mContext = context;
        mAxisPaint = initPaint(new Paint());
        mAxisPaint.setColor(Color.RED);
        // initPaint returns its argument, so the cast back to TextPaint holds; the paint comes out
        // centre-aligned, so an x passed to drawText marks the label's middle.
        mAxisTextPaint = (TextPaint) initPaint(new TextPaint());// 设置字体大小
        mAxisTextPaint.setTextSize(dip2px(10));
        mAxisTextPaint.setColor(Color.parseColor("#535353"));

        mData = new ArrayList<>();
        mValue = new ArrayList<>();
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
            // setFlags replaces the whole flag set, so line paints keep only anti-aliasing on.
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        return p;
    }

    public List getmData() {
        return mData;
    }

    public void setmData(List mData) {
        // Stores the caller's list reference, so later edits to that list show up in the labels.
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

    static float getTextHeight(Paint textPaint) {
        // ascent is negative and descent positive, so this is the ascent magnitude minus the
        // descent; e.g. ascent -28 and descent 7 give 21.
        float mTextHeight = -textPaint.ascent() - textPaint.descent();  //文字高度
        return mTextHeight;
    }

    public float getValueHegit() {
        valueHeigit = -mAxisTextPaint.ascent() - mAxisTextPaint.descent();  //文字高度
        return valueHeigit;
    }

    public float getValueWidth(String value) {
        valueWidth = mAxisTextPaint.measureText(value);
        return valueWidth;
    }

    public List<Float> getmValue() {
        return mValue;
    }

    public void setmValue(List<Float> mValue) {
        this.mValue = mValue;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; at density
        // 2.75, 10dp gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
