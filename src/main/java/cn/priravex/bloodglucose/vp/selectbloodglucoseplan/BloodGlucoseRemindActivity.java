/*
 * Edits blood glucose test reminders: the screen shows eight time fields, a weekly table of plan
 * entries taken from the "dataMap" extra, and a show/hide switch, and it sends the result through
 * the presenter. Starting times come from the "timeMap" extra, keyed by part of day. Tapping a
 * time field hides the header and shows the picker for that field; tapping the picker overlay
 * reverses this. On save, each plan entry in the table is paired with the time text for its part
 * of day and posted. A reply status of 1 returns to RemindActivity and clears the activities above
 * it.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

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
import cn.priravex.bloodglucose.Common;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean.PlanBean;
import cn.priravex.bloodglucose.customview.dietloopview.SleepPickerView;
import cn.priravex.bloodglucose.vp.remindmain.RemindActivity;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodGlucoseRemindActivity extends MiaoActivity implements BloodGlucoseRemindContract.IBloodGlucoseRemindView{
    private RelativeLayout rl_timeSelect;
    private SleepPickerView pickerView;
    //展示血糖提醒状态
    private int sugar_status;
    private TextView beforedawnTime;
    private TextView beforeBreakfastTime;
    private TextView afterBreakfastTime;
    private TextView beforeLunchTime;
    private TextView afterLunchTime;
    private TextView beforeDinnerTime;
    private TextView afterDinnerTime;
    private TextView beforesleepTime;
    /**
     * Indexed by part of day 0 to 7, in layout order. Both the timeMap loop and toSaveData send
     * part of day 8 to index 0, so 8 shares the beforedawnTime field; any other key outside 0..7
     * throws ArrayIndexOutOfBoundsException.
     */
    private TextView[] time_textViews;
    private BloodGlucoseRemindPresenter presenter;
    private RecyclerView recyclerview;
    private TableAdapter tableAdapter;
    //默认1展示 2不展示
    private int display = 1;
    /**
     * Default hour and minute positions that initData hands to the picker, so the picker opens at
     * positions 8 and 30 of its two lists.
     */
    private int mHour = 8;
    private int mMinutes = 30;
    private View head_layout;
    private CheckBox rb_status;
    @Override
    public int getContentViewName() {
        return R.layout.activity_bloodglucose_remind;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("测血糖提醒");
        head_layout = findViewById(R.id.head_layout);

        final ScrollView scrollView=(ScrollView)findViewById(R.id.scrollView);
        // Posted to the handler so the scroll runs after the pending layout pass, when the
        // ScrollView has a measured content height to reach.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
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
        afterLunchTime = (TextView) findViewById(R.id.afterLunchTime);

        beforeDinnerTime = (TextView) findViewById(R.id.beforeDinnerTime);
        afterDinnerTime = (TextView) findViewById(R.id.afterDinnerTime);

        beforesleepTime = (TextView) findViewById(R.id.beforesleepTime);

        time_textViews = new TextView[8];
        time_textViews[0] = beforedawnTime;
        time_textViews[1] = beforeBreakfastTime;
        time_textViews[2] = afterBreakfastTime;
        time_textViews[3] = beforeLunchTime;
        time_textViews[4] = afterLunchTime;
        time_textViews[5] = beforeDinnerTime;
        time_textViews[6] = afterDinnerTime;
        time_textViews[7] = beforesleepTime;
        // Each timeMap entry fills one field. For example, {8:"06:00", 2:"09:30"} writes "06:00"
        // into beforedawnTime (slot 0) and "09:30" into afterBreakfastTime (slot 2). Fields with
        // no entry keep their layout text.
        if (getIntent().hasExtra("timeMap")){
            HashMap<Integer, String> timeMap = (HashMap<Integer, String>) getIntent().getSerializableExtra("timeMap");
            if (timeMap!=null){
                Iterator<Map.Entry<Integer, String>> iter = timeMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    int key = entry.getKey();
                    String val = entry.getValue();
                    if (8==key){
                        time_textViews[0].setText(val);
                    }else {
                        time_textViews[key].setText(val);
                    }
                }
            }


        }

        // Registers the activity as the click listener on all eight fields; onNoDoubleClick then
        // routes each click by view id.
        for (int i = 0; i < time_textViews.length; i++) {
            time_textViews[i].setOnClickListener(this);
        }
        rb_status = (CheckBox) findViewById(R.id.rb_status);
        // Only the display field changes here. Nothing is sent until save, when display goes into
        // the request params.
        rb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //展示提醒
                    display = 1;
                }else {
                    //不展示提醒
                    display = 2;
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.tv_more_plan).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Uses rb_status, recyclerview and pickerView, which are assigned in initView, so this
        // method must run after initView.
        sugar_status = getIntent().getIntExtra("sugar_status", 0);
        if (2==sugar_status){
            rb_status.setChecked(false);
        }else {
            rb_status.setChecked(true);
        }
        // The presenter's constructor calls setPresenter on this view. That method is empty, so
        // the reference kept is the one assigned here.
        presenter = new BloodGlucoseRemindPresenter(this,context);

        // Days 1 to 7 in order, given to TableAdapter as its rows together with the plan map from
        // the intent.
        List<Integer> weekList = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            weekList.add(i);
        }
        // The map that SelectBloodGlucosePlanActivity and SelectBloodGlucosePlanAdapter build,
        // keyed by day, with each value holding that day's reminded plan entries.
        HashMap<Integer, ArrayList<PlanBean>> dataMap = (HashMap<Integer, ArrayList<PlanBean>>) getIntent().getSerializableExtra("dataMap");
        tableAdapter = new TableAdapter(context, weekList);
        tableAdapter.setEnable(true);
        recyclerview.setAdapter(tableAdapter);
        tableAdapter.setdata(weekList, dataMap);

        pickerView.setDefault_postion(mHour);
        pickerView.setDefault_postion2(mMinutes);
        pickerView.setDataList(Utils.d(0, 24)).setDataList2(Utils.formatMinute()).init();
    }

    /**
     * Left empty because initData already holds the presenter it created.
     */
    @Override
    public void setPresenter(BloodGlucoseRemindContract.IBloodGlucoseRemindPresenter presenter) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (R.id.rl_timeSelect == id) {
            head_layout.setVisibility(View.VISIBLE);
            rl_timeSelect.setVisibility(View.GONE);
        } else if (R.id.beforedawnTime == id) {
            showTimeView(beforedawnTime);
        } else if (R.id.beforeBreakfastTime == id) {
            showTimeView(beforeBreakfastTime);
        } else if (R.id.afterBreakfastTime == id) {
            showTimeView(afterBreakfastTime);
        } else if (R.id.beforeLunchTime == id) {
            showTimeView(beforeLunchTime);
        } else if (R.id.afterLunchTime == id) {
            showTimeView(afterLunchTime);
        } else if (R.id.beforeDinnerTime == id) {
            showTimeView(beforeDinnerTime);
        } else if (R.id.afterDinnerTime == id) {
            showTimeView(afterDinnerTime);
        } else if (R.id.beforesleepTime == id) {
            showTimeView(beforesleepTime);
        }else if (R.id.btn_save == id) {
            toSaveData();
        }else if (R.id.tv_more_plan == id) {
            startActivity(new Intent(this, SelectBloodGlucosePlanActivity.class));
        }
    }

    /**
     * Flattens the table's per-day lists into one list, then builds one JSON object per entry from
     * its part_of_day, its week and the current text of the matching time field. For example, an
     * entry with part_of_day 3 and week 2 becomes
     * {"part_of_day":3,"week":2,"start_time":<beforeLunchTime text>}. The progress dialog opened
     * first is closed in dataResult or onError.
     */
    private void toSaveData() {
        showProgressBarDialog();
        ArrayList<PlanBean> totalList = new ArrayList<>();
        totalList.clear();
        HashMap<Integer, ArrayList<PlanBean>> map = tableAdapter.getlistData();
        // A null or empty map still leads to a request, with an empty data array.
        if (map!=null&&map.size()>0){
            for (Iterator<Map.Entry<Integer, ArrayList<PlanBean>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, ArrayList<PlanBean>> next = iterator.next();
                ArrayList<PlanBean> arrayList = next.getValue();
                totalList.addAll(arrayList);
            }
        }
        final JSONArray jsonArray = new JSONArray();
        // Any exception, including an out-of-range part_of_day, ends the loop early. Objects
        // already added stay in the array, and the request is still sent.
        try {
            for (int i = 0; i < totalList.size(); i++) {
                PlanBean planBean = totalList.get(i);
                int part_of_day = planBean.getPart_of_day();
                String start_time = "";
                if (8==part_of_day){
                     start_time = time_textViews[0].getText().toString();
                }else {
                    start_time = time_textViews[part_of_day].getText().toString();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("part_of_day",part_of_day);
                jsonObject.put("week",planBean.getWeek());
                jsonObject.put("start_time",start_time);
                jsonArray.put(jsonObject);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Built with an instance-initializer subclass, which is why jsonArray is declared final:
        // the initializer captures it.
        HashMap<String, Object> params = new HashMap<String, Object>(){
            {
                put("module", Common.MODULE);
                put("display", display);
                put("data", jsonArray);
            }
        };
        presenter.addData(params);

    }

    @Override
    public void dataResult(BloodGlucoseStatusBean data) {
        hideProgressBar();
        if (data==null){
            return;
        }
        int status = data.getStatus();
        if (1 == status) {
            Intent intent = new Intent(this, RemindActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Hides the header and shows the picker overlay, the reverse of the rl_timeSelect branch, then
     * hands the picker the chosen field and both containers.
     */
    private void showTimeView(TextView textView) {
        head_layout.setVisibility(View.GONE);
        rl_timeSelect.setVisibility(View.VISIBLE);
        pickerView.setView(textView, rl_timeSelect, head_layout);
    }

    @Override
    public void onError(int code, String msg) {
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    protected void onResume() {
        onPageStart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        onPageEnd();
        super.onPause();
    }
    /**
     * Sets the inherited statistisTag before super.onResume. The value depends on the "customPlan"
     * extra, which SelectBloodGlucosePlanActivity adds when starting a custom plan; onPageEnd sets
     * the same value on pause.
     */
    protected void onPageStart() {

        if (getIntent().hasExtra("customPlan")) {
            statistisTag = "添加自定义监测方案";
        }else {
            statistisTag = "测血糖提醒";
        }
    }
    protected void onPageEnd() {
        if (getIntent().hasExtra("customPlan")) {
            statistisTag = "添加自定义监测方案";
        }else {
            statistisTag = "测血糖提醒";
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is null only if initData never ran. unBind clears the presenter's view
        // reference, and the field is dropped afterwards.
        if (presenter==null)
            return;
        presenter.unBind();
        presenter = null;
    }
}
