/*
 * Drives a month calendar for sport history. It binds the header text and the arrow views, keeps
 * the calendar's displayed month in step with the header, and for each month shown requests that
 * month's history so the days with records reach the calendar through setDatelist. Tapping a day
 * asks the presenter for that day's data, and refresh and backToday repeat such requests. initView
 * must run first because every other method uses the views and the date format it sets; initData
 * then supplies the presenter and loads the current month. This object is the listener of each
 * history helper it creates, so the responses come back to its own onDataChanged.
 */
package cn.priravex.sport.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportHistoryItem;
import cn.priravex.sport.mvp.sporthistory.SportHistoryPresent;
import cn.priravex.sport.net.SportHistoryCalenderHelper;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SportCalenderClass implements DrawCalendar.OnItemClickListener,
        View.OnClickListener, DomCallbackListener {

    private TextView tv_date;
    private Context context;
    private ImageView iv_left, iv_right;
    private LinearLayout ll_date;
    private DrawCalendar calendar;
    private SimpleDateFormat format;
    /**
     * The last tapped day in yyyy-MM-dd form, reused by refresh; it stays null until a day is
     * tapped.
     */
    private String currentDay;
    private SportHistoryPresent mPresenter;
    private int mPosition = 0;

    public void initView(MiaoActivity act) {
        this.context = act;
        // The yyyy-MM-dd pattern turns the tapped Date into the day key sent to the presenter.
        format = new SimpleDateFormat("yyyy-MM-dd");
        ll_date = (LinearLayout) act.getViewById(R.id.ll_date);
        tv_date = (TextView) act.getViewById(R.id.tv_date);
        iv_left = (ImageView) act.getViewById(R.id.iv_left);
        iv_right = (ImageView) act.getViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        calendar = (DrawCalendar) act.getViewById(R.id.cale);
        calendar.setSelectMore(false); // 单选模式
        calendar.setOnItemClickListener(this);
        tv_date.setText(CommonTimeUtil.getTodayMonth());
        // The current time is formatted with an unpadded month and split on '-' into the year and
        // month strings that setYearAndMonth takes.
        String data = CommonTimeUtil.getTime2(""
                + System.currentTimeMillis(), "yyyy-M");
        calendar.setYearAndMonth(data.split("-")[0], data.split("-")[1]);

    }


    public void initData(SportHistoryPresent mPresenter) {
        this.mPresenter = mPresenter;
        // getYearAndmonth may return an unpadded month, so makeDate2 pads it: month "3" becomes
        // "03", giving the yyyy-MM prefix of the first-of-month start date. The end date is today
        // because the calendar starts on the current month.
        String start = makeDate2(calendar.getYearAndmonth());
        getNetData(start + "-01", CommonTimeUtil.getTodayDate());
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate) {

        currentDay = format.format(downDate);
        // A day later than the current instant is refused with a toast instead of a request.
        // currentDay is stored before this check.
        if (downDate.getTime() - System.currentTimeMillis() > 0) {
            MToast.showToast("亲你太超前了");
        } else {
            // Relies on initData having supplied mPresenter.
            mPresenter.getData(context, Common.SPORT_DAY_DATA, currentDay);
        }
    }

    /**
     * 进行刷新
     */
    public void refresh() {
        // Does nothing until a day has been tapped and initData has run.
        if (currentDay != null && mPresenter != null) {
            mPresenter.getData(context, Common.SPORT_DAY_DATA,
                    currentDay);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate, boolean isClickToday) {

    }

    public void backToday() {
        // Points the header and the calendar back at the current month, lets the calendar reselect
        // today, and then requests today's day data.
        tv_date.setText(CommonTimeUtil.getTodayMonth());
        String data = CommonTimeUtil.getTime2(""
                + System.currentTimeMillis(), "yyyy-M");
        calendar.setYearAndMonth(data.split("-")[0], data.split("-")[1]);
        calendar.backtoday();
        if (mPresenter != null) {
            mPresenter.getData(context, Common.SPORT_DAY_DATA,
                    CommonTimeUtil.getTodayDate());
        }
    }

    /**
     * Left-pads a one-character month: "7" becomes "07", while "12" is returned unchanged.
     */
    private String add00(String s) {
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {// 减
                // The calendar moves first, so the year and month read back afterwards are the new
                // ones. The header shows them padded, and the whole month from day 01 to its last
                // day is requested.
                calendar.clickLeftMonth();
                String[] yal = calendar.getYearAndmonth().split("-");
                tv_date.setText(yal[0] + "-" + add00(yal[1]));
                calendar.setYearAndMonth(yal[0], yal[1]);
                String start = makeDate2(calendar.getYearAndmonth());
                String end = getLastDayOfMonth(start.split("-")[0], start.split("-")[1]);
                getNetData(start + "-01", end);
            }
            break;
            case R.id.iv_right: {// 加
                String str1 = makeDate(calendar.getYearAndmonth());
                String str2 = CommonTimeUtil.getTime2("" + System.currentTimeMillis(), "yyyyMM");
                // Both strings are yyyyMM with a padded month, so string order matches date order:
                // "...09" sorts before "...10", whereas unpadded "9" against "10" would sort the
                // other way. As a result, the right arrow does nothing once the current month is
                // shown.
                if (str1.compareTo(str2) < 0) {
                    calendar.clickRightMonth();
                    String[] yar = calendar.getYearAndmonth().split("-");
                    tv_date.setText(yar[0] + "-" + add00(yar[1]));
                    calendar.setYearAndMonth(yar[0], yar[1]);// 设定date->
                    String start = makeDate2(calendar.getYearAndmonth());
                    String end;
                    // For the current month the range ends today rather than on the month's last
                    // day. start is yyyy-MM and is matched against the first seven characters of
                    // today's date.
                    if (start.equals(CommonTimeUtil.getTodayDate().substring(0, 7))) {
                        end = CommonTimeUtil.getTodayDate();
                    } else {
                        end = getLastDayOfMonth(start.split("-")[0], start.split("-")[1]);
                    }
                    getNetData(start + "-01", end);
                }
            }
            break;

        }
    }

    private void getNetData(String start, String end) {
        // A new helper is made for each request with this object as its listener. Its result
        // returns through onDataChanged under the SPORT_HISTORY_DATA_2 tag it was built with.
        SportHistoryCalenderHelper helper = new SportHistoryCalenderHelper(context, Common.SPORT_HISTORY_DATA_2);
        helper.setUiDataListener(this);
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("startDate", start);
            put("endDate", end);
            put("page_no", "1");
            put("type", "2");

        }};

        helper.sendGETRequest(URLs.getSPORT_HISTORY(), params);
    }

    /**
     * Joins the year and the padded month with no separator, for example month "5" becomes the
     * year followed by "05", for the yyyyMM comparison in onClick.
     */
    public String makeDate(String string) {
        String[] arr = string.split("-");
        String s1 = arr[0];
        String s2 = arr[1];
        return s1 + add00(s2);
    }

    /**
     * Works like makeDate but keeps a '-' between the year and the padded month, giving the
     * yyyy-MM prefix used to build request dates.
     */
    public String makeDate2(String string) {
        String[] arr = string.split("-");
        String s1 = arr[0];
        String s2 = arr[1];
        return s1 + "-" + add00(s2);
    }

    @Override
    public void onDataChanged(String tag, Object object) {


        // Responses with any other tag are ignored. For history, each item's date_time is
        // collected in list order and handed to the calendar.
        if (tag.equals(Common.SPORT_HISTORY_DATA_2)) {
            ArrayList<SportHistoryItem> list = (ArrayList<SportHistoryItem>) object;
            ArrayList<String> datas = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                datas.add(list.get(i).getDate_time());
            }
            calendar.setDatelist(datas);
        }
    }

    @Override
    public void onError(String tag, String error) {

    }

    /**
     * 通过年份和月份获取该月最后一天
     *
     * @param year
     * @param month
     * @return date  yyyy-MM-dd
     */
    public static String getLastDayOfMonth(String year, String month) {

        Calendar cal = Calendar.getInstance();
        // 先设为一号，避免当天日期超出目标月份天数时滚到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //年
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        //月，因为Calendar里的月是从0开始，所以要-1
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        // getActualMaximum gives the length of the month that was set, in the year that was set:
        // month "4" yields 30, and month "2" yields 28 or 29 depending on the year. A non-numeric
        // year or month makes parseInt throw NumberFormatException.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        // The result has the same yyyy-MM-dd form as the start dates, so onClick uses it directly
        // as a request end date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String lastDayOfMonth = sdf.format(cal.getTime());
        return lastDayOfMonth;
    }
}
