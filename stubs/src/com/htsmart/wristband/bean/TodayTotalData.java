// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.bean;

/** Today's totals (sleep in minutes). */
public class TodayTotalData {
    private int steps;
    private float calories;
    private float distance;
    private int deepSleep;
    private int lightSleep;

    public TodayTotalData(int steps, float calories, float distance, int deepSleep, int lightSleep) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
    }

    public int getSteps() { return steps; }
    public float getCalories() { return calories; }
    public float getDistance() { return distance; }
    public int getDeepSleep() { return deepSleep; }
    public int getLightSleep() { return lightSleep; }

    @Override
    public String toString() {
        return "TodayTotalData{steps=" + steps + ", calories=" + calories + ", distance=" + distance
                + ", deepSleep=" + deepSleep + ", lightSleep=" + lightSleep + "}";
    }
}
