/*
 * Shows a month calendar that marks days with blood pressure history and lets the user page
 * between months and pick a day. initView points the calendar at the current month and wires the
 * arrow buttons. initData then requests history through mPresenter, and the answer arrives in
 * setHistoryList as the calendar's marked dates. Paging forward stops at the current month.
 * Tapping a day that is not in the future passes it as yyyy-MM-dd to the DateBack listener, which
 * must be set beforehand.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BpCalendarFragment extends BpHistoryFragment implements DrawCalendar.OnItemClickListener {
    private ArrayList<String> data;
    private DrawCalendar calendar;
    private SimpleDateFormat format;
    private DateBack dateBackListener;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;

    @Override
    public void initView() {
        super.initView();
        format = new SimpleDateFormat("yyyy-MM-dd");
        tv_date = baseView.findViewById(R.id.tv_date);
        iv_left = baseView.findViewById(R.id.iv_left);
        iv_right = baseView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        calendar = baseView.findViewById(R.id.cale);
        calendar.setSelectMore(false); //单选
        calendar.setOnItemClickListener(this);
        tv_date.setText(CommonTimeUtil.getTodayMonth());
        // "yyyy-M" gives the month without a leading zero, for example "...-3". Its two parts go
        // to setYearAndMonth separately.
        String time2 = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "yyyy-M");
        calendar.setYearAndMonth(time2.split("-")[0], time2.split("-")[1]);
    }

    @Override
    public void initData() {
        super.initData();

        makeDate2(calendar.getYearAndmonth());
        getNetData();
    }

    private void getNetData() {
        // The parameters are fixed at period MONTH and period_num 6. The displayed month is not
        // part of the request, so every call sends the same parameters.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("period", "MONTH");
            put("period_num", 6);
        }};

        mPresenter.getHistoryList(params);
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_calender_layout;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        String date = format.format(downDate);
        // A day later than the current instant only gets a toast, and the listener is not called.
        if (downDate.getTime() - System.currentTimeMillis() > 0) {
            MToast.showToast("亲你太超前了");
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String time2 = sdf2.format(downDate);
            // dateBackListener must have been set through setDateBackListener before any past day
            // is tapped.
            dateBackListener.dateCallBack(time2);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isClickToday) {

    }

    /**
     * 解析日期，使格式为 2017-12
     *
     * @param str 当前日期，例如 2017-8
     * @return String
     */
    public String makeDate2(String str) {
        String[] split = str.split("-");
        // A month part of "8" becomes "08", and two-digit months stay as they are.
        String s = split[0] + "-" + add00(split[1]);
        return s;
    }

    /**
     * 给一位的月份，加0
     *
     * @return String
     */
    private String add00(String string) {
        if (string.length() == 1) {
            return "0" + string;
        }
        return string;
    }


    @Override
    public void setHistoryList(List<BpHistoryBean> list) {
        CommonLog.e("huang", "CalendarFragment出现");
        ArrayList<String> datas = new ArrayList<>();
        // A null or empty list hands setDatelist an empty list. Otherwise each entry's date_time
        // string is passed as it is.
        if (list != null && list.size() > 0) {
            for (BpHistoryBean historyBean : list) {
                datas.add(historyBean.getDate_time());
            }
        }
        calendar.setDatelist(datas);
    }

    @Override
    public void onError(int code, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                calendar.clickLeftMonth();
                // After moving back, the header shows the year and the zero-padded month, and the
                // same year and month are set on the calendar again.
                String[] yal = calendar.getYearAndmonth().split("-");
                tv_date.setText(yal[0] + "-" + add00(yal[1]));
                calendar.setYearAndMonth(yal[0], yal[1]);
                getNetData();
                break;
            case R.id.iv_right:
                String date1 = makeDate(calendar.getYearAndmonth());
                String date2 = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "yyyyMM");
                // makeDate turns both values into yyyyMM digits, so string order matches calendar
                // order. If the shown month is 10 and the current month is 11 of the same year,
                // "..10" < "..11" and the calendar moves forward. At the current month nothing
                // happens.
                if (date1.compareTo(date2) < 0) {
                    calendar.clickRightMonth();
                    String[] yar = calendar.getYearAndmonth().split("-");
                    tv_date.setText(yar[0] + "-" + add00(yar[1]));
                    calendar.setYearAndMonth(yar[0], yar[1]);


                    String start = makeDate2(calendar.getYearAndmonth());
                    String end;
                    // The first seven characters of today's date are its year-month, the same form
                    // makeDate2 produces.
                    if (start.equals(CommonTimeUtil.getTodayDate().substring(0, 7))) {  //当前月份时，结束时间就是当天
                        end = CommonTimeUtil.getTodayDate();
                    } else {
                        end = getLastDayOfMonth(start.split("-")[0], start.split("-")[1]);
                    }
                    getNetData();
                }
                break;
        }
    }

    public String makeDate(String str) {
        String[] split = str.split("-");
        // Works like makeDate2 but without the dash, for example year plus month "8" gives the
        // year followed by "08".
        String s = split[0] + add00(split[1]);
        return s;
    }

    /**
     * 获得指定月份的最后一天
     *
     * @param year
     * @param month 这里的月份是实际月份的大小，比如2017-1-1,则这里的month是1
     * @return
     */
    public static String getLastDayOfMonth(String year, String month) {
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before the year and month. Otherwise a current day such as 31 would
        // push the date into the following month once a shorter month is set, and getActualMaximum
        // would then measure the wrong month.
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
        // Month "2" in a leap year gives day 29 and month "4" gives day 30. The result is returned
        // as yyyy-MM-dd.
        String lastDayOfMonth = sdf.format(cal.getTime());
        return lastDayOfMonth;
    }

    public void setDateBackListener(DateBack dateBackListener) {
        this.dateBackListener = dateBackListener;
    }

    /**
     * Receives the tapped day as yyyy-MM-dd from OnItemClick.
     */
    interface DateBack {
        void dateCallBack(String str);
    }
}
