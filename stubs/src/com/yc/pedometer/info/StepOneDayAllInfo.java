// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.info;

/** One day's steps split into walking and running. */
public class StepOneDayAllInfo {
    private String calendar;
    private int step;
    private float distance;
    private int calories;
    private int walkSteps;
    private float walkDistance;
    private int walkCalories;
    private int walkDurationTime;
    private int runSteps;
    private float runDistance;
    private int runCalories;
    private int runDurationTime;

    public StepOneDayAllInfo(String calendar, int step, float distance, int calories) {
        this.calendar = calendar;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public String getCalendar() { return calendar; }
    public int getStep() { return step; }
    public float getDistance() { return distance; }
    public int getCalories() { return calories; }
    public int getWalkSteps() { return walkSteps; }
    public float getWalkDistance() { return walkDistance; }
    public int getWalkCalories() { return walkCalories; }
    public int getWalkDurationTime() { return walkDurationTime; }
    public int getRunSteps() { return runSteps; }
    public float getRunDistance() { return runDistance; }
    public int getRunCalories() { return runCalories; }
    public int getRunDurationTime() { return runDurationTime; }
}
