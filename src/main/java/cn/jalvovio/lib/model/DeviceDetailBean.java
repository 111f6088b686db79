/*
 * Full detail of one catalogue device. It declares the same accessors as DeviceBean except
 * bind_status, without extending it, plus three guide lists, and it is the type
 * MiaoDeviceDetailListener receives.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.DeviceDetailBeanImpl).
 */
public interface DeviceDetailBean extends DataBean {

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_name();

    void setDevice_name(String device_name);

    String getDevice_name_en();

    void setDevice_name_en(String device_name_en);

    String getDevice_des();

    void setDevice_des(String device_des);

    String getDevice_des_en();

    void setDevice_des_en(String device_des_en);

    String getDes_url();

    void setDes_url(String des_url);

    String getBuy_url();

    void setBuy_url(String buy_url);

    int getBindnum();

    void setBindnum(int bindnum);

    int getIsbind();

    void setIsbind(int isbind);

    int getIshot();

    void setIshot(int ishot);

    int getConnect_type();

    void setConnect_type(int connect_type);

    /**
     * getDevcieId is read-only here, as in DeviceBean.
     */
    String getDevcieId();

    String getConnect_name();

    void setConnect_name(String connect_name);

    String getLogo();

    void setLogo(String logo);

    int getSort_no();

    void setSort_no(int sort_no);

    ArrayList getFunction_info();

    void setFunction_info(ArrayList function_info);

    /**
     * The three guide lists are raw ArrayLists, so this interface does not fix their element
     * types.
     */
    ArrayList getBindGuide_info();

    void setBindGuide_info(ArrayList bindGuide_info);

    ArrayList getMeasureGuide_info();

    void setMeasureGuide_info(ArrayList measureGuide_info);

    ArrayList getProcDetail_info();

    void setProcDetail_info(ArrayList procDetail_info);

    int getLink_type();

    void setLink_type(int link_type);

    int getType_id();

    void setType_id(int type_id);
}
