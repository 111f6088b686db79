/*
 * Activity for sport history with two modes, a bar-chart area (SportChartClass) and a calendar
 * (SportCalenderClass), switched by two icons, plus a list breaking one day's calories down.
 * initData wires both helpers to the presenter and requests the history days and one day's detail.
 * Replies come back to onDataBack by tag: history items go to the chart helper, and day data fills
 * a RecyclerView with a header (basal and total kcal), the sport items and a footer (the type-3
 * item's kcal and source). When a day is empty or fails, the list shows empty if the network is up
 * and a no-network image otherwise. The presenter is detached in onDestroy.
 */
package cn.priravex.sport.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.sport.Common;
import cn.priravex.sport.adapter.HeaderFooterAdapterWrapper;
import cn.priravex.sport.adapter.SportPowerAdapter;
import cn.priravex.sport.bean.SportHistoryBean;
import cn.priravex.sport.bean.SportHistoryItem;
import cn.priravex.sport.bean.SportInfoItem;
import cn.priravex.sport.bean.SportMainBean;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sporthistory.SportHistoryModel;
import cn.priravex.sport.mvp.sporthistory.SportHistoryPresent;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.utils.CommonNetUtil;

import java.util.ArrayList;
import java.util.List;

public class SportHistory extends BaseMvpActivity<SportHistoryPresent, SportHistoryModel> implements MvpInteface.View {

    private RecyclerView rc_data;

    private SportMainBean sportMainBean;

    private ArrayList<SportInfoItem> sportInfoItem;

    private ViewGroup chart;
    private ViewGroup calender;

    private ImageView iv_chart;
    private ImageView iv_date;

    private SportCalenderClass sportCalender;
    private SportChartClass sportChartClass;

    private ImageView iv_no_net;

    /**
     * Tag of the last day response that came back; onDataError ignores a later error with the same
     * tag.
     */
    private String lastTag = "";

    //界面内容 viewid
    @Override
    public int getContentViewName() {
        return R.layout.sport_history_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both helpers are built before super.onCreate, so they already exist whenever the base
        // activity's lifecycle code reaches initView or initData.
        sportCalender = new SportCalenderClass();
        sportChartClass = new SportChartClass();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("历史数据");

        //添加Right text
        titleBarView.addRightText("回今天", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sportChartClass != null)
                    sportChartClass.backToday();
                if (sportCalender != null)
                    sportCalender.backToday();
            }
        });


        //初始化 view 统计条形图模块
        sportChartClass.initView(this);

        //初始化 view 日历module
        sportCalender.initView(this);

        chart = (ViewGroup) getViewById(R.id.chart);

        rc_data = (RecyclerView) getViewById(R.id.rc_data);

        calender = (ViewGroup) getViewById(R.id.calendar);

        iv_chart = (ImageView) getViewById(R.id.iv_chart);
        iv_date = (ImageView) getViewById(R.id.iv_date);

        iv_no_net = (ImageView) getViewById(R.id.iv_no_net);

        iv_chart.setOnClickListener(this);
        iv_date.setOnClickListener(this);

        rc_data.setLayoutManager(new LinearLayoutManager(this));

        // The screen opens in chart mode. This also calls sportChartClass.refresh, which returns
        // at once while its adapter is not yet built.
        changeFragment(R.id.iv_chart);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {

        // The helpers must get the presenter and build their pages before the requests below, so
        // the history reply has fragments to fill.
        sportChartClass.initData(mPresenter);
        sportCalender.initData(mPresenter);

        // 获取历史天数
        mPresenter.getData(this, Common.SPORT_HISTORY_DATA);

        //获取某天的详细数据
        mPresenter.getData(this, Common.SPORT_DAY_DATA);
    }

    @Override
    protected void onResume() {

        statistisTag = "运动－历史数据页面";

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_chart) {
            changeFragment(R.id.iv_chart);
        } else if (id == R.id.iv_date) {
            changeFragment(R.id.iv_date);
        }
    }

    /**
     * The selected mode's icon gets the pressed image and is made unclickable, while the other
     * icon becomes clickable again. The matching panel is shown and refreshed. Any other id
     * changes nothing.
     */
    public void changeFragment(int id) {
        if (id == R.id.iv_chart) {
            iv_chart.setImageResource(R.drawable.sport_bt_zhexian_press);
            iv_date.setImageResource(R.drawable.sport_bt_date_nor);

            chart.setVisibility(View.VISIBLE);
            calender.setVisibility(View.GONE);

            iv_chart.setClickable(false);
            iv_date.setClickable(true);

            sportChartClass.refresh();

        } else if (id == R.id.iv_date) {
            iv_chart.setImageResource(R.drawable.sport_bt_zhexian_nor);
            iv_date.setImageResource(R.drawable.sport_bt_date_pres);

            iv_chart.setClickable(true);
            iv_date.setClickable(false);

            calender.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);

            sportCalender.refresh();
        }
    }


    @Override
    public void onDataBack(String tag, Object data) {

        // History replies need the exact tag, while day replies match by prefix, so any tag
        // starting with SPORT_DAY_DATA lands in the second branch.
        if (tag.equals(Common.SPORT_HISTORY_DATA)) {

            SportHistoryBean sportHistoryBean = (SportHistoryBean) data;

            // A null bean leaves the chart pages with the data they already had.
            if (sportHistoryBean != null) {
                List<SportHistoryItem> sportHistoryItem = sportHistoryBean.getData();
                sportChartClass.onDataBack(Common.SPORT_HISTORY_DATA, sportHistoryItem);
            }

        } else if (tag.startsWith(Common.SPORT_DAY_DATA)) {
            lastTag = tag;
            sportMainBean = (SportMainBean) data;

            sportInfoItem = sportMainBean.getSport_items();

            //判断是否有运动数据
            if (sportInfoItem == null && sportMainBean.getBasal_metabolism() == 0 && sportMainBean.getTotal_calories() == 0) {
                if (CommonNetUtil.checkNetStatus(context)) {
                    SportPowerAdapter adapter = new SportPowerAdapter(new ArrayList<SportInfoItem>(), context);
                    rc_data.setAdapter(adapter);
                    rc_data.setVisibility(View.VISIBLE);
                    iv_no_net.setVisibility(View.GONE);
                } else {
                    //无网络提示
                    rc_data.setVisibility(View.GONE);
                    iv_no_net.setVisibility(View.VISIBLE);
                }
            } else {
                rc_data.setVisibility(View.VISIBLE);
                iv_no_net.setVisibility(View.GONE);
                setData();
            }


        }

    }

    /**
     * Acts only on day-data errors whose tag differs from the last successful day tag, so an error
     * for a day already shown leaves the list alone. Connectivity then decides between the
     * no-network image and an empty list.
     */
    @Override
    public void onDataError(String tag, String data) {

        if (tag.startsWith(Common.SPORT_DAY_DATA)&&!lastTag.equals(tag)) {
            if (!CommonNetUtil.checkNetStatus(context)) {
                //无网络提示
                iv_no_net.setVisibility(View.VISIBLE);
                rc_data.setVisibility(View.GONE);
            } else {
                SportPowerAdapter adapter = new SportPowerAdapter(new ArrayList<SportInfoItem>(), context);
                rc_data.setAdapter(adapter);
                iv_no_net.setVisibility(View.GONE);
                rc_data.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Builds a fresh header and footer for each day. The header shows basal and total kcal. Type-3
     * items are taken out of the list, and their calories and data source move into the footer;
     * with several of them, the last one's values remain. The footer is hidden when no source name
     * was written.
     */
    private void setData() {

        final View header = UIUtils.inflate(this, R.layout.sport_power_item_heder, null);
        View footer = UIUtils.inflate(this, R.layout.sport_power_item_footer, null);

        final TextView tv_day_kcal = (TextView) header.findViewById(R.id.tv_day_kcal);
        TextView tv_base_kcal = (TextView) header.findViewById(R.id.tv_base_kcal);

        double baseMe = sportMainBean.getBasal_metabolism();

        tv_base_kcal.setText(SportUtils.FourToFive(baseMe) + "千卡");

        double totalKcal = sportMainBean.getTotal_calories();

        tv_day_kcal.setText(SportUtils.FourToFive(totalKcal) + "千卡");

        TextView tv_other_kcal = (TextView) footer.findViewById(R.id.tv_other_kcal);

        TextView tv_device_name = (TextView) footer.findViewById(R.id.tv_device_name);

        // A null item list is replaced with an empty one, so the adapter and the loop below always
        // get a list.
        if (sportInfoItem == null) {
            sportInfoItem = new ArrayList<SportInfoItem>();
        }

        // The wrapped adapter keeps the same list object, so the type-3 removals below also change
        // what the list shows.
        HeaderFooterAdapterWrapper adapterWrapper = new HeaderFooterAdapterWrapper(new SportPowerAdapter(sportInfoItem, context));

        if (sportInfoItem != null) {
            // i moves forward only when nothing was removed, because a removal shifts the next
            // item into slot i. Types [1,3,3,2] give: keep 1, remove at 1, remove at 1 again, keep
            // 2, leaving [1,2].
            for (int i = 0; i < sportInfoItem.size(); ) {
                if (sportInfoItem.get(i).getType() == 3) {
                    double kcal = sportInfoItem.get(i).getCalories();
                    tv_other_kcal.setText(SportUtils.FourToFive(kcal) + "千卡");
                    tv_device_name.setText(sportInfoItem.get(i).getData_source());
                    sportInfoItem.remove(i);
                } else {
                    i++;
                }
            }

            if (TextUtils.isEmpty(tv_device_name.getText().toString())) {
                footer.setVisibility(View.GONE);
            } else {
                footer.setVisibility(View.VISIBLE);
            }

            adapterWrapper.addHeaderView(header);
            adapterWrapper.addFooterView(footer);
            rc_data.setAdapter(adapterWrapper);
        }

    }

    // 页面销毁时解除presenter的绑定
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base class's own teardown, so it no longer reports
        // to this finished activity.
        mPresenter.onDeatch();
    }

}
