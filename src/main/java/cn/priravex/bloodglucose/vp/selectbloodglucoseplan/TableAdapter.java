/*
 * Shows one row per week number, each with eight check boxes for the day's time slots, and
 * collects the ticked slots per week for the caller. setdata loads the week list and a saved plan
 * keyed by week. convert binds each row: on a week's first bind it restores ticks from the saved
 * plan, and after that from dataClone. Every tick change, whether from a tap or from restoring,
 * goes through one listener per box, which edits that week's list in dataClone. getlistData hands
 * that map back, and setEnable decides whether taps are accepted.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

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

/**
 * Each row is one week from the list passed to the constructor or to setdata, with eight check
 * boxes, one per time slot of the day. Ticked slots are gathered per week in dataClone.
 */
public class TableAdapter extends CustomARecyclerViewAdapter<Integer> {

    private Activity context;
    private List<Integer> weekList;
    /**
     * Saved plan from setdata, keyed by week; only beans with remind 1 tick a box.
     */
    private HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> data;
    /**
     * Working selection keyed by week. A week is present only while at least one of its boxes is
     * ticked, because unticking the last box removes the key.
     */
    private HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataClone = new HashMap<>();
    /**
     * Weeks whose saved plan has already been applied since the last setdata.
     */
    private HashSet<Integer> restoredWeeks = new HashSet<>();

    /**
     * Passed to setClickable on every box. It stays false until setEnable(true), so taps are
     * ignored at first, while ticks set in code still reach the listener.
     */
    private boolean isEnable = false;

    public TableAdapter(Activity context, List<Integer> weekList) {
        super(weekList);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_table_layout;
    }

    @Override
    public void convert(VH holder, final Integer week, int postion) {
        // The week's list is taken from dataClone when present, so a rebind keeps its ticked slots.
        final ArrayList<BloodSugarPlanBean.PlanBean> arrayListClone = dataClone.containsKey(week) ? dataClone.get(week) : new ArrayList<BloodSugarPlanBean.PlanBean>();
        String weekString = "";
        ArrayList<BloodSugarPlanBean.PlanBean> list;
        // The index order maps each box to a part_of_day. Indexes 1 to 7 equal the part number,
        // and index 0 stands for part 8.
        final CheckBox[] checkbox = new CheckBox[8];
        CheckBox beforedawn = holder.getView(R.id.beforedawn);
        CheckBox beforeBreakfast = holder.getView(R.id.beforeBreakfast);
        CheckBox afterBreakfast = holder.getView(R.id.afterBreakfast);
        CheckBox beforeLunch = holder.getView(R.id.beforeLunch);
        CheckBox afterLunch = holder.getView(R.id.afterLunch);
        CheckBox beforeDinner = holder.getView(R.id.beforeDinner);
        CheckBox afterDinner = holder.getView(R.id.afterDinner);
        CheckBox beforesleep = holder.getView(R.id.beforesleep);
        checkbox[0] = beforedawn;
        checkbox[1] = beforeBreakfast;
        checkbox[2] = afterBreakfast;
        checkbox[3] = beforeLunch;
        checkbox[4] = afterLunch;
        checkbox[5] = beforeDinner;
        checkbox[6] = afterDinner;
        checkbox[7] = beforesleep;
        for (int i = 0; i < checkbox.length; i++) {
            checkbox[i].setClickable(isEnable);
            Utils.expandViewTouchDelegate(checkbox[i], 40, 40, 40, 40);
            // The holder may be recycled from another week, so its old listener, bound to that
            // week's list, is cleared before setChecked; otherwise setting the state would edit
            // the wrong week.
            checkbox[i].setOnCheckedChangeListener(null);
            checkbox[i].setChecked(isTicked(arrayListClone, i));
            final int finalI = i;
            checkbox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        BloodSugarPlanBean.PlanBean bean = new BloodSugarPlanBean.PlanBean();
                        // the first box (before dawn) is stored as part of day 8
                        if (finalI == 0) {
                            bean.setPart_of_day(8);
                        } else {
                            bean.setPart_of_day(finalI);
                        }
                        bean.setWeek(week);
                        // A week's new list enters dataClone only here, so a week with no ticks
                        // has no key. Example: ticking box 3 for week 2 adds a bean with part 3
                        // and week 2 and stores the list under key 2.
                        arrayListClone.add(bean);
                        dataClone.put(week, arrayListClone);
                    } else {
                        // Removes the first bean with the matching part and stops, so the list is
                        // not changed again while it is being iterated.
                        for (BloodSugarPlanBean.PlanBean bean : arrayListClone) {
                            if ((finalI == 0 && 8 == bean.getPart_of_day()) || (finalI == bean.getPart_of_day())) {
                                arrayListClone.remove(bean);
                                break;
                            }
                        }
                        if (arrayListClone != null && arrayListClone.size() > 0) {
                            dataClone.put(week, arrayListClone);
                        } else {
                            dataClone.remove(week);
                        }
                    }
                }
            });
        }
        list = new ArrayList<>();
        // The saved plan ticks a week's boxes only on its first bind after setdata; later binds
        // show the week's ticks from dataClone. Once data is non-empty it must hold an entry for
        // every week shown.
        if (data != null && data.size() > 0 && restoredWeeks.add(week)) {
            list = data.get(week);
        }
        // setChecked(true) fires the listener above, which is how saved ticks enter dataClone. A
        // box that is already ticked does not fire again, so a repeated part is not added twice.
        // Example: a bean with remind 1 and part 8 ticks box 0 and adds a part 8 bean to the
        // week's list.
        for (BloodSugarPlanBean.PlanBean bean : list) {
            if (1 == bean.getRemind()) {
                int position = bean.getPart_of_day();
                if (8 == position) {
                    checkbox[0].setChecked(true);
                } else {
                    checkbox[position].setChecked(true);
                }
            }
        }
        // Weeks 1 to 7 get the Monday to Sunday labels; any other value leaves the label empty.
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
     * Clearing both sets first makes every week read the new saved plan once and drops edits made
     * against the old one.
     */
    public void setdata(List<Integer> weekList, HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> data) {
        dataClone.clear();
        restoredWeeks.clear();
        this.data = data;
        this.weekList = weekList;
        setList(weekList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so each box picks up the new clickable state.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so later ticks keep changing what the caller holds.
     */
    public HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> getlistData() {
        return dataClone;
    }

    /**
     * Box 0 matches a bean with part 8; every other box matches a bean whose part equals its
     * index.
     */
    private boolean isTicked(ArrayList<BloodSugarPlanBean.PlanBean> beans, int box) {
        for (BloodSugarPlanBean.PlanBean bean : beans) {
            if ((box == 0 && 8 == bean.getPart_of_day()) || (box == bean.getPart_of_day())) {
                return true;
            }
        }
        return false;
    }
}
