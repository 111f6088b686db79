// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.bean;

import java.util.ArrayList;
import java.util.List;

/** One night: times in milliseconds, durations as "HH:mm" text. */
public class SleepBean {
    private String date;
    private long startTime;
    private long endTime;
    private String deepSleepTime = "00:00";
    private String lightSleepTime = "00:00";
    private String wakeupTime = "00:00";
    private final List<Sleep> sleepList = new ArrayList<>();

    public String getDate() { return date; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public String getDeepSleepTime() { return deepSleepTime; }
    public String getLightSleepTime() { return lightSleepTime; }
    public String getWakeupTime() { return wakeupTime; }
    public List<Sleep> getSleepList() { return sleepList; }
}
