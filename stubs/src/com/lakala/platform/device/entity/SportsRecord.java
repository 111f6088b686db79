// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.lakala.platform.device.entity;

import java.util.ArrayList;
import java.util.List;

public class SportsRecord {
    public static class SportsRecordHourItem {
        private int runCount;
        private int walkCount;
        private int distance;
        private int calorie;

        public int getRunCount() { return runCount; }
        public int getWalkCount() { return walkCount; }
        public int getDistance() { return distance; }
        public int getCalorie() { return calorie; }
    }

    protected final List<SportsRecordHourItem> record = new ArrayList<>();

    public List<SportsRecordHourItem> getRecord() { return record; }
}
