/*
 * A reading with four float values (tc, hdl_c, ldl_c, tg) and int symbol fields for tg, tc and
 * hdl_c only. It also holds device_sn, device_no, a long measure_time, data_source text and
 * open_profile_id.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.BTBeanImpl).
 */
public interface BTBean extends DataBean {

    /**
     * There is no symbol accessor for ldl_c; only the other three values have one.
     */
    int getTg_symbol();

    void setTg_symbol(int tg_symbol);

    int getTc_symbol();

    void setTc_symbol(int tc_symbol);

    int getHdlc_symbol();

    void setHdlc_symbol(int hdlc_symbol);

    float getTc();

    void setTc(float tc);

    float getHdl_c();

    void setHdl_c(float hdl_c);

    float getLdl_c();

    void setLdl_c(float ldl_c);

    float getTg();

    void setTg(float tg);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);
}
