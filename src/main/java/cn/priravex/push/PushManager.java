/*
 * Picks a push provider by device manufacturer: HMS on Huawei devices, JPush on all others. The
 * provider's registration id and incoming notifications are then forwarded to listeners the app
 * supplies. The listeners, context, regId and PUSH_REG_TYPE are static and shared through the
 * singleton from getInstance. Set setPushRegIDListener before calling initThirdPush, because
 * reportPushRegId drops any id that arrives while no listener is set. The send methods forward an
 * event only when context, payload and listener are all present.
 */
package cn.priravex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.priravex.net.exception.ApiException;
import cn.priravex.utils.CommonLog;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;

import java.util.Map;

public class PushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * These values are passed as the type to PushRegIDListener.callBackRegID. initThirdPush only
     * ever selects HUAWEI or JPUSH.
     */
    public static final int PUSH_TYPE_JPUSH = 1;
    public static final int PUSH_TYPE_XIAOMI = 2;
    public static final int PUSH_TYPE_HUAWEI = 3;
    private static PushManager pushManager;
    private final String TAG = "_push_util";

    protected static PushMessageListener pushMessageListener;
    protected static PushRegIDListener pushRegIDListener;
    /**
     * Written only by reportPushRegId, and only with a non-empty id while a listener is set.
     */
    protected static String regId;   //注册id

    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    protected HuaweiApiClient client;
    protected static Context context;

    /**
     * Stays JPush until initThirdPush chooses a provider.
     */
    protected static int PUSH_REG_TYPE = PUSH_TYPE_JPUSH;

    private PushManager(Context applicationContext) {
        if (applicationContext != null) {
            context = applicationContext.getApplicationContext();
        }
    }

    /**
     * The first call creates the instance. Later calls return that same instance but still replace
     * the static context whenever a non-null context is passed.
     */
    public static PushManager getInstance(Context applicationContext) {
        if (pushManager == null) {
            synchronized (PushManager.class) {
                if (pushManager == null) {
                    pushManager = new PushManager(applicationContext);
                }
            }
        }
        if (applicationContext != null) {
            context = applicationContext.getApplicationContext();
        }
        return pushManager;
    }

    public String getRegId() {
        return regId;
    }

    public int getPushRegType() {
        return PUSH_REG_TYPE;
    }

    public void setPushRegIDListener(PushRegIDListener pushInitListener) {
        pushRegIDListener = pushInitListener;
    }

    public void setPusgMessageListener(PushMessageListener pusgMessageListener) {
        pushMessageListener = pusgMessageListener;
    }

    /**
     * An id that arrives while the id is empty or no listener is set is neither stored nor
     * reported. For example, reportPushRegId(3, "tok") before setPushRegIDListener is lost.
     */
    public void reportPushRegId(int type, String id) {
        if (!TextUtils.isEmpty(id) && pushRegIDListener != null) {
            this.regId = id;
            pushRegIDListener.callBackRegID(type, id);
        }
    }

    /**
     * 根据不同机型为其注册推送
     *
     */
    public void initThirdPush(Context context, String xiaomi_push_appId, String xiaomi_push_appKey) {
        String manufacturer = Build.MANUFACTURER;
        String phoneModel = Build.MODEL;

        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknown";
        } else {
            // The manufacturer is lowercased so that "HUAWEI" or "Huawei" both match "huawei". The
            // model check for "Nexus" is case-sensitive, and matching models take the JPush
            // branch.
            manufacturer = manufacturer.toLowerCase();
        }
        Log.d(TAG, "initThirdPush:" + manufacturer);
        if (manufacturer.contains("huawei") && !phoneModel.contains("Nexus")) {
            Log.d(TAG, String.format("存储,设备类型_%s", "华为"));
            //华为机型
            PUSH_REG_TYPE = PUSH_TYPE_HUAWEI;
            HuaWeiReceiver huaweiReceiver = new HuaWeiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.codelabpush.ON_NEW_TOKEN");
            // Registers the receiver on the context passed in as a parameter. The token fetch
            // reads the static context field instead.
            context.registerReceiver(huaweiReceiver, filter);
            getHuaWeiToken();
            Log.i(TAG, "华为ErrorCode返回0表示成功，ErrorCode: " + HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context, 0));

            new HUAWEIHmsMessageService();
        } else {
            Log.d(TAG, String.format("存储,设备类型_%s", "极光"));
            PUSH_REG_TYPE = PUSH_TYPE_JPUSH;
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            // On a first run regId is still null, so this call reports nothing. It only re-sends
            // an id that was stored earlier.
            reportPushRegId(PUSH_TYPE_JPUSH, regId);
        }
    }

    /*
     取到 Push Token
     */
    private void getHuaWeiToken() {
        // The HMS token request runs on its own thread so it doesn't block the caller. The
        // listener is therefore called on this thread, not the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    /*
                    获取设置的 appId
                     */
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);

                    Log.i("huawei_push", "get token: " + token);
                    // An empty token is not reported, and no retry follows.
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                } catch (ApiException | com.huawei.hms.common.ApiException e) {
                    Log.e("huawei_push", "get token failed, " + e);
                }
            }
        }.start();
    }

    // 将 Token 交给注册监听
    private void sendRegTokenToServer(String token) {
        Log.i("huawei_push", "sending token to server. token:" + token);
        reportPushRegId(PUSH_TYPE_HUAWEI, token);
    }

    /**
     * Logs a token delivered by broadcast but does not pass it on to reportPushRegId.
     */
    public class HuaWeiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.huawei.codelabpush.ON_NEW_TOKEN".equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                CommonLog.d("huawei_push", "onReceive token : " + token);
            }
        }
    }

    /**
     * Does nothing if the context, map or listener is null.
     */
    public void sendNotificationClick(Map<String, String> map) {
        /*
        当收到NotificationMessage的时候的操作，app自行处理
         */
        if (context != null && (map != null) && pushMessageListener != null) {
            pushMessageListener.onNotificationClick(context, map);
        }
    }

    public void sendNotificationArrived(Map<String, String> map) {
        /*
        当收到NotificationMessage的时候的操作，app自行处理
         */
        if (context != null && (map != null) && pushMessageListener != null) {
            pushMessageListener.onNotificationArrived(context, map);
        }
    }

    public void sendMessageReceived(String message) {
        // The message is logged even when it is empty and then skipped below.
        Log.d(TAG, "接收到推送下来的自定义消息: " + message);

        /*
        当收到DataMessage的时候的操作，app自行处理
         */
        if (context != null && !TextUtils.isEmpty(message) && pushMessageListener != null) {
            pushMessageListener.onMessageReceived(context, message);
        }
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "onConnected, IsConnected: " + client.isConnected());
        if (client.isConnected()) {
            getToken();
        }
    }

    /**
     * 华为
     *
     * @param cause
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " + client.isConnected());
    }

    /**
     * 华为
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "onConnectionFailed, ErrorCode: " + connectionResult.getErrorCode());
        // Only user-resolvable errors are broadcast. The broadcast uses the action
        // "onConnectionFailed" with the extras errorCode and resolveCode (1000), for some receiver
        // to act on.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            int errorCode = connectionResult.getErrorCode();
            Intent huaweiConnErrorIntent = new Intent();
            huaweiConnErrorIntent.putExtra("errorCode", errorCode);
            huaweiConnErrorIntent.putExtra("resolveCode", REQUEST_HMS_RESOLVE_ERROR);
            huaweiConnErrorIntent.setAction("onConnectionFailed");
            context.sendBroadcast(huaweiConnErrorIntent);
        }
    }

    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    public void getToken() {
        // A null client counts as disconnected, so this returns early.
        if (!isConnected()) {
            Log.d(TAG, "get token failed, HMS is disconnect.");
            return;
        }
    }

}
