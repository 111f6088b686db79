/*
 * Holds the data for one report entry with no logic, only a getter and setter per field. The
 * fields cover a glucose reading, body-composition figures (bone mass, muscle, metabolism,
 * moisture, fat ratio, weight), a high and low pressure pair, and several text fields. Numeric
 * fields that were never set read as 0 and string fields as null, so a caller cannot tell a
 * missing number from a real zero.
 */
package cn.priravex.plus.bean.report;

public class GluceReportBean {

    /**
     * A long, so values beyond the int range are kept whole; this class fixes no unit for it.
     */
    private long measure_time;
    /**
     * level, upload_type, part_type and part_of_day are plain int codes; nothing here checks their
     * range, so their meaning rests with the code that fills and reads them.
     */
    private int level;
    /**
     * Kept as a float, unlike BloodGluceBean, which keeps its glucose value as a String.
     */
    private float glucose_value;
    private int upload_type;
    private int part_type;

    private String service;
    private String unscramble;

    /**
     * Body-composition figures sit in the same bean as glucose and pressure; for an entry that
     * records only one kind of measurement, the others simply stay 0.
     */
    private float bone_mass;
    private float muscle;
    private float metabolism;
    private float moisture;
    private float fat_ratio;

    /**
     * Stored as ints while weight and the body-composition figures are floats, so fractional
     * pressure values cannot be held here.
     */
    private int high_press;
    private int low_press;
    private float weight;

    private String unscramble_content;
    private String data_source;
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    /**
     * Declared between the methods but behaves like the other fields, defaulting to 0.
     */
    private int part_of_day;

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    public int getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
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

    public float getGlucose_value() {
        return glucose_value;
    }

    public void setGlucose_value(float glucose_value) {
        this.glucose_value = glucose_value;
    }

    public int getPart_type() {
        return part_type;
    }

    public void setPart_type(int part_type) {
        this.part_type = part_type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }

    public float getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(float bone_mass) {
        this.bone_mass = bone_mass;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }

    public float getMoisture() {
        return moisture;
    }

    public void setMoisture(float moisture) {
        this.moisture = moisture;
    }

    public float getFat_ratio() {
        return fat_ratio;
    }

    public void setFat_ratio(float fat_ratio) {
        this.fat_ratio = fat_ratio;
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

    public String getUnscramble_content() {
        return unscramble_content;
    }

    public void setUnscramble_content(String unscramble_content) {
        this.unscramble_content = unscramble_content;
    }
}
