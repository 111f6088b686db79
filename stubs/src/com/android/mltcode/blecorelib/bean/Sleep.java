// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.bean;

/** One sleep segment (times in milliseconds). */
public class Sleep {
    private long startTime;
    private long endTime;

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
