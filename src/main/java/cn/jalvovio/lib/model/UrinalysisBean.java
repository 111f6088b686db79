/*
 * Declares one test result as getter/setter pairs: profile, device and source fields, a long
 * measure_time, doubles acr, sg and cr, ints ma and ph, and strings bld and pro.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.UrinalysisBeanImpl).
 */
public interface UrinalysisBean extends DataBean {

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    double getAcr();

    void setAcr(double acr);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    double getSg();

    void setSg(double sg);

    int getMa();

    void setMa(int ma);

    int getPh();

    void setPh(int ph);

    String getDevice_no();

    void setDevice_no(String device_no);

    /**
     * bld and pro are strings, unlike the numeric values beside them.
     */
    String getBld();

    void setBld(String bld);

    String getPro();

    void setPro(String pro);

    String getData_source();

    void setData_source(String data_source);

    double getCr();

    void setCr(double cr);
}
