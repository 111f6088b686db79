// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.info;

public class StepInfo {
    private String date;
    private int step;
    private float distance;
    private int calories;

    public StepInfo(String date, int step, float distance, int calories) {
        this.date = date;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public String getDate() { return date; }
    public int getStep() { return step; }
    public float getDistance() { return distance; }
    public int getCalories() { return calories; }
}
