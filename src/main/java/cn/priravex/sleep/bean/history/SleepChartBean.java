/*
 * Holds the chart's input as plain get/set fields with no checks, so callers read back exactly
 * what they set. maxValue and minValue stay 0 until set.
 */
package cn.priravex.sleep.bean.history;

import java.util.HashMap;
import java.util.List;

/** What the history chart draws: the nights per line, the axis labels and the Y range. */
public class SleepChartBean {
    /**
     * A raw HashMap: its key and value types are not fixed here, so the code that fills it and the
     * code that reads it must agree on them and cast.
     */
    private HashMap mDatas;
    private List<String> mXValues;
    private List<String> mYValues;
    /**
     * Nothing ties maxValue to minValue; a caller can set a minimum above the maximum.
     */
    private int maxValue;
    private int minValue;

    public HashMap getmDatas() {
        return mDatas;
    }

    public void setmDatas(HashMap mDatas) {
        this.mDatas = mDatas;
    }

    public List<String> getmXValues() {
        return mXValues;
    }

    public void setmXValues(List<String> mXValues) {
        this.mXValues = mXValues;
    }

    public List<String> getmYValues() {
        return mYValues;
    }

    public void setmYValues(List<String> mYValues) {
        this.mYValues = mYValues;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
