/*
 * Plain mutable holder for one history sample, set and read through its accessors without checks;
 * unset strings are null and unset counts are 0.
 */
package com.wellarix.entity;

/**
 * One merged history sample: time, temperature, sleep state and move count.
 */
public class DeviceBigData {

    private String dateTime;
    /**
     * The temperature is kept as text, so callers format and parse it themselves.
     */
    private String t1;
    private int sleepState;
    private int moveTimes;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public int getMoveTimes() {
        return moveTimes;
    }

    public void setMoveTimes(int moveTimes) {
        this.moveTimes = moveTimes;
    }
}
