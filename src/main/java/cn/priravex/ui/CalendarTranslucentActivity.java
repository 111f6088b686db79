/*
 * Shows one day's tasks in a swipeable pager covering the month of the OfflineStateBean passed in
 * the "date" extra, together with that month's OfflineCalendarBean list from "monthData". initView
 * reads both extras, builds the pager with one page per day and opens it on the given day.
 * initData then fills the date and weekday headers, so it depends on initView having run first. A
 * page-change listener keeps the headers in step as the user swipes, and finish adds a slide-out
 * exit animation.
 */
package cn.priravex.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.bean.OfflineCalendarBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.widget.OfflineStateBean;
import cn.priravex.widget.calendar.CalendarTaskPagerAdapter;
import cn.priravex.widget.calendar.CalendarUtils;

import java.util.List;

public class CalendarTranslucentActivity extends MiaoActivity {


    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        // The "date" extra is required: every later step calls its getters, and a missing extra
        // fails with a NullPointerException.
        date = getIntent().getParcelableExtra("date");
        monthList = getIntent().getParcelableArrayListExtra("monthData");
        tv_week = findViewById(R.id.tv_week);
        tv_date = findViewById(R.id.tv_date);
        ll_close = findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp = findViewById(R.id.vp);
        // Keeps one page on each side of the visible one alive, so a swipe to a neighbouring day
        // does not rebuild its fragment.
        vp.setOffscreenPageLimit(1);
        // The page count comes from CalendarUtils.getdataCount for the year and month, and the
        // adapter also receives the month's data list to spread across the pages.
        vpAdapter = new CalendarTaskPagerAdapter(getSupportFragmentManager(), CalendarUtils.getdataCount(date.getYear(), date.getMonth()),date.getYear(), date.getMonth(), monthList);
        vp.setAdapter(vpAdapter);
        // Pages are zero-based and days one-based, so day 15 opens page 14.
        vp.setCurrentItem(date.getDay() - 1);
        // The listener is added after setCurrentItem, so the initial selection does not reach it
        // and initData fills the first header instead.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page back to a day by adding one: page 0 shows day 1 of the same year
                // and month.
                tv_date.setText(date.getYear() + "年" + date.getMonth() + "月" + (position + 1) + "日");
                // The date string is built without zero padding, so day 5 of month 3 is passed as
                // year-3-5.
                tv_week.setText(CalendarUtils.getDayofWeek(date.getYear() + "-" + date.getMonth() + "-" + (position + 1)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        tv_date.setText(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日");
        tv_week.setText(CalendarUtils.getDayofWeek(date.getDate()));
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_calendar_translucent;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * Parcelable date taken from the intent; its year and month fix the pager's month, and its day
     * picks the starting page.
     */
    private OfflineStateBean date;
    private TextView tv_date, tv_week;
    private ViewPager vp;
    private CalendarTaskPagerAdapter vpAdapter;
    private List<OfflineCalendarBean> monthList;
    private LinearLayout ll_close;

    /**
     * Closes the screen with a slide-out-bottom animation.
     */
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called after super.finish so that the animation replaces
        // the default exit transition.
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_bottom);
    }
}
