/*
 * Plain holder for one blood glucose reading fetched for a given date: value, level code,
 * time-of-day slot, a part type, measurement time, record id, source and data type, with accessors
 * and a toString that lists every field.
 */
package cn.priravex.bloodglucose.bean;

/**
 * 描述：通过日期获取血糖详细数据
 * <p>
 */
public class BloodGluceseRecordByDateBean {

    private float glucose_value;
    /**
     * 0: 正常;
     * 1: 餐前偏低;
     * 2. 偏高;
     * 3.餐后偏低;
     * 4. 偏高;
     * 5.偏低 6.偏高 ;
     */
    private int level;
    /**
     * 1 早餐前, 2 早餐后
     * 3 中餐前 4 中餐后
     * 5 晚餐前 6 晚餐后
     * 7 凌晨 8 睡前
     */
    private int part_of_day;
    /**
     * Unlike part_of_day, no codes are documented for this field.
     */
    private int part_type;
    /**
     * Stored as a raw long; nothing in this class converts or checks it.
     */
    private long measure_time;
    private long record_id;
    /**
     * 数据来源
     */
    private String data_source;

    /**
     * 数据类型;
     * 1: 正常测量,
     * 2: 运动后测量,
     * 3: 低糖分时分离,
     * 4: 高糖分时分离,
     * 5: 低糖分运动后,
     * 6: 高糖分运动后,
     * 7: 进食后测量
     */
    private int data_type;


    public int getPart_type() {
        return part_type;
    }

    public void setPart_type(int part_type) {
        this.part_type = part_type;
    }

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

    /**
     * Returns the raw code listed on the field; nothing here checks that it lies in 0–6.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The field comment lists codes 1 to 8, so 0, the int default when the value is never set,
     * matches no slot.
     */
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

    /**
     * Returns the raw code; data_type 0, the default for a bean that was never filled, is not
     * among the listed codes 1 to 7.
     */
    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }


    @Override
    public String toString() {
        return "BloodGluceseRecordByDateBean{" +
                "glucose_value=" + glucose_value +
                ", level=" + level +
                ", part_of_day=" + part_of_day +
                ", part_type=" + part_type +
                ", measure_time=" + measure_time +
                ", record_id=" + record_id +
                ", data_source='" + data_source + '\'' +
                ", data_type=" + data_type +
                '}';
    }

}
