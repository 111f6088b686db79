/*
 * Mutable sleep summary that pairs a long duration with an ArrayList of SleepTimeInfo periods.
 */
package cn.garrotro.brisavan.sport.bean;

import java.util.ArrayList;

public class HomeSleepInfo {


    private long duration;

    /**
     * Null until setPeriods is called; the setter keeps the caller's list itself rather than a
     * copy.
     */
    private ArrayList<SleepTimeInfo> periods;

    public HomeSleepInfo() {
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ArrayList<SleepTimeInfo> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<SleepTimeInfo> periods) {
        this.periods = periods;
    }
}
