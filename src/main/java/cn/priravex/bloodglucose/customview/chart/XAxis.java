/*
 * Computes the horizontal pixel positions for a chart whose columns run leftward from the right
 * edge of the given rectangle. createXValue fills mValue with one x per data point and mXValue
 * with grid-line positions, sharing the column width ySpace it derives. When detail entries are
 * set, each point is placed inside its column by its time of day, and the visible count is widened
 * once. StringToLong turns that time into milliseconds for the placement.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends BaseAxis {
    protected List<String> mDetailData;
    private boolean isDetailsData;

    private final float oneDayMsec = 86400000F;
    private int visableNum = 7; //表格显示的条目数目
    private float ySpace;
    //X坐标的值
    protected List<Float> mXValue = new ArrayList<>();

    public XAxis(Context context) {
        super(context);
    }

    /**
     * 生成所有X轴的坐标
     */
    public void createXValue(RectF futureRect) {
        List<String> tempData = mData;
        if (mData.size() > 0) {
            mValue.clear();
            mXValue.clear();
            if (mDetailData != null) {
                // The flag makes the extra visible slot be added only on the first detail-mode
                // call, so repeated calls don't keep growing visableNum.
                if (!isDetailsData) {
                    visableNum = visableNum + 1;
                }
                isDetailsData = true;
                tempData = mDetailData;
                // Width is split into one gap fewer than the entries before the extra grid line,
                // e.g. width 600 and 7 entries give 100 per column.
                ySpace = futureRect.width() / (visableNum - 2);

            } else {
                ySpace = futureRect.width() / (visableNum - 1);
            }
            for (int i = 0; i < tempData.size(); i++) {
                float x = 0;
                if (isDetailsData()) {
                    // Each detail entry is a column key and a time separated by a space; entries
                    // without both parts stay at x = 0.
                    String dealVlue[] = tempData.get(i).split(" ");
                    if (dealVlue != null && dealVlue.length > 1) {
                        int index = mData.indexOf(dealVlue[0]);
                        long currentValue = StringToLong(dealVlue[1]);
                        float radio = (oneDayMsec - currentValue) / oneDayMsec;
                        // The key's position in mData picks the column and the time shifts left
                        // within it; with ySpace 100, index 1 and 12:00:00, radio is 0.5 and x is
                        // right minus 150.
                        x = futureRect.right - radio * ySpace - ySpace * index;
                    }

                } else {
                    x = futureRect.right - ySpace * i;
                }
                mValue.add(x);
            }

        } else {
            ySpace = futureRect.width() / (visableNum - 1);
        }
        // Up to seven entries draw the full visible count of grid lines; longer data draws one
        // line per entry.
        int max = tempData.size() <= 7 ? visableNum : tempData.size();
        for (int i = 0; i < max; i++) {
            float x = futureRect.right - ySpace * i;
            mXValue.add(x);
        }
    }


    @Override
    public TextPaint getmAxisTextPaint() {
        mAxisTextPaint.setTextSize(dip2px(12));
        return mAxisTextPaint;
    }

    public int getVisableNum() {
        return visableNum;
    }

    public void setVisableNum(int visableNum) {
        this.visableNum = visableNum;
    }

    public float getySpace() {
        return ySpace;
    }

    public void setySpace(float ySpace) {
        this.ySpace = ySpace;
    }

    public List<Float> getmXValue() {
        return mXValue;
    }

    public void setmXValue(List<Float> mXValue) {
        this.mXValue = mXValue;
    }

    /**
     * Parses an H:M:S string into milliseconds, e.g. "01:30:00" gives 5400000; a string without
     * exactly three parts gives 0, and a non-numeric part makes parseInt throw.
     */
    public static long StringToLong(String time) {
        String[] times = time.split(":");
        int hour = 0, minite = 0, second = 0;
        if (times != null && times.length == 3) {
            hour = Integer.parseInt(times[0]);
            minite = Integer.parseInt(times[1]);
            second = Integer.parseInt(times[2]);
        }
        long longVlue = hour * 60 * 60 + minite * 60 + second;
        return longVlue * 1000;
    }
    public void setmDataDetail(List data) {
       mDetailData=data;
    }

    public boolean isDetailsData() {
        return isDetailsData;
    }
}
