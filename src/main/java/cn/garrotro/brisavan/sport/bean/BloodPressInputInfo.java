/*
 * Holds one blood pressure reading for upload as a high and a low pressure plus a measurement
 * time, through plain getters and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A blood pressure reading to upload (mmHg; measure_time in seconds). */
public class BloodPressInputInfo implements Serializable {
    private int high_press;
    private int low_press;
    /**
     * Kept in seconds, so a value from System.currentTimeMillis() must be divided by 1000 before
     * it is set.
     */
    private long measure_time;

    public int getHigh_press() {
        return high_press;
    }

    public void setHigh_press(int high_press) {
        this.high_press = high_press;
    }

    public int getLow_press() {
        return low_press;
    }

    public void setLow_press(int low_press) {
        this.low_press = low_press;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }
}
