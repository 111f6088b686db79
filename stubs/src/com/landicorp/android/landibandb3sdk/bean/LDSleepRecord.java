// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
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

        public byte getStartHour() { return startHour; }
        public byte getStartMinute() { return startMinute; }
        public byte getEndHour() { return endHour; }
        public byte getEndMinute() { return endMinute; }
        public SleepStatus getSleepStatus() { return sleepStatus; }
    }

    private int month;
    private int dayOfMonth;
    private List<LDSleepRecordItem> sleepRecordItems;

    public int getMonth() { return month; }
    public int getDayOfMonth() { return dayOfMonth; }
    public List<LDSleepRecordItem> getSleepRecordItems() { return sleepRecordItems; }
}
