/*
 * Drives one sleep-monitoring session on screen: tapping the start area records a start time,
 * hides the intro layout and tells the server a session began (type 1), and holding the finish
 * button runs a three-second countdown whose completion ends it. On countdown finish the elapsed
 * time decides the outcome: at least thirty minutes sends the end call (type 2) and opens the data
 * screen after a six-second progress dialog, while a shorter session shows a no-report dialog.
 * Intent extras let the screen resume a session already begun, and record_id, set from server
 * replies, links the start and end calls.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.SuRenStateBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CustomViewDialog;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CustomDialogUtils;
import cn.priravex.utils.ProgressDialogUtils;
import cn.priravex.utils.timer.MCountDownTimer;
import cn.priravex.widget.SleepBubbleView;

import java.util.HashMap;

/**
 * @Description : 监测睡眠
 */
public class SuRenSleepMainActivity extends MiaoActivity {

    private RelativeLayout rl_begin;
    private RelativeLayout rl_sleep;
    private RelativeLayout ll_sleep_start;
    private Button btn_finish;
    private RelativeLayout rl_countdown;
    private TextView tv_countdown;
    private TextView tv_countdown_tips;
    /**
     * Set while a session is running, either by the start tap or from the "hasBegin" extra.
     */
    private boolean hasBegin;
    /**
     * Wall-clock milliseconds when the session began; onFinish subtracts it from the current time
     * to measure sleep length.
     */
    private long startTimestamp;
    private CustomViewDialog noCreateDialog;
    private MCountDownTimer countDownTimer;
    private NetModel netModel;
    /**
     * Server id of the sleep record, taken from the "record_id" extra or the latest successful
     * startOrEnd reply; it is sent with the end call and passed on to the data screen.
     */
    private long record_id;

    private SleepBubbleView bubble;
    private TextClock textClock;
    /**
     * Number shown in the countdown overlay; lowered once per tick and put back to 3 by
     * hideCountDown.
     */
    private int countdownNum = 3;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        //设置背景颜色透明。
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        //去掉title上下分割线。
        titleBarView.setDividerHeight(0);
        titleBarView.removeAllActions();
        titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_white) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        bubble = findViewById(R.id.bubble);
        rl_begin = findViewById(R.id.rl_begin);
        rl_sleep = findViewById(R.id.rl_sleep);
        rl_countdown = findViewById(R.id.rl_countdown);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_countdown_tips = findViewById(R.id.tv_countdown_tips);
        tv_countdown_tips.setText("起床吧o((≧▽≦o)");
        ll_sleep_start = findViewById(R.id.ll_sleep_start);
        // Starting a session stores the start time, swaps the intro layout for the sleeping one,
        // removes the back arrow and notifies the server with type 1.
        ll_sleep_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasBegin = true;
                disableBack();
                startTimestamp = System.currentTimeMillis();
                rl_begin.setVisibility(View.GONE);
                rl_sleep.setVisibility(View.VISIBLE);
                startOrEnd(1);
            }
        });
        btn_finish = findViewById(R.id.btn_finish);
        // Press and hold: ACTION_DOWN starts the countdown, and lifting or cancelling hides it and
        // stops the timer, so the session ends only if the finger stays down for the full three
        // seconds. Returning false lets the button's own touch handling run as well.
        btn_finish.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showCountDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hideCountDown();
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // Restores a session in progress from the launching intent; with no extras hasBegin is
        // false and the start time and record id are 0. It touches rl_begin, so the views looked
        // up in initView must already be found.
        hasBegin = getIntent().getBooleanExtra("hasBegin", false);
        startTimestamp = getIntent().getLongExtra("startTime", 0);
        record_id = getIntent().getLongExtra("record_id", 0);
        if (hasBegin) {
            rl_begin.setVisibility(View.GONE);
            rl_sleep.setVisibility(View.VISIBLE);
            disableBack();
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_suren_sleep_main;
    }

    private void showCountDown() {
        rl_countdown.setVisibility(View.VISIBLE);
        // A 3000 ms timer ticking every 1000 ms; each tick lowers countdownNum and picks the tip
        // text for the values 2, 1 and 0.
        countDownTimer = new MCountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownNum--;
                tv_countdown.setText(countdownNum + "");
                if (countdownNum == 2) {
                    tv_countdown_tips.setText("新的一天");
                } else if (countdownNum == 1) {
                    tv_countdown_tips.setText("美好的生活");
                } else if (countdownNum == 0) {
                    tv_countdown_tips.setText("美好的生活");
                }


            }

            @Override
            public void onFinish() {
                hideCountDown();
                // Example: a session started 40 minutes ago gives 2,400,000 ms, which reaches the
                // 1,800,000 ms (30 minute) limit and ends the session; 20 minutes gives 1,200,000
                // ms and shows the no-report dialog instead.
                long time = System.currentTimeMillis() - startTimestamp;
                CommonLog.d("sleepdbg", "sleep time = " + time / 1000);
                if (time >= 1000 * 60 * 30) {
                    MToast.showToast("获取报告");
                    startOrEnd(2);
                    final ProgressDialog progressDialog = ProgressDialogUtils.createSurenProgressDialog(SuRenSleepMainActivity.this);
                    // The data screen opens 6000 ms later with the record_id held at that moment,
                    // and this screen finishes so back does not return to it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(SuRenSleepMainActivity.this, SuRenSleepDataActivity.class);
                            intent.putExtra("record_id", record_id);
                            startActivity(intent);
                            finish();
                        }
                    }, 6000);

                } else {
                    noCreateDialog = CustomDialogUtils.createSuRenNoReportDialog(SuRenSleepMainActivity.this);
                    noCreateDialog.show();
                }

            }
        }.start();
    }

    private void hideCountDown() {
        rl_countdown.setVisibility(View.GONE);
        // Resetting to 3 lets the next press count down from the beginning.
        countdownNum = 3;
        tv_countdown.setText(countdownNum + "");
        tv_countdown_tips.setText("起床吧o((≧▽≦o)");
        // Stops and clears the timer; this runs both when a press ends early and at the start of
        // onFinish.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        countDownTimer = null;
    }

    private void disableBack() {
        // Removing every title bar action takes away the back arrow added in initView while a
        // session runs.
        titleBarView.removeAllActions();
    }

    @Override
    protected void onDestroy() {
        // Stops any countdown still running when the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startOrEnd(final int type) {
        // Builds the request from the call type and the current time in milliseconds; only the end
        // call (type 2) adds record_id.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("type", type);
            put("date_time", System.currentTimeMillis());
        }};
        if (type == 2) {
            params.put("record_id", record_id);
        }
        netModel.suRenStartOrEnd(params, new ProgressSuscriber<SuRenStateBean>() {
            @Override
            public void onNext(SuRenStateBean postStatusBean) {
                super.onNext(postStatusBean);
                // On status 1 the reply's record id replaces the stored one, so the id from the
                // start call is what a later end call sends.
                if (postStatusBean.getStatus() == 1) {
                    CommonLog.d(TAG, "苏仁睡眠记录成功type=" + type);
                    record_id = postStatusBean.getRecord_id();
                }
            }
        });
    }
}
