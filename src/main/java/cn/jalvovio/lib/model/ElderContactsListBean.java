package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderContactsListBeanImpl).
 */
public interface ElderContactsListBean extends DataBean {

    ArrayList getElderContactsBeen();

    void setElderContactsBeen(ArrayList elderContactsBeen);
}
