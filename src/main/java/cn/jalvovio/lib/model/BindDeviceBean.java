/*
 * One bound device as listed in a BindDeviceListBean page: ids, names and links, connection and
 * link kinds, timestamps and expiry, mostly as getter and setter pairs.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.BindDeviceBeanImpl).
 */
public interface BindDeviceBean extends DataBean {

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getCreate_time();

    void setCreate_time(long create_time);

    int getType_id();

    void setType_id(int type_id);

    String getDevice_no();

    void setDevice_no(String device_no);

    int getLink_type();

    void setLink_type(int link_type);

    String getDevice_name();

    void setDevice_name(String device_name);

    String getDevice_name_en();

    void setDevice_name_en(String device_name_en);

    String getDevice_des_en();

    void setDevice_des_en(String device_des_en);

    String getBuy_url();

    void setBuy_url(String buy_url);

    String getConnect_name();

    void setConnect_name(String connect_name);

    long getUpdate_time();

    void setUpdate_time(long update_time);

    String getLogo();

    void setLogo(String logo);

    int getConnect_type();

    void setConnect_type(int connect_type);

    int getId();

    void setId(int id);

    /**
     * create_time, update_time, current_time, validity_date_sim and the expiry are all long
     * values.
     */
    long getCurrent_time();

    void setCurrent_time(long current_time);

    /**
     * function_info is a raw ArrayList, so this interface does not fix its element type.
     */
    ArrayList getFunction_info();

    void setFunction_info(ArrayList function_info);

    /**
     * getDevcieId is read-only here: this interface declares no setter for it, unlike most fields.
     */
    String getDevcieId();

    /**
     * Expiry uses the accessors setExpireTime and getExpireTime, while the other fields keep
     * underscore names such as getValidity_date_sim.
     */
    void setExpireTime(long expire_time);

    long getExpireTime();

    String getTips();

    void setTips(String tips);

    long getValidity_date_sim();

    void setValidity_date_sim(long validity_date_sim);

    int getPlat();

    void setPlat(int plat);
}
