// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.landicorp.android.landibandb3sdk.bean;

import com.lakala.platform.device.entity.SportsRecord;

import java.util.List;

/** A day's sport record, by hour. */
public class LDSportRecord {
    private int year;
    private int month;
    private int dayOfMonth;
    private List<SportsRecord.SportsRecordHourItem> sportRecordItems;

    public LDSportRecord(int year, int month, int dayOfMonth, List<SportsRecord.SportsRecordHourItem> sportRecordItems) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.sportRecordItems = sportRecordItems;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDayOfMonth() { return dayOfMonth; }
    public List<SportsRecord.SportsRecordHourItem> getSportRecordItems() { return sportRecordItems; }
}
