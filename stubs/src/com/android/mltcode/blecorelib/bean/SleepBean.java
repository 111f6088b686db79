// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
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

    public SleepBean(String date, long startTime, long endTime, String deepSleepTime, String lightSleepTime, String wakeupTime) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.wakeupTime = wakeupTime;
    }

    public String getDate() { return date; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public String getDeepSleepTime() { return deepSleepTime; }
    public String getLightSleepTime() { return lightSleepTime; }
    public String getWakeupTime() { return wakeupTime; }
    public List<Sleep> getSleepList() { return sleepList; }
}
