// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.landicorp.android.ldlklsdkcontroller;

import android.content.Context;

import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.lklB3.BluetoothConnectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import standin.StandInDevices;

public class LDLKLBandControllerAdapter {
    private String address;
    private StandInDevices.Device band;
    private LDPersonalInfo personal;

    public LDLKLBandControllerAdapter(Context context) { }

    public void setConnectParams(HashMap<String, String> params) {
        address = params.get("btaddr");
    }

    /** Status 1: connected; a band that is not present fails (-1). */
    public void connectBLEBlueTooth(BluetoothConnectListener listener) {
        band = StandInDevices.at(address);
        listener.isConnected(band != null, band != null ? 1 : -1);
    }

    public void disConnect() {
        band = null;
    }

    public void setSysTime(Date time) { }

    /** The band keeps the wearer's profile it is given. */
    public void setPersonalParams(LDPersonalInfo info) {
        personal = info;
    }

    public LDPersonalInfo getPersonalParams() {
        return personal;
    }

    private List<LDSleepRecord> nights(boolean tonight) {
        List<LDSleepRecord> nights = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        for (LDSleepRecord night : band == null ? new ArrayList<LDSleepRecord>() : band.readings(LDSleepRecord.class)) {
            if ((night.getMonth() == today.get(Calendar.MONTH) + 1 && night.getDayOfMonth() == today.get(Calendar.DATE)) == tonight) {
                nights.add(night);
            }
        }
        return nights;
    }

    /** The tags of the stored nights, two bytes each, big-endian. */
    public byte[] effectiveSleepTaglist() {
        byte[] tags = new byte[nights(false).size() * 2];
        for (int i = 0; i < tags.length / 2; i++) {
            tags[i * 2 + 1] = (byte) i;
        }
        return tags;
    }

    public LDSleepRecord getHistorySleepRecord(int tag) {
        List<LDSleepRecord> nights = nights(false);
        return tag < nights.size() ? nights.get(tag) : null;
    }

    public LDSleepRecord getCurrentSleepRecord() {
        List<LDSleepRecord> nights = nights(true);
        return nights.isEmpty() ? null : nights.get(0);
    }

    public List<LDHeartRateRecord> getHearRateHistoryRecord() {
        return band == null ? new ArrayList<LDHeartRateRecord>() : band.readings(LDHeartRateRecord.class);
    }

    public LDSportRecord getCurrentSportRecord() {
        return band == null ? null : band.reading(LDSportRecord.class);
    }

    public int getStepSize() { return 0; }

    public int getHeartRate() {
        List<LDHeartRateRecord> rates = getHearRateHistoryRecord();
        return rates.isEmpty() ? 0 : rates.get(rates.size() - 1).getHeartRate();
    }

    /** Calorie estimate (kcal): weight x (run x 0.0006 + walk x 0.0004). */
    public int getCalorie(int sex, int height, int weight, int age, int run, int walk) {
        return Math.round(weight * (run * 0.0006f + walk * 0.0004f));
    }
}
