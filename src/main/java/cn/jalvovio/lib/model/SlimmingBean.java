/*
 * Declares one body measurement as getter/setter pairs: profile, device and source fields, a long
 * measure_time, body values from bmi to moisture, plus fat_scale and operationType.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.SlimmingBeanImpl).
 */
public interface SlimmingBean extends DataBean {

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);

    float getBmi();

    void setBmi(float bmi);

    /**
     * weight is the only double among the body values; bmi, fat_ratio, muscle, bone_mass,
     * metabolism and moisture are floats.
     */
    double getWeight();

    void setWeight(double weight);

    float getFat_ratio();

    void setFat_ratio(float fat_ratio);

    float getMuscle();

    void setMuscle(float muscle);

    float getBone_mass();

    void setBone_mass(float bone_mass);

    float getMetabolism();

    void setMetabolism(float metabolism);

    float getMoisture();

    void setMoisture(float moisture);

    /**
     * fat_scale and operationType are int codes.
     */
    int getFat_scale();

    void setFat_scale(int fat_scale);

    int getOperationType();

    void setOperationType(int operationType);
}
