/*
 * Stores one weight record as plain fields with getters and setters, doing no validation, rounding
 * or unit conversion.
 */
package cn.priravex.plus.bean;

public class MPWeightDateHistoryBean {

    /**
     * record_id : 57
     * measure_time : 1558339376
     * level : 0
     * data_type : 3
     * weight : 69.2
     * unscramble : 0
     * data_source : wristband
     * bmi : 23.9
     */

    private long record_id;
    private long measure_time;
    private int level;
    /**
     * level and data_type are plain ints with no range checks; any value set is returned
     * unchanged.
     */
    private int data_type;
    private double weight;
    /**
     * unscramble is held as a String although the sample shows a bare 0, so comparisons on it are
     * text comparisons.
     */
    private String unscramble;
    private String data_source;
    /**
     * bmi is set on its own; nothing in this class derives it from weight, so the two can disagree
     * if only one is updated.
     */
    private double bmi;

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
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

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }
}
