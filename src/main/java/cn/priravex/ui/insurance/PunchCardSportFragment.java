/*
 * Shows one day's sport check-in card: the assigned course, the step count, and any manually
 * logged sports. The host calls setData to pick the day and mode, and setStepId to set the step
 * scheme item. For today, steps come from the step service's binder, held in a static field on
 * HomePage, and are posted as a step check-in. For other days they are fetched from the server by
 * date. A bottom dialog lets the user log a sport, with a type, a start time and minutes, and a
 * success is announced over EventBus.
 */
package cn.priravex.ui.insurance;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.PunchCardFlag;
import cn.priravex.bean.Sport;
import cn.priravex.bean.SportClockInfo;
import cn.priravex.bean.SportPunchCardBean;
import cn.priravex.bean.UserStep;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.step.IStepInterface;
import cn.priravex.stepservice.TodayStepService;
import cn.priravex.ui.HomePage;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.adapter.ChoiceRecycleAdapter;
import cn.priravex.widget.dialog.BottomStyleBaseDialog;

import com.caltania.manager.XtClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PunchCardSportFragment extends Fragment {

    private View rootView;
    private NetModel netModel;

    private final int REFRESH_STEP_WHAT = 0;
    private long TIME_INTERVAL_REFRESH = 3000;
    private TextView tv_today_step;

    private CardView ll_task_punch_card;

    private ImageView iv_add;
    private ImageView iv_state_task;
    private TextView tv_complete_tips;

    private CardView ll_no_punch_card;
    private RecyclerView rv_sport;

    private TextView tv_type_task;
    private TextView tv_desc_task;
    private Sport sport;

    /**
     * The five fixed sport choices for the dialog. They are filled once by initSportTypeData and
     * then reused, along with their checked state, each time the dialog is reopened.
     */
    ArrayList<SportPunchCardBean> list = new ArrayList<>();

    /**
     * Backing list owned by sport_adapter. It is cleared and refilled in place so the adapter
     * keeps the same list reference.
     */
    private List<SportClockInfo> sport_list = new ArrayList<>();

    /**
     * Built on first use and then reused, so the typed duration, the chosen time and the selection
     * survive a dismiss.
     */
    private BottomStyleBaseDialog sportPunchCardDialog;

    private SensorManager mSensorManager;

    /**
     * Start time in the form CommonTimeUtil.hhmmToTimestamp returns. A value of 0 means no time
     * has been picked yet, and the OK handler rejects that case.
     */
    private long select_time;

    private boolean isToday;
    private boolean fromList;
    private String date;
    private boolean fromConfirm;

    private CustomARecyclerViewAdapter<SportClockInfo> sport_adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once and then cached, so a later view creation gets back the same tree and
        // the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_punch_card_sport, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        netModel = NetModel.getModel();

        tv_today_step = (TextView) view.findViewById(R.id.tv_today_step);

        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging a sport is allowed only for today's page. setData can also turn off
                // clicks on this button.
                if (isToday) {

                    showPunchCardSportDialog();
                } else {
                    MToast.showToast("无法打卡，请确认是否为当日任务");
                }
            }
        });

        //跳转到运动详情
        ll_task_punch_card = (CardView) view.findViewById(R.id.ll_task_punch_card);
        ll_task_punch_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isToday) {
                    // Only a pending task (status 0) opens the course by name through the client
                    // manager. A finished task ignores the tap.
                    if (sport.getTaskStatus() == 0) {//待完成点击跳转
                        XtClientManager.getInstance().jumpToSport(getActivity(), sport.getCourseName());
                    }
                } else {
                    MToast.showToast("无法打卡，请确认是否为当日任务");
                }
            }
        });

        tv_type_task = (TextView) view.findViewById(R.id.tv_type_task);
        tv_desc_task = (TextView) view.findViewById(R.id.tv_desc_task);
        tv_complete_tips = (TextView) view.findViewById(R.id.tv_complete_tips);
        iv_state_task = (ImageView) view.findViewById(R.id.iv_state_task);


        ll_no_punch_card = (CardView) view.findViewById(R.id.ll_no_punch_card);
        rv_sport = (RecyclerView) view.findViewById(R.id.rv_sport);
        rv_sport.setLayoutManager(new LinearLayoutManager(getContext()));

        sport_adapter = new CustomARecyclerViewAdapter<SportClockInfo>(sport_list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_sport_punchcard;
            }

            @Override
            public void convert(VH holder, SportClockInfo data, int position) {
                TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                TextView tv_time_quantum = (TextView) holder.getView(R.id.tv_time_quantum);
                TextView tv_calorie = (TextView) holder.getView(R.id.tv_calorie);

                tv_type.setText(data.getName());
                tv_time_quantum.setText(data.getSportLengthMinute() + "分钟");
                // The calorie value is shown with one decimal, so 123.456 displays as "123.5".
                tv_calorie.setText("消耗:" + String.format("%.1f", data.getCalorie()) + "Kcal");
            }
        };
        rv_sport.setAdapter(sport_adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes steps each time the fragment is shown again, since a hidden fragment gets no
        // onResume.
        if (!hidden) {
            updateStepCount();
        }
    }


    private boolean first = true;

    private ServiceConnection stepConnection;

    @Override
    public void onResume() {
        super.onResume();
        // Binding is tried at most once per fragment instance, and only when the user's order
        // state is not 0. The first flag keeps later resumes from binding again.
        if (UserManager.getInstance(getActivity()).getOrderState() != 0 && first) {
            registStepService();
            first = false;
        }
    }

    private void registStepService() {
        // The binder is held in a static field on HomePage. If another screen has already
        // connected it, nothing is bound here, and stepConnection stays null, so onDestroy has
        // nothing to unbind.
        if (HomePage.iStepInterface == null) {
            Intent bindIntent = new Intent(getActivity(), TodayStepService.class);
            // The service is started as well as bound, so it keeps running after this binding is
            // released.
            getActivity().startService(bindIntent);
            getActivity().bindService(bindIntent, stepConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    CommonLog.d("StepDebug", "onServiceConnected");
                    //成功后，获取数据
                    HomePage.iStepInterface = IStepInterface.Stub.asInterface(service);
                    // Counting can only happen once the binder exists, so the first refresh is
                    // done here. Before this point, updateStepCount returns early when isToday is
                    // true.
                    updateStepCount();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only a connection this fragment made itself. The field is cleared so it cannot
        // be unbound twice.
        if (stepConnection != null) {
            getActivity().unbindService(stepConnection);
            stepConnection = null;
        }
    }

    //初始化运动类型数据
    private void initSportTypeData() {
        // Guard so that repeated dialog openings don't append the five entries again.
        if (list != null && list.size() > 0) return;
        SportPunchCardBean sportPunchCardBean = new SportPunchCardBean();
        sportPunchCardBean.setType(1);
        sportPunchCardBean.setName("篮球");
        list.add(sportPunchCardBean);

        sportPunchCardBean = new SportPunchCardBean();
        sportPunchCardBean.setType(2);
        sportPunchCardBean.setName("瑜伽");
        list.add(sportPunchCardBean);

        sportPunchCardBean = new SportPunchCardBean();
        sportPunchCardBean.setType(3);
        sportPunchCardBean.setName("骑行");
        list.add(sportPunchCardBean);

        sportPunchCardBean = new SportPunchCardBean();
        sportPunchCardBean.setType(4);
        sportPunchCardBean.setName("健身");
        list.add(sportPunchCardBean);

        sportPunchCardBean = new SportPunchCardBean();
        sportPunchCardBean.setType(5);
        sportPunchCardBean.setName("游泳");
        list.add(sportPunchCardBean);
    }

    private String selectSportName;

    private void showPunchCardSportDialog() {
        initSportTypeData();
        if (sportPunchCardDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sport_punch_card, null);
            // The dialog is created once, and the listeners below close over its views. Later
            // calls only show it again.
            sportPunchCardDialog = new BottomStyleBaseDialog(getActivity(), view, false, false, 0);
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 10dp below each cell of the three-column grid.
                    outRect.bottom = DensityUtil.dip2px(getActivity(), 10.0f);
                }
            });
            rv.setHasFixedSize(true);
            //设置adapter
            final ChoiceRecycleAdapter<SportPunchCardBean> choiceRecycleAdapter = new ChoiceRecycleAdapter<SportPunchCardBean>() {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_sport_punch_card_choice;
                }

                @Override
                public void convert(VH holder, SportPunchCardBean data, int position) {
                    holder.setText(R.id.tv_sport, data.getName());
                    holder.setTextColor(R.id.tv_sport, data.isChecked() ? Color.WHITE : getResources().getColor(R.color.color_9b9b9b));
                    holder.setBackgroundResource(R.id.bg, data.isChecked() ? R.drawable.shape_00c4bf_round5 : R.drawable.shape_round5_d8d8d8_holo);
                    holder.setViewShow(R.id.iv, data.isChecked());

                    // The chosen name is recorded as a side effect of binding. selectSportName
                    // therefore changes only when the checked item is rebound after a tap.
                    if (data.isChecked()) selectSportName = data.getName();
                }
            };
            choiceRecycleAdapter.addData(list);
            // 单选模式
            choiceRecycleAdapter.setChoiceMode(ChoiceRecycleAdapter.CHOICE_MODE_SINGLE);
            rv.setAdapter(choiceRecycleAdapter);

            final TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog(tv_start_time);
                }
            });


            final EditText et_duration = (EditText) view.findViewById(R.id.et_duration);

            View iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sportPunchCardDialog != null && sportPunchCardDialog.isShowing()) {
                        sportPunchCardDialog.dismiss();
                    }
                }
            });

            View tv_ok = view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The checks run in order and stop at the first failure: sport, start time, an
                    // empty duration, and then more than 300 minutes. For example, "300" passes
                    // and "300.5" is rejected. The dialog stays open here; it is closed only by
                    // the close button or by a successful step upload.
                    if ((TextUtils.isEmpty(selectSportName))) {
                        MToast.showToast("请选择一项运动");

                    } else if (select_time == 0) {
                        MToast.showToast("请选择开始时间");

                    } else if (TextUtils.isEmpty(et_duration.getText().toString())) {
                        MToast.showToast("请选择运动时长");

                    } else if (Float.parseFloat(et_duration.getText().toString()) > 300) {
                        MToast.showToast("时长不能超过300分钟");

                    } else {
                        uploadSportData(selectSportName, et_duration.getText().toString());
                    }
                }
            });

        }

        // Showing is skipped if the dialog is already visible, so a fast double tap does not stack
        // it.
        if (!sportPunchCardDialog.isShowing()) sportPunchCardDialog.show();
    }

    private void showTimeDialog(final TextView tv_start_time){
        DatePickerDialog mDatePickerDialog = new DatePickerDialog.Builder(getContext())
                .setLocation(Gravity.BOTTOM)
                .setShowDate(false) //隐藏年月日
                .setShowHour(true) //显示时分
                .setDimAmount(0.0f)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected( int[] data) {
                        // Indexes 3 and 4 of the picker result are formatted into a two-digit
                        // hh:mm string, so 7 and 5 become "07:05". That string is then both
                        // displayed and turned into select_time.
                        String time_string = String.format("%02d", data[3]) +":"+ String.format("%02d", data[4]);

                        select_time = CommonTimeUtil.hhmmToTimestamp(time_string);
                        tv_start_time.setText(time_string);
                    }
                })
                .create();
        mDatePickerDialog.show();
    }

    //刷新步数
    public void updateStepCount() {
        CommonLog.e("StepDebug", "updateStepCount");
        // Today reads the live count from the bound service and uploads it. Any other day asks the
        // server for the step total stored under date.
        if(isToday) {
            // Returns quietly if the view isn't built yet or the service isn't connected. Later
            // calls from onServiceConnected, onHiddenChanged or setData try again.
            if (tv_today_step == null || HomePage.iStepInterface == null) {
                return;
            }
            try {
                int curStep = HomePage.iStepInterface.getTodayStep();
                CommonLog.e("StepDebug", "updateStepCount = " + curStep);
                tv_today_step.setText("" + curStep);
                uploadStep(curStep);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            queryUserStep(date);
        }
    }

    private void uploadStep(final int step){
        // Step check-ins are sent only when the order state is exactly 10. The binding condition
        // in onResume is wider (any value but 0), so steps can show without being uploaded.
        if(UserManager.getInstance(getContext()).getOrderState() != 10)return;
        HashMap<String,Object> params = new HashMap<String,Object>(){{
            // A scheme item id of 0 is sent as -1, just like the default. So setStepId(0) sends
            // -1, and setStepId(42) sends 42.
            put("clockinSchemeItemId",stepId == 0?-1L:stepId);
            put("content",step);
            put("isSteps",true);
        }};
        netModel.xtClockIn(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // A status of 1 counts as success and also closes the sport dialog if it is open.
                // Any other status shows a retry toast.
                if(postStatusBean.getStatus() == 1){
                    if(sportPunchCardDialog!=null){
                        if(sportPunchCardDialog.isShowing()){
                            sportPunchCardDialog.dismiss();
                        }
                    }
                }else{
                    MToast.showToast("打卡失败，请稍后重试");
                }
            }
        });
    }
    /**
     * Starts at -1, the same value sent when no scheme item has been set.
     */
    private long stepId = -1;
    public void setStepId(long stepId){
        this.stepId = stepId;
    }


    /**
     * Uses the views found in onViewCreated whenever data is non-null, so it must be called after
     * the view exists. A null data still stores the flags and date but leaves the UI unchanged and
     * does no step refresh.
     */
    public void setData(Sport data, boolean isToday, final String date, boolean fromList,boolean fromConfirm) {
        sport = data;
        this.isToday = isToday;
        this.date = date;
        this.fromList = fromList;
        this.fromConfirm = fromConfirm;

        //设置数据
        if (data != null) {
            // isHas tells whether this day has a course task. Without one, the task card, the
            // empty hint and the logged-sport list are all hidden.
            if (data.isHas()) {

                // Confirm mode only locks the controls and skips fetching the day's logged sports.
                // The check below locks them again for that case.
                if(fromConfirm){
                    ll_task_punch_card.setClickable(false);
                    iv_add.setClickable(false);
                }else{

                    // The day's logged sports are looked up by the same date string used for the
                    // step query, together with the app id from AppConfig.
                    HashMap<String, Object> params = new HashMap<String, Object>() {{
                        put("appId", AppConfig.COUNTLY_APPID);
                        put("sport_date", date);
                    }};
                    netModel.queryOneDaySportList(params, new ProgressSuscriber<List<SportClockInfo>>() {
                        @Override
                        public void onNext(List<SportClockInfo> sportClockInfos) {
                            super.onNext(sportClockInfos);
                            // An empty or null response shows the empty-state card in place of the
                            // list.
                            if (sportClockInfos != null && sportClockInfos.size() >0) {
                                ll_no_punch_card.setVisibility(View.GONE);
                                rv_sport.setVisibility(View.VISIBLE);
                                //过滤掉类型为2的数据
                                Iterator<SportClockInfo> iterator = sportClockInfos.iterator();
                                // Entries of type 2 are removed from the response list in place,
                                // before it is copied into sport_list.
                                while (iterator.hasNext()) {
                                    SportClockInfo info = iterator.next();
                                    if (info.getType() == 2) {
                                        iterator.remove();
                                    }
                                }
                                sport_list.clear();
                                sport_list.addAll(sportClockInfos);
                                sport_adapter.notifyDataSetChanged();
                            } else {
                                ll_no_punch_card.setVisibility(View.VISIBLE);
                                rv_sport.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                // This runs after the fromConfirm branch and keeps confirm mode unclickable.
                // The add button stays active only while the task status is 0.
                if (isToday && !fromConfirm) {
                    ll_task_punch_card.setClickable(true);
                    // When the task is not pending, the card stays clickable but its click handler
                    // does nothing, because it checks the status too.
                    iv_add.setClickable(sport.getTaskStatus() == 0);
                }else{
                    ll_task_punch_card.setClickable(false);
                    iv_add.setClickable(false);
                }

                tv_type_task.setText(data.getCourseName());
                tv_desc_task.setText(data.getCourseLevel());
                // Status 0 shows the go-train image. Every other status shows the completed image.
                iv_state_task.setBackgroundResource(data.getTaskStatus() == 0 ? R.drawable.punch_card_go_trainning : R.drawable.punch_card_complete);
                tv_complete_tips.setText(data.getCourseFeedback());
            } else {
                ll_task_punch_card.setVisibility(View.GONE);
                ll_no_punch_card.setVisibility(View.GONE);
                rv_sport.setVisibility(View.GONE);
            }
            // Runs for both the has and has-not branches, so the step count is shown even when
            // there is no course task.
            updateStepCount();
        }
    }

    private void queryUserStep(String date){
        // With no date there is nothing to look up. The step text then keeps whatever it showed
        // before.
        if(TextUtils.isEmpty(date))return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("date_time", date);
        netModel.queryUserStep(params, new ProgressSuscriber<UserStep>() {
            @Override
            public void onNext(UserStep userStep) {
                super.onNext(userStep);
                if(userStep != null){
                    // A null body leaves the old count on screen. The value shown is the server's
                    // stored total, not a live reading.
                    tv_today_step.setText("" + userStep.getSteps());
                }
            }
        });
    }

    //上传运动数据
    private void uploadSportData(final String name, final String duration) {
        // The minutes typed by the user go in as sport_minute, and begin_time carries the picked
        // select_time.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("name", name);
            put("duration", "10");
            put("begin_time", select_time);
            put("sport_minute", duration);
        }};

        netModel.uploadSportdata(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // Only a status of 1 gives feedback. It shows a toast and posts a PunchCardFlag so
                // that subscribers can reload their check-in data. Any other status is ignored,
                // and this method never closes the dialog.
                if (postStatusBean.getStatus() == 1) {
                    MToast.showToast("打卡成功");
                    //通知更新数据
                    EventBus.getDefault().post(new PunchCardFlag());
                }
            }
        });
    }
}
