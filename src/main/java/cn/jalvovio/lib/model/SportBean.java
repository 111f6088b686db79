/*
 * Declares one activity record: device_sn, device_no, date_time text, int steps, double calories
 * and distance, data_source, long measure_time and open_profile_id, each with a getter and setter.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.SportBeanImpl).
 */
public interface SportBean extends DataBean {

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    /**
     * date_time is text while measure_time is a long, and the record keeps both.
     */
    String getDate_time();

    void setDate_time(String date_time);

    int getSteps();

    void setSteps(int steps);

    double getCalories();

    void setCalories(double calories);

    double getDistance();

    void setDistance(double distance);

    String getData_source();

    void setData_source(String data_source);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);
}
