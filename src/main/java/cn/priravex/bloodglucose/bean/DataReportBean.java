/*
 * Plain holder for one blood glucose reading to upload: value, level, time-of-day slot, meal
 * event, measurement time, source, a service string and two flags, with accessors only.
 */
package cn.priravex.bloodglucose.bean;

/**
 * 描述：数据上报bean类
 * <p>
 */
public class DataReportBean {

    /**
     * 数据来源
     */
    private String data_source;

    /**
     * 时刻
     */
    private int part_of_day;

    /**
     * 测量时间
     */
    private long measure_time;

    private String service;

    /**
     * 0 明文, 1 加密
     */
    private String unscramble;

    /**
     * 0 实时上报，1 补同步的
     */
    private int upload_type;
    /**
     * 血糖等级
     */
    private int level;

    /**
     * 血糖值
     */
    private float glucose_value;
    /**
     * 事件（饭前，饭后）
     */
    private int part_type;

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    /**
     * According to the field comment, 0 means real-time and 1 means a catch-up sync, so a bean
     * whose upload_type is never set goes out as real-time.
     */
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

    /**
     * The value is kept as a float with no unit attached; level is a separate code that this class
     * does not derive from the value.
     */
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

    /**
     * This flag is a String, so it holds the text "0" or "1" rather than the int codes that
     * upload_type uses.
     */
    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }
}
