// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.sdk;

import android.os.Handler;

import standin.StandInDevices;

public class BluetoothLeService {
    private ICallback callback;
    private Handler rssiHandler;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    public void setRssiHandler(Handler handler) {
        this.rssiHandler = handler;
    }

    /** A status code of the band, reported after the call that caused it returns. */
    void report(int status) {
        StandInDevices.later(() -> {
            if (callback != null) {
                callback.OnResult(true, status);
            }
        });
    }

    public boolean readRssi() {
        return false;
    }
}
