/*
 * Runs the four-tab chart area of the history screen (能量, 步数, 时长, 距离) for a host activity.
 * initView binds the tab rows, labels, underline views and a pager that does not swipe. initData
 * then builds one SportChartFragment per tab, with types 1 to 4 and one shared presenter, and
 * hands them to a ViewPagerAdapter. Tapping a tab row recolors the labels, moves the underline and
 * switches the page without animation. History items that arrive in onDataBack are given to every
 * page, and the adapter is then set on the pager again. initView must run before initData, because
 * initData fills the fragment list and pager that initView creates.
 */
package cn.priravex.sport.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.sport.adapter.ViewPagerAdapter;
import cn.priravex.sport.bean.Point;
import cn.priravex.sport.bean.SportHistoryItem;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sporthistory.SportHistoryPresent;
import cn.priravex.sport.weight.NoScrollViewPager;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SportChartClass implements MvpInteface.View {

    /**
     * Clickable tab rows; each one's view id selects a pager page in TypeClickListener.
     */
    private LinearLayout ll1, ll2, ll3, ll4;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private View line1, line2, line3, line4;
    /**
     * Label and underline arrays are indexed like pager positions 0 to 3, so position i highlights
     * tvtabs[i] and lines[i].
     */
    private TextView[] tvtabs;
    private View[] lines;
    private LinearLayout ll_tab;

    private NoScrollViewPager nvp;
    private List<SportChartFragment> fragments;
    private ViewPagerAdapter vpAdapter;
    private ArrayList<Point>[] lists;
    private FragmentActivity act;

    private String[] mdata;

    private ArrayList<String> historyDayList = new ArrayList<>(); //历史数据的天数list

    private String[] tabName = new String[]{"能量", "步数", "时长", "距离"};

    /**
     * Looks up every tab view through the host activity and attaches one shared listener to all
     * four rows. It creates an empty fragment list that initData fills later.
     */
    public void initView(MiaoActivity act) {

        this.act = act;

        ll1 = (LinearLayout) act.getViewById(R.id.ll1);
        ll2 = (LinearLayout) act.getViewById(R.id.ll2);
        ll3 = (LinearLayout) act.getViewById(R.id.ll3);
        ll4 = (LinearLayout) act.getViewById(R.id.ll4);

        tv_tab1 = (TextView) act.getViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) act.getViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) act.getViewById(R.id.tv_tab3);
        tv_tab4 = (TextView) act.getViewById(R.id.tv_tab4);

        line1 = act.getViewById(R.id.line1);
        line2 = act.getViewById(R.id.line2);
        line3 = act.getViewById(R.id.line3);
        line4 = act.getViewById(R.id.line4);

        ll_tab = (LinearLayout) act.getViewById(R.id.ll_tab);

        // The array order must match ll1 to ll4, because onClick maps row ids to indices 0 to 3
        // and uses the same index for both arrays.
        tvtabs = new TextView[]{tv_tab1, tv_tab2, tv_tab3, tv_tab4};

        lines = new View[]{line1, line2, line3, line4};

        // 点击事件
        TypeClickListener listener = new TypeClickListener();
        ll1.setOnClickListener(listener);
        ll2.setOnClickListener(listener);
        ll3.setOnClickListener(listener);
        ll4.setOnClickListener(listener);

        // 初始化 Viewpage
        nvp = (NoScrollViewPager) act.getViewById(R.id.nvp);

        fragments = new ArrayList<>();
    }


    /**
     * Page i gets type i + 1, so position 0 is type 1 (energy) and position 3 is type 4
     * (distance). Lists start as null and are filled later by onDataBack.
     */
    public void initData(SportHistoryPresent mPresenter) {
        // 初始化4个分析图表fragment
        for (int i = 0; i < 4; i++) {
            SportChartFragment fragment = new SportChartFragment();
            fragment.setList(null);
            fragment.setType(i + 1);
            fragment.setmPresent(mPresenter);
            fragments.add(fragment);
        }

        //初始化适配器
        vpAdapter = new ViewPagerAdapter(act.getSupportFragmentManager(), fragments,act);
        //加载适配器
        nvp.setAdapter(vpAdapter);
        //设置默认显示第1个模块
        nvp.setCurrentItem(0);

        //设置禁止viewpage滚动
        nvp.setNoScroll(true);

    }

    //自定义类
    public class TypeClickListener implements View.OnClickListener {

        /**
         * Resets all four labels to the gray color and hides every underline, then highlights the
         * tab for the clicked row. If the id matches no row, index stays 0, so the first tab is
         * highlighted while the page stays as it was.
         */
        public void onClick(View v) {

            int index = 0;

            for (int i = 0; i < 4; i++) {
                tvtabs[i].setTextColor(act.getResources().getColor(R.color.c9e9e9e));
                lines[i].setVisibility(View.INVISIBLE);
            }

            int id = v.getId();
            if (id == R.id.ll1) {
                index = 0;
                nvp.setCurrentItem(0, false);
            } else if (id == R.id.ll2) {
                index = 1;
                nvp.setCurrentItem(1, false);
            } else if (id == R.id.ll3) {
                index = 2;
                nvp.setCurrentItem(2, false);
            } else if (id == R.id.ll4) {
                index = 3;
                nvp.setCurrentItem(3, false);
            }

            tvtabs[index].setTextColor(act.getResources().getColor(R.color.c9880e6));
            lines[index].setVisibility(View.VISIBLE);

        }

    }

    /**
     * Called by the activity's "回今天" action; it scrolls the visible page's chart back to its
     * latest end.
     */
    public void backToday() {
        int cur = nvp.getCurrentItem();
        fragments.get(cur).moveToEnd();
    }

    /**
     * Returns early until initData has created a non-empty adapter. Otherwise it asks only the
     * visible page to re-request its selected day.
     */
    public void refresh() {
        if (vpAdapter == null || vpAdapter.getCount() == 0) {
            return;
        }
        int cur = nvp.getCurrentItem();
        fragments.get(cur).refresh();

    }

    @Override
    public void onDataBack(String tag, Object data) {

        // act is null until initView has run, so data that arrives before the views are bound is
        // dropped.
        if (act == null) {
            return;
        }

        List<SportHistoryItem> sportHistoryItem = (List<SportHistoryItem>) data;

        if (vpAdapter != null) {
            vpAdapter.notifyDataSetChanged();
        }

        if (act != null && sportHistoryItem != null) {
            // 给4个分析图表fragment设置数据
            for (int i = 0; i < 4; i++) {
                SportChartFragment fragment = fragments.get(i);
                fragment.setList(sportHistoryItem);
                if (nvp != null) {
                    nvp.setAdapter(vpAdapter);
                }
            }
        }

    }

    @Override
    public void onDataError(String tag, String data) {
    }

    /**
     * Raw comparator that orders SportHistoryItem objects by date_time, oldest first, after
     * CommonTimeUtil.String3mLong parses the date to a long. Long.compare avoids the overflow a
     * subtraction could cause. Passing any other type throws ClassCastException.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            SportHistoryItem a = (SportHistoryItem) lhs;
            SportHistoryItem b = (SportHistoryItem) rhs;
            return Long.compare(CommonTimeUtil.String3mLong(a.getDate_time()), CommonTimeUtil.String3mLong(b.getDate_time()));


        }
    }


}
