// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.bean;

public class SportsBean {
    private String date;
    private int step;
    private int calorie;
    private int distance;

    public String getDate() { return date; }
    public int getStep() { return step; }
    public int getCalorie() { return calorie; }
    public int getDistance() { return distance; }
}
