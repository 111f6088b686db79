/*
 * Mutable holder for one record. It has an id, a date string and a separate long time, double
 * values (bone_mass, muscle, metabolism, moisture, fat_ratio), int codes (sex, level,
 * unscramble_id), and data_source and device_sn strings. Each field has a plain getter and setter,
 * and nothing validates a value or derives one field from another.
 */
package cn.priravex.plus.bean;

public class MPFatDateHistoryBean {

    private long record_id;
    /**
     * Kept independently of measure_time. Setting one does not update the other, so the two can
     * disagree when only one is set.
     */
    private String measure_date;
    private long measure_time;
    /**
     * Doubles, so each value keeps full double precision as set, with no rounding here.
     */
    private double bone_mass;
    private double muscle;
    /**
     * An int code with no range check, so any value set is kept.
     */
    private int sex;
    private int level;
    private double metabolism;
    private double moisture;
    private double fat_ratio;
    /**
     * An int id that the bean only stores. Nothing here resolves it.
     */
    private int unscramble_id;
    private String data_source;
    /**
     * Null until set, like the other strings. The numeric fields read 0 when unset.
     */
    private String device_sn;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public String getMeasure_date() {
        return measure_date;
    }

    public void setMeasure_date(String measure_date) {
        this.measure_date = measure_date;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public double getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(double bone_mass) {
        this.bone_mass = bone_mass;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(double metabolism) {
        this.metabolism = metabolism;
    }

    public double getMoisture() {
        return moisture;
    }

    public void setMoisture(double moisture) {
        this.moisture = moisture;
    }

    public double getFat_ratio() {
        return fat_ratio;
    }

    public void setFat_ratio(double fat_ratio) {
        this.fat_ratio = fat_ratio;
    }

    public int getUnscramble_id() {
        return unscramble_id;
    }

    public void setUnscramble_id(int unscramble_id) {
        this.unscramble_id = unscramble_id;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }
}
