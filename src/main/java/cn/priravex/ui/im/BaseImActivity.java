/*
 * Base activity for the IM screens. On create, it styles the system bars and registers one shared
 * IM event listener. It also offers a static login helper. The listener handles a forced offline
 * or an expired signature by showing a toast and calling logout with the application context.
 * loginIM chains two asynchronous steps: a network call for the user's IM account and signature,
 * then the IM SDK login. Only when both succeed does it record the account and run the caller's
 * callback.
 */
package cn.priravex.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.IMUserInfo;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;

import com.blankj.utilcode.util.Utils;
import com.brisavan.basewebview.BaseActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.IMUserManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * im基类
 * 1.状态栏、导航栏样式设置
 * 2.登录状态监听
 */

public class BaseImActivity extends AppCompatActivity {
    /**
     * The tag comes from the imported BaseActivity, not from this class, so every lifecycle log
     * line here carries that class's simple name.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Bar colours and light-content flags need the Lollipop window APIs, so on older versions
        // the system bars keep their defaults. The translucent navigation flag is cleared first so
        // the navigation bar colour set below takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            //新增导航栏沉浸
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
            //设置状态栏字体颜色, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR -- 字体颜色为深色
            int catStatusBar = getWindow().getDecorView().getSystemUiVisibility();
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ：将状态栏文字颜色设置为黑色
            catStatusBar |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            //SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 导航栏黑色文字
            catStatusBar |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(catStatusBar);
        }
        // Every activity built on this base registers the same static listener instance. Because
        // it is static, it holds no activity, which is why its handlers use the application
        // context from Utils.getApp().
        TUIKit.addIMEventListener(mIMEventListener);
    }

    /**
     * 登录状态的监听
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            // Both events end the same way: a long toast, then logout, with no screen involved.
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            logout(Utils.getApp());
        }

        @Override
        public void onUserSigExpired() {
            ToastUtil.toastLongMessage("账号已过期，请重新登录");
            logout(Utils.getApp());
        }
    };

    /**
     * These lifecycle overrides only log through CommonLog and then delegate to the superclass.
     */
    @Override
    protected void onStart() {
        CommonLog.i(TAG, "onStart");
        super.onStart();
    }


    @Override
    protected void onResume() {
        CommonLog.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        CommonLog.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        CommonLog.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CommonLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CommonLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }


    public static void logout(Context context) {
    }

    /**
     * Logs the IM in as the signed-in app user: fetches the user's IM account and signature
     * (/im/third/user/getUserInfo), logs in through IMUserManager and then runs onLogin.
     */
    public static void loginIM(Context context, final Runnable onLogin) {
        // The app profile id is the only request parameter; the reply supplies both the IM account
        // and its user signature.
        HashMap<String, Object> params = new HashMap<>();
        params.put("profileId", UserManager.getInstance(context).getProfile_id());
        NetModel.getModel().getIMUserInfo(params, new ProgressSuscriber<IMUserInfo>() {
            @Override
            public void onNext(final IMUserInfo imUserInfo) {
                super.onNext(imUserInfo);
                IMUserManager.login(imUserInfo.getImAccount(), imUserInfo.getUserSig(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The account is stored before onLogin runs, so the callback can already
                        // read Constant.im_user_id.
                        Constant.im_user_id = imUserInfo.getImAccount();
                        onLogin.run();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // On failure only the error is logged and onLogin is never run, so the
                        // caller's follow-up step does not happen.
                        CommonLog.e(TAG, "im login failed: " + errCode + " " + errMsg);
                    }
                });
            }
        });
    }
}
