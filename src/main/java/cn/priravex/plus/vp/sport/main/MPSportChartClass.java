package cn.priravex.plus.vp.sport.main;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.chart.LineChart;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.viewpager.NoScrollViewPager;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.plus.vp.sport.MPViewPagerAdapter;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Drives a pager of four MPSportChartFragment pages (energy, steps, duration, distance) chosen by
 * four tab rows. initView binds the views and tab listeners, and initData builds the pages and
 * adapter; both must run before onSportHistoryDataCallback. That callback gives every page the
 * same history list, sets this class as each page's point listener, and re-sets the adapter. A
 * tapped chart point becomes a detail request for that item's date through the presenter.
 * currentItemId is shared by tab clicks and data callbacks, so new data keeps the selected tab.
 */
public class MPSportChartClass implements LineChart.OnItemClickListener {

    private NoScrollViewPager nvp;
    private List<MPSportChartFragment> fragments;
    private MiaoFragment act;
    private ArrayList<String> historyDayList = new ArrayList<>();
    private MPSportHistoryPresenter mPresenter;
    private String[] tabName = {"能量", "步数", "时长", "距离"};
    private MPViewPagerAdapter vpAdapter;
    /**
     * The selected page index, from 0 to 3. Tab clicks write it, and each data callback restores
     * the pager to it.
     */
    private int currentItemId = 0;
    private List<MPSportHistoryItem> sportHistoryItem;
    private LinearLayout ll_tab;
    private TextView tv_tab1;
    private TextView tv_tab2;
    private TextView tv_tab3;
    private TextView tv_tab4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    /**
     * tvtabs and lines are parallel to the pages: entry i is the label and underline of page i.
     */
    private TextView[] tvtabs;
    private View[] lines;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private ArrayList<Point>[] lists;
    private String[] mdata;

    public void initView(MiaoFragment act) {
        this.act = act;
        ll1 = (LinearLayout) act.getViewById(R.id.ll1);
        ll2 = (LinearLayout) act.getViewById(R.id.ll2);
        ll3 = (LinearLayout) act.getViewById(R.id.ll3);
        ll4 = (LinearLayout) act.getViewById(R.id.ll4);
        tv_tab1 = (TextView) act.getViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) act.getViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) act.getViewById(R.id.tv_tab3);
        tv_tab4 = (TextView) act.getViewById(R.id.tv_tab4);
        line1 = (View) act.getViewById(R.id.line1);
        line2 = (View) act.getViewById(R.id.line2);
        line3 = (View) act.getViewById(R.id.line3);
        line4 = (View) act.getViewById(R.id.line4);
        ll_tab = (LinearLayout) act.getViewById(R.id.ll_tab);
        tvtabs = new TextView[]{tv_tab1, tv_tab2, tv_tab3, tv_tab4};
        lines = new View[]{line1, line2, line3, line4};
        // One listener serves all four rows and tells them apart by view id.
        TypeClickListener t = new TypeClickListener();
        ll1.setOnClickListener(t);
        ll2.setOnClickListener(t);
        ll3.setOnClickListener(t);
        ll4.setOnClickListener(t);
        nvp = (NoScrollViewPager) act.getViewById(R.id.nvp);
        fragments = new ArrayList<>();
    }


    public void initData(MPSportHistoryPresenter mPresenter) {
        this.mPresenter = mPresenter;
        // Page i gets chart type i + 1, so pages 0 to 3 show types 1 to 4. Each starts with a null
        // list and therefore an empty chart.
        for (int i = 0; i < 4; i++) {
            MPSportChartFragment fragment = new MPSportChartFragment();
            fragment.setList(null);
            fragment.setType(i + 1);
            fragments.add(fragment);

        }
        vpAdapter = new MPViewPagerAdapter(act.getActivity().getSupportFragmentManager(), fragments, act.getActivity());
        nvp.setAdapter(vpAdapter);
        nvp.setCurrentItem(currentItemId);
        nvp.setNoScroll(true);
    }

    public void onSportHistoryDataCallback(MPSportHistoryBean sportHistoryBean) {
        if (act != null && sportHistoryBean != null) {
            // getData may return null. The pages then keep their old lists, but the pager is still
            // set back to currentItemId.
            sportHistoryItem = sportHistoryBean.getData();
            if (vpAdapter != null) {
                vpAdapter.notifyDataSetChanged();
            }
            if (act != null) {
                if (sportHistoryItem != null) {
                    for (int i = 0; i < 4; i++) {
                        // All pages share one list, so a point index from any page is an index
                        // into sportHistoryItem.
                        MPSportChartFragment fragment = fragments.get(i);
                        fragment.setList(sportHistoryItem);
                        fragment.setOnItemClickListener(this);
                        if (nvp != null)
                            nvp.setAdapter(vpAdapter);
                    }
                }
            }
            // Moves back to the selected tab without animation after the adapter has been set
            // again.
            nvp.setCurrentItem(currentItemId, false);
        }

    }

    @Override
    public void onItemClick(int position) {
        if (mPresenter == null) {
            return;
        }
        // A position at or past the list size is ignored rather than indexing out of range.
        if (sportHistoryItem != null && sportHistoryItem.size() > position) {
            mPresenter.jumpToDetail(act.getContext(), sportHistoryItem.get(position).getDate_time());
        }
    }

    public class TypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // All tabs are greyed and their underlines hidden first, so only the clicked tab ends
            // up highlighted.
            for (int i = 0; i < 4; i++) {
                tvtabs[i].setTextColor(act.getResources().getColor(R.color.mp_9e9e9e));
                lines[i].setVisibility(View.INVISIBLE);
            }
            int id = view.getId();
            int index = 0;
            if (id == R.id.ll1) {
                index = 0;
                currentItemId = 0;
            } else if (id == R.id.ll2) {
                index = 1;
                currentItemId = 1;
            } else if (id == R.id.ll3) {
                index = 2;
                currentItemId = 2;
            } else if (id == R.id.ll4) {
                index = 3;
                currentItemId = 3;
            }
            nvp.setCurrentItem(currentItemId, false);
            tvtabs[index].setTextColor(act.getResources().getColor(R.color.mp_987de6));
            lines[index].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Orders MPSportHistoryItem objects by date_time converted with String3mLong, earliest first.
     * Because the comparator is raw, passing any other type throws ClassCastException.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            MPSportHistoryItem ld = (MPSportHistoryItem) lhs;
            MPSportHistoryItem rd = (MPSportHistoryItem) rhs;
            long llong = CommonTimeUtil.String3mLong(ld.getDate_time());
            long rlong = CommonTimeUtil.String3mLong(rd.getDate_time());
            return Long.compare(llong, rlong);
        }
    }

}
