// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.lakala.platform.device.entity;

import java.util.ArrayList;
import java.util.List;

public class SportsRecord {
    public static class SportsRecordHourItem {
        private int runCount;
        private int walkCount;
        private int distance;
        private int calorie;

        public SportsRecordHourItem(int runCount, int walkCount, int distance, int calorie) {
            this.runCount = runCount;
            this.walkCount = walkCount;
            this.distance = distance;
            this.calorie = calorie;
        }

        public int getRunCount() { return runCount; }
        public int getWalkCount() { return walkCount; }
        public int getDistance() { return distance; }
        public int getCalorie() { return calorie; }
    }

    protected final List<SportsRecordHourItem> record = new ArrayList<>();

    public List<SportsRecordHourItem> getRecord() { return record; }
}
