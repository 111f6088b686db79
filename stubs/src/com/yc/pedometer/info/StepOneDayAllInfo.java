// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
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
