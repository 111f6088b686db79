/*
 * Plain mutable holder for one reading in the history list. Each setter stores its value as given,
 * with no checks, so a field that is never set reads back as zero.
 */
package cn.priravex.bloodpressure.bean;

/** # One blood-pressure reading in the history list. */
public class BpRecordByDateBean {
    private long record_id;
    private int high_press;
    private int low_press;
    private int heart_rate;
    /**
     * level and data_type are kept as raw ints, and nothing in this class limits them to a set of
     * values.
     */
    private int level;
    private int data_type;
    /**
     * measure_time is stored as a long exactly as passed in; this class does no time conversion.
     */
    private long measure_time;

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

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

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
