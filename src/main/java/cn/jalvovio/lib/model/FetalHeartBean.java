/*
 * Declares one reading: device_sn and device_no, a long measure_time, an int heart_rate and the
 * data_source string, each as a getter/setter pair.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.FetalBeanImpl).
 */
public interface FetalHeartBean extends DataBean {

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getHeart_rate();

    void setHeart_rate(int heart_rate);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);
}
