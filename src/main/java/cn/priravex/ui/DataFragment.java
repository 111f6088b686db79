/*
 * Report screen showing four report pages in a ViewPager under a scaling tab strip, all inside a
 * pull-to-refresh wrapper. initView inflates the page layout into the wrapper and builds the page
 * fragments in the same order as listTitle, so tab titles match pages by index. It then wires both
 * lists to the adapter and the tab strip. The "child_tab" argument picks the page on each resume.
 * When the fragment is shown again, onHiddenChanged logs a statistics event and refreshes the
 * current page's content.
 */
package cn.priravex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshLinerLayout;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.plus.vp.home.MPHomeFragment;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.ScaleTabLayout;
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告Fragment
 */

public class DataFragment extends MiaoFragment {

    private ScaleTabLayout scaleTabLayout;
    private ViewPager viewPager;
    /**
     * Host activity when it is a MyDataActivity, otherwise null.
     */
    private MyDataActivity self;
    /**
     * Pages in tab order; page i is titled by entry i of listTitle.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * 报告类型标题
     */
    private List<String> listTitle = new ArrayList<String>() {
        {
            add("综合报告");
            add("综合体检报告");
            add("体测报告");
            add("场馆报告");
        }
    };
    private PullToRefreshLinerLayout pullToRefreshLinerLayout;
    private CommonFragmentPagerAdapter adapter;
    private FragmentReportWebview fragmentReportWebview;
    private MPHomeFragment mpHomeFragment;
    private FragmentReportResultWebview fragmentReportResultWebview;
    private FragmentMultipleReportResultWebview fragmentMultipleReportResultWebview;
    private StoreDataFragment storeDataFragment;
    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed refresh tasks
     * below run there.
     */
    private Handler handler = new Handler();

    @Override
    public void initView() {

        // Hosted by MyDataActivity or by HomePage's data tab.
        self = getActivity() instanceof MyDataActivity ? (MyDataActivity) getActivity() : null;
        /**
         * 下拉刷新
         */
        pullToRefreshLinerLayout = (PullToRefreshLinerLayout) getViewById(R.id.pullToRefreshLinerLayout);
        pullToRefreshLinerLayout.setBackgroundColor(Color.WHITE);
        pullToRefreshLinerLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LinearLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
                // Every page branch waits 1000 ms, closes the refresh indicator, then reloads a
                // fragment's web view or refetches its store data.
                pullToRefreshLinerLayout.setLastUpdatedLabel(CommonTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
                if (viewPager.getCurrentItem() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLinerLayout.onPullDownRefreshComplete();
                            fragmentReportWebview.webView.reload();
                        }
                    }, 1000);

                } else if (viewPager.getCurrentItem() == 2) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLinerLayout.onPullDownRefreshComplete();
                            fragmentReportResultWebview.webView.reload();
                        }
                    }, 1000);

                } else if (viewPager.getCurrentItem() == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLinerLayout.onPullDownRefreshComplete();
                            fragmentMultipleReportResultWebview.webView.reload();
                        }
                    }, 1000);

                } else if (viewPager.getCurrentItem() == 3) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLinerLayout.onPullDownRefreshComplete();
                            // The store-data page refreshes by fetching its training data and the
                            // original heart-rate list again.
                            storeDataFragment.getTrainningData();
                            storeDataFragment.getOriginalHeartRateDataList();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {


            }
        });

        ViewGroup mRootView = pullToRefreshLinerLayout.getRefreshableView();
        mRootView.setVerticalScrollBarEnabled(false);//隐藏滚动条
        mRootView.setVerticalFadingEdgeEnabled(false);//去除黑边
        // The page layout is inflated into the refreshable view, so the viewPager and tab strip
        // lookups below find their views only after this step.
        PullToRefreshLinerLayout.inflate(getContext(), R.layout.fragment_data, mRootView);
        // The pull gesture is turned off while the refresh listener above stays attached.
        pullToRefreshLinerLayout.setPullRefreshEnabled(false);
        titleBarView.setVisibility(View.GONE);

        viewPager = (ViewPager) getViewById(R.id.viewPager);
        // A limit of 5 exceeds the three neighbours any of the four pages can have, so no built
        // page is destroyed when swiped away.
        viewPager.setOffscreenPageLimit(5);

        Bundle bundle = new Bundle();
        // Built through Fragment.instantiate with an empty argument bundle.
        fragmentReportResultWebview = (FragmentReportResultWebview) FragmentReportResultWebview.instantiate(getContext(), FragmentReportResultWebview.class.getName(), bundle);
        fragmentList.add(fragmentReportResultWebview);

        // 综合体检
        fragmentMultipleReportResultWebview = new FragmentMultipleReportResultWebview();
        fragmentList.add(fragmentMultipleReportResultWebview);

        // 其他
        fragmentReportWebview = new FragmentReportWebview();
        fragmentList.add(fragmentReportWebview);

        mpHomeFragment = new MPHomeFragment();

        //场馆数据
        storeDataFragment = new StoreDataFragment();
        fragmentList.add(storeDataFragment);


        // The adapter pairs fragmentList and listTitle by index, so both lists must keep the same
        // order and length.
        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList, listTitle);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scaleTabLayout = (ScaleTabLayout) getViewById(R.id.scaleTabLayout);
        scaleTabLayout.setDataList(listTitle);
        // Titles are given to the tab strip before it is attached to the pager.
        scaleTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Logs one statistics event when the fragment's data is initialised.
        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read again on every resume, so the pager goes back to child_tab,
        // defaulting to 0, each time the fragment resumes.
        if (getArguments() != null) {
            viewPager.setCurrentItem(getArguments().getInt("child_tab", 0));
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.layout_pulltorefresh_linearlayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (viewPager != null) {
                // Runs only when the fragment becomes visible again. The web views are
                // null-checked because a page's view may not have been created yet.
                switch (viewPager.getCurrentItem()) {
                    case 2:
                        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-physicalMeasurementReport-btn");
                        if (fragmentReportWebview != null) {
                            fragmentReportWebview.getReportList();
                        }
                        break;
                    case 1:
                        if (fragmentMultipleReportResultWebview.webView != null) {
                            fragmentMultipleReportResultWebview.webView.reload();
                        }
                        break;
                    case 0:
                        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-assessmentReport-btn");
                        if (fragmentReportResultWebview.webView != null) {
                            fragmentReportResultWebview.webView.reload();
                        }
                        break;
                    case 3:
                        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-fieldData-btn");
                        storeDataFragment.getTrainningData();
                        storeDataFragment.getOriginalHeartRateDataList();
                        break;
                }
            }
        }
    }
}
