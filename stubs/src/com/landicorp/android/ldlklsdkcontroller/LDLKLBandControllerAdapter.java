// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.landicorp.android.ldlklsdkcontroller;

import android.content.Context;

import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.lklB3.BluetoothConnectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LDLKLBandControllerAdapter {
    public LDLKLBandControllerAdapter(Context context) { }

    public void setConnectParams(HashMap<String, String> params) { }

    /** No band answers here: the link is reported as failed. */
    public void connectBLEBlueTooth(BluetoothConnectListener listener) {
        listener.isConnected(false, -1);
    }

    public void disConnect() { }

    public void setSysTime(Date time) { }

    public void setPersonalParams(LDPersonalInfo info) { }

    public byte[] effectiveSleepTaglist() { return new byte[0]; }

    public LDSleepRecord getHistorySleepRecord(int tag) { return null; }

    public LDSleepRecord getCurrentSleepRecord() { return null; }

    public List<LDHeartRateRecord> getHearRateHistoryRecord() { return new ArrayList<>(); }

    public LDSportRecord getCurrentSportRecord() { return null; }

    public int getStepSize() { return 0; }

    public int getHeartRate() { return 0; }

    /** Calorie estimate (kcal): weight x (run x 0.0006 + walk x 0.0004). */
    public int getCalorie(int sex, int height, int weight, int age, int run, int walk) {
        return Math.round(weight * (run * 0.0006f + walk * 0.0004f));
    }
}
