/*
 * Adapter for the plan list. Each row shows a plan's title and subtitle, a checkbox that expands
 * or collapses the row's weekly table, and an add button. convert rebuilds a day-to-entries map on
 * every bind, keeping only remind == 1 entries for days 1 to 7, and passes the days that have
 * entries to a nested TableAdapter. Expanded rows are tracked by position in checkPositionlist,
 * starting with position 0 expanded, so the state is reapplied when views are recycled.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean.PlanBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectBloodGlucosePlanAdapter extends CustomARecyclerViewAdapter<BloodSugarPlanBean> {
    private Activity context;
    /**
     * Positions of expanded rows. The contains checks in the checkbox listener keep duplicates
     * out.
     */
    private List<Integer> checkPositionlist;
    /**
     * Cleared on the first bind, so position 0 is added to checkPositionlist once per adapter.
     */
    boolean isfirstload = true;

    public SelectBloodGlucosePlanAdapter(Activity context, List<BloodSugarPlanBean> datas) {
        super(datas);
        this.context = context;
        checkPositionlist = new ArrayList<Integer>();

    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_select_plan;
    }

    @Override
    public void convert(final CustomARecyclerViewAdapter.VH holder, BloodSugarPlanBean dataBean, final int postion) {
        final HashMap<Integer, ArrayList<PlanBean>> dataMap = new HashMap<>();
        List<PlanBean> list = dataBean.getPlan();
        final List<Integer> weekList = new ArrayList<>();
        for (PlanBean planBean :list){
            int week = planBean.getWeek();
            ArrayList<PlanBean> beanArrayList = new ArrayList<>();
            beanArrayList.add(planBean);
            dataMap.put(week, beanArrayList);
        }
        for (int i = 1; i < 8; i++) {
            ArrayList<PlanBean> beanArrayList = new ArrayList<>();
            for (PlanBean planBean :list){
                int week = planBean.getWeek();
                if (i==week){
                    if (1 == planBean.getRemind()) {
                        beanArrayList.add(planBean);
                    }
                }
            }
            dataMap.put(i, beanArrayList);
        }

        // Only days with at least one entry become table rows. For example, reminded entries on
        // days 3 and 1 give weekList [1, 3] after the sort below, which is needed because HashMap
        // key order is unspecified.
        for (Integer key : dataMap.keySet()) {
            if (dataMap.get(key).size() != 0) {
                weekList.add(key);
            }
        }

        holder.setText(R.id.tv_title, dataBean.getTitle());
        holder.setText(R.id.tv_subtitle, dataBean.getSubTitle());
        final RelativeLayout rl_form = holder.getView(R.id.rl_form);
        final CheckBox rb_open_status = holder.getView(R.id.rb_open_status);
        // The tag holds this bind's position. The listener compares it with contains, which uses
        // Integer equality, not identity.
        rb_open_status.setTag(new Integer(postion));

        // 首次加载时默认展开第一项
        if(isfirstload){
            checkPositionlist.add(new Integer(0));
            isfirstload = false;
        }


        // Restores the expanded state from checkPositionlist, because a recycled view still
        // carries the previous row's checkbox state and visibility.
        if (checkPositionlist != null) {
            if (checkPositionlist.contains(new Integer(postion))) {
                rb_open_status.setChecked(true);
                rl_form.setVisibility(View.VISIBLE);
            }else{
                rb_open_status.setChecked(false);
                rl_form.setVisibility(View.GONE);
            }
        } else {
            rl_form.setVisibility(View.GONE);
            rb_open_status.setChecked(false);
        }
        RecyclerView item_recyclerview =holder.getView(R.id.item_recyclerview);
        item_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        Collections.sort(weekList);
        TableAdapter tableAdapter = new TableAdapter(context, weekList);
        item_recyclerview.setAdapter(tableAdapter);
        tableAdapter.setdata(weekList, dataMap);

        // Adds or removes this position and shows or hides the table to match. The contains checks
        // skip the change when the list already agrees.
        rb_open_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {// 若为check选中,则向List中加入checked位置
                    // ，以便在Adapter中能记住选中的位置。
                    if (!checkPositionlist.contains(rb_open_status.getTag())) {
                        checkPositionlist.add(new Integer(postion));
                        rl_form.setVisibility(View.VISIBLE);
                    }
                } else {// 反之，则移除。
                    if (checkPositionlist.contains(rb_open_status.getTag())) {
                        checkPositionlist.remove(new Integer(postion));
                        rl_form.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Opens the reminder screen with this row's map and no "customPlan" extra, so that screen
        // uses its other statistics tag.
        holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BloodGlucoseRemindActivity.class);
                intent.putExtra("dataMap", dataMap);
                context.startActivity(intent);
            }
        });
    }
}
