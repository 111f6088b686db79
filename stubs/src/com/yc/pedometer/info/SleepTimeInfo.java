// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.info;

/** One night's sleep (minutes) with its segments. */
public class SleepTimeInfo {
    private int beginTime;
    private int endTime;
    private int deepTime;
    private int lightTime;
    private int awakeCount;
    private int sleepTotalTime;
    private int[] sleepStatueArray = new int[0];
    private int[] durationTimeArray = new int[0];
    private int[] timePointArray = new int[0];

    public int getBeginTime() { return beginTime; }
    public int getEndTime() { return endTime; }
    public int getDeepTime() { return deepTime; }
    public int getLightTime() { return lightTime; }
    public int getAwakeCount() { return awakeCount; }
    public int getSleepTotalTime() { return sleepTotalTime; }
    public int[] getSleepStatueArray() { return sleepStatueArray; }
    public int[] getDurationTimeArray() { return durationTimeArray; }
    public int[] getTimePointArray() { return timePointArray; }
}
