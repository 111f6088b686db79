/*
 * Drives the sleep calendar view: it listens for day taps and month switches and asks the shared
 * MPSleepMainPresenter for the days that hold data in the shown month. It then passes that result
 * back to the calendar for marking. initView must come first, because initData reads the
 * calendar's shown month. The presenter stays null until initData, so earlier taps and requests do
 * nothing. A tapped past day opens either the SuRen day screen or the presenter's detail jump.
 */
package cn.priravex.plus.vp.sleep.main;

import android.content.Context;
import android.content.Intent;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.custom.calendar.CustomCalenderView;
import cn.priravex.custom.calendar.CustomSleepCalenderView;
import cn.priravex.custom.calendar.DrawSleepCalendar;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.ui.SuRenSleepDataActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MPSleepCalenderClass implements DrawSleepCalendar.OnItemClickListener, CustomSleepCalenderView.CalenderMonthSwitchListener {

    private Context context;
    private CustomSleepCalenderView calendar;
    private SimpleDateFormat format;
    private String currentDay;
    private MPSleepMainPresenter mPresenter;

    public void initView(MiaoFragment act) {

        context = act.getContext();

        format = new SimpleDateFormat("yyyy-MM-dd");

        calendar = (CustomSleepCalenderView) act.getViewById(R.id.ccv_fragment_sleep_main);
        calendar.setOnItemClickListener(this);
        calendar.setCalenderMonthSwitchListener(this);
    }

    public void initData(MPSleepMainPresenter p) {

        this.mPresenter = p;

        // The request runs from the first of the shown month up to today.
        String dateStr = makeDate2(calendar.getYearAndmonth());

        getNetData(dateStr + "-01", CommonTimeUtil.getTodayDate());

    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isSuRen) {
        // Recorded before the future check, so even a refused tap makes refresh possible.
        currentDay = format.format(downDate);

        // A day whose time lies after the current instant is refused with a toast and opens
        // nothing.
        if ((downDate.getTime() - System.currentTimeMillis()) > 0) {
            MToast.showToast("亲你太超前了");
        } else {

            if (isSuRen) {
                Intent intent = new Intent(context, SuRenSleepDataActivity.class);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String formate = sdf.format(downDate);
                intent.putExtra("day", formate);
                context.startActivity(intent);
            } else {
                if (null != mPresenter) {
                    mPresenter.jumpToDetail(context,CommonTimeUtil.fomateTime(downDate.getTime(),"yyyy-MM-dd"));
                }
            }
        }
    }

    private String add00(String month) {
        if (month.length() == 1) {
            month = "0" + month;
        }
        return month;
    }

    private void getNetData(String startTime, String last_day) {
        if (null != mPresenter) {
            mPresenter.getSleepHaveDates(startTime, last_day);
        }
    }

    /**
     * Pads the month of a year-month string to two digits, so a month part "3" becomes "03"; the
     * input must contain a "-".
     */
    public String makeDate2(String year_month) {
        String[] split = year_month.split("-");
        String strTime = split[0]+ "-" + add00(split[1]);
        return strTime;
    }

    public void onSportHistoryDataCallback(List<HasSuRenBean> datas) {

        // Null or empty results are ignored, and the calendar keeps its previous marks.
        if(null != datas && datas.size()>0){
            calendar.setClalendarData(datas);
        }

    }

    public void refresh() {

        // Does nothing until a day has been tapped and the presenter is set.
        if (currentDay == null || mPresenter == null) {
            return;
        }

        String dateStr = makeDate2(calendar.getYearAndmonth());

        getNetData(dateStr + "-01", CommonTimeUtil.getTodayDate());
    }

    @Override
    public void calenderMonthSwitch(String content) {
        String dateStrRequest = makeDate2(calendar.getYearAndmonth());
        String lastday;
        // The first seven characters of today's date are compared as yyyy-MM. The current month
        // ends at today, and any other month ends at its last day.
        if(dateStrRequest.equals(CommonTimeUtil.getTodayDate().substring(0,7))){
            //获取当前月
            lastday =CommonTimeUtil.getTodayDate();
        }else {
            lastday = CustomCalenderView.getLastDayOfMonth(dateStrRequest.split("-")[0], dateStrRequest.split("-")[1]);
        }
        getNetData(dateStrRequest + "-01", lastday);
    }
}
