// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;

/** The SDK's database of synchronised band data; empty here (queries give null). */
public class UTESQLOperate {
    private static UTESQLOperate instance;

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate();
        }
        return instance;
    }

    public SleepTimeInfo querySleepInfo(String date) { return null; }
    public StepInfo queryStepInfo(String date) { return null; }
    public RateOneDayInfo queryRateOneDayMainInfo(String date) { return null; }
    public void insertLastDayStepSQL(String date) { }
    public void updateStepSQL() { }
    public void updateRateSQL() { }
    public boolean isDeleteRefreshTable() { return false; }
    public boolean isDeleteAllSQLTable() { return false; }
}
