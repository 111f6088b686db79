/*
 * Declares one detailed sleep record as getter/setter pairs, with strings for the time span,
 * device and source, and ints for durations, percents, counts and averages.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.SleepBeanProImpl).
 */
public interface SleepProBean extends DataBean {

    /**
     * Each stage (awake, light, moderate and deep) has both a percent and a duration property, set
     * separately; nothing here ties one to the other.
     */
    int getAwake_percent();

    void setAwake_percent(int awake_percent);

    String getDate_time();

    void setDate_time(String date_time);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    int getModerate_duration();

    void setModerate_duration(int moderate_duration);

    int getBreath_times();

    void setBreath_times(int breath_times);

    String getEnd_at();

    void setEnd_at(String end_at);

    String getDevice_no();

    void setDevice_no(String device_no);

    int getLight_percent();

    void setLight_percent(int light_percent);

    String getStart_at();

    void setStart_at(String start_at);

    int getEffect_duration();

    void setEffect_duration(int effect_duration);

    int getDeep_duration();

    void setDeep_duration(int deep_duration);

    String getData_source();

    void setData_source(String data_source);

    int getDuration();

    void setDuration(int duration);

    /**
     * avg_heart_rate, avg_breath and breath_times are plain int properties, and this interface
     * derives none of them from another.
     */
    int getAvg_heart_rate();

    void setAvg_heart_rate(int avg_heart_rate);

    /**
     * Apnea is held both as apnea_duration and as apnea_times, with movement_times as a separate
     * count.
     */
    int getApnea_duration();

    void setApnea_duration(int apnea_duration);

    int getMovement_times();

    void setMovement_times(int movement_times);

    int getDeep_percent();

    void setDeep_percent(int deep_percent);

    int getAwake_duration();

    void setAwake_duration(int awake_duration);

    int getAvg_breath();

    void setAvg_breath(int avg_breath);

    int getApnea_times();

    void setApnea_times(int apnea_times);

    int getModerate_percent();

    void setModerate_percent(int moderate_percent);

    int getLight_duration();

    void setLight_duration(int light_duration);
}
