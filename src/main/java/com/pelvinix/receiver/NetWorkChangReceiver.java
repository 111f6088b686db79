/*
 * Listens for connectivity broadcasts and reports a new connection to MiaoTaskSDKManager when the
 * network is connected, available and either Wi-Fi or mobile. Any other state is logged as
 * disconnected, and other connected network types are ignored.
 */
package com.pelvinix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.utils.ConnectUtil;

public class NetWorkChangReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    if (ACTION.equals(intent.getAction())) {
      NetworkInfo mNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
      if (mNetworkInfo != null) {
        if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState()
            && mNetworkInfo.isAvailable()) {

          // Wi-Fi and mobile take the same call; the state text comes from ConnectUtil.
          if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            //wifi
            MiaoTaskSDKManager.getInstance()
                .notifyConnectChange(ConnectUtil.getNetworkStateStr(context));
          } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            //手机网络
            MiaoTaskSDKManager.getInstance()
                .notifyConnectChange(ConnectUtil.getNetworkStateStr(context));

          }
        } else {
          // Covers every broadcast whose network is not both connected and available; it only
          // logs.
          Log.i("TAG", ConnectUtil.getNetworkStateStr(context) + "断开");

        }

      }
    }
  }
}
