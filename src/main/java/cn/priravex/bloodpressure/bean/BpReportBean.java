/*
 * Plain mutable holder for the report of one reading. It has the same pressure, heart-rate, level
 * and time fields as a history record, without its record id or data type, plus three text fields;
 * every setter stores its value as given.
 */
package cn.priravex.bloodpressure.bean;

/** # Report of one blood-pressure reading. */
public class BpReportBean {
    private int high_press;
    private int low_press;
    private int heart_rate;
    private int level;
    private long measure_time;
    /**
     * The three String fields stay null until set, while the numeric fields default to zero, so
     * readers of data_source, unscramble and service must allow for null.
     */
    private String data_source;
    private String unscramble;
    private String service;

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

    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
