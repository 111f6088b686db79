/*
 * Mutable pair of an int blood oxygen value and a long timestamp, read and written through plain
 * getters and setters; both stay 0 until set.
 */
package cn.garrotro.brisavan.sport.bean;

public class HomeBloodOxygenInfo {

    private int bloodOxygenValue;
    private long timestamp;

    public int getBloodOxygenValue() {
        return bloodOxygenValue;
    }

    public void setBloodOxygenValue(int bloodOxygenValue) {
        this.bloodOxygenValue = bloodOxygenValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
