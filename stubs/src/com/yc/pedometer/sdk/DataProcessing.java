// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.sdk;

import android.content.Context;

public class DataProcessing {
    private static DataProcessing instance;
    StepChangeListener stepListener;
    SleepChangeListener sleepListener;
    RateChangeListener rateListener;

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing();
        }
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        this.stepListener = listener;
    }

    public void setOnSleepChangeListener(SleepChangeListener listener) {
        this.sleepListener = listener;
    }

    public void setOnRateListener(RateChangeListener listener) {
        this.rateListener = listener;
    }
}
