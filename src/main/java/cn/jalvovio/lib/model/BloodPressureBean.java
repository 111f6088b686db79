/*
 * Pressure reading whose high_press, low_press and heart_rate are ints, with a long measure_time,
 * both device ids, data_source text and open_profile_id.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.BloodPressureBeanImpl).
 */
public interface BloodPressureBean extends DataBean {

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    int getHigh_press();

    void setHigh_press(int high_press);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getHeart_rate();

    void setHeart_rate(int heart_rate);

    int getLow_press();

    void setLow_press(int low_press);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);
}
