/*
 * Holds one page of MPDeviceBean items with the paging numbers that came with it: page number,
 * page size, total count and total page count. Nothing here checks that the length of data matches
 * page_size or that page_no stays within total_page.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # A page of the device catalogue. */
public class MPDeviceListBean {
    private int page_no;
    private int page_size;
    private int total;
    private int total_page;
    private List<MPDeviceBean> data;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<MPDeviceBean> getData() {
        return data;
    }

    public void setData(List<MPDeviceBean> data) {
        this.data = data;
    }
}
