/*
 * Shows the state of the blood glucose and drug reminders and runs a local two-hour countdown that
 * ends in a notification. On resume the presenter fetches the reminder state. setData fills the
 * labels and, for statuses 1 and 2, asks for the user's plan, which setUserPlan indexes by weekday
 * and part of day for the next page. Checking rb_remind starts an MCountDownTimer and sets an
 * AlarmManager broadcast to AlarmReceiver for the same moment. The remaining time and a timestamp
 * go to SharedPreferences on every tick and in onDestroy, so initData can resume the countdown
 * after the page is rebuilt.
 */
package cn.priravex.bloodglucose.vp.remindmain;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.RemindBean;
import cn.priravex.bloodglucose.customview.CustomProgress;
import cn.priravex.bloodglucose.vp.drugremind.DrugRemindActivity;
import cn.priravex.bloodglucose.vp.selectbloodglucoseplan.BloodGlucoseRemindActivity;
import cn.priravex.bloodglucose.vp.selectbloodglucoseplan.SelectBloodGlucosePlanActivity;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.timer.MCountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemindActivity extends MiaoActivity implements RemindContract.IRemindView {

    protected TextView bloodflicose_remind;
    protected TextView drug_remind;
    /**
     * Status from the server's RemindBean: 1 and 2 load the plan, and 3 sends the row tap to plan
     * selection.
     */
    protected int sugar_status;
    protected TextView tv_bloodflicose_remind_status;
    protected TextView tv_drug_remind_status;
    protected CheckBox rb_remind;
    /**
     * True while the checkbox is checked; onDestroy uses it to decide whether the countdown is
     * saved or the cache cleared.
     */
    protected boolean isOpen = false;
    protected CustomProgress count_down_progress;
    /**
     * Remaining countdown in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000, i.e. two hours. Each
     * tick lowers it by 1000, and reset puts it back to maxTime.
     */
    private long countTime = 2 * 60 * 60 * 1000;
    /**
     * Full countdown length; its 7200 seconds are the progress view's total.
     */
    private long maxTime = 2 * 60 * 60 * 1000;
    protected MCountDownTimer mCountDownTimer;
    /**
     * part_of_day to start_time from the plan; a later plan with the same part_of_day overwrites
     * the earlier time.
     */
    protected HashMap<Integer, String> timeMap;
    /**
     * Weekday to the plans of that day, built by setUserPlan. Both maps stay null until a plan has
     * arrived, and jumpSelectActivity passes them on as extras.
     */
    protected HashMap<Integer, ArrayList<BloodSugarPlanBean.PlanBean>> dataMap;
    /**
     * The alarm's PendingIntent and the AlarmManager it was set on, kept so that unchecking can
     * cancel the alarm.
     */
    protected PendingIntent pi;
    protected AlarmManager am;
    /**
     * Module key sent with both presenter requests.
     */
    protected String MODULE = "bg";
    protected RemindPresenter presenter;
    /**
     * Preferences under this activity's TAG, holding countTime and leaveTime while a countdown
     * runs.
     */
    protected SharedPreferencesUtil cache;

    @Override
    public int getContentViewName() {
        return R.layout.activity_remind;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("提醒");
        count_down_progress = findViewById(R.id.count_down_progress);
        // The total is in seconds, the same unit that onTick passes to setProgress.
        count_down_progress.setmTotalProgress((int) (maxTime / 1000));
        bloodflicose_remind = findViewById(R.id.bloodflicose_remind);
        tv_bloodflicose_remind_status = findViewById(R.id.tv_bloodflicose_remind_status);
        bloodflicose_remind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bloodflicose_remind.getPaint().setAntiAlias(true);
        findViewById(R.id.ll_bloodflicose_remind).setOnClickListener(this);
        drug_remind = findViewById(R.id.drug_remind);
        tv_drug_remind_status = findViewById(R.id.tv_drug_remind_status);
        drug_remind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        drug_remind.getPaint().setAntiAlias(true);
        findViewById(R.id.rl_drug_remind).setOnClickListener(this);
        rb_remind = findViewById(R.id.rb_remind);
        //开始提醒事件
        rb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box starts the countdown from the current countTime, and the alarm is
                // set for when that countdown ends.
                if (isChecked) {
                    isOpen = true;
                    startTimer(countTime, 1000);
                    remindAlarm("加拿大健康", "小加提醒您，到测糖时间了");
                } else {
                    isOpen = false;
                    reset();
                    // am is null until remindAlarm has run and again once the countdown has
                    // finished, so those unchecks skip the cancel.
                    if (am != null) {
                        am.cancel(pi);
                    }

                }
            }
        });

    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at now + countTime that broadcasts to AlarmReceiver with
     * the given title and content. The caller hands countTime to startTimer just before, so the
     * alarm and the countdown end together. For example, a restored countTime of 3,000,000 fires
     * 50 minutes from now.
     */
    private void remindAlarm(String name, String content) {
        CommonLog.e("dev", "发送通知的广播");
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        Uri uri = Uri.parse(name);
        // The data URI takes part in Intent matching, so each call builds an equal intent and
        // getBroadcast with request code 0 returns the same PendingIntent. Setting it again
        // therefore replaces the earlier alarm rather than adding one.
        intent.setData(uri);
        intent.putExtra("title", name);
        intent.putExtra("content", content);
        pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + countTime, pi);
    }

    @Override
    public void initData() {
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        cache = sp.getSharedPreferencesUtil(context, TAG);
        // A value of 0 means nothing is stored, since reset and onDestroy clear the cache when no
        // countdown runs.
        long acache_count_time = cache.read("countTime", 0L);
        if (0 != acache_count_time) {
            long leave_time = cache.read("leaveTime", 0L);
            // The time elapsed since the last save is subtracted from the saved remainder.
            // Example: a saved 3,600,000 ms, left 600,000 ms ago, gives a countTime of 3,000,000
            // ms.
            long sacache_count_time = System.currentTimeMillis() - leave_time;
            if (acache_count_time - sacache_count_time > 0){
                countTime = acache_count_time - sacache_count_time;
                // rb_remind is assigned in initView, so the listener is already attached, and
                // checking the box starts the timer and the alarm from the restored countTime.
                rb_remind.setChecked(true);
            }else {
                // When the saved time has run out, no countdown starts and countTime keeps its
                // two-hour default.
                rb_remind.setChecked(false);
            }
        }
        presenter = new RemindPresenter(this, context);
    }

    @Override
    public void setPresenter(RemindContract.IRemindPresenter presenter) {

    }

    @Override
    public void setData(RemindBean remindBean) {
        // Hides the dialog opened in onResume, whether or not a bean came back.
        hideProgressBar();
        if (remindBean == null) {
            return;
        }
        sugar_status = remindBean.getSugar_status();
        // Status 1 is shown as on and 2 as off, but both have a plan to load; any other value
        // skips the plan request.
        if (1 == sugar_status) {
            presenter.getUserPlan(MODULE);
            tv_bloodflicose_remind_status.setText("已开启");
            bloodflicose_remind.setText("查看我的血糖监测方案");
        } else if (2 == sugar_status) {
            presenter.getUserPlan(MODULE);
            tv_bloodflicose_remind_status.setText("未开启");
            bloodflicose_remind.setText("设置我的血糖监测方案");
        } else {
            bloodflicose_remind.setText("设置我的血糖监测方案");
            tv_bloodflicose_remind_status.setText("未开启");
        }
        // For the drug reminder, only status 1 counts as on.
        int drug_status = remindBean.getDrug_status();
        if (1 == drug_status) {
            tv_drug_remind_status.setText("已开启");
            drug_remind.setText("查看我的用药提醒");
        } else {
            tv_drug_remind_status.setText("未开启");
            drug_remind.setText("设置我的用药提醒");
        }
    }

    @Override
    public void setUserPlan(BloodSugarPlanBean userPlan) {
        dataMap = new HashMap<>();
        timeMap = new HashMap<>();
        List<BloodSugarPlanBean.PlanBean> planBeanList = userPlan.getPlan();
        List<BloodSugarPlanBean.PlanBean> list = new ArrayList<>();
        if (planBeanList == null || planBeanList.size() < 1) {
            return;
        } else {
            for (BloodSugarPlanBean.PlanBean planBean : planBeanList) {
                int week = planBean.getWeek();
                int part_of_day = planBean.getPart_of_day();
                String start_time = planBean.getStart_time();
                planBean.setRemind(1);
                list = new ArrayList<>();
                list.add(planBean);
                dataMap.put(week, (ArrayList<BloodSugarPlanBean.PlanBean>) list);
                timeMap.put(part_of_day, start_time);
            }
            for (int i = 1; i < 8; i++) {
                ArrayList<BloodSugarPlanBean.PlanBean> list1 = new ArrayList<>();
                for (BloodSugarPlanBean.PlanBean planBean : planBeanList) {
                    int week = planBean.getWeek();
                    if (i == week) {
                        if (1 == planBean.getRemind()) {
                            list1.add(planBean);
                        }
                    }
                }
                dataMap.put(i, list1);
            }
        }
    }


    @Override
    public void onError(int code, String msg) {
        // The subscriber has already shown the message, except for the codes it keeps quiet.
        hideProgressBar();
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (R.id.ll_bloodflicose_remind == id) {
            jumpSelectActivity();
        } else if (R.id.rl_drug_remind == id) {
            jumpRemindActivity();
        }
    }

    /**
     * Status 3 opens plan selection. Every other status opens the reminder page with the status
     * and the maps from the last plan that arrived.
     */
    protected void jumpSelectActivity() {
        if (3 == sugar_status) {
            startActivity(new Intent(this, SelectBloodGlucosePlanActivity.class));
        } else {
            Intent intent = new Intent(context, BloodGlucoseRemindActivity.class);
            intent.putExtra("dataMap", dataMap);
            intent.putExtra("timeMap", timeMap);
            intent.putExtra("sugar_status", sugar_status);
            context.startActivity(intent);
        }
    }

    protected void jumpRemindActivity() {
        startActivity(new Intent(this, DrugRemindActivity.class));
    }

    /**
     * Stops the timer, puts countTime back to two hours, empties the progress and shows the full
     * time. It then clears the cache so that initData finds no countdown to resume.
     */
    protected void reset() {
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
        }
        countTime = maxTime;
        count_down_progress.setProgress(0);
        String time = CommonTimeUtil.formatTimeHour(countTime);
        count_down_progress.setText(time);
        cache.clear();
    }

    /**
     * Replaces any running timer with one of millisecond length that ticks every countDownInterval
     * ms; a zero or negative length starts nothing.
     */
    protected void startTimer(long millisecond, int countDownInterval) {
        if (millisecond <= 0) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
        mCountDownTimer = new MCountDownTimer(millisecond, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // countTime drops by a fixed 1000 per tick instead of being read from
                // millisUntilFinished, so the interval passed in must stay 1000 ms for the display
                // to keep real time.
                countTime = countTime - 1000;
                // Example: from 7,200,000, the first tick leaves 7,199,000, so the progress gets
                // 7199 of 7200 seconds.
                count_down_progress.setProgress((int) (countTime / 1000));
                String time = CommonTimeUtil.formatTimeHour(countTime);
                count_down_progress.setText(time);
                if (rb_remind != null) {
                    isOpen = rb_remind.isChecked();
                }
                // Saving on every tick keeps countTime and leaveTime current, so initData's
                // elapsed-time subtraction starts from the last second shown.
                if (isOpen) {
                    cache.save("countTime", countTime);
                    cache.save("leaveTime", System.currentTimeMillis()); //离开时的时间
                } else {
                    cache.clear();
                }

            }

            @Override
            public void onFinish() {
                if (mCountDownTimer != null) {
                    mCountDownTimer.stop();
                }
                mCountDownTimer = null;
                // isOpen is cleared before the uncheck, and the listener's reset then clears the
                // cache as well.
                isOpen = false;
                count_down_progress.setProgress(0);
                count_down_progress.setText("00:00:00");
                // Unchecking runs the listener's else branch, which resets the countdown; am is
                // cleared first so the due alarm is not cancelled.
                am = null;
                rb_remind.setChecked(false);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onResume() {
        onPageStart();
        super.onResume();
        // The dialog stays until setData or onError hides it. The state is fetched again on every
        // resume, so changes made on the pages opened from here show up on return.
        showProgressBarDialog();
        presenter.getData(MODULE);
    }

    protected void onPageStart() {
        statistisTag = "血糖–提醒";
    }

    @Override
    protected void onPause() {
        onPageEnd();
        super.onPause();
    }

    protected void onPageEnd() {
        statistisTag = "血糖–提醒";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown is saved with the current time so that initData can subtract the
        // time the page was gone; otherwise the cache is cleared.
        if (isOpen){
            cache.save("countTime", countTime);
            cache.save("leaveTime", System.currentTimeMillis()); //离开时的时间
        }else {
            cache.clear();
        }
        // Stopping the timer keeps its ticks from updating the views of the destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
        if (presenter == null) return;
        presenter.unBind();
        presenter = null;
    }
}
