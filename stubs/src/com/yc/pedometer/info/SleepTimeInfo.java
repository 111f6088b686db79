// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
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

    public SleepTimeInfo(int beginTime, int endTime, int deepTime, int lightTime, int awakeCount, int sleepTotalTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.awakeCount = awakeCount;
        this.sleepTotalTime = sleepTotalTime;
    }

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
