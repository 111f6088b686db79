package cn.priravex.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.priravex.ui.im.thirdpush.ThirdPushTokenMgr;
import cn.priravex.utils.CommonLog;

/**
 * Receives Huawei push tokens: a new token goes to the IM (ThirdPushTokenMgr) and is broadcast as
 * "com.huawei.codelabpush.ON_NEW_TOKEN" with the "token" extra, which PushManager's HuaWeiReceiver
 * listens for.
 */
public class HUAWEIHmsMessageService extends Service {
    private static final String TAG = "HUAWEIHmsMessageService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
        CommonLog.i(TAG, "onNewToken: " + token);
        ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        Intent intent = new Intent("com.huawei.codelabpush.ON_NEW_TOKEN");
        intent.putExtra("token", token);
        sendBroadcast(intent);
    }
}
