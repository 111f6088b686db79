// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.bean;

/** Today's totals (sleep in minutes). */
public class TodayTotalData {
    private int steps;
    private float calories;
    private float distance;
    private int deepSleep;
    private int lightSleep;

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
