package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * One page of BindDeviceBean records with the paging counters of the open-platform answer.
 */
public interface BindDeviceListBean extends DataBean {

    int getTotal();

    int getTotal_page();

    int getPage_no();

    int getPage_size();

    ArrayList<BindDeviceBean> getData();
}
