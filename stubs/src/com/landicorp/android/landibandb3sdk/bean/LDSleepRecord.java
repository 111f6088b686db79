// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.landicorp.android.landibandb3sdk.bean;

import java.util.List;

public class LDSleepRecord {
    public enum SleepStatus { SLEEP_STATUS_START, SLEEP_STATUS_LIGHT, SLEEP_STATUS_DEEP, SLEEP_STATUS_TAKE_OFF, SLEEP_STATUS_END }

    public static class LDSleepRecordItem {
        private byte startHour;
        private byte startMinute;
        private byte endHour;
        private byte endMinute;
        private SleepStatus sleepStatus = SleepStatus.SLEEP_STATUS_START;

        public LDSleepRecordItem(int startHour, int startMinute, int endHour, int endMinute, SleepStatus sleepStatus) {
            this.startHour = (byte) startHour;
            this.startMinute = (byte) startMinute;
            this.endHour = (byte) endHour;
            this.endMinute = (byte) endMinute;
            this.sleepStatus = sleepStatus;
        }

        public byte getStartHour() { return startHour; }
        public byte getStartMinute() { return startMinute; }
        public byte getEndHour() { return endHour; }
        public byte getEndMinute() { return endMinute; }
        public SleepStatus getSleepStatus() { return sleepStatus; }
    }

    private int month;
    private int dayOfMonth;
    private List<LDSleepRecordItem> sleepRecordItems;

    /** A night's record: month 1 to 12. */
    public LDSleepRecord(int month, int dayOfMonth, List<LDSleepRecordItem> sleepRecordItems) {
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.sleepRecordItems = sleepRecordItems;
    }

    public int getMonth() { return month; }
    public int getDayOfMonth() { return dayOfMonth; }
    public List<LDSleepRecordItem> getSleepRecordItems() { return sleepRecordItems; }
}
