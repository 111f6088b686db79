/*
 * Mutable pair of a double temperature value and a long timestamp, with plain getters and setters
 * and no range checks; both read 0 until set.
 */
package cn.garrotro.brisavan.sport.bean;

public class HomeTemperatureInfo {

    private double temperatureValue;
    private long timestamp;

    public double getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
