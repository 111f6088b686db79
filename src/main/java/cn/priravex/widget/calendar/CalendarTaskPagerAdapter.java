/*
 * Pages through one month's days, creating a CalendarTaskFragment for each day on demand with that
 * day's tasks taken from the month data. The page count is the day count passed to the
 * constructor.
 */
package cn.priravex.widget.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.priravex.bean.OfflineCalendarBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarTaskPagerAdapter extends FragmentStatePagerAdapter {
    private int NUM_ITEMS = 0;
    private List<OfflineCalendarBean> monthList;
    private int year;
    private int month;
    public CalendarTaskPagerAdapter(FragmentManager fm, int mDays, int mYear, int mMonth, List<OfflineCalendarBean> monthData) {
        super(fm);
        NUM_ITEMS = mDays;
        year = mYear;
        month = mMonth;
        monthList = monthData;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions start at 0 and days at 1, so position 4 gives day 5. If several entries match,
        // the last one wins. If none match, the empty list makes the fragment show its no_net
        // view.
        int day = position + 1;
        List<OfflineCalendarBean.DayContentBean.TaskListBean> dayList = new ArrayList<>();
        if (monthList!=null&&monthList.size()>0) {
            for (int i = 0; i < monthList.size(); i++) {
                if (monthList.get(i).getYearNum()==year
                        && monthList.get(i).getMonthNum()==month
                        && monthList.get(i).getDay()==day) {
                    dayList = monthList.get(i).getDayContent().getTaskList();
                }
            }
        }
        return CalendarTaskFragment.newInstance(year, month, day, dayList);

    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
