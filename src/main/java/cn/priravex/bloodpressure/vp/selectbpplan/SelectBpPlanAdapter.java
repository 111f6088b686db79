/*
 * Binds one card per blood pressure plan: a title, a subtitle, a collapsible table of weekdays
 * with reminder-enabled entries, and a button that opens BpMyPlanActivity for that plan. On every
 * bind, convert rebuilds the weekday map and a sorted day list from the bean and gives them to a
 * nested BpTableAdapter. Expansion is remembered by adapter position in checkPositionlist, which
 * all rows share; each CheckBox adds or removes its own position and shows or hides the table.
 * When an expanded table's bottom edge falls below the screen height, the OnScrolListener is asked
 * to scroll to that row.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectBpPlanAdapter extends CustomARecyclerViewAdapter<BloodSugarPlanBean> {

    private Activity context;

    private WindowManager wm;// 屏幕相关

    /**
     * The tag and removals use Integer objects, so contains and remove compare values.
     */
    private List<Integer> checkPositionlist; // item是否已打开
    /**
     * Only the first convert call adds position 0, whichever position it binds, so the first card
     * starts expanded.
     */
    boolean isfirstload = true;//  第一次加载的时候，只展开第一个
    private OnScrolListener onScrolListener;


    public SelectBpPlanAdapter(Activity context, List<BloodSugarPlanBean> datas) {
        super(datas);
        this.context = context;
        checkPositionlist = new ArrayList<>();
        wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 展开后让view跟着滚动
     */
    public void setOnScrolListener(OnScrolListener onScrolListener) {
        this.onScrolListener = onScrolListener;
    }
    public interface OnScrolListener{
        void scroll(int position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bp_item_select_plan;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, final BloodSugarPlanBean dataBean, final int postion) {

        // Built on each bind and captured by the btn_add listener, so each card opens the editor
        // with its own plan's map.
        final HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataMap = new HashMap<>();
        final List<BloodSugarPlanBean.PlanBean> plan = dataBean.getPlan();
        ArrayList<BloodSugarPlanBean.PlanBean> beanArrayList;
        List<Integer> weekList = new ArrayList<>();// 有数据的周几

        for (BloodSugarPlanBean.PlanBean planBean : plan) {
            int week = planBean.getWeek();
            beanArrayList = new ArrayList<>();
            beanArrayList.add(planBean);
            dataMap.put(week, beanArrayList);
        }

        // 周一到周日，每天只保留开启提醒的项
        for (int i = 1; i < 8; i++) {
            // Days 1 to 7 are rebuilt with only the entries where remind is 1, replacing the
            // single-entry lists made above for those days.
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

        // 有数据的周几
        for (Integer key : dataMap.keySet()) {
            // Only days with at least one entry go to weekList. HashMap key order is unspecified,
            // so the list is sorted below; for example, keys 5, 1, 3 become 1, 3, 5.
            if(dataMap.get(key).size() == 0) {
            } else {
                weekList.add(key);
            }
        }

        // 标题、子标题
        holder.setText(R.id.tv_title, dataBean.getTitle());
        holder.setText(R.id.tv_subtitle, dataBean.getSubTitle());

        final RelativeLayout rl_form = holder.getView(R.id.rl_form);  // 表格
        final CheckBox rb_open_status = holder.getView(R.id.rb_open_status);// 展开状态
        rb_open_status.setTag(new Integer(postion));
        // 初始加载 第一个展开
        if (isfirstload) {
            checkPositionlist.add(new Integer(0)); // 添加
            isfirstload = false;
        }

        if (checkPositionlist != null) {
            // This restores the expanded or collapsed look from the shared list, since a recycled
            // holder still shows the previous row's state.
            if (checkPositionlist.contains(new Integer(postion))) {// 已经开启了
                rb_open_status.setChecked(true);
                rl_form.setVisibility(View.VISIBLE);

            } else {// 没有开启
                rb_open_status.setChecked(false);
                rl_form.setVisibility(View.GONE);
            }
        } else { // 没有开启
            rl_form.setVisibility(View.GONE);
            rb_open_status.setChecked(false);
        }

        // 展开的view中
        RecyclerView item_recyclerview = holder.getView(R.id.item_recyclerview);
        item_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // 取出key排序
        Collections.sort(weekList);
        // A new nested adapter is made on every bind; it receives weekList in the constructor and
        // again, together with dataMap, through setdata.
        BpTableAdapter tableAdapter = new BpTableAdapter(context, (List<Integer>) weekList);
        item_recyclerview.setAdapter(tableAdapter);
        tableAdapter.setdata(weekList, dataMap);

        // item-Open状态改变
        rb_open_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { // 展开
                    // 没打开的添加到集合、打开Item
                    if (!checkPositionlist.contains(rb_open_status.getTag())) {// 没有开启
                        checkPositionlist.add(new Integer(postion)); // 添加
                        rl_form.setVisibility(View.VISIBLE);

                        //若onScrolListener为空，则不执行
                        rl_form.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on the first layout pass, so the
                                // overflow check runs once per expansion, after the form has its
                                // measured size.
                                rl_form.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int[] location = new int[2];
                                rl_form.getLocationOnScreen(location);// 获取表格在屏幕上的位置
                                // This is the table's bottom edge in screen coordinates. For
                                // example, a top at y 1500 plus a height of 600 gives 2100, which
                                // exceeds a 1920-pixel screen and triggers the scroll.
                                int itemHeight = location[1] + rl_form.getMeasuredHeight();

                                int screenHeight = wm.getDefaultDisplay().getHeight();

                                if (itemHeight > screenHeight) {
                                    if (onScrolListener != null ) {
                                        onScrolListener.scroll(postion);// 表格超出屏幕时滚动到该item
                                    }
                                }
                            }
                        });

                    }
                } else { // 关闭Item
                    if (checkPositionlist.contains(rb_open_status.getTag())) {// 已经开启
                        // Passing an Integer object selects List.remove(Object), so the value is
                        // removed, not the element at index postion.
                        checkPositionlist.remove(new Integer(postion));
                        rl_form.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 点击 去设置
        holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // 直接到编辑页面
                        Intent intent = new Intent(context, BpMyPlanActivity.class);
                        // Same hand-off as the activity's custom-plan button, but with this card's
                        // map rather than the first plan's.
                        intent.putExtra("dataMap", dataMap);
                        context.startActivity(intent);
                    }
                });

    }




}
