/*
 * Holds the day's latest blood pressure pair and its time, through plain getters and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** The latest blood pressure of the day. */
public class HomeBloodPressInfo implements Serializable {
    /**
     * Integer rather than int, so either pressure can be null when there is no reading; unboxing
     * it into an int without a check throws NullPointerException.
     */
    private Integer high_press;
    private Integer low_press;
    private long timestamp;

    public Integer getHigh_press() {
        return high_press;
    }

    public void setHigh_press(Integer high_press) {
        this.high_press = high_press;
    }

    public Integer getLow_press() {
        return low_press;
    }

    public void setLow_press(Integer low_press) {
        this.low_press = low_press;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
