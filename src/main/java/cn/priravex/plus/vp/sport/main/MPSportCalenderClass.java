/*
 * Links a month calendar widget on the sport screen to MPSportHistoryPresenter. It marks the days
 * that have history and opens a day's detail when that day is tapped. initView must run before
 * initData, because initData reads the calendar's shown month. Both initData and refresh request
 * from the first of the shown month to today. A month switch ends the range at today for the
 * current month, or at the month's last day otherwise. Results come back through
 * onSportHistoryDataCallback as date strings for the calendar.
 */
package cn.priravex.plus.vp.sport.main;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.calendar.CustomCalenderView;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MPSportCalenderClass implements DrawCalendar.OnItemClickListener, CustomCalenderView.CalenderMonthSwitchListener {
    private MPSportHistoryPresenter mPresenter;
    private Context context;
    private CustomCalenderView calendar;
    private ArrayList<MPSportHistoryItem> list;
    private SimpleDateFormat format;
    private String currentDay;

    public void initView(MiaoFragment act) {
        context = act.getContext();
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CustomCalenderView) act.getViewById(R.id.ccv_fragment_sport_main);
        calendar.setOnItemClickListener(this);
        calendar.setCalenderMonthSwitchListener(this);
    }

    public void initData(MPSportHistoryPresenter mPresenter) {
        this.mPresenter = mPresenter;
        String date = makeDate2(calendar.getYearAndmonth());
        getNetData(date + "-01", CommonTimeUtil.getTodayDate());
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        // currentDay is set even for a future day. refresh only checks that some day has been
        // tapped.
        currentDay = format.format(downDate);
        // A positive difference means the tapped date is later than now, so a toast is shown and
        // no detail is requested.
        boolean after = (downDate.getTime() - (System.currentTimeMillis())) > 0;
        if (after) {
            MToast.showToast("亲你太超前了");
            return;
        }
        mPresenter.jumpToDetail(context, CommonTimeUtil.fomateTime(downDate.getTime(), "yyyy-MM-dd"));
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isClickToday) {
    }

    /**
     * Pads a one-character month: "3" becomes "03". Longer strings are returned unchanged.
     */
    private String add00(String s) {
        return (s.length() == 1) ? ("0" + s) : s;
    }

    private void getNetData(String s, String today) {
        if (mPresenter != null) {
            mPresenter.getSportHistoryData(s, today);
        }
    }

    /**
     * Keeps only the year and a two-digit month: "Y-3" becomes "Y-03", and any third part is
     * dropped. The input needs at least one hyphen, or times[1] throws.
     */
    public String makeDate2(String string) {
        String time = string;
        String[] times = time.split("-");
        time = times[0] + "-" + add00(times[1]);
        return time;
    }

    public void onSportHistoryDataCallback(ArrayList<MPSportHistoryItem> list) {
        // A null list is ignored, so the calendar keeps its previous marks.
        if (list != null) {
            this.list = list;
            ArrayList<String> dates = new ArrayList();
            for (int i = 0; i < this.list.size(); i++) {
                String date = this.list.get(i).getDate_time();
                dates.add(date);
            }
            calendar.setClalendarData(dates);
        }
    }

    public void refresh() {
        // Reloads only after a day has been tapped and a presenter is set.
        if (currentDay != null&&mPresenter!=null) {
            String date = makeDate2(calendar.getYearAndmonth());
            getNetData(date + "-01", CommonTimeUtil.getTodayDate());
        }
    }

    @Override
    public void calenderMonthSwitch(String yearAndmonth) {
        String monthDate = null;
        String date = makeDate2(calendar.getYearAndmonth());
        // Compares the shown "yyyy-MM" with the first seven characters of today's date to decide
        // where the range ends.
        if (date.equals(CommonTimeUtil.getTodayDate().substring(0, 7))) {
            monthDate = CommonTimeUtil.getTodayDate();
        } else {
            String giveDate = date.split("-")[0];
            String giveMon = date.split("-")[1];
            monthDate = CustomCalenderView.getLastDayOfMonth(giveDate, giveMon);
        }
        getNetData(date + "-01", monthDate);
    }
}
