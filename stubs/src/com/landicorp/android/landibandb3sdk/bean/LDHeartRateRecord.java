// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.landicorp.android.landibandb3sdk.bean;

public class LDHeartRateRecord {
    private int heartRate;

    public LDHeartRateRecord(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() { return heartRate; }
}
