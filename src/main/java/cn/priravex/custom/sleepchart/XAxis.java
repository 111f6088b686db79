/*
 * Lays out the sleep chart's x axis from right to left. createXValue fills two position lists from
 * the chart area. mXValue spaces items evenly, ySpace apart, starting at the right edge. mValue
 * places each item by where its timestamp falls between the first and last date. Once detail data
 * is set, parsing switches to MM-dd HH:mm strings and visableNum grows by one, the first time
 * only.
 */
package cn.priravex.custom.sleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XAxis extends BaseAxis {

    /**
     * Set once detail data is seen; it guards the one-time visableNum increment.
     */
    private boolean isDetailsData;
    private int visableNum = 7;//x轴visableNum个值
    private int oneDayMsec = 24 * 60 * 60 * 1000;
    private float ySpace;
    /**
     * x轴的详细时间数据（格式 MM-dd HH:mm）
     */
    protected List<String> mDetailData;
    /**
     * x轴的所有value在画布中的坐标
     */
    protected List<Float> mXValue = new ArrayList<Float>();

    public XAxis(Context context) {
        super(context);
    }

    public void createXValue(RectF linesArea) {
        // Empty data leaves both lists exactly as they were.
        if (mData.size() > 0) {
            mValue.clear();
            mXValue.clear();
            List tempData = mData;
            String start = mData.get(0);
            String end = mData.get(mData.size() - 1);
            String format = "MM-dd";
            if (mDetailData != null) {
                if (!isDetailsData) {
                    visableNum = visableNum + 1;
                }
                isDetailsData = true;
                tempData = mDetailData;
                format = "MM-dd HH:mm";
                // Detail start and end are cut to their first five characters, the MM-dd part, so
                // the range covers whole days.
                start = start.substring(0, 5);
                end = end.substring(0, 5);
            }
            // With no year in the pattern, parsing lands in 1970, so only month, day and time
            // order the points. A null from StringToLong makes Long.parseLong throw
            // NumberFormatException.
            float minStartTime = Long.parseLong(StringToLong(start, "MM-dd"));//当前x轴最小时间戳
            float maxEndTime = Long.parseLong(StringToLong(end, "MM-dd"));//当前x轴最大时间戳
            // With an odd number of detail points, the range is extended by one day.
            if (isDetailsData && tempData.size() % 2 != 0) {
                maxEndTime += oneDayMsec;
            }
            // Example: a 615px wide area, with 15dp at 45px and visableNum 7, gives (615 - 45) / 6
            // = 95px between slots.
            ySpace = (linesArea.width() - dip2px(15)) / (visableNum - 1);//每一个单位的x轴的px坐标
            for (int i = 0; i < tempData.size(); i++) {
                float x = linesArea.right - ySpace * i;
                mXValue.add(x);
            }
            for (int i = 0; i < tempData.size(); i++) {
                long timeLong = Long.parseLong(StringToLong((String) tempData.get(i), format));//当前时间点的时间戳
                // rate is 0 at the start time and 1 at the end time, so x runs from the right edge
                // to ySpace times (count - 1) left of it. Equal start and end times put every
                // point at the right edge.
                float rate = maxEndTime == minStartTime ? 0f : ((timeLong - minStartTime) / (maxEndTime - minStartTime));//当前时间点在总比例（以时间戳为参照）
                float x = linesArea.right - ySpace * rate * (tempData.size() - 1);//x轴的px坐标
                mValue.add(x);
            }
        }
    }

    @Override
    public TextPaint getmAxisTextPaint() {
        mAxisTextPaint.setTextSize(dip2px(12)); //设置轴文字大小
        return mAxisTextPaint;
    }

    /********************************************************************************************
     *
     * 						getter && setter
     *
     ********************************************************************************************/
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

     * String类型转时间戳
     * String
     *  timeStr 时间
     *  format 时间格式 如："yyyy-MM-dd HH:mm:ss"
     */

    public static String StringToLong(String time, String format) {
        // Parses time with the given pattern in the default locale and time zone, and returns its
        // epoch milliseconds as a decimal string, or null if parsing fails.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String timeNew = null;
        try {
            Date date = simpleDateFormat.parse(time);
            long timeStemp = date.getTime();
            timeNew = timeStemp + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeNew;
    }


    public void setmDataDetail(List data) {
        mDetailData = data;

    }

    public boolean isDetailsData() {
        return isDetailsData;
    }
}
