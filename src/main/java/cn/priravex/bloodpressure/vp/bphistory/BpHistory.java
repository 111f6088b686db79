/*
 * Shows one day's blood pressure records. A radio group switches between a chart fragment and a
 * calendar fragment, and either fragment reports a chosen time or date back through
 * positionCallBack or dateCallBack. Each callback, like initData for today's date, updates the
 * date label and asks BpHistoryPresenter for that day's records. The presenter answers through
 * setListByDate, which fills the RecyclerView through one reused BpHistoryAdapter, or shows the
 * empty view when nothing came back. onDestroy unbinds the presenter.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BpHistory extends MiaoActivity implements BpHistoryContract.IBpHistoryView,BpCalendarFragment.DateBack,BpChartFragment.PositionCallBackListener {
    private BpHistoryPresenter presenter;
    /**
     * Both fragments are created lazily on first selection and then kept, being hidden and shown
     * rather than replaced.
     */
    private BpCalendarFragment calendarFragment;
    private BpChartFragment chartFragment;
    private FragmentManager fragmentManager;
    private TextView tv_date_history;
    private RecyclerView history_recyclerView;
    ArrayList<String> datas = new ArrayList<>();
    private BpHistoryAdapter adapter;
    private View rl_empty;

    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_history;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        fragmentManager = getSupportFragmentManager();
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        setHeaderTitleName("血压历史");
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        RadioButton rb_broken = (RadioButton) findViewById(R.id.rb_broken);
        // The listener is attached before rb_broken is checked, so checking it below already runs
        // showFragment(1) and the chart fragment is the first one displayed.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_broken){
                    showFragment(1);
                }else if (checkedId == R.id.rb_calendar){
                    showFragment(2);
                }
            }
        });
        rb_broken.setChecked(true);
        tv_date_history = (TextView) findViewById(R.id.tv_date_history);
        history_recyclerView = (RecyclerView) findViewById(R.id.history_recyclerView);
        history_recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplication()));
        rl_empty = findViewById(R.id.rl_empty);
    }


    @Override
    public void initData() {
        presenter = new BpHistoryPresenter(this, context);
        presenter.getRecordListByDate(CommonTimeUtil.getTodayDate());
        tv_date_history.setText(CommonTimeUtil.getTodayDate());
    }

    @Override
    public void setPresenter(BpHistoryContract.IBpHistoryPresenter IPresenter) {

    }

    @Override
    public void setHistoryList(List<BpHistoryBean> list) {
        CommonLog.e("huang","BloodGlucoseHistory出现");
    }


    @Override
    public void setListByDate(List<BpRecordByDateBean> list) {
        // Null and empty results are treated alike and show the empty view; the adapter is created
        // only on the first non-empty result and reused afterwards.
        if (list != null && list.size() > 0){
            rl_empty.setVisibility(View.GONE);
            history_recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new BpHistoryAdapter(context, list);
                history_recyclerView.setAdapter(adapter);
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }else {
            rl_empty.setVisibility(View.VISIBLE);
            history_recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    /**
     * Type 1 shows the chart fragment and type 2 the calendar fragment; any other value hides both
     * and shows nothing. The callback listener is set again on every show, so it also covers a
     * fragment created earlier. All changes go in one transaction committed at the end.
     */
    public void showFragment(int type){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft); //让碎片全部先隐藏起来，到时候需要显示再拿出来
        switch (type){
            case 1:
                if (chartFragment != null) {
                    ft.show(chartFragment);
                } else {
                    chartFragment = new BpChartFragment();
                    ft.add(R.id.content,chartFragment);
                }
                chartFragment.setListener(this);
                break;
            case 2:
                if (calendarFragment != null) {
                    ft.show(calendarFragment);
                } else {
                    calendarFragment = new BpCalendarFragment();
                    ft.add(R.id.content,calendarFragment);
                }
                calendarFragment.setDateBackListener(this);
                break;
        }
        ft.commit();
    }
    /**
     * Only fragments already created are hidden; nothing is committed here, because the caller's
     * transaction carries the change.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (chartFragment != null) {
            ft.hide(chartFragment);
        }
        if (calendarFragment != null) {
            ft.hide(calendarFragment);
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the value is in place when the base class's onResume
        // runs.
        statistisTag = "血压--历史记录";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if initData never ran or an earlier destroy already cleared it.
        if (null == presenter) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }

    @Override
    public void dateCallBack(String date) {
        tv_date_history.setText(date);
        presenter.getRecordListByDate(date);
    }

    @Override
    public void positionCallBack(String time) {
        tv_date_history.setText(time);
        presenter.getRecordListByDate(time);
    }
}
