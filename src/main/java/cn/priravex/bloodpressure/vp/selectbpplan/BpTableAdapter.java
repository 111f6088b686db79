/*
 * Draws one row per weekday with four check boxes and tracks the edited selection. Server data
 * seeds each week once, on its first bind after setdata. Every tick or untick updates dataClone,
 * which getlistData hands to the screen on save. Box 0 maps to part_of_day 4, and boxes 1 to 3 map
 * to part_of_day 1 to 3.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BpTableAdapter extends CustomARecyclerViewAdapter<Integer> {
    private Activity context;
    private HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> data;//服务器返回数据集合
    private List<Integer> weekList;
    private HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataClone = new HashMap<>();//最终保存集合
    /**
     * Weeks whose server slots have already been applied; cleared in setdata.
     */
    private HashSet<Integer> restoredWeeks = new HashSet<>();
    /**
     * Starts false, so the boxes ignore taps until setEnable(true).
     */
    private boolean isEnable = false;

    public BpTableAdapter(Activity context, List<Integer> weekList) {
        super(weekList);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bp_item_table_layout;
    }

    @Override
    public void convert(VH holder, final Integer week, int postion) {
        // The week's list is taken from dataClone when present, so a rebind keeps its checked slots.
        final ArrayList<BloodSugarPlanBean.PlanBean> arrayListClone = dataClone.containsKey(week) ? dataClone.get(week) : new ArrayList<BloodSugarPlanBean.PlanBean>();
        String weekString = "";
        final CheckBox[] checkBoxs = new CheckBox[4];
        CheckBox getup = (CheckBox) holder.getView(R.id.getup);
        CheckBox afterLaunch = (CheckBox) holder.getView(R.id.afterLaunch);
        CheckBox afterDinner = (CheckBox) holder.getView(R.id.afterDinner);
        CheckBox beforeSleep = (CheckBox) holder.getView(R.id.beforeSleep);
        checkBoxs[0] = getup;
        checkBoxs[1] = afterLaunch;
        checkBoxs[2] = afterDinner;
        checkBoxs[3] = beforeSleep;
        for (int i = 0; i < checkBoxs.length; i++) {
            checkBoxs[i].setClickable(isEnable);
            // The listener is removed before setChecked, so restoring state on a recycled holder
            // does not fire a listener bound to another week's list.
            checkBoxs[i].setOnCheckedChangeListener(null);
            checkBoxs[i].setChecked(isChecked(arrayListClone, i));
            Utils.expandViewTouchDelegate(checkBoxs[i], 40, 40, 40, 40);
            final int boxIndex = i;
            checkBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        BloodSugarPlanBean.PlanBean planBean = new BloodSugarPlanBean.PlanBean();
                        if (boxIndex == 0) {
                            planBean.setPart_of_day(4);
                        } else {
                            planBean.setPart_of_day(boxIndex);
                        }
                        planBean.setWeek(week);
                        // The same list is stored back, so a fresh list for an untouched week
                        // becomes that week's entry on its first tick.
                        arrayListClone.add(planBean);
                        dataClone.put(week, arrayListClone);
                    } else {
                        // Only the first bean for this box is removed, and the method returns at
                        // once, so the loop never continues over a list it has just changed. An
                        // emptied week is removed from dataClone, so save sends nothing for it.
                        for (BloodSugarPlanBean.PlanBean bean : arrayListClone) {
                            int part_of_day = bean.getPart_of_day();
                            if ((0 == boxIndex && 4 == part_of_day) || boxIndex == part_of_day) {
                                arrayListClone.remove(bean);
                                if (arrayListClone != null && arrayListClone.size() > 0) {
                                    dataClone.put(week, arrayListClone);
                                } else {
                                    dataClone.remove(week);
                                }
                                return;
                            }
                        }
                    }
                }
            });
        }


        ArrayList<BloodSugarPlanBean.PlanBean> beanArrayList = new ArrayList<>();
        // A week missing from the server data keeps an empty list, so all its boxes stay
        // unchecked. The server state is applied only on a week's first bind after setdata.
        if (data != null && data.size() > 0 && data.get(week) != null && restoredWeeks.add(week)) {
            beanArrayList = data.get(week);
        }
        // setChecked here runs the listener attached above, so each server slot with remind 1 is
        // also added to dataClone. A box already checked from dataClone does not change and adds
        // no duplicate. For example, week 2 with {part 4, remind 1} and {part 2, remind 0} checks
        // box 0 only.
        for (BloodSugarPlanBean.PlanBean bean : beanArrayList) {
            int remind = bean.getRemind();
            if (1 == remind) {
                int part_of_day = bean.getPart_of_day();
                if (4 == part_of_day) {
                    checkBoxs[0].setChecked(true);
                } else {
                    checkBoxs[part_of_day].setChecked(true);
                }
            }

        }
        // Weeks 1 to 7 map to Monday through Sunday; any other value leaves the label empty.
        if (1 == week) {
            weekString = "周一";
        } else if (2 == week) {
            weekString = "周二";
        } else if (3 == week) {
            weekString = "周三";
        } else if (4 == week) {
            weekString = "周四";
        } else if (5 == week) {
            weekString = "周五";
        } else if (6 == week) {
            weekString = "周六";
        } else if (7 == week) {
            weekString = "周日";
        }
        holder.setText(R.id.date, weekString);


    }


    /**
     * Clearing dataClone and restoredWeeks makes every week take its server state again on the
     * next bind.
     */
    public void setdata(List<Integer> weekList, HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> data) {
        dataClone.clear();
        restoredWeeks.clear();
        this.data = data;
        this.weekList = weekList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the new clickability applies at once.
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so later ticks still show in it.
     */
    public HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> getlistData() {
        return dataClone;
    }

    /**
     * Matches box 0 to part_of_day 4 and every other box to the same number. For example, box 2 is
     * true when a bean has part_of_day 2.
     */
    private boolean isChecked(ArrayList<BloodSugarPlanBean.PlanBean> beans, int box) {
        for (BloodSugarPlanBean.PlanBean bean : beans) {
            if ((0 == box && 4 == bean.getPart_of_day()) || box == bean.getPart_of_day()) {
                return true;
            }
        }
        return false;
    }
}
