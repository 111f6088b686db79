// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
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
