/*
 * Login screen that signs a user in with a phone number and an SMS verification code. initView
 * wires the two inputs, and every edit re-runs setButtonState to enable or disable the login
 * button. The code button checks READ_PHONE_STATE and the phone prefix before getVerificationCode,
 * which on status 1 starts a 60-second countdown on the button. Login runs only when the privacy
 * checkbox is ticked; both requests sign a map of device, channel, phone and timestamp values with
 * the app secret, and a successful login stores the user, notifies several managers and opens
 * either the registration screen or the home page. Pressing back twice within two seconds kills
 * the process.
 */
package cn.priravex.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.eventbus.LoginFlagBean;
import cn.priravex.custom.activity.CustomStatusBarActivity;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.dataswap.push.PushReportManager;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.HomePage;
import cn.priravex.utils.CommonDeviceSign;
import cn.priravex.utils.CommonDeviceUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.timer.MCountDownTimer;
import cn.priravex.webview.utils.H5Utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.caltania.manager.XtClientManager;

import java.util.ArrayList;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录
 */
public class UserLoginActivity extends CustomStatusBarActivity implements TextWatcher {
    /**
     * Both inputs are watched by this activity, and their trimmed lengths (11 for the phone, at
     * least 6 for the code) decide whether the login button is clickable.
     */
    private EditText et_phone, et_verification;
    private Button btn_get_verification, btn_login;

    private TextView tv_terms_of_service;

    /**
     * Holds the running resend countdown, or null when none runs; startTimer replaces it, and
     * onFinish and onDestroy stop and clear it.
     */
    private MCountDownTimer mCountDownTimer;

    private NetModel netModel;

    /**
     * Must be checked before login runs; ll_privacy is the row that shakes when it is not.
     */
    private AppCompatCheckBox cb;
    private LinearLayout ll_privacy;
    @Override
    public void initView() {
        StatisticsUtil.statisticsOnEvent(this, "2020app-signIn");
        StatisticsUtil.statisticsOnEvent(this, "SignIn");

        netModel = NetModel.getModel();

        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));//设置元素透明

        titleBarView.removeAllActions();//去掉标题栏按钮

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(this);

        // The phone field consumes an editor action that arrives with no key event (a
        // soft-keyboard action) or with the Enter key, so neither one moves focus or submits; any
        // other key falls through.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null)
                    return true;
                switch (event.getKeyCode())
                {
                    case KeyEvent.KEYCODE_ENTER:
                        return true;
                }
                return false;
            }
        });

        CommonUtils.settingCommonNumberFonts(context, et_phone);

        et_verification = (EditText) findViewById(R.id.et_verification);
        et_verification.addTextChangedListener(this);
        et_verification.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled: the keyboard is hidden and the action consumed,
                // while other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        CommonUtils.settingCommonNumberFonts(context, et_verification);

        btn_get_verification = (Button) findViewById(R.id.btn_get_verification);
        btn_get_verification.setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Called once here so the login button starts in its disabled look before anything is
        // typed.
        setButtonState();

        tv_terms_of_service = (TextView) findViewById(R.id.tv_terms_of_service);
        tv_terms_of_service.setText(getClickableSpan());
        // LinkMovementMethod is what lets the ClickableSpans in the terms text receive taps.
        tv_terms_of_service.setMovementMethod(LinkMovementMethod.getInstance());
        cb = (AppCompatCheckBox) findViewById(R.id.cb);
        ll_privacy = (LinearLayout) findViewById(R.id.ll_privacy);
    }

    @Override
    public void initData() {
        // Any stored session is cleared as soon as the screen opens, so this activity always
        // starts from a logged-out state.
        UserManager.getInstance(this).Logout();
        // An optional "toast" extra lets the caller show a message on arrival; an empty or missing
        // value shows nothing.
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast))
            MToast.showToast(toast);
        ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<>();
        miaoPermissionBeans.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
        miaoPermissionBeans.add(MiaoPermissionBean.READ_EXTERNAL_STORAGE());
        miaoPermissionBeans.add(MiaoPermissionBean.WRITE_EXTERNAL_STORAGE());
        // Location and storage are requested up front, while READ_PHONE_STATE is requested
        // separately when a code is asked for.
        requesetPermissions(miaoPermissionBeans,false);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_user_login;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.btn_get_verification) {
            // Without READ_PHONE_STATE the request is deferred, and permissionGranted repeats the
            // phone check and sends the code once the user grants it.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPhoneStatePermission();
                return;
            }
            String phoneStr = et_phone.getText().toString().trim();
            // The condition reduces to "empty, or not starting with 1": "13800000000" passes,
            // while "" and "23800000000" show the toast. Length is not checked here, only in
            // setButtonState for the login button.
            if ("".equals(phoneStr) || !(TextUtils.isEmpty(phoneStr) || phoneStr.startsWith("1"))) {
                MToast.showToast(getString(R.string.mycenter_phone_number_can_not_null));
                return;
            }
            getVerificationCode();
        } else if (id == R.id.btn_login) {
            StatisticsUtil.statisticsOnEvent(this, "2020app-signIn-btn");
            StatisticsUtil.statisticsOnEvent(this, "SignIn-btn");
            // setButtonState leaves this button clickable only for an 11-character phone and a
            // code of at least 6 characters, so those lengths hold whenever this branch runs.
            if (cb.isChecked()){
                //登录接口
                login();
            }else {
                ll_privacy.startAnimation(shakeAnimation(5));
                MToast.showToast("请先阅读隐私条款并勾选");
            }
        }
    }
    private void requestPhoneStatePermission() {
        ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<>();
        miaoPermissionBeans.add(MiaoPermissionBean.READ_PHONE_STATE());
        requesetPermissions(miaoPermissionBeans,false,false);
    }

    @Override
    public void permissionGranted(int permissionCode) {
        super.permissionGranted(permissionCode);
        // Compares against the code of a newly built READ_PHONE_STATE bean, the same kind
        // requested in requestPhoneStatePermission.
        if (permissionCode == MiaoPermissionBean.READ_PHONE_STATE().getPermissionCode()) {
            CommonLog.d("cjycjycjy", "permissionGranted READ_PHONE_STATE");
            String phoneStr = et_phone.getText().toString().trim();
            if ("".equals(phoneStr) || !phoneStr.startsWith("1")) {
                MToast.showToast(getString(R.string.mycenter_phone_number_can_not_null));
                return;
            }
            getVerificationCode();
        }
    }

    @Override
    public void permissionDenied(int permissionCode) {
        super.permissionDenied(permissionCode);
        // A denial leaves the button as it was; tapping it again goes back through the permission
        // check and asks once more.
        if (permissionCode == MiaoPermissionBean.READ_PHONE_STATE().getPermissionCode()) {
             // 不做处理
        }

    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * 重新获取验证码倒计时
     */
    private long countTime = 1 * 60 * 1000;
    /**
     * The countdown length comes from countTime, which onTick lowers by 1000 per tick regardless
     * of millisUntilFinished and which onFinish resets to 60000. The label shows countTime/1000,
     * so starting from 60000 the first tick shows "重新获取59S". A length of zero or less starts
     * nothing.
     */
    private void startTimer(long millisecond, int countDownInterval) {
        if (millisecond <= 0) {
            return;
        }

        // Any older timer is stopped first, so two timers never update the button at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }

        mCountDownTimer = new MCountDownTimer(millisecond, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                countTime = countTime - 1000;
                CommonLog.d(TAG, "millisUntilFinished==============" + millisUntilFinished);
                // The button is made unclickable on each tick and clickable again only in
                // onFinish, so from the first tick until the end no new code can be requested.
                btn_get_verification.setClickable(false);
                btn_get_verification.setText("重新获取" + (countTime / 1000) + "S");
            }

            @Override
            public void onFinish() {
                btn_get_verification.setText(getString(R.string.get_verification_code));
                btn_get_verification.setClickable(true);
                // Restores the full minute, so the next request counts down from 60 again.
                countTime = 1 * 60 * 1000;
                if(mCountDownTimer != null) {
                    mCountDownTimer.stop();
                }
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit in either field re-evaluates the login button.
        setButtonState();
    }

    private void setButtonState() {
        // Both fields must be non-empty and, after trimming, the phone must be exactly 11
        // characters and the code at least 6. For example, "13800000000" with "123456" enables the
        // button, while a 10-digit phone or a 5-character code disables it.
        if (et_phone != null && !TextUtils.isEmpty(et_phone.getText()) && et_phone.getText().toString().trim().length() == 11 && et_verification != null && !TextUtils.isEmpty(et_verification.getText()) && et_verification.getText().toString().trim().length() >= 6) {
            btn_login.setBackgroundResource(R.drawable.btn_login_shape_white);
            btn_login.setTextColor(getResources().getColor(R.color.color_0076bf));
            btn_login.setClickable(true);
        } else {
            btn_login.setBackgroundResource(R.drawable.btn_login_shape);
            btn_login.setTextColor(Color.WHITE);
            btn_login.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its tick and finish callbacks from writing to the button
        // after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        String phone = et_phone.getText().toString();
        // The same timestamp string goes into both the signed map and the request, so the two
        // always carry one value.
        String time = System.currentTimeMillis() + "";
        // gid, plat and pn take part in the signature but are not passed to getVerificationCode;
        // phone, timestamp and sign are.
        HashMap<String,String> map = new HashMap<String,String>(){
            {
                put("gid", new CommonDeviceUtil(UserLoginActivity.this).getGID());
                put("plat", "1");
                put("pn", CommonPackageUtil.getMetaData("UMENG_CHANNEL", CommonPackageUtil.DEFAULT_PN));

                put("phone", phone);
                put("timestamp", time);

            }
        };
        String sign =  CommonDeviceSign.getSign(map, AppConfig.PARAMS_SECRET);

         netModel.getVerificationCode(phone,time,sign, new ProgressSuscriber<PostStatusBean>(new MLoading(this)) {
            @Override
            public void onNext(PostStatusBean state) {
                super.onNext(state);
                // Only status 1 counts as sent and starts the countdown from the current
                // countTime; any other status leaves the button clickable.
                if (state.getStatus() == 1) {
                    MToast.showToast("发送验证码成功");
                    startTimer(countTime, 1000);
                } else {
                    MToast.showToast("发送验证码失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        String phone = et_phone.getText().toString();
        String time = System.currentTimeMillis() + "";
        String verify_code = et_verification.getText().toString();
        // Signs the same fields as getVerificationCode plus verify_code, but the request itself
        // carries only phone, code, timestamp and sign.
        HashMap<String,String> map = new HashMap<String,String>(){
            {
                put("gid", new CommonDeviceUtil(UserLoginActivity.this).getGID());
                put("plat", "1");
                put("pn", CommonPackageUtil.getMetaData("UMENG_CHANNEL", CommonPackageUtil.DEFAULT_PN));

                put("phone", phone);
                put("timestamp", time);
                put("verify_code", verify_code);

            }
        };
        String sign = CommonDeviceSign.getSign(map, AppConfig.PARAMS_SECRET);
        HashMap<String, Object> params = new HashMap<String,Object>(){
            {
                put("phone",phone);
                put("verify_code",verify_code);
                put("timestamp", time);
                put("sign", sign);
            }
        };
        netModel.login(params, new ProgressSuscriber<User>(new MLoading(this)) {

            @Override
            public void onNext(User user) {
                super.onNext(user);
                // The session is marked as not single sign-on and the returned user is saved
                // first. Then the login event is posted, cookies are synced, push info is
                // uploaded, and the profile id is handed to analytics, the tracking client and the
                // Bluetooth manager.
                UserManager.getInstance(UserLoginActivity.this).setSso_login(false);
                UserManager.getInstance(UserLoginActivity.this).saveLoginInfo(user);
                CommonLog.d(TAG, "登录成功保存用户信息，user===" + user.toString());
                EventBus.getDefault().post(new LoginFlagBean());
                H5Utils.synCookies(UserLoginActivity.this, null);
                PushReportManager.getInstance(context).pushUpload();
                Countly.sharedInstance().setUserId(user.getProfile_id()+"");
                XtClientManager.getInstance().setProfileId(user.getProfile_id()+"");
                BleManager.getInstance(UserLoginActivity.this).registerUserIdentity();

                // An isNewUser of 1 opens RegisterInfoActivity and any other value opens HomePage;
                // in both cases this screen finishes, so back does not return to it.
                int is_new_user = user.getIsNewUser();
                if (1 == is_new_user) { //新用户
                    startActivity(new Intent(UserLoginActivity.this, RegisterInfoActivity.class));
                    finish();
                } else {                //老用户
                    startActivity(new Intent(UserLoginActivity.this, HomePage.class));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //再按一次退出程序
    private long mnLastTimestamp = 0;
    /**
     * mnLastTimestamp holds the time of the last back press that showed the hint, with 0 meaning
     * none yet. Only the first ACTION_DOWN of a back press is handled here, not key repeats.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if(event.getKeyCode()==event.KEYCODE_BACK &&
                event.getAction()==KeyEvent.ACTION_DOWN &&
                event.getRepeatCount()==0)
        {
            long nCurrent = System.currentTimeMillis();
            // For example, a press at t=0 shows the hint and a second press at t=1500 ms exits. A
            // press at t=2500 ms instead shows the hint again and restarts the window.
            if(0 == mnLastTimestamp || nCurrent - mnLastTimestamp > 2 * 1000)
            {
                MToast.showToast("再按一次 退出程序");

                mnLastTimestamp = nCurrent;
                return true;
            }
            else
            {
                // Exit runs in steps: close the app's activities, bring up the launcher in a new
                // task, then kill the process and exit the VM. A failure to start the launcher is
                // only logged.
                AppUtils.exitApp();
                try {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    private SpannableString getClickableSpan() {
        // The span offsets index into this literal: 13–19 covers 会员服务协议 and 23–31 covers 会员隐私政策条款,
        // both without the surrounding brackets. Any change to the text means recounting them.
        String content = "登录即表示您已了解并同意《会员服务协议》\n和《会员隐私政策条款》";
        SpannableString spanS = new SpannableString(content);
        spanS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在此处理点击事件
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/agreement.html");
                // Opens the agreement page under the H5 host through the "AllH5V" route, with the
                // address passed as the "url" extra.
                ModuleJumpUtil_New.toJump(UserLoginActivity.this, "AllH5V", intent, false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color and click spans share the same range, so the tappable text is exactly the
        // highlighted text.
        spanS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4fd5ff)), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //在此处理点击事件
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/privacy.html");
                // Same route as the agreement link, but for the privacy page.
                ModuleJumpUtil_New.toJump(UserLoginActivity.this, "AllH5V", intent, false);
            }
        }, 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4fd5ff)), 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanS;
    }

    public Animation shakeAnimation(int CycleTimes) {
        // Moves the view 10 px to the right and back; CycleInterpolator repeats that CycleTimes
        // times within 500 ms, so the 5 used on login gives five swings of 100 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(500);
        // 震动设备
        VibrateUtils.vibrate(500);
        return translateAnimation;

    }
}
