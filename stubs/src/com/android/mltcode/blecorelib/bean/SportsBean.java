// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.bean;

public class SportsBean {
    private String date;
    private int step;
    private int calorie;
    private int distance;

    public SportsBean(String date, int step, int calorie, int distance) {
        this.date = date;
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
    }

    public String getDate() { return date; }
    public int getStep() { return step; }
    public int getCalorie() { return calorie; }
    public int getDistance() { return distance; }
}
