/*
 * Declares one sleep record as getter/setter pairs: start_at, end_at and date_time strings, a long
 * measure_time, int duration, effect_duration, deep_time and light_time, and device and source
 * strings.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.SleepBeanImpl).
 */
public interface SleepBean extends DataBean {

    String getStart_at();

    void setStart_at(String start_time);

    String getEnd_at();

    void setEnd_at(String end_time);

    String getDate_time();

    void setDate_time(String date_time);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    /**
     * measure_time is a long while start_at and end_at are strings, so the two kinds of time are
     * kept apart.
     */
    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getDuration();

    void setDuration(int duration);

    int getEffect_duration();

    void setEffect_duration(int effect_duration);

    int getDeep_time();

    void setDeep_time(int deep_time);

    int getLight_time();

    void setLight_time(int light_time);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);
}
