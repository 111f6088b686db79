/*
 * Listens for connectivity-change broadcasts and reads the network state through CommonNetUtil. It
 * shows a toast when that state is -1 while AppManager reports a current activity, then passes the
 * state to an optional NetEvevt callback.
 */
package cn.priravex.sleep.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.priravex.baseactivity.AppManager;
import cn.priravex.baseview.MToast;
import cn.priravex.utils.CommonNetUtil;

/**
 * 网络连接监听
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public NetBroadcastReceiver() {
    }

    /**
     * Optional callback, set through the one-argument constructor or setEvevt; it stays null with
     * the no-argument constructor.
     */
    NetEvevt evevt;

    public NetBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    public void setEvevt(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; getAction() is dereferenced directly, so an intent with no
        // action would throw a NullPointerException.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = CommonNetUtil.getNetworkState(context);

            Activity activity = AppManager.getAppManager().currentActivity();
            if (netWorkState == -1 && activity != null) {
                MToast.showToast("亲,网络不给力啊~");
            }
            // The callback receives every state value, including -1, whether or not a toast was
            // shown.
            if (evevt != null) {
                evevt.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvevt {
        void onNetChange(int netState);
    }
}
