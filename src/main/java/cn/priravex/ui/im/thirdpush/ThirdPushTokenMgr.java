package cn.priravex.ui.im.thirdpush;

import android.text.TextUtils;

import cn.priravex.utils.CommonLog;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Keeps the vendor push token (Xiaomi, OPPO, Huawei) and hands it to the IM SDK so that offline
 * IM messages are pushed to this device. The token is handed on only while the IM is logged in.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = ThirdPushTokenMgr.class.getSimpleName();
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    private String mThirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public String getThirdPushToken() {
        return mThirdPushToken;
    }

    public void setThirdPushToken(String token) {
        mThirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(mThirdPushToken)) {
            CommonLog.i(TAG, "setPushTokenToTIM: no push token yet");
            return;
        }
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            CommonLog.i(TAG, "setPushTokenToTIM: IM not logged in, token kept");
            return;
        }
        V2TIMManager.getInstance().setOfflinePushToken(mThirdPushToken);
    }
}
