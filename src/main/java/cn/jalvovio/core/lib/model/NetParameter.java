/*
 * Bundles what one request carries into a single mutable holder with plain getters and setters: a
 * URL, device identifiers, start and end times, an int tag, page number and size, an HTTP response
 * listener and three more listener fields. Nothing here validates or combines the values; the
 * class only carries them. Unlike the beans beside it, it does not implement Parcelable.
 */
package cn.jalvovio.core.lib.model;

import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.lib.listeners.MiaoElderDataLinstener;
import cn.jalvovio.lib.listeners.MiaoElderLinstener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;

public class NetParameter {
    private String url;
    private String device_sn;
    /**
     * start_time and end_time are longs that default to 0 when unset, and nothing here checks
     * their order.
     */
    private long start_time;
    private String device_no;
    private long end_time;
    /**
     * tag is a plain int carried with the request; this class gives it no meaning.
     */
    private int tag;
    /**
     * The listener fields sit side by side, and any of them may be null, since no constructor or
     * setter requires one.
     */
    private OnHttpResponseListener onHttpResponseListener;
    /**
     * pageNo and pageSize default to 0 when the caller never sets them.
     */
    private int pageNo;
    private int pageSize;

    private MiaoElderLinstener elderLinstener;
    private MiaoElderDataLinstener elderDataLinstener;
    private MiaoQueryApiDataListener dataListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public MiaoElderLinstener getElderLinstener() {
        return elderLinstener;
    }

    public void setElderLinstener(MiaoElderLinstener elderLinstener) {
        this.elderLinstener = elderLinstener;
    }

    public MiaoElderDataLinstener getElderDataLinstener() {
        return elderDataLinstener;
    }

    public void setElderDataLinstener(MiaoElderDataLinstener elderDataLinstener) {
        this.elderDataLinstener = elderDataLinstener;
    }

    public MiaoQueryApiDataListener getDataListener() {
        return dataListener;
    }

    /**
     * Although its name is setDataLuistener, this is the setter for the field that getDataListener
     * returns.
     */
    public void setDataLuistener(MiaoQueryApiDataListener dataLuistener) {
        this.dataListener = dataLuistener;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public OnHttpResponseListener getOnHttpResponseListener() {
        return onHttpResponseListener;
    }

    public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
        this.onHttpResponseListener = onHttpResponseListener;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
