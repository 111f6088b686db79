/*
 * Holds one record as a long record_id, an int heart_rate, an int data_type code and a long
 * measure_time, with plain getters and setters. Unset fields read as 0, so a missing value looks
 * like a zero.
 */
package cn.priravex.plus.bean;

public class MPHeartDateHistoryBean {
    private long record_id;
    private int heart_rate;
    private int data_type;
    private long measure_time;

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }
}
