// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.update;

import android.content.Context;
import android.os.Handler;

import com.yc.pedometer.sdk.OnServerCallbackListener;

public class Updates {
    private static Updates instance;

    public static synchronized Updates getInstance(Context context) {
        if (instance == null) {
            instance = new Updates();
        }
        return instance;
    }

    public void setHandler(Handler handler) { }
    public void registerBroadcastReceiver() { }
    public void setOnServerCallbackListener(OnServerCallbackListener listener) { }

    /** No newer firmware is known here. */
    public int getBLEVersionStatus(String localVersion) {
        return 0;
    }
}
