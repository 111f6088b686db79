/*
 * Listens for connectivity-change broadcasts, reads the current state from
 * NetMonitUtil.getNetWorkState, shows a toast when that state is -1, and then passes the state to
 * an optional NetEvevt callback supplied through the constructor or setEvevt.
 */
package cn.priravex.pressure.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.priravex.baseview.MToast;

public class NetBroadcastReceiver extends BroadcastReceiver {


    NetEvevt evevt;

    public NetBroadcastReceiver() {
    }

    public NetBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    public void setEvevt(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetMonitUtil.getNetWorkState(context);
            if (netWorkState == -1) {
                MToast.showToast("亲,网络不给力啊~");
            }
            // The callback is optional; without one the receiver only shows the toast.
            if (evevt != null) {
                evevt.onNetChange(netWorkState);
            }

        }

    }

    public interface NetEvevt {
        void onNetChange(int netState);
    }
}
