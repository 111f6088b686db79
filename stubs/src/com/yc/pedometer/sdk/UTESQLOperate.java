// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;

import java.util.HashMap;
import java.util.Map;

/** The SDK's database of synchronised band data, by day ("yyyyMMdd"). */
public class UTESQLOperate {
    private static UTESQLOperate instance;
    final Map<String, SleepTimeInfo> sleeps = new HashMap<>();
    final Map<String, StepInfo> steps = new HashMap<>();
    final Map<String, RateOneDayInfo> rates = new HashMap<>();

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate();
        }
        return instance;
    }

    public SleepTimeInfo querySleepInfo(String date) { return sleeps.get(date); }
    public StepInfo queryStepInfo(String date) { return steps.get(date); }
    public RateOneDayInfo queryRateOneDayMainInfo(String date) { return rates.get(date); }
    public void insertLastDayStepSQL(String date) { }
    public void updateStepSQL() { }
    public void updateRateSQL() { }
    public boolean isDeleteRefreshTable() { return false; }
    public boolean isDeleteAllSQLTable() {
        sleeps.clear();
        steps.clear();
        rates.clear();
        return true;
    }
}
