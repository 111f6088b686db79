/*
 * Lists the glucose monitoring plans parsed from the bloodSugarPlan.json asset and lets the user
 * start a custom plan. The asset is read and parsed on a background thread, reversed, and handed
 * to SelectBloodGlucosePlanAdapter back on the UI thread. The add button takes the first plan of
 * the reversed list, groups its reminded entries by day, and opens BloodGlucoseRemindActivity with
 * that map and the "customPlan" flag.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean.PlanBean;
import cn.priravex.custom.activity.MiaoActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectBloodGlucosePlanActivity extends MiaoActivity{
    private RecyclerView recyclerview;
    /**
     * Null until the background load assigns it. The add button checks for null or empty and does
     * nothing in either case.
     */
    List<BloodSugarPlanBean> list;
    @Override
    public int getContentViewName() {
        return R.layout.activity_blood_glucose_plan;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("选择血糖监测方案");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.ll_add).setOnClickListener(this);
    }

    @Override
    public void initData() {

        loadData();
    }

    private void loadData() {
        showProgressBarDialog();
        // Reading and parsing run off the UI thread, and the adapter is attached through
        // runOnUiThread. Collections.reverse puts the last plan in the file at position 0, which
        // is also the plan the add button uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = readFromAssets(context, "bloodSugarPlan.json");
                Type type = new TypeToken<List<BloodSugarPlanBean>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
                Collections.reverse(list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        SelectBloodGlucosePlanAdapter adapter =new SelectBloodGlucosePlanAdapter(context,list);
                        recyclerview.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (R.id.ll_add == id) {
            // Builds a map from day to entries, keeping only entries with remind == 1 for each day
            // 1 to 7 and an empty list for a day with none. The second loop replaces the first
            // loop's single-entry lists for days 1 to 7, so only a week value outside that range
            // keeps one. For example, entries (week 1, remind 1), (week 1, remind 0) and (week 3,
            // remind 1) give {1:[first], 2:[], 3:[third], 4..7:[]}.
            if (list!=null&&list.size()>0){
                BloodSugarPlanBean dataBean = list.get(0);
                HashMap<Integer, ArrayList<PlanBean>> dataMap = new HashMap<>();
                List<PlanBean> list1 = dataBean.getPlan();
                ArrayList<PlanBean> checklist = new ArrayList<>();
                for (PlanBean planBean :list1){
                    int week = planBean.getWeek();
                    ArrayList<PlanBean> beanArrayList = new ArrayList<>();
                    beanArrayList.add(planBean);
                    dataMap.put(week, beanArrayList);
                }
                for (int i = 1; i < 8; i++) {
                    ArrayList<PlanBean> beanArrayList = new ArrayList<>();
                    for (PlanBean planBean :list1){
                        int week = planBean.getWeek();
                        if (i==week){
                            if (1 == planBean.getRemind()) {
                                beanArrayList.add(planBean);
                            }
                        }
                    }
                    dataMap.put(i, beanArrayList);
                }
                Intent intent = new Intent(context, BloodGlucoseRemindActivity.class);
                intent.putExtra("dataMap", dataMap);
                intent.putExtra("customPlan", true);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Joins lines with no separator, so line breaks are dropped. On any read error, the text
     * gathered so far is returned, which may be empty.
     */
    private String readFromAssets(Context context, String str) {
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(str));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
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
     * Sets the inherited statistisTag to the same value on resume and on pause.
     */
    protected void onPageStart() {
        statistisTag = "选择血糖监测方案";
    }
    protected void onPageEnd() {
        statistisTag = "选择血糖监测方案";

    }

}
