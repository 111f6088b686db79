// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.lakala.platform;

import com.lakala.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/** Hourly sport items of a band record (step size in cm). */
public class LDSportRecordLKLDecorator extends SportsRecord {
    public LDSportRecordLKLDecorator(LDSportRecord record, int stepSize) {
        this.record.addAll(record.getSportRecordItems());
    }
}
