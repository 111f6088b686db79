package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * One page of HeartBean records with the paging counters of the open-platform answer.
 */
public interface HeartListBean extends DataBean {

    int getTotal();

    int getTotal_page();

    int getPage_no();

    int getPage_size();

    ArrayList<HeartBean> getData();
}
