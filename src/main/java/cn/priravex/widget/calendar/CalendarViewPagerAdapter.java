package cn.priravex.widget.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Calendar;

/**
 * 按月翻页的日历：中间位置（100）是本月，向左为之前的月份，向右为之后的月份
 */
public class CalendarViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final int NUM_ITEMS = 200;
    public static final int NUM_ITEMS_CURRENT = NUM_ITEMS / 2;
    private final int thisYear;
    private final int thisMonth;
    private final boolean isChoiceModelSingle;

    public CalendarViewPagerAdapter(FragmentManager fm, boolean isChoiceModelSingle) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        thisMonth = calendar.get(Calendar.MONTH) + 1;
        this.isChoiceModelSingle = isChoiceModelSingle;
    }

    @Override
    public Fragment getItem(int position) {
        return CalendarViewFragment.newInstance(getYearByPosition(position), getMonthByPosition(position),
                isChoiceModelSingle);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    private int monthIndex(int position) {
        return thisYear * 12 + (thisMonth - 1) + (position - NUM_ITEMS_CURRENT);
    }

    public int getYearByPosition(int position) {
        return Math.floorDiv(monthIndex(position), 12);
    }

    public int getMonthByPosition(int position) {
        return Math.floorMod(monthIndex(position), 12) + 1;
    }
}
