/*
 * Declares one position record: device_sn and device_no, a long create_time, city and position
 * text, longitude and latitude as doubles, and data_source, each through a getter/setter pair.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderPositionBeanImpl).
 */
public interface ElderPositionBean extends DataBean {

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    long getCreate_time();

    void setCreate_time(long create_time);

    String getCity();

    void setCity(String city);

    String getPosition();

    void setPosition(String position);

    double getLongitude();

    void setLongitude(double longitude);

    double getLatitude();

    void setLatitude(double latitude);

    String getData_source();

    void setData_source(String data_source);
}
