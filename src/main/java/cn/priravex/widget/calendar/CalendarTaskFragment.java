/*
 * Shows one day's tasks as a vertical list, built by newInstance from a year, month, day and task
 * list carried in the fragment arguments. onCreate reads these back and sorts the tasks,
 * onCreateView inflates the layout, and onViewCreated either binds a RecyclerView adapter or shows
 * the no_net view when there are no tasks. Each row shows an image, title, optional time range and
 * a status chip. Tapping the image opens task details through TaskClientManager, and tapping the
 * chip of a finished type 2 task opens StoreDataActivity for that day.
 */
package cn.priravex.widget.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.OfflineCalendarBean;
import cn.priravex.ui.StoreDataActivity;
import cn.priravex.utils.CommonTimeUtil;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalendarTaskFragment extends Fragment {

    private List<OfflineCalendarBean.DayContentBean.TaskListBean> list;
    private TaskClientManager taskClientManager;
    /**
     * These argument keys are shared by newInstance and onCreate, so both must use the same names.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DATA = "data";
    private static final String DAY = "day";
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Two-digit month and day strings from add0. They build the yyyy-MM-dd date that is compared
     * with today and passed to StoreDataActivity.
     */
    private String mMonthStr;
    private String mDayStr;
    private CustomARecyclerViewAdapter<OfflineCalendarBean.DayContentBean.TaskListBean> adapter;
    RecyclerView rv;
    TextView no_net;
    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList of
     * Parcelable beans or the cast fails at runtime. Keeping all inputs in the arguments lets the
     * framework rebuild the fragment with the same data.
     */
    public static CalendarTaskFragment newInstance(int year, int month, int day, List<OfflineCalendarBean.DayContentBean.TaskListBean> list) {
        CalendarTaskFragment fragment = new CalendarTaskFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        args.putInt(DAY, day);
        args.putParcelableArrayList(DATA, (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mYear = getArguments().getInt(YEAR);
            mMonth = getArguments().getInt(MONTH);
            mDay = getArguments().getInt(DAY);
            list = getArguments().getParcelableArrayList(DATA);
            // Sorts the list in place by the task bean's own Comparable ordering, which sets the
            // row order.
            Collections.sort(list);
            mMonthStr = add0(mMonth);
            mDayStr = add0(mDay);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_task_vp, container, false);
        no_net = (TextView) view.findViewById(R.id.no_net);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The manager is fetched here because the image click handlers bound later call it.
        taskClientManager = TaskClientManager.getInstance();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty list shows the no_net view instead of the list.
        if (list!=null&&list.size()>0) {
            no_net.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            // Every item type uses one layout. convert rebinds each row fully because holders are
            // recycled.
            adapter = new CustomARecyclerViewAdapter<OfflineCalendarBean.DayContentBean.TaskListBean>(list) {
                @Override
                public int getLayoutId(int itemType) {
                    return R.layout.item_calendar_task_bottom_layout;
                }

                @Override
                public void convert(CustomARecyclerViewAdapter.VH holder, final OfflineCalendarBean.DayContentBean.TaskListBean taskListBean, int position) {
                    ImageView iv = (ImageView) holder.getView(R.id.iv);

                    // With no image, any pending load is cancelled before the view is cleared, so
                    // an earlier bind's image cannot land in this recycled ImageView.
                    if (!TextUtils.isEmpty(taskListBean.getHomeImage())) {
                        Picasso.with(getActivity()).load(taskListBean.getHomeImage()).into(iv);
                    } else {
                        Picasso.with(getActivity()).cancelRequest(iv);
                        iv.setImageDrawable(null);
                    }
                    TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    // Cleared first because holders are reused; without this, a row that skips the
                    // time branch would keep the previous row's time.
                    tv_time.setText("");
                    // A time range is shown only for taskType 1 with both times set. "yyyy-MM-dd
                    // HH:mm" is cut to "HH:mm", e.g. "... 09:30" becomes "09:30". A ParseException
                    // is only logged and leaves tv_time empty.
                    if (!TextUtils.isEmpty(taskListBean.getCourseStartTime()) && !TextUtils.isEmpty(taskListBean.getCourseEndTime())&&
                            taskListBean.getTaskType()==1) {
                        String hour_minute_start = null;
                        try {
                            hour_minute_start = CommonTimeUtil.fomateTime("yyyy-MM-dd HH:mm", "HH:mm", taskListBean.getCourseStartTime());
                            String hour_minute_end = CommonTimeUtil.fomateTime("yyyy-MM-dd HH:mm", "HH:mm", taskListBean.getCourseEndTime());
                            tv_time.setText(hour_minute_start+"-"+hour_minute_end);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    RelativeLayout rl_state = (RelativeLayout) holder.getView(R.id.rl_state);
                    ImageView iv_state = (ImageView) holder.getView(R.id.iv_state);
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    // Status codes: 1 means not done, 2 done and 3 not started. Each sets the chip
                    // background, icon and label, and other values change none of these views.
                    if (taskListBean.getFinishStatus2()==1) {//未完成
                        tv_time.setVisibility(View.VISIBLE);
                        rl_state.setBackgroundResource(R.drawable.shape_7ff2f2f2_round50);
                        iv_state.setBackgroundResource(R.drawable.calendar_task_state_undo);
                        tv_state.setText("未完成");

                    } else if (taskListBean.getFinishStatus2()==2) {  //已完成
                        tv_time.setVisibility(View.VISIBLE);
                        rl_state.setBackgroundResource(R.drawable.shape_1973b941_round50);
                        iv_state.setBackgroundResource(R.drawable.calendar_task_state_done);
                        // For a done task, type 2 is labelled 查看报告 and type 1 is labelled 已完成;
                        // other types leave the label as it was.
                        if (taskListBean.getTaskType() == 2) {  //查看报告：场馆类型的已完成
                            tv_state.setText("查看报告");

                        } else if (taskListBean.getTaskType() == 1) {
                            tv_state.setText("已完成");
                        }


                    } else if (taskListBean.getFinishStatus2()==3) {//未开始
                        tv_time.setVisibility(View.VISIBLE);
                        rl_state.setBackgroundResource(R.drawable.shape_7ff2f2f2_round50);
                        iv_state.setBackgroundResource(R.drawable.calendar_task_state_undo);
                        tv_state.setText("未开始");
                    }
                    tv_name.setText(taskListBean.getTaskTitle());

                    // The listener is set on every bind so a recycled chip never keeps an earlier
                    // task's handler. Only done tasks of type 2 react, opening StoreDataActivity
                    // with the fragment's date; for example, month 3 and day 5 give a string
                    // ending in -03-05.
                    rl_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (taskListBean.getFinishStatus2()==2) {
                                if (taskListBean.getTaskType() == 2) {  //查看报告：场馆类型的已完成
                                    Intent intent = new Intent(getActivity(), StoreDataActivity.class);
                                    intent.
                                            putExtra("date",mYear+"-"+mMonthStr+"-"+mDayStr);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转健康任务详情
                            String today = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");
                            // Today's date in yyyy-MM-dd form is compared with the fragment's
                            // date. The last argument to toDetailFromCalendar is 1 when they match
                            // and 0 otherwise. Type 1 is passed as 课程 and every other type as 场馆.
                            if (TextUtils.equals(today, (mYear+"-"+mMonthStr+"-"+mDayStr))) {
                                taskClientManager.toDetailFromCalendar(getContext(), taskListBean.getTaskId(),
                                        taskListBean.getTaskType()==1?"课程":"场馆", 1);
                            } else {
                                taskClientManager.toDetailFromCalendar(getContext(), taskListBean.getTaskId(),
                                        taskListBean.getTaskType()==1?"课程":"场馆", 0);
                            }
                        }
                    });

                }
            };
            rv.setAdapter(adapter);
        } else {
            no_net.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Pads single-digit values with a leading zero: 3 becomes 03, and 12 stays 12.
     */
    private String add0(int m) {
        return m < 10 ? "0" + m : m + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
