/*
 * Computes horizontal column positions from a list of date labels. createXValue spaces columns
 * ySpace apart, leftward from the right edge of the given rectangle, into mXValue. It also places
 * each label by its parsed time between the first and last label into mValue. When detail labels
 * have been set, those are laid out instead, with one extra visible column and a minute-level
 * pattern.
 */
package cn.priravex.sleep.widget.chart;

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
     * Number of columns that fit the width; the width is split into visableNum - 1 gaps.
     */
    private int visableNum = 7;
    private float ySpace;
    /**
     * Milliseconds in one day, 86,400,000.
     */
    private int oneDayMsec = 1000 * 60 * 60 * 24;


    protected List<String> mDetailData;
    protected List<Float> mXValue = new ArrayList<>();
    private boolean isDetailsData;

    public XAxis(Context context) {
        super(context);
    }


    public void createXValue(RectF mChartRect) {
        // Does nothing when mData is empty; otherwise both position lists are rebuilt.
        if (mData.size() > 0) {
            mValue.clear();
            mXValue.clear();
            List<String> lineData = mData;
            String pattern = "MM-dd";
            String startTime = lineData.get(0);
            String endTime = lineData.get(lineData.size() - 1);
            if (mDetailData != null) { //日报表x轴数据问题
                // The isDetailsData flag adds the extra column only on the first detail layout,
                // not on every call.
                if (!isDetailsData) {
                    visableNum += 1;
                }
                isDetailsData = true;
                pattern = "MM-dd HH:mm";
                lineData = mDetailData;
                // Only the MM-dd prefix of the first and last labels is kept as the range bounds.
                startTime = startTime.substring(0, 5);
                endTime = endTime.substring(0, 5);
            }
            // Parsed with MM-dd, so no year is given and SimpleDateFormat uses 1970; only month
            // and day set the span.
            float minValue = Long.parseLong(StringToLong(startTime, "MM-dd"));
            float maxValue = Long.parseLong(StringToLong(endTime, "MM-dd"));
            if (isDetailsData) {
                // An odd number of detail entries stretches the range by one day.
                if (lineData.size() % 2 != 0) {
                    maxValue = maxValue + oneDayMsec;
                }
            }
            // Example: width 645 px, 15dp of 45 px and 7 visible columns give (645 - 45) / 6 = 100
            // px per column.
            ySpace = (mChartRect.width() - dip2px(15)) / (visableNum - 1);
            //告诉外面y轴的基准
            for (int i = 0; i < lineData.size(); i++) {
                // Index 0 sits on the right edge and later entries go left, passing the left edge
                // once there are more entries than visible columns.
                float sidePadding = mChartRect.right - ySpace * i;
                mXValue.add(sidePadding);
            }
            for (int i = 0; i < lineData.size(); i++) {
                float value1 = Long.parseLong(StringToLong(lineData.get(i), pattern));
                // Example: with three labels, one halfway between start and end has percentage
                // 0.5, giving right - 100 * 0.5 * 2 = right - 100.
                float percentage = (value1 - minValue) / (maxValue - minValue);
                float sidePadding = mChartRect.right - ySpace * percentage * (lineData.size() - 1);
                mValue.add(sidePadding);
            }
        }
    }


    @Override
    public TextPaint getmAxisTextPaint() {
        // Sets the shared paint to 12dp on every call and returns that same instance, so callers'
        // changes to it persist.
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
     * Returns epoch milliseconds as a decimal string, or null after printing the trace when
     * parsing fails.
     */
    public static String StringToLong(String datetime, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date d = null;
        String str = null;
        try {
            d = sf.parse(datetime);
            long l = d.getTime();
            str = l + "";
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return str;
    }

    public void setmDataDetail(List list) {
        this.mDetailData = list;
    }

    public boolean isDetailsData() {
        return isDetailsData;
    }
}
