/*
 * Edits the weekly blood-pressure measurement plan using three parts: a week table from
 * BpTableAdapter with four daily slots, four time fields filled from the incoming time map and
 * changed through a picker, and a display switch. initView must run before initData, because
 * initData reads the views initView binds. On save, the adapter's selected slots become a JSON
 * array, with each entry paired with its slot's time, and the array is sent through
 * BpRemindPresenter. A success result returns to BpRemindActivity.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.customview.dietloopview.SleepPickerView;
import cn.priravex.bloodpressure.BpCommon;
import cn.priravex.bloodpressure.vp.remindmain.BpRemindActivity;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BpMyPlanActivity extends MiaoActivity implements BpRemindContract.IBpRemindView {

    private RecyclerView recyclerview;
    private BpTableAdapter tableAdapter;
    private int sugar_status;
    private CheckBox rb_status;
    private BpRemindPresenter presenter;
    private RelativeLayout rl_timeSelect;
    /**
     * Initial hour and minute positions handed to the picker in initData.
     */
    private int mHour = 8, mMinutes = 30;
    private SleepPickerView pickerView;
    private TextView beforedawnTime, beforeBreakfastTime, beforeLunchTime, afterBreakfastTime;
    /**
     * Index 0 holds the slot stored as part_of_day 4, and indexes 1 to 3 match part_of_day 1 to 3.
     * BpTableAdapter uses the same mapping for its check boxes.
     */
    private TextView[] time_textViews;
    private View head_layout;
    private int display = 1;//1=显示，2不显示


    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_remind;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("测血压提醒");
        head_layout = findViewById(R.id.head_layout);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Posted to the handler instead of called directly, so the scroll runs after initView has
        // returned rather than during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //将ScrollView滚动到底
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rl_timeSelect = (RelativeLayout) findViewById(R.id.rl_timeSelect);
        rl_timeSelect.setOnClickListener(this);
        pickerView = (SleepPickerView) findViewById(R.id.timeSelect);
        beforedawnTime = (TextView) findViewById(R.id.beforedawnTime);
        beforeBreakfastTime = (TextView) findViewById(R.id.beforeBreakfastTime);
        afterBreakfastTime = (TextView) findViewById(R.id.afterBreakfastTime);
        beforeLunchTime = (TextView) findViewById(R.id.beforeLunchTime);
        time_textViews = new TextView[4];
        time_textViews[0] = beforedawnTime;
        time_textViews[1] = beforeBreakfastTime;
        time_textViews[2] = afterBreakfastTime;
        time_textViews[3] = beforeLunchTime;
        // Key 4 is written to index 0, and every other key to the index equal to it. For example,
        // {4: "06:30", 2: "20:00"} shows 06:30 in beforedawnTime and 20:00 in afterBreakfastTime.
        if (getIntent().hasExtra("timeMap")) {
            HashMap<Integer, String> timeMap = (HashMap<Integer, String>) getIntent().getSerializableExtra("timeMap");
            if (timeMap != null) {
                Iterator<Map.Entry<Integer, String>> iter = timeMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    int key = entry.getKey();
                    String val = entry.getValue();
                    if (4 == key) {
                        time_textViews[0].setText(val);
                    } else {
                        time_textViews[key].setText(val);
                    }
                }
            }
        }
        for (int i = 0; i < time_textViews.length; i++) {
            time_textViews[i].setOnClickListener(this);

        }
        rb_status = (CheckBox) findViewById(R.id.rb_status);

        // Only the switch sets display, which toSaveData sends unchanged: checked gives 1,
        // unchecked gives 2.
        rb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    display = 1;
                } else {
                    display = 2;
                }
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.tv_more_plan).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // A missing extra reads as 0, and only status 2 starts the switch unchecked. setChecked
        // here runs the listener set in initView, so display already matches the switch before any
        // tap.
        sugar_status = getIntent().getIntExtra("sugar_status", 0);
        if (2 == sugar_status) {
            rb_status.setChecked(false);
        } else {
            rb_status.setChecked(true);

        }
        presenter = new BpRemindPresenter(this, context);
        // Weeks 1 to 7 become the table's rows, one per weekday.
        List<Integer> weekList = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            weekList.add(i);

        }
        // Null when no map was passed; the adapter then leaves every box unchecked until the user
        // ticks one.
        HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataMap = (HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>>) getIntent().getSerializableExtra("dataMap");

        tableAdapter = new BpTableAdapter(context, weekList);
        // Enabled so the check boxes accept taps; the adapter keeps them unclickable by default.
        tableAdapter.setEnable(true);
        recyclerview.setAdapter(tableAdapter);
        // Passing dataMap through setdata lets each week's server slots be applied on that week's
        // first bind.
        tableAdapter.setdata(weekList, dataMap);
        pickerView.setDefault_postion(mHour);
        pickerView.setDefault_postion2(mMinutes);
        pickerView.setDataList(Utils.d(0, 24))
                .setDataList2(Utils.formatMinute())
                .init();
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int i = v.getId();
        // Tapping the picker container closes it and brings the header back. Tapping a time field
        // opens the picker bound to that field.
        if (R.id.rl_timeSelect == i) {
            head_layout.setVisibility(View.VISIBLE);
            rl_timeSelect.setVisibility(View.GONE);
        } else if (R.id.beforedawnTime == i) {
            showTimeView(beforedawnTime);
        } else if (R.id.beforeBreakfastTime == i) {
            showTimeView(beforeBreakfastTime);
        } else if (R.id.afterBreakfastTime == i) {
            showTimeView(afterBreakfastTime);
        } else if (R.id.beforeLunchTime == i) {
            showTimeView(beforeLunchTime);
        } else if (R.id.btn_save == i) {
            toSaveData();
        } else if (R.id.tv_more_plan == i) {
            startActivity(new Intent(this, SelectBpPlanActivity.class));
        }

    }

    /**
     * Builds the request from the adapter's current selection, which holds only weeks with at
     * least one ticked slot. The progress dialog shown here is closed in dataResult or onError.
     */
    private void toSaveData() {
        showProgressBarDialog();
        ArrayList<BloodSugarPlanBean.PlanBean> totalList = new ArrayList<>();//封装新adapter中集合
        totalList.clear();
        // This is the adapter's own map rather than a copy, so it reflects every tick up to this
        // moment.
        HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> map = tableAdapter.getlistData();
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<Integer, ArrayList<BloodSugarPlanBean.PlanBean>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> next = iterator.next();
                ArrayList<BloodSugarPlanBean.PlanBean> arrayList = next.getValue();
                totalList.addAll(arrayList);
            }
        }
        final JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < totalList.size(); i++) {
                BloodSugarPlanBean.PlanBean planBean = totalList.get(i);
                int part_of_day = planBean.getPart_of_day();
                String start_time;
                // The start time comes from the matching field. For example, an entry with week 3
                // and part_of_day 4, with beforedawnTime showing 06:30, becomes
                // {"part_of_day":4,"week":3,"start_time":"06:30"}.
                if (4 == part_of_day) {
                    start_time = time_textViews[0].getText().toString();
                } else {
                    start_time = time_textViews[part_of_day].getText().toString();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("part_of_day", part_of_day);
                jsonObject.put("week", planBean.getWeek());
                jsonObject.put("start_time", start_time);

                jsonArray.put(jsonObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Built with an instance initializer; jsonArray is final so the anonymous subclass can
        // read it.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("module", BpCommon.MODULE);
                put("display", display);
                put("data", jsonArray);
            }
        };

        presenter.addData(params);
    }

    /**
     * Only shows the container; the picker is told which field to write to and which container it
     * belongs to.
     */
    private void showTimeView(TextView textView) {
        rl_timeSelect.setVisibility(View.VISIBLE);
        pickerView.setView(textView, rl_timeSelect);
    }

    @Override
    public void setPresenter(BpRemindContract.IBpRemindPresenter presenter) {

    }

    @Override
    public void dataResult(BloodGlucoseStatusBean data) {
        hideProgressBar();
        // Only status 1 leaves the screen. CLEAR_TOP reuses a BpRemindActivity already in the task
        // and closes the screens above it. Any other status just hides the progress.
        if (data != null) {
            if (1 == data.getStatus()) {
                //成功
                Intent intent = new Intent(this, BpRemindActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        }

    }

    @Override
    public void onError(int code, String msg) {
        // The presenter's message is shown unchanged.
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the tag is current when the inherited resume runs.
        statistisTag="测血压提醒";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, so it can still be null if the screen closes
        // earlier. unBind detaches this view from later callbacks.
        if (presenter == null)
            return;
        presenter.unBind();
        presenter = null;
    }
}
