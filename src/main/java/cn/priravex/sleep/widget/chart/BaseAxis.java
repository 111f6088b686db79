/*
 * Holds the shared state of one chart axis: label strings in mData, positions in mValue, a line
 * paint, a centered text paint, and the RectF area the chart assigns to it. The constructor sets
 * up both paints and empty lists. The measuring methods use the text paint to size labels, so the
 * chart can lay out its areas before it draws.
 */
package cn.priravex.sleep.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class BaseAxis {

    protected float valueWidth;
    protected float valueHeigit;

    protected List<String> mData;
    protected List<Float> mValue;

    protected Paint mAxisPaint;
    protected TextPaint mAxisTextPaint;
    protected RectF mArea;

    private Context mContext;


    /**
     * mContext is assigned first because dip2px, which sets the text size below, reads its display
     * metrics.
     */
    public BaseAxis(Context context) {
        mContext = context;
        mAxisPaint = initPaint(new Paint());
        mAxisPaint.setColor(Color.RED);

        mAxisTextPaint = ((TextPaint) initPaint(new TextPaint()));
        mAxisTextPaint.setTextSize(dip2px(10));
        mAxisTextPaint.setColor(Color.parseColor("#535353"));

        mData = new ArrayList<>();
        mValue = new ArrayList<>();
    }


    /**
     * TextPaint is a subclass of Paint, so the instanceof test selects the text setup. Centered
     * alignment makes the x passed to drawText the middle of the label.
     */
    protected Paint initPaint(Paint paint) {
        if (paint instanceof TextPaint) {
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            paint.setAntiAlias(true);
            // setFlags replaces every flag with ANTI_ALIAS_FLAG alone.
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
        return -paint.ascent() - paint.descent();
    }

    /**
     * ascent is negative and descent positive, so ascent -20 and descent 5 give 15. Callers add
     * half of this to a position to center a label on it. The result is also kept in valueHeigit.
     */
    public float getValueHegit() {
        valueHeigit = -mAxisTextPaint.ascent() - mAxisTextPaint.descent();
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

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
