package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.FunctionInfoBeanImpl).
 */
public interface FunctionInfoBean extends DataBean {

    int getFunctional_id();

    void setFunctional_id(int functional_id);

    String getFunctional_name();

    void setFunctional_name(String functional_name);

    int getData_source();

    void setData_source(int data_source);
}
