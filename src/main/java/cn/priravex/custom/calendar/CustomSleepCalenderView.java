/*
 * Same header-and-arrows control as the plain calendar view, but built around a DrawSleepCalendar
 * whose data are HasSuRenBean entries instead of date strings. Arrow clicks shift the grid a
 * month, copy its "year-month" back into the header with a padded month, and notify the
 * month-switch listener in "yyyy-MM" form. The right arrow is refused from the current month
 * onward. Grid clicks are relayed to an outer listener, and the four-argument callback also
 * carries the grid's hasSuRen flag.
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
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomSleepCalenderView extends LinearLayout implements View.OnClickListener, DrawSleepCalendar.OnItemClickListener {
    private SimpleDateFormat format;
    protected ImageView ivLeft, ivRight;
    protected LinearLayout llDate;
    protected TextView tvDate;
    protected DrawSleepCalendar cale;
    /**
     * Target of the relayed grid clicks; while it is null, clicks go nowhere.
     */
    protected DrawSleepCalendar.OnItemClickListener onItemClickListener;
    private CalenderMonthSwitchListener calenderMonthSwitchListener;

    public void setOnItemClickListener(DrawSleepCalendar.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCalenderMonthSwitchListener(CalenderMonthSwitchListener calenderMonthSwitchListener) {
        this.calenderMonthSwitchListener = calenderMonthSwitchListener;
    }

    public CustomSleepCalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_sleep_calender, this);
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
        cale = (DrawSleepCalendar) findViewById(R.id.cale);
        // Starts as single-select with future days blocked; setCalenderSelectMore is the only
        // switch to multi-select in this class.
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
        // Inside the constructor no setter has run yet, so this report is skipped; the initial
        // month can be fetched with getYearAndmonth.
        if (calenderMonthSwitchListener != null)
            calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
    }

    public String getYearAndmonth() {
        return cale.getYearAndmonth();
    }

    public void setClalendarData(List<HasSuRenBean> datelist) {
        // Callers must pass an ArrayList; another List implementation fails the cast with
        // ClassCastException.
        ArrayList<HasSuRenBean> tempList = (ArrayList<HasSuRenBean>) datelist;
        cale.setDatelist(tempList);
    }

    private Context getAppContext() {
        return this.getContext().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            // Padding makes both strings six digits, so lexical comparison is chronological;
            // unpadded, "9" would compare greater than "10".
            String mounthString = makeDate(cale.getYearAndmonth());
            String todayString = CommonTimeUtil.getTime2("" + System.currentTimeMillis(), "yyyyMM");
            // The right arrow works only while the shown month is earlier than this month, keeping
            // the grid out of the future.
            if (mounthString.compareTo(todayString) < 0) {
                cale.clickRightMonth();
                String[] yar = cale.getYearAndmonth().split("-");
                tvDate.setText(yar[0] + "-" + add00(yar[1]));
                cale.setYearAndMonth(yar[0], yar[1]);
                if (calenderMonthSwitchListener != null)
                    calenderMonthSwitchListener.calenderMonthSwitch(makeDate2(cale.getYearAndmonth()));
            }
        } else if (v.getId() == R.id.iv_left) {
            // Moving back has no limit.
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
        // Needs a "-" in the input, or arr[1] is out of range and throws.
        return arr[0] + add00(arr[1]);
    }

    public String makeDate2(String str) {
        String[] arr = str.split("-");
        return arr[0] + "-" + add00(arr[1]);
    }

    private String add00(String str) {
        // Two-digit months pass through; a single digit such as "7" becomes "07".
        if (str.length() == 1)
            return "0" + str;
        return str;
    }

    /**
     * 得到指定月最后一天的日期（yyyy-MM-dd）
     */
    public static String getLastDayOfMonth(String year, String month) {
        // The month is taken as 1 to 12 and shifted to Calendar's 0-based field; for month "4" the
        // last day found is 30, giving yyyy-04-30.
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
        // The "yyyy-M" pattern hands the grid an unpadded month such as "7", unlike the "yyyy-MM"
        // used by initData.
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
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean hasSuRen) {
        if (onItemClickListener != null) {
            // Relays the grid's hasSuRen flag along with the selected dates.
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate,hasSuRen);
        }
    }

    public interface CalenderMonthSwitchListener {
        public void calenderMonthSwitch(String monthDate);
    }

}
