/*
 * Holds the y-axis scale and label positions for the sleep chart. createYValue reserves mPopHeight
 * at the top of the chart area and splits the rest, operationHeight, into unitNum - 1 equal steps
 * from the bottom up. SleepLineChart reads operationHeight and mMaxValue to place its bars, so
 * createYValue must run before bar points are computed.
 */
package cn.priravex.custom.sleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YAxis extends BaseAxis {
    /**
     * y轴显示的最大值
     */
    protected float mMaxValue = 7;
    /**
     * y轴显示的最小值
     */
    protected float mMinValue = 0;
    /**
     * y轴显示的单位数量
     */
    protected float unitNum = 7;
    /**
     * 每单位y轴之间显示的空间（px）
     */
    public float xSpace;
    private float operationHeight;
    private boolean isNormalY=true;
    /**
     * PopupWindow显示的高度
     */
    private float mPopHeight = dip2px(30);

    public float yToTop;

    public YAxis(Context context) {
        super(context);
        // The field default of 7 is replaced here by 20000. yToTop caches the label text height
        // measured with the 10dp paint.
        mMaxValue = 20000;
        yToTop = (int) getTextHeight(getmAxisTextPaint());
    }

    @Override
    public void setmData(List mData) {
        super.setmData(mData);
        // One unit per label, so the label count sets the number of steps in createYValue.
        unitNum = mData.size();
    }


    public void createYValue(RectF linesArea) {
        mValue.clear();
        // Example: a 330px area with a 30px pop height and 7 units gives operationHeight 300 and
        // 50px steps, so label 3 sits 150px above the bottom. At least two units are needed,
        // because the step divides by unitNum - 1.
        operationHeight = linesArea.height() - mPopHeight;
        xSpace = operationHeight / (unitNum - 1);
        for (int i = 0; i < unitNum; i++) {
            float y = 0;
            float unit = (float)1 / (unitNum - 1) * i;
            // Unit 0 is placed exactly on the bottom edge.
            if (unit != 0) {
                y = linesArea.bottom - operationHeight * unit;
            } else {
                y = linesArea.bottom;
            }
            mValue.add(y);
        }
    }
    /** 通过数据集合，计算Y轴最大数值。 */
    public void calcMaxValue(Map<Integer, List<ChartData>> datas) {
        List<ChartData> allUnits = new ArrayList<ChartData>();
        for (final List<ChartData> line : datas.values()) {
            allUnits.addAll(line);
        }
        List<ChartData> bakUnits = new ArrayList<ChartData>();
        for (int i = 0; i < allUnits.size(); i++) {
            bakUnits.add(allUnits.get(i).clone());
        }

        /** 求最大值 */
        Collections.sort(allUnits);
        ChartData maxUnit = allUnits.get(allUnits.size() - 1);
    }

    @Override
    public TextPaint getmAxisTextPaint() {
        mAxisTextPaint.setTextSize(dip2px(10)); //设置轴文字大小
        return mAxisTextPaint;
    }

    /**
     * Rounds non-negative input up to a multiple of 5, except that values up to about 0.1 above a
     * multiple stay on it: 12.3 gives 15, 15 gives 15, and 15.2 gives 20.
     */
    static int getCeil5(float num) {
        return ((int) (4.9f + num)) / 5 * 5;
    }

    /********************************************************************************************
     *
     * getter && setter
     *
     ********************************************************************************************/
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
