package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.DeviceTypeBeanImpl).
 */
public interface DeviceTypeBean extends DataBean {

    int getId();

    void setId(int id);

    String getType_name();

    void setType_name(String type_name);

    String getLogo();

    void setLogo(String logo);

    String getType_desc();

    void setType_desc(String type_desc);

    int getSort_no();

    void setSort_no(int sort_no);
}
