/*
 * Declares one page of position records, with total, total_page, page_no and page_size counters
 * beside the record list.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderPositionsListBeanImpl).
 */
public interface ElderPositionsListBean extends DataBean {

    int getTotal();

    void setTotal(int total);

    int getTotal_page();

    void setTotal_page(int total_page);

    int getPage_no();

    void setPage_no(int page_no);

    int getPage_size();

    void setPage_size(int page_size);

    /**
     * Declared without an element type, so callers cast items themselves.
     */
    ArrayList getElderPositionBeanArrayList();

    void setElderPositionBeanArrayList(ArrayList elderPositionBeanArrayList);
}
