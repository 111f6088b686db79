/*
 * Mutable page of device results, holding four int paging counters and the list of DeviceMsg
 * entries on that page, all filled only through setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.util.List;

public class DeviceData {
    private int total;
    private int total_page;
    private int page_no;
    private int page_size;
    /**
     * Stored and returned as the same reference with no copy, so edits made through getData() show
     * here; it is null until setData is called.
     */
    private List<DeviceMsg> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setData(List<DeviceMsg> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage_no() {
        return page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<DeviceMsg> getData() {
        return data;
    }

}
