/*
 * Glucose reading with a float glucose_value, int level and part_of_day codes, a long
 * measure_time, both device ids, data_source text and open_profile_id, all as getter and setter
 * pairs.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.BloodGlucoseBeanImpl).
 */
public interface BloodGlucoseBean extends DataBean {

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getLevel();

    void setLevel(int level);

    float getGlucose_value();

    void setGlucose_value(float glucose_value);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);

    int getPart_of_day();

    void setPart_of_day(int part_of_day);
}
