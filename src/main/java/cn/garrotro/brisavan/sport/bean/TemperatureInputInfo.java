/*
 * Holds one body temperature reading in degrees Celsius with its measurement time, for upload.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A body temperature reading to upload (°C; measure_time in seconds). */
public class TemperatureInputInfo implements Serializable {
    private float temperature;
    /**
     * Kept in seconds, so a millisecond clock value must be divided by 1000 before it is set.
     */
    private long measure_time;

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }
}
