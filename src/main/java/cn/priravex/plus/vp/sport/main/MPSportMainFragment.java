/*
 * Shows the sport history page with a line chart and a calendar that share one area, switched by
 * two icon buttons. The fragment creates MPSportHistoryPresenter and hands it to the
 * MPSportChartClass and MPSportCalenderClass helpers. It requests the chart data at start, on
 * refresh, and whenever the chart button is chosen. Presenter results come back through the two
 * onSportHistoryDataCallback overloads and are forwarded to the matching helper. onDestroy
 * detaches and drops the presenter, after which the null check skips every presenter call here.
 */
package cn.priravex.plus.vp.sport.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.custom.calendar.CustomCalenderView;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.plus.vp.common.fragment.MPCommonMainInterface;

import java.util.ArrayList;

/**
 * description: 运动历史的Fragment
 */

public class MPSportMainFragment extends MiaoFragment implements MPCommonMainInterface, MPSportMainContract.IMPSportMainView, View.OnClickListener {

    protected CustomCalenderView ccvFragmentSportMain;//日历
    private ViewGroup chart_fragment_sport_main;//折线图
    protected ImageView ivChart;//折线图的切换按钮
    protected ImageView ivDate;//日历的切换按钮


    /**
     * createPresenter sets this in initView and onDestroy sets it to null; calls on it check for
     * null first.
     */
    private MPSportHistoryPresenter sportHistoryPresent;//真正获取数据的代理


    //********************************************************折线图对象的管理***************************************************************
    private MPSportChartClass sportChartClass;//运动历史的折线图对象


    //********************************************************日历对象的管理***************************************************************
    private MPSportCalenderClass sportCalender;//运动历史的日历对象


    /**
     * 初始化指定的组件
     */
    @Override
    public void initView() {
        //预先创建运动历史的业务逻辑类
        createPresenter();

        // The helpers are built after createPresenter, so the presenter is already attached to
        // this fragment before any of them is set up.
        sportChartClass = new MPSportChartClass();
        sportChartClass.initView(this);

        sportCalender = new MPSportCalenderClass();
        sportCalender.initView(this);

        ccvFragmentSportMain = (CustomCalenderView) getViewById(R.id.ccv_fragment_sport_main);
        ivChart = (ImageView) getViewById(R.id.iv_chart);
        ivDate = (ImageView) getViewById(R.id.iv_date);
        chart_fragment_sport_main = (ViewGroup) getViewById(R.id.chart_fragment_sport_main);
        ivChart.setOnClickListener(this);
        ivDate.setOnClickListener(this);
    }


    /**
     * 初始化指定的页面数据
     */
    @Override
    public void initData() {
        //刷新运动历史的折线图表
        sportChartClass.initData(sportHistoryPresent);

        //刷新运动历史的日历表
        sportCalender.initData(sportHistoryPresent);

        //发送请求获取运动历史折线图数据
        if (sportHistoryPresent != null) {
            // Starts the line-chart request; its result returns through the MPSportHistoryBean
            // overload of onSportHistoryDataCallback.
            sportHistoryPresent.getSportHistoryData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 创建业务逻辑的对象
     */
    @Override
    public void createPresenter() {
        sportHistoryPresent = new MPSportHistoryPresenter();
        sportHistoryPresent.attachView(this);
    }

    /**
     * 显示Loding对话框
     *
     * @param msg
     */
    @Override
    public void showLoding(String msg) {
        // The message argument is ignored and the shared progress dialog is shown instead.
        showProgressBarDialog();
    }

    /**
     * 隐藏Loding对话框
     */
    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    /**
     * 获取到当前的组件的布局id
     *
     * @return
     */
    @Override
    public int getContentViewName() {
        return R.layout.mp_fragment_mpsport_main;
    }

    /**
     * get header Layout id
     *
     * @return
     */
    @Override
    public int getHeaderViewName() {
        return 0;
    }

    /**
     * 真正的运动历史折线图数据回调
     *
     * @param sportHistoryBean
     */
    @Override
    public void onSportHistoryDataCallback(MPSportHistoryBean sportHistoryBean) {

        if (sportChartClass != null) {
            // A null bean, which the presenter sends on error, is forwarded unchanged to the chart
            // helper.
            sportChartClass.onSportHistoryDataCallback(sportHistoryBean);
        }
    }

    /**
     * 日历运动历史数据的回调
     *
     * @param sportHistoryItems
     */
    @Override
    public void onSportHistoryDataCallback(ArrayList<MPSportHistoryItem> sportHistoryItems) {

        if (sportCalender != null) {
            // Forwards the calendar list, or null after a failed request, to the calendar helper.
            sportCalender.onSportHistoryDataCallback(sportHistoryItems);
        }
    }


    //********************************************************折线图和日历的界面切换***************************************************************

    @Override
    public void onClick(View v) {
        // Choosing the chart marks its icon pressed and makes it unclickable so it cannot be
        // chosen again while shown. It also re-enables the date icon, swaps visibility and fetches
        // fresh chart data.
        if (v.getId() == R.id.iv_chart) {
            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_press);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_nor);
            ivChart.setClickable(false);
            ivDate.setClickable(true);
            ccvFragmentSportMain.setVisibility(View.GONE);
            chart_fragment_sport_main.setVisibility(View.VISIBLE);

            if (sportHistoryPresent != null) {
                sportHistoryPresent.getSportHistoryData();
            }
        } else if (v.getId() == R.id.iv_date) {
            // This branch mirrors the chart branch, but it asks the calendar helper to refresh
            // instead of calling the presenter directly.
            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_nor);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_pres);
            ivChart.setClickable(true);
            ivDate.setClickable(false);
            ccvFragmentSportMain.setVisibility(View.VISIBLE);
            chart_fragment_sport_main.setVisibility(View.GONE);

            sportCalender.refresh();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放业务逻辑对象中的资源
        if (sportHistoryPresent != null) {
            // Detaching disposes the presenter's pending chart request, and clearing the field
            // turns later refresh or click reloads into no-ops.
            sportHistoryPresent.detachView();
            sportHistoryPresent = null;
        }
    }

    @Override
    public void refresh() {
        // Reloads only the line-chart data, even when the calendar is the visible view.
        if (sportHistoryPresent != null) {
            sportHistoryPresent.getSportHistoryData();
        }
    }
}
