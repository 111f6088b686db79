/*
 * Mutable holder for one record: record_id, glucose_value as a float, level and part_of_day as int
 * codes, measure_time as a long, data_source as text and data_type as an int code. Each field has
 * a plain getter and setter with no checks or conversion.
 */
package cn.priravex.plus.bean;

public class MPBGDateHistoryBean {

    private long record_id;
    /**
     * A float, so fractional values keep their decimals. Nothing here rounds them.
     */
    private float glucose_value;
    private int level;
    private int part_of_day;
    /**
     * A raw long. Nothing in this bean converts it to or from a date.
     */
    private long measure_time;
    /**
     * The only reference field, so it stays null until set, while the numeric fields read 0.
     */
    private String data_source;
    private int data_type;

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public float getGlucose_value() {
        return glucose_value;
    }

    public void setGlucose_value(float glucose_value) {
        this.glucose_value = glucose_value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
