/*
 * Drives the two-step account-cancellation screen: the user first requests a verification code,
 * then enters it and confirms cancellation. A successful send, or a server reply that carries a
 * remaining wait interval, swaps the send button for the confirm button and a resend label, and
 * starts a countdown. The countdown and the send handler share `countTime`, which holds the
 * milliseconds left before a resend is allowed. Confirming posts the typed code, and success logs
 * the user out and returns to the login screen.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.timer.MCountDownTimer;
import cn.priravex.widget.CaptchaInputViewline;

/**
 * 注销 - 验证码界面
 */
public class CancelVerifyCodeActivity extends MiaoActivity {

    private TextView tv_phone;
    private CaptchaInputViewline mCaptchaInputView;
    private Button btn, btn_confirm;
    private TextView tv_verifycode;
    private String verifyCode;
    private NetModel netModel;
    /**
     * Milliseconds left before a new code may be requested. Each tick lowers it, `onFinish` resets
     * it to 60000, and the server's interval can replace it.
     */
    private long countTime = 60 * 1000;     //验证码发送间隔
    private MCountDownTimer mCountDownTimer;

    //开始定时器计时
    private void startTimer(long millisecond, int countDownInterval) {
        // A zero or negative duration starts no timer, so the resend label stays as it was.
        if (millisecond <= 0) {
            return;
        }
        // Any running timer is stopped and replaced, so only one countdown ever updates the label.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
        mCountDownTimer = new MCountDownTimer(millisecond, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The shown seconds come from `countTime` stepping down 1000 per tick, not from
                // `millisUntilFinished`. Starting from 60000, the first tick gives 59000, which
                // shows as "59".
                countTime = countTime - 1000;
                CommonLog.d(TAG, "millisUntilFinished==============" + millisUntilFinished);
                // The original send button is kept unclickable while the countdown runs.
                btn.setClickable(false);
                tv_verifycode.setText(HtmlCompat.fromHtml("<font color='#00C8C8'>" + countTime / 1000 + "</font><font color='#646464'>秒后重新获取验证码</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            @Override
            public void onFinish() {
                // Turns the label into a clickable resend link. Resetting `countTime` to 60000
                // makes the next countdown a full minute, even if the last one came from a shorter
                // server interval.
                tv_verifycode.setText("重新获取");
                tv_verifycode.setTextColor(getResources().getColor(R.color.color_00c8c8));
                tv_verifycode.setClickable(true);
                countTime = 60 * 1000;
                if (mCountDownTimer != null) {
                    mCountDownTimer.stop();
                }
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        netModel = NetModel.getModel();
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        String phone = UserManager.getInstance(this).getMobile();
        // Numbers shorter than 11 characters are not shown. For "12345678901" the text shows
        // "123****8901", taking characters 0–2 and 7–10.
        if(!TextUtils.isEmpty(phone) && phone.length() >= 11){
            tv_phone.setText("验证码将发送到+" + phone.substring(0, 3) + "****" + phone.substring(7, 11)+ "请注意查收");
        }
        mCaptchaInputView = (CaptchaInputViewline) findViewById(R.id.verifyCode);
        btn = (Button) findViewById(R.id.btn);
        // The first send; once a code is sent or a wait interval is returned, this button is
        // hidden and `tv_verifycode` acts as the resend control.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCancelVerifycode();
            }
        });

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAccount();
            }
        });
        tv_verifycode = (TextView) findViewById(R.id.tv_verifycode);
        tv_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCancelVerifycode();
            }
        });
        // Keeps `verifyCode` in step with the input, and enables confirm only once the typed
        // length reaches `getPasswordLength()`. If that length is 6, typing the sixth character
        // makes the button clickable and styles it as active, and deleting one character disables
        // it again.
        mCaptchaInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                verifyCode = charSequence.toString();
                if (charSequence.toString().length() >= mCaptchaInputView.getPasswordLength()) {
                    btn_confirm.setClickable(true);
                    btn_confirm.setBackgroundResource(R.drawable.shape_bluegreen_gradient_round4);
                    btn_confirm.setTextColor(Color.WHITE);
                } else {
                    btn_confirm.setClickable(false);
                    btn_confirm.setBackgroundResource(R.drawable.shape_dark_gray_round4);
                    btn_confirm.setTextColor(getResources().getColor(R.color.color_646464));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Focus is requested at once so typing goes straight into the code view.
        mCaptchaInputView.setCursorVisible(false);
        mCaptchaInputView.setFocusable(true);
        mCaptchaInputView.setFocusableInTouchMode(true);
        mCaptchaInputView.requestFocus();


    }

    @Override
    public void initData() {


    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_cancel_verifycode;
    }

    //获取注销验证码
    private void getCancelVerifycode() {
        // Status 1 means the code was sent. Any other status with a positive interval means a
        // resend is not yet allowed. The interval is then used for the countdown, and the screen
        // switches to the entry state.
        netModel.getDelVerifycode(new ProgressSuscriber<PostStatusBean>(new ProgressDialog(CancelVerifyCodeActivity.this)) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (postStatusBean.getStatus() == 1) {
                    MToast.showToast("发送验证码成功");
                    startTimer(countTime, 1000);
                    btn.setVisibility(View.GONE);
                    btn_confirm.setVisibility(View.VISIBLE);
                    tv_verifycode.setVisibility(View.VISIBLE);
                    tv_verifycode.setClickable(false);
                    // Sets the label to 60 at once, before the timer's first tick updates it.
                    tv_verifycode.setText(HtmlCompat.fromHtml("<font color='#00C8C8'>60</font><font color='#646464'>秒后重新获取验证码</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    if (postStatusBean.getInterval() > 0) {
                        // The interval is in seconds. A reply of 45 sets `countTime` to 45000 and
                        // shows "45".
                        countTime = postStatusBean.getInterval() * 1000;
                        startTimer(countTime, 1000);
                        btn.setVisibility(View.GONE);
                        btn_confirm.setVisibility(View.VISIBLE);
                        tv_verifycode.setVisibility(View.VISIBLE);
                        tv_verifycode.setClickable(false);
                        tv_verifycode.setText(HtmlCompat.fromHtml("<font color='#00C8C8'>" + postStatusBean.getInterval() + "</font><font color='#646464'>秒后重新获取验证码</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        // With no interval, the layout is left as it was so the user can try
                        // sending again.
                        MToast.showToast("发送验证码失败");
                    }
                }
            }
        });
    }

    //账号注销
    private void cancelAccount() {
        // Sends the text currently in the code view, not the `verifyCode` field.
        netModel.cancelAccount(mCaptchaInputView.getText().toString(), new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (postStatusBean.getStatus() == 1) {
                    MToast.showToast("注销成功");
                    // Local login state is cleared before the login screen opens.
                    // `FLAG_ACTIVITY_CLEAR_TOP` together with `finish()` stops the user from
                    // navigating back here.
                    UserManager.getInstance(CancelVerifyCodeActivity.this).Logout();
                    Intent intent = new Intent(CancelVerifyCodeActivity.this, UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    MToast.showToast("注销失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops and drops any running countdown before the activity is torn down.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
