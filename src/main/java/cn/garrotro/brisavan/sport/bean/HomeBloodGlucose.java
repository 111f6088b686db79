/*
 * Holds the day's latest blood glucose value and the time it was taken, through plain getters and
 * setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** The latest blood glucose of the day (mmol/L). */
public class HomeBloodGlucose implements Serializable {
    /**
     * A double, so fractional readings such as 5.6 mmol/L keep their decimal part.
     */
    private double glucoseValue;
    private long timestamp;

    public double getGlucoseValue() {
        return glucoseValue;
    }

    public void setGlucoseValue(double glucoseValue) {
        this.glucoseValue = glucoseValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
