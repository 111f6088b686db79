/*
 * Lets the app handle notification clicks, notification arrivals and custom data messages, each
 * forwarded by PushManager with the application context.
 */
package cn.priravex.push;

import android.content.Context;

import java.util.Map;

public interface PushMessageListener {
    void onNotificationClick(Context context, Map<String, String> map);

    void onNotificationArrived(Context context, Map<String, String> map);

    void onMessageReceived(Context context, String message);
}
