/*
 * Drives the month calendar on the sleep history screen: it binds the month title, arrow buttons
 * and DrawCalendar from the activity, asks the history presenter which dates in the shown month
 * have data, and marks them when onClalendarDataBack delivers the list. initView must run before
 * initData, because initData reads the calendar's year and month to build the first range and
 * stores the presenter that every request uses. Each month change requests the range from the 1st
 * to either the month's last day or, for the current month, today; tapping a past day requests
 * that day's detail list.
 */
package cn.priravex.sleep.mvp.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.sleep.mvp.report.IReportContract;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepCalenderClass implements DrawCalendar.OnItemClickListener ,View.OnClickListener{
    private TextView  tv_date;
    private LinearLayout ll_date;
    private Context mContext;
    private DrawCalendar calendar;
    private ImageView iv_left,iv_right;
    private SimpleDateFormat format;
    /**
     * Last tapped day as yyyy-MM-dd; it stays null until a day is tapped, so refresh does nothing
     * before then.
     */
    private String currentDay;
    private IHistoryContract.IHistoryPresent mPresent;
    private IHistoryContract.IHistoryPresent mPresenter;
    private IReportContract.IReportPresent mReportPrersent;
    public void initView(MiaoActivity view, Context context){
        mContext=context;
        // Used by OnItemClick to turn the tapped date into the yyyy-MM-dd string sent with the
        // detail request.
        format = new SimpleDateFormat("yyyy-MM-dd");
        ll_date  = (LinearLayout) view.getViewById(R.id.ll_date);
        tv_date = (TextView) view.getViewById(R.id.tv_date);

        iv_left = (ImageView) view.getViewById(R.id.iv_left);
        iv_right= (ImageView) view.getViewById(R.id.iv_right);

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

       calendar = (DrawCalendar) view.getViewById(R.id.cale);

        calendar.setSelectMore(false);
        calendar.setOnItemClickListener(this);

        tv_date.setText(CommonTimeUtil.getTodayMonth());
        // Formatted as yyyy-M, so splitting on the dash yields the year and an unpadded month, for
        // example 3 for March rather than 03.
        String data2 = CommonTimeUtil.getTime2(System.currentTimeMillis()+"","yyyy-M");
        calendar.setYearAndMonth(data2.split("-")[0],data2.split("-")[1]);
    }

    public void initData(IHistoryContract.IHistoryPresent presenter,IReportContract.IReportPresent reportPresent){
        mPresenter=presenter;
        mReportPrersent = reportPresent;
        // The month is zero-padded, so a month part of 3 becomes 03; appending -01 then gives the
        // first day of the shown month.
        String dateOld = makeDate2(calendar.getYearAndmonth());

        String dateNew = CommonTimeUtil.getTodayDate();
        String date = dateOld+"-01";
       getNetData(date,dateNew);
    }
    @Override
    public void OnItemClick(Date selectedStartDate,Date selectedEndDate,Date downDate){
        currentDay= format.format(downDate);
        // A positive difference means the tapped day lies after the current moment, so future days
        // get a toast instead of a request.
        long times = downDate.getTime() - System.currentTimeMillis();
        if (times>0){
            MToast.showToast("亲你太超前了");
        }else {
            mPresenter.getChartListData(currentDay);
        }


    }
    public void refresh(){
        if (null != currentDay && mPresenter != null) {
            mPresenter.getChartListData(currentDay);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isClickToday) {

    }

    /**
     * Resets the title and calendar to the current month; if a presenter is set, it requests
     * today's detail and the marked dates from the 1st of this month to today.
     */
    public void backToday(){
        tv_date.setText(CommonTimeUtil.getTodayMonth());
        String data2 = CommonTimeUtil.getTime2(System.currentTimeMillis()+"","yyyy-M");

        calendar.setYearAndMonth(data2.split("-")[0],data2.split("-")[1]);
        calendar.backtoday();
        if (mPresenter !=null){
            mPresenter.getChartListData(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
            getNetData(makeDate2(calendar.getYearAndmonth())+"-01",CommonTimeUtil.getTodayDate());
        }
    }

    /**
     * Left-pads a one-character string to two digits; longer strings come back unchanged, for
     * example 3 becomes 03 and 11 stays 11.
     */
    private String add00(String s) {
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_right) {
            String s = makeDate(calendar.getYearAndmonth());
            String data2 = CommonTimeUtil.getTime2(System.currentTimeMillis()+"","yyyyMM");
            // Both strings are yyyyMM with equal length, so comparing them as text orders them by
            // month; the right arrow only advances while the shown month is before the current
            // one.
            if (s.compareTo(data2)<0){
                calendar.clickRightMonth();
                String[] split = calendar.getYearAndmonth().split("-");
                tv_date.setText(split[0]+"-"+add00(split[1]));
                calendar.setYearAndMonth(split[0],split[1]);
                /*** 非当月最后一天的处理 */
                String date = makeDate2(calendar.getYearAndmonth());
                String lastDay ;
                // For the current month the range ends today instead of on the month's last day.
                if (date.equals(CommonTimeUtil.getTodayDate().substring(0,7))) {
                    lastDay = CommonTimeUtil.getTodayDate();
                }else{
                    lastDay = getLastDayOfMonth(date.split("-")[0],date.split("-")[1]);
                }
                String start = date+"-01";
                getNetData(start,lastDay);
            }
        } else if (id == R.id.iv_left) {
            // The left arrow has no lower bound, and a past month's range always runs to its last
            // day.
            calendar.clickLeftMonth();

            String[] temp ;
            temp = calendar.getYearAndmonth().split("-");
            tv_date.setText(temp[0] + "-" + add00(temp[1]));
            calendar.setYearAndMonth(temp[0],temp[1]);

            /*** 非当月最后一天的处理 */
            String date = makeDate2(calendar.getYearAndmonth());
            String lastDay = getLastDayOfMonth(date.split("-")[0],date.split("-")[1]);

            String start = date+"-01";
            getNetData(start,lastDay);
        }

    }
    /**
     * Every calendar range request passes through here, using the presenter that initData stored.
     */
    private void getNetData(String dateOld, String dateNew) {
        mPresenter.getCalendarData(dateOld,dateNew);
    }

    public void onClalendarDataBack(List<String> list){
        // The cast requires the list to be an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<String> tempList = (ArrayList<String>) list;
        calendar.setDatelist(tempList);
    }


    /**
     * Turns year-month into yyyyMM with a padded month, for example a month part of 3 becomes 03
     * joined to the year with no dash, for the text comparison in onClick.
     */
    public  String makeDate(String date) {
        String[] split = date.split("-");
        return split[0]+add00(split[1]);
    }

    /**
     * Same padding as makeDate but keeps the dash, giving yyyy-MM for building range ends.
     */
    public String makeDate2(String date) {
        String[] split = date.split("-");
        return split[0]+"-"+add00(split[1]);
    }

    /**
     * Month is 1-based, hence the minus one; for month 2 in a leap year getActualMaximum gives 29,
     * so the result ends in -02-29.
     */
    public static String getLastDayOfMonth(String year, String month) {
        Calendar cal = Calendar.getInstance();
        //先设为1号，避免当天日期超出目标月天数时跳到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //设置年份
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        //设置月份
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        //获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        //设置日历中月份的最大天数
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String lastDayOfMonth = sdf.format(cal.getTime());

        return lastDayOfMonth;
    }

}
