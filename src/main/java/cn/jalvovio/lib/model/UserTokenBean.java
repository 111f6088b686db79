package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.UserTokenBeanImpl).
 */
public interface UserTokenBean extends DataBean {

    String getAccess_token();

    void setAccess_token(String access_token);

    String getOpen_id();

    void setOpen_id(String open_id);

    long getExpires_time();

    void setExpires_time(long expires_time);
}
