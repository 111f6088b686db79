/*
 * Holds the day's latest heart rate and the time it was taken, through plain getters and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** The latest heart rate of the day. */
public class HomeHeartInfo implements Serializable {
    /**
     * A primitive int, so an unset reading reads as 0 rather than null.
     */
    private int heartValue;
    private long timestamp;

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
