/*
 * Mutable holder for one blood glucose entry: a float reading, a long measurement time and two int
 * codes, each reached through a plain getter and setter with no validation.
 */
package cn.garrotro.brisavan.sport.bean;

public class BloodGlucoseInputInfo {

    private float glucose_value;
    private long measure_time;
    /**
     * part_of_day and medicine are bare int codes that callers give meaning to; a fresh holder
     * reports 0 for both.
     */
    private int part_of_day;
    private int medicine;

    public float getGlucose_value() {
        return glucose_value;
    }

    public void setGlucose_value(float glucose_value) {
        this.glucose_value = glucose_value;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    public int getMedicine() {
        return medicine;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }
}
