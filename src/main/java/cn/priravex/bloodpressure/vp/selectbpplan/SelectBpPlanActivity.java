/*
 * Shows the blood pressure monitoring plans read from the bundled bloodPressurePlan.json asset and
 * lets the user open the plan editor. initData runs loadData, which reads and parses the asset on
 * a worker thread and stores the result in list. It then switches to the UI thread, hands the list
 * to SelectBpPlanAdapter and wires the adapter's scroll callback to smoothScrollToPosition.
 * Tapping ll_add turns the first parsed plan into a weekday-to-entries map and passes it to
 * BpMyPlanActivity, so that button does nothing until list holds at least one plan.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.custom.activity.MiaoActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBpPlanActivity extends MiaoActivity {

    private RecyclerView recyclerview;
    /**
     * Parsed plans. This stays null until the background load assigns it, which is why the ll_add
     * handler checks for null and empty before use.
     */
    List<BloodSugarPlanBean> list;

    @Override
    public int getContentViewName() {
        return R.layout.activity_blood_pressure_plan;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("选择血压监测方案");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.ll_add).setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadData();
    }


    /**
     * 测量方案 bloodPressurePlan.json
     */
    private void loadData() {
        // The dialog is hidden only in the UI-thread callback after parsing, so it covers the
        // whole read.
        showProgressBarDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 测量方案 bloodPressurePlan.json
                Type type;
                String readFromAssets;
                // Reading and parsing run on a plain worker thread, so all view work below goes
                // through runOnUiThread.
                readFromAssets = readFromAssets(context, "bloodPressurePlan.json");
                type = new TypeToken<List<BloodSugarPlanBean>>() {
                }.getType();

                list = new Gson().fromJson(readFromAssets, type);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();

                        final SelectBpPlanAdapter adapter = new SelectBpPlanAdapter(context, list);
                        // 展开后让view跟着滚动
                        adapter.setOnScrolListener(new SelectBpPlanAdapter.OnScrolListener() {
                            @Override
                            public void scroll(int position) {
                                // Called by the adapter when an expanded item's table runs past
                                // the bottom of the screen.
                                recyclerview.smoothScrollToPosition(position);
                            }
                        });
                        recyclerview.setAdapter(adapter);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.ll_add:// 自定义监测方案

                // Only the first plan in the asset is used as the template for a custom plan.
                if (list != null && list.size() > 0) {
                    BloodSugarPlanBean dataBean = list.get(0);
                    HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataMap = new HashMap<>();
                    List<BloodSugarPlanBean.PlanBean> plan = dataBean.getPlan();
                    ArrayList<BloodSugarPlanBean.PlanBean> beanArrayList = new ArrayList<>();
                    // The first pass keys each entry by its week value. The next pass replaces the
                    // lists for weeks 1 to 7, so only keys outside that range keep the entry added
                    // here.
                    for (BloodSugarPlanBean.PlanBean planBean : plan) {
                        int week = planBean.getWeek();
                        beanArrayList = new ArrayList<>();
                        beanArrayList.add(planBean);
                        dataMap.put(week, beanArrayList);
                    }

                    // 周一到周日，每天只保留开启提醒的项
                    for (int i = 1; i < 8; i++) {
                        // For example, entries (week 1, remind 1), (week 1, remind 0) and (week 3,
                        // remind 1) give 1 -> [first entry] and 3 -> [third entry], with empty
                        // lists for days 2, 4, 5, 6 and 7.
                        beanArrayList = new ArrayList<>();
                        for (BloodSugarPlanBean.PlanBean planBean : plan) {
                            int week = planBean.getWeek();
                            if (i == week ) {
                                if(planBean.getRemind() == 1) {// 有一项打开就放进去
                                    beanArrayList.add(planBean);
                                }
                            }
                        }
                        dataMap.put(i, beanArrayList);
                    }

                    // 直接到编辑页面
                    Intent intent = new Intent(context, BpMyPlanActivity.class);
                    // The map travels as a Serializable extra, which needs PlanBean to be
                    // serializable as well.
                    intent.putExtra("dataMap", dataMap);
                    context.startActivity(intent);
                }
                break;
        }
    }

    // 传入方法的context ，和需要读取的String字符串文件名
    private String readFromAssets(Context context, String filePath) {
        // An empty string is returned when the asset cannot be opened or read, because the
        // exception is only printed.
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(filePath));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // Lines are joined without separators; JSON does not need line breaks between tokens.
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }


    @Override
    protected void onResume() {
        // Assigned before super.onResume so the value is in place when the base class's onResume
        // runs.
        statistisTag = "选择血压监测方案";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
