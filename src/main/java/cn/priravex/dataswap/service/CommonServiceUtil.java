/*
 * Static helpers for two delivery paths. The sendMsg overloads wrap data in a Bundle on a Message
 * sent through a Messenger; every overload ends in the Bundle version. The sendBroadcast overloads
 * put a "what" code and an optional payload into an Intent limited to this app's package.
 * registerBleReceiver listens for a fixed action plus any extra actions, registering the receiver
 * as not exported on Android 13 and later.
 */
package cn.priravex.dataswap.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CommonServiceUtil {

    /**
     * Sends no data; on the receiving side Message.getData() then yields an empty Bundle.
     */
    public static void sendMsg(Messenger retryMsger, int what) {
        sendMsg(retryMsger, what, (Bundle) null);
    }

    /**
     * The JSON travels as its string form under "content"; a null object still sends an empty
     * Bundle.
     */
    public static void sendMsg(Messenger retryMsger, int what, JSONObject content) {
        Bundle bundle = new Bundle();
        if (content != null) {
            bundle.putString("content", content.toString());
        }
        sendMsg(retryMsger, what, bundle);
    }

    public static void sendMsg(Messenger retryMsger, int what, CommonServiceMsgBean bean) {
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putParcelable("bean", bean);
        }
        sendMsg(retryMsger, what, bundle);
    }

    /**
     * Every Throwable from send is caught and printed, including the NullPointerException from a
     * null messenger, so callers never learn whether delivery failed.
     */
    public static void sendMsg(Messenger retryMsger, int what, Bundle bundle) {
        Message msg = Message.obtain(null, what);
        if (bundle != null) {
            msg.setData(bundle);
        }
        try {
            retryMsger.send(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcast(Context context, String action, int what, boolean state) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Restricting the package means only receivers inside this app get the broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra("what", what);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, int what, String content) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("what", what);
        // Null or empty content is left out, so receivers read a null "content" extra.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, int what) {
        sendBroadcast(context, action, what, (String) null);
    }

    /**
     * The bean is wrapped in a Bundle and merged into the extras; with a null bean the intent
     * carries only "what".
     */
    public static void sendBroadcast(Context context, String action, int what, Parcelable bean) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("what", what);
        Bundle data = new Bundle();
        if (bean != null) {
            data.putParcelable("bean", bean);
        }
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, int what, Serializable bean) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("what", what);
        intent.putExtra("bean", bean);
        context.sendBroadcast(intent);
    }

    public static void registerBleReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.funtlk.miao.action.ble");
        registerLocalReceiver(context, receiver, intentFilter);
    }

    /**
     * RECEIVER_NOT_EXPORTED, available from API 33, stops other apps from delivering to this
     * receiver; older versions use the two-argument form.
     */
    private static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * With null or no extra actions this matches the single-action overload.
     */
    public static void registerBleReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.funtlk.miao.action.ble");
        if (actions != null && actions.length > 0) {
            for (int i = 0; i < actions.length; i++) {
                intentFilter.addAction(actions[i]);
            }
        }
        registerLocalReceiver(context, receiver, intentFilter);
    }

}
