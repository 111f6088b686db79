/*
 * Shows glucose records for one day beneath a switchable chart or calendar panel. Opening the
 * screen loads today's records through the presenter. After that, a date picked in either fragment
 * (via dateCallBack or positionCallBack) updates the date label and reloads the list, and
 * setListByDate switches between the record list and an empty placeholder. The radio group decides
 * which fragment is visible: showFragment hides both, then shows or lazily adds the chosen one
 * within a single transaction. The presenter is created in initData and released in onDestroy.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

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
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseHistory extends MiaoActivity implements BloodGlucoseHistoryContract.IBloodGlucoseHistoryView,
        CalendarFragment.DateBack,
        ChartFragment.PositionCallBackListener {

    private FragmentManager fragmentManager;
    ArrayList<String> datas = new ArrayList<>();
    private BloodGlucoseHistoryPresenter presenter;

    private RecyclerView history_recyclerView;
    private HistoryAdapter adapter;

    private ChartFragment chartFragment;
    private CalendarFragment calendarFragment;

    private View rl_empty;

    private TextView tv_date_history;

    @Override
    public int getContentViewName() {
        return R.layout.activity_bloodglucose_history;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        fragmentManager = getSupportFragmentManager();
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        setHeaderTitleName("血糖历史");

        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        RadioButton rb_broken = (RadioButton) findViewById(R.id.rb_broken);
        // Attached before rb_broken is checked, so checking it below triggers the listener and
        // creates the chart fragment without a separate call.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_broken) {
                    showFragment(1);
                } else if (checkedId == R.id.rb_calendar) {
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
        // Built here rather than in initView; dateCallBack and positionCallBack call the presenter
        // without a null check, so they rely on initData having already run.
        presenter = new BloodGlucoseHistoryPresenter(this, context);
        presenter.getrecordListByDate(CommonTimeUtil.getTodayDate());
        tv_date_history.setText(CommonTimeUtil.getTodayDate());
    }

    /**
     * Left empty: the activity keeps the presenter it constructs in its own field, so the one
     * handed back through the presenter constructor's setPresenter call is not stored.
     */
    @Override
    public void setPresenter(BloodGlucoseHistoryContract.IBloodGlucoseHistoryPresenter presenter) {

    }

    @Override
    public void setListByDate(List<BloodGluceseRecordByDateBean> mList) {

        // Null and empty lists both show the placeholder and hide the list.
        if (mList != null && mList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            history_recyclerView.setVisibility(View.VISIBLE);
            // The first non-empty list creates the adapter; later lists are handed to the existing
            // adapter and the whole data set is redrawn.
            if (adapter == null){
                adapter = new HistoryAdapter(context,mList);
                history_recyclerView.setAdapter(adapter);
            } else {
                adapter.setList(mList);
                adapter.notifyDataSetChanged();

            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            history_recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Required by the view contract; this activity only asks its presenter for records by date, so
     * nothing here does more than write a log line.
     */
    @Override
    public void setHistoryList(List<HistoryBean> mList) {
        CommonLog.e("huang", "BloodGlucoseHistory出现");
    }

    /**
     * Errors leave the current list and placeholder as they are.
     */
    @Override
    public void onError(int Code, String errorMsg) {
    }

    /**
     * Position 1 is the chart and 2 the calendar; any other value just hides both fragments and
     * commits.
     */
    public void showFragment(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding both first leaves only the chosen fragment visible after the commit.
        hideFragments(ft);
        switch (position) {
            case 1:
                if (chartFragment != null) {
                    ft.show(chartFragment);
                } else {
                    chartFragment = new ChartFragment();
                    ft.add(R.id.content, chartFragment);
                }
                // The listener is set on every show, not only on creation, so the fragment always
                // reports to this activity.
                chartFragment.setListener(this);
                break;
            case 2:
                if (calendarFragment != null) {
                    ft.show(calendarFragment);
                } else {
                    calendarFragment = new CalendarFragment();
                    ft.add(R.id.content, calendarFragment);
                }
                calendarFragment.setDateBackListener(this);
                break;
        }
        ft.commit();
    }

    /**
     * A fragment that was never added is skipped.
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
        // The tag is assigned before the base onResume runs, so it is already in place when the
        // base class resumes.
        statistisTag = "血糖–历史记录";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If initData never ran, there is no presenter to release.
        if (presenter == null) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }

    /**
     * Both fragment callbacks do the same thing: show the date in the label and request that day's
     * records.
     */
    @Override
    public void dateCallBack(String date) {
        tv_date_history.setText(date);
        presenter.getrecordListByDate(date);
    }

    @Override
    public void positionCallBack(String date) {
        tv_date_history.setText(date);
        presenter.getrecordListByDate(date);
    }
}
