/*
 * Computes vertical pixel positions for evenly spaced Y-axis levels inside a chart rectangle.
 * setmData makes the number of levels follow the label count, and createYValue then lays the
 * levels from the bottom edge upward, leaving mPopHeight free at the top. The axis also holds min
 * and max values and a text paint sized at 10dp.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;

import cn.priravex.sleep.widget.chart.ChartData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YAxis extends BaseAxis {
    protected float mMinValue;//Y轴最小值
    protected float mMaxValue;//Y轴最大值
    protected float unitNum = 7;//Y轴单位数目
    private boolean isNormalY = true;
    private float mPopHeight = dip2px(30);//顶部坐标点值高度
    public float xSpace; //X轴点之间 间距
        private float operationHeight;//计算产生的高度
    public float yToTop;

    public float getOperationHeight() {
        return operationHeight;
    }

    public YAxis(Context context) {
        super(context);
        mMaxValue = 20000;
        // yToTop is the axis text height at the 10dp size set by getmAxisTextPaint, truncated to
        // whole pixels.
        yToTop = (int) getTextHeight(getmAxisTextPaint());
    }

    @Override
    public void setmData(List mData) {
        super.setmData(mData);
        unitNum = mData.size();
    }

    /**
     * 创建Y轴坐标点集合
     */
    public void createYValue(RectF futureRect) {
        mValue.clear();//清空原先的坐标点

        operationHeight = futureRect.height() - mPopHeight;//计算高度
        // Gap between adjacent levels; with a 330px rectangle, 30px reserve and 7 levels it is 50,
        // and level 3 lands 150 above bottom.
        xSpace = operationHeight / (unitNum - 1);

        for (int i = 0; i < unitNum; i++) {
            //操作系数为 n个单位分m个点，找到第i个点 i/m
            float operation = 1.0F / (unitNum - 1) * i;
            float y;
            if (operation != 0) {
                y = futureRect.bottom - operation * operationHeight;//从bottom向上按比例移动
            } else {
                y = futureRect.bottom;
            }
            mValue.add(y);//创建当前点的坐标到Y轴数据源
        }
    }

    /**
     * 找出传递进来数据里面的最大值
     */
    public void calcMaxValue(Map<Integer, List<ChartData>> datas) {
        List<ChartData> allUnits = new ArrayList<>();
        for (List<ChartData> line : datas.values()) {
            allUnits.addAll(line);
        }
        List<ChartData> bakUnits = new ArrayList<>();
        for (int i = 0; i < allUnits.size(); i++) {
            ChartData u = allUnits.get(i);
            bakUnits.add(u.clone());
        }
        // Sorting follows ChartData's natural order, so the last element is the greatest by that
        // order; an empty map makes this lookup throw.
        Collections.sort(allUnits);
        ChartData result = allUnits.get(allUnits.size() - 1);
    }

    @Override
    public TextPaint getmAxisTextPaint() {
        mAxisTextPaint.setTextSize(dip2px(10));
        return mAxisTextPaint;
    }

    static int getCeil5(float value) {
        // Adds 4.9 then truncates to a multiple of 5, e.g. 12 becomes 15 and 10 stays 10.
        return ((int) (value + 4.9f)) / 5 * 5;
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
}
