/*
 * Declares one reading: open_profile_id, device_sn and device_no, a long measure_time, a float
 * temperature and data_source, each with a getter/setter pair.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.TemperatureBeanImpl).
 */
public interface TemperatureBean extends DataBean {

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    float getTemperature();

    void setTemperature(float temperature);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);
}
