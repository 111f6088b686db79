/*
 * Declares one wear interval: long start_time and end_time, wear_state and behavior_state strings,
 * plus remark and position text, each with a getter and setter.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderWearInfoImpl).
 */
public interface ElderWearInfo extends DataBean {

    long getStart_time();

    void setStart_time(long start_time);

    String getWear_state();

    void setWear_state(String wear_state);

    String getBehavior_state();

    void setBehavior_state(String behavior_state);

    long getEnd_time();

    void setEnd_time(long end_time);

    String getRemark();

    void setRemark(String remark);

    String getPosition();

    void setPosition(String position);
}
