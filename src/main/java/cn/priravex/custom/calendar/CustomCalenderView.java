/*
 * Wraps a DrawCalendar in a month header with left and right arrows, keeping the header text, the
 * grid's year and month, and an optional month-switch listener in step. Each arrow click moves the
 * grid, reads its "year-month" string back, writes the zero-padded form to the header and reports
 * it as "yyyy-MM". The right arrow only moves while the shown month is before the current one. Day
 * clicks from the grid are passed straight to an outer listener, and backToday returns grid and
 * header to the current month.
 */
package cn.priravex.custom.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomCalenderView extends LinearLayout implements View.OnClickListener, DrawCalendar.OnItemClickListener {
    private SimpleDateFormat format;
    protected ImageView ivLeft, ivRight;
    protected LinearLayout llDate;
    protected TextView tvDate;
    protected DrawCalendar cale;
    /**
     * Receives the day clicks relayed by both OnItemClick overloads; while null, they are dropped.
     */
    protected DrawCalendar.OnItemClickListener onItemClickListener;
    private CalenderMonthSwitchListener calenderMonthSwitchListener;

    public void setOnItemClickListener(DrawCalendar.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCalenderMonthSwitchListener(CalenderMonthSwitchListener calenderMonthSwitchListener) {
        this.calenderMonthSwitchListener = calenderMonthSwitchListener;
    }

    public CustomCalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_calender, this);
        initView();
        initData();
    }

    protected void initView() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        cale = (DrawCalendar) findViewById(R.id.cale);
        // Defaults: no day after today can be picked and only one day at a time, until
        // setCalenderSelectMore turns on multi-select.
        cale.setCanSelectAfterToday(false);
        cale.setSelectMore(false);
        cale.setOnItemClickListener(this);
    }

    public void setCalenderSelectMore() {
        cale.setSelectMore(true);
    }

    protected void initData() {
        format = new SimpleDateFormat("yyyy-MM-dd");
        tvDate.setText(CommonTimeUtil.getTodayMonth());
        String[] yar = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "yyyy-MM").split("-");
        cale.setYearAndMonth(yar[0], yar[1]);
        // When this runs from the constructor the listener field is still null, so the first month
        // is not reported; a caller can read getYearAndmonth instead.
        if (calenderMonthSwitchListener != null)
            calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
    }

    public String getYearAndmonth() {
        return cale.getYearAndmonth();
    }

    public void setClalendarData(List<String> datelist) {
        // The cast needs an ArrayList; any other List type throws ClassCastException here.
        ArrayList<String> tempList = (ArrayList<String>) datelist;
        cale.setDatelist(tempList);
    }

    private Context getAppContext() {
        return this.getContext().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            // Both sides are yyyyMM with a two-digit month, so string order matches date order;
            // unpadded, month "5" would sort after "11".
            String mounthString = makeDate(cale.getYearAndmonth());
            String todayString = CommonTimeUtil.getTime2("" + System.currentTimeMillis(), "yyyyMM");
            // Strictly less means the arrow stops once the current month is shown, so the grid
            // never moves into the future.
            if (mounthString.compareTo(todayString) < 0) {
                cale.clickRightMonth();
                String[] yar = cale.getYearAndmonth().split("-");
                tvDate.setText(yar[0] + "-" + add00(yar[1]));
                cale.setYearAndMonth(yar[0], yar[1]);
                if (calenderMonthSwitchListener != null)
                    calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
            }
        } else if (v.getId() == R.id.iv_left) {
            // The left arrow has no lower bound.
            cale.clickLeftMonth();
            String[] yal = cale.getYearAndmonth().split("-");
            tvDate.setText(yal[0] + "-" + add00(yal[1]));
            cale.setYearAndMonth(yal[0], yal[1]);
            if (calenderMonthSwitchListener != null)
                calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
        }
    }

    public String makeDate(String str) {
        String[] arr = str.split("-");
        // Expects a "year-month" string; without a "-", arr[1] throws
        // ArrayIndexOutOfBoundsException.
        return arr[0] + add00(arr[1]);
    }

    public String makeDate2(String str) {
        String[] arr = str.split("-");
        return arr[0] + "-" + add00(arr[1]);
    }

    private String add00(String str) {
        // Only a one-character month gains a leading zero: "3" becomes "03", "12" stays.
        if (str.length() == 1)
            return "0" + str;
        return str;
    }

    /**
     * 得到指定月最后一天的日期（yyyy-MM-dd）
     */
    public static String getLastDayOfMonth(String year, String month) {
        // Calendar months are zero-based, so the 1-based month is lowered by one below;
        // getActualMaximum then gives 28 or 29 for month "2" depending on the year, and that day
        // is returned as yyyy-MM-dd.
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        //设置月份
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        //获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DATE);
        //把日期设为该月最后一天
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String lastDayOfMonth = sdf.format(cal.getTime());
        return lastDayOfMonth;
    }

    public void backToday() {
        tvDate.setText(CommonTimeUtil.getTodayMonth());
        // Unlike initData, this passes an unpadded month to the grid, e.g. "3" rather than "03".
        String[] yar = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "yyyy-M").split("-");
        cale.setYearAndMonth(yar[0], yar[1]);
        cale.backtoday();
        // This path reports yyyy-MM, the same as arrow moves.
        if (calenderMonthSwitchListener != null)
            calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        if (onItemClickListener != null) {
            // Passes the grid's selection through unchanged.
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isClickToday) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate, isClickToday);
        }
    }

    public interface CalenderMonthSwitchListener {
        public void calenderMonthSwitch(String monthDate);
    }

}
