/*
 * Hosts the sleep main screen, which switches between a line chart and a calendar through two
 * header icons. initView looks up the views and builds MPSleepChartClass and MPSleepCalenderClass.
 * initData then creates the single presenter both helpers share, and each helper issues its first
 * request. Presenter results arrive through the view callbacks, which forward chart and calendar
 * data to the matching helper. A day's record list opens either the report for a single record or
 * the detail list. The presenter is detached when the view is destroyed.
 */
package cn.priravex.plus.vp.sleep.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.custom.calendar.CustomSleepCalenderView;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.sleepchart.SleepChartBean;
import cn.priravex.custom.sleepchart.SleepLineChart;
import cn.priravex.plus.bean.SleepDetailListBean;
import cn.priravex.plus.bean.SleepHomeBean;
import cn.priravex.plus.vp.common.fragment.MPCommonMainInterface;
import cn.priravex.plus.vp.sleep.detail.MPSleepDetailActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;

import java.util.List;

public class MPSleepMainFragment extends MiaoFragment implements MPCommonMainInterface , MPSleepMainContract.IMPSleepMainView, View.OnClickListener {
    protected RelativeLayout rlContent;
    protected LinearLayout llHeder;
    protected ImageView ivChart;
    protected ImageView ivDate;
    private ViewGroup chart_fragment_sleep_main;
    protected CustomSleepCalenderView ccvFragmentSleepMain;
    protected SleepLineChart chart;
    private MPSleepMainPresenter sleepMainPresent;

    private MPSleepChartClass sleepChartClass;
    private MPSleepCalenderClass mpSleepCalenderClass;

    @Override
    public int getContentViewName() {
        return R.layout.mp_fragment_sleep_main;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }


    @Override
    public void initView() {

        chart = (SleepLineChart) getViewById(R.id.chart);
        ccvFragmentSleepMain = (CustomSleepCalenderView) getViewById(R.id.ccv_fragment_sleep_main);

        rlContent = (RelativeLayout) getViewById(R.id.rl_content);
        ivChart = (ImageView) getViewById(R.id.iv_chart);
        ivChart.setOnClickListener(this);
        ivDate = (ImageView) getViewById(R.id.iv_date);
        ivDate.setOnClickListener(this);
        llHeder = (LinearLayout) getViewById(R.id.ll_heder);
        chart_fragment_sleep_main = (ViewGroup) getViewById(R.id.chart_fragment_sleep_main);

        // The helpers are built here because they look up their own views, and initData depends on
        // them already existing.
        sleepChartClass = new MPSleepChartClass();
        sleepChartClass.initView(this, context);

        mpSleepCalenderClass = new MPSleepCalenderClass();
        mpSleepCalenderClass.initView(this);
    }

    @Override
    public void initData() {
        // Must come before the helpers' initData, since both store this presenter and request data
        // through it.
        createPresenter();

        sleepChartClass.initData(sleepMainPresent);

        mpSleepCalenderClass.initData(sleepMainPresent);
    }

    @Override
    public void createPresenter() {
        sleepMainPresent = new MPSleepMainPresenter();
        sleepMainPresent.attachView(this);
    }

    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    @Override
    public void onSleepChartBeanCallback(SleepChartBean bean) {

        if(sleepChartClass != null){
            sleepChartClass.onChartDataBack(bean);
        }
    }

    @Override
    public void onSleepHaveDatesCallback(List<HasSuRenBean> datas) {
        if(mpSleepCalenderClass != null){
            mpSleepCalenderClass.onSportHistoryDataCallback(datas);
        }
    }

    @Override
    public void onSleepDateListCallback(SleepDetailListBean bean) {

        // Hides the progress dialog whichever screen opens next.
        hideLoding();

        // Exactly one record goes straight to its report. Null, empty or several records go to the
        // detail list, which shows its no-data layout for null or empty.
        if(bean == null || bean.getList() == null || bean.getList().size() != 1) {

            //去详情
            Intent intent = new Intent(getActivity(), MPSleepDetailActivity.class);
            intent.putExtra("datas",bean);
            startActivity(intent);

        }else{
            //睡眠报告
            Intent intent = new Intent(getActivity(), SleepReportActivity.class);
            // The list element is cast to SleepHomeBean to read its id.
            intent.putExtra("id",((SleepHomeBean) bean.getList().get(0)).getId());
            startActivity(intent);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Guarded because the presenter exists only once initData has run.
        if (sleepMainPresent != null) {
            sleepMainPresent.detachView();
        }
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chart) {//走势图

            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_press);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_nor);
            // The active icon is made unclickable so tapping it again does nothing, and the other
            // icon becomes clickable.
            ivChart.setClickable(false);
            ivDate.setClickable(true);
            ccvFragmentSleepMain.setVisibility(View.GONE);
            chart_fragment_sleep_main.setVisibility(View.VISIBLE);

            if (null != sleepMainPresent) {
                // The chart reloads 100 days on every switch to it, fewer than the 300 requested
                // at start.
                sleepMainPresent.getSleepHistoryData(1, 100);
            }

        }else if (v.getId() == R.id.iv_date) {//日历

            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_nor);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_pres);
            ivChart.setClickable(true);
            ivDate.setClickable(false);
            ccvFragmentSleepMain.setVisibility(View.VISIBLE);
            chart_fragment_sleep_main.setVisibility(View.GONE);

            // The calendar reloads only if a day has already been tapped there.
            mpSleepCalenderClass.refresh();

        }
    }

	@Override
    public void refresh() {
        // Reloads the chart data only; the calendar is not asked again.
        if (sleepMainPresent != null) {
            sleepMainPresent.getSleepHistoryData(1, 100);
        }
    }
}
