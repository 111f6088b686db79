/*
 * Lays out the vertical scale. createYValue takes the given rectangle's height minus a top band of
 * mPopHeight and splits it into evenly spaced label positions, one per entry passed to setmData.
 * It records that usable height in operationHeight, which LineChart uses to turn hours into pixel
 * tops. mMinValue and mMaxValue are the range LineChart clamps and scales against.
 */
package cn.priravex.sleep.widget.chart;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YAxis extends BaseAxis {

    public float yToTop;
    protected float mMinValue = 0f;
    protected float unitNum = 7;
    public float xSpace;
    private float operationHeight;
    private boolean isNormalY = true;
    /**
     * Height reserved above the scale, 30dp unless set otherwise.
     */
    private float mPopHeight = dip2px(30);

    public YAxis(Context context) {
        super(context);
        // Field initializers run before the constructor body, so this 20000 replaces the initial 7
        // declared below unless setmMaxValue is called later.
        mMaxValue = 20000;
        yToTop = (int) getTextHeight(getmAxisTextPaint());
    }

    @Override
    public void setmData(List mData) {
        super.setmData(mData);

        // Each data entry gets its own grid line; createYValue divides by unitNum - 1, so it needs
        // at least two.
        this.unitNum = mData.size();

    }

    protected float mMaxValue = 7;

    public void createYValue(RectF mChartRect) {
        mValue.clear();
        operationHeight = mChartRect.height() - mPopHeight;
        // Example: height 330 px, pop height 30 px and five labels give operationHeight 300 and
        // spacing 75. The positions are bottom, bottom - 75, and so on up to bottom - 300.
        xSpace = operationHeight / (unitNum - 1);
        for (int i = 0; i < unitNum; i++) {
            float percentage = (1 / (unitNum - 1)) * i;
            float value;
            // The first position uses bottom directly.
            if (percentage != 0) {
                value = mChartRect.bottom - operationHeight * percentage;
            } else {
                value = mChartRect.bottom;
            }
            mValue.add(value);
        }
    }

    public void calcMaxValue(Map<Integer, List<ChartData>> linesData) {
        // Merges every line into a new list and sorts that list by ChartData's own ordering,
        // leaving the map's lists in their given order. The last element is the largest; an empty
        // map makes reading it throw.
        List<ChartData> unit = new ArrayList<>();
        for (List<ChartData> list : linesData.values()) {
            unit.addAll(list);
        }
        List<ChartData> unitBak = new ArrayList<>();
        for (int i = 0; i < unit.size(); i++) {
            unitBak.add(unit.get(i).clone());
        }
        Collections.sort(unit);
        ChartData chartData = unit.get(unit.size() - 1);

    }

    @Override
    public TextPaint getmAxisTextPaint() {
        mAxisTextPaint.setTextSize(dip2px(10));
        return mAxisTextPaint;

    }


    /**
     * Rounds a non-negative value up to a multiple of 5 by adding 4.9 and truncating, so 12 gives
     * 15 and 10 gives 10. A fraction under 0.1 above a multiple is dropped: 10.05 gives 10.
     */
    static int getCeil5(float value) {
        float temp = value + 4.9f;
        return (((int) temp) / 5) * 5;
    }

    public float getmMinValue() {
        return mMinValue;
    }

    public void setmMinValue(float mMinValue) {
        this.mMinValue = mMinValue;
    }

    public float getmMaxValue() {
        return mMaxValue;
    }

    public void setmMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public float getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(float unitNum) {
        this.unitNum = unitNum;
    }

    public float getxSpace() {
        return xSpace;
    }

    public void setmPopHeight(float mPopHeight) {
        this.mPopHeight = mPopHeight;
    }

    public void setNormalY(boolean normalY) {
        isNormalY = normalY;
    }

    public boolean isNormalY() {
        return isNormalY;
    }

    public float getOperationHeight() {
        return operationHeight;
    }
}
