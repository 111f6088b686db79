// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.bean;

/** One sleep segment (times in milliseconds). */
public class Sleep {
    private long startTime;
    private long endTime;

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
