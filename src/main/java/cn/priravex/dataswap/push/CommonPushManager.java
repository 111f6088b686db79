/*
 * Routes push notification clicks into the app through one shared instance. Its constructor
 * registers a message listener with PushManager and creates PushReportManager, so the registration
 * id upload is hooked up too. On a click it stores the payload's relationUrl and data on the
 * BaseApplication, then either has ShemeJumpUtil handle it on the current activity or launches
 * WelcomeActivity.
 */
package cn.priravex.dataswap.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.priravex.baseactivity.AppManager;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.push.PushManager;
import cn.priravex.push.PushMessageListener;
import cn.priravex.ui.WelcomeActivity;

import java.util.Map;

public class CommonPushManager {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CommonPushManager commonPushManager;

    /**
     * Field initializers run before this body, so pushMessageListener is already non-null when it
     * is registered on the next line.
     */
    private CommonPushManager(Context context) {
        this.context = context;
        PushManager.getInstance(context).setPusgMessageListener(pushMessageListener);
        PushReportManager.getInstance(context);
    }
    public void initThirdPush(Context context, String appid, String appkey) {
        PushManager.getInstance(context).initThirdPush(context, appid, appkey);
    }
    /**
     * Only the context from the first call is kept; the context passed on any later call is
     * ignored.
     */
    public static CommonPushManager getInstance(Context context) {
        if (commonPushManager == null) {
            synchronized (CommonPushManager.class) {
                if (commonPushManager == null) {
                    commonPushManager = new CommonPushManager(context);
                }
            }
        }
        return commonPushManager;
    }
    /**
     * 推送的相关处理
     */
    private PushMessageListener pushMessageListener = new PushMessageListener() {
        @Override
        public void onNotificationClick(Context context, Map<String, String> extras) {
            // The kept context can be null, so the callback's application context is used in its
            // place before any call needs it.
            if (CommonPushManager.this.context == null) {
                CommonPushManager.this.context = context.getApplicationContext();
            }
            // 3 为华为推送
            if (PushManager.getInstance(CommonPushManager.this.context).getPushRegType() == 3) {
                // Both branches end in sendNotificationClick, so the two push types are handled
                // the same way.
                sendNotifcationClickHuawei(extras);
            } else {
                sendNotificationClick(extras);
            }
        }

        @Override
        public void onNotificationArrived(Context context, Map<String, String> extras) {
            if (CommonPushManager.this.context == null) {
                CommonPushManager.this.context = context.getApplicationContext();
            }
        }

        @Override
        public void onMessageReceived(Context context, String extras) {
            if (CommonPushManager.this.context == null) {
                CommonPushManager.this.context = context.getApplicationContext();
            }
        }
    };

    public void sendNotifcationClickHuawei(Map<String, String> extras) {
        sendNotificationClick(extras);
    }


    /**
     * Both values are written to the application before any branch runs, so ShemeJumpUtil, or
     * whatever runs after the app starts, can read relationUrl. A missing key gives null, which is
     * stored as it is.
     */
    public void sendNotificationClick(Map<String, String> data) {
        //推送
        String url = data.get("relationUrl");
        String ext = data.get("data");
        ((BaseApplication) context.getApplicationContext()).relationData = ext;
        ((BaseApplication) context.getApplicationContext()).relationUrl = url;
        // When isRunning is true, the jump is done now on the current activity.
        boolean forgroud = AppManager.getAppManager().isRunning();
        if (forgroud) {
            Activity curActivity = AppManager.getAppManager().currentActivity();
            ShemeJumpUtil.updateShemeIntent(curActivity);
        } else {
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                // relationUrl stays stored for a later read.
                Intent i = new Intent(context, WelcomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
