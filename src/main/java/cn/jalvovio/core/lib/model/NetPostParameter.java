/*
 * Mutable holder with no logic beyond the lazy creation of its parameter map. Each field is set
 * and read through a plain accessor, and nothing here checks that a URL or listener was set.
 */
package cn.jalvovio.core.lib.model;

import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;

import java.util.HashMap;

/**
 * Holder for one POST/GET request of NetRequestManager: target URL, tag routing the answer,
 * form parameters, device ids and the listeners the answer goes to.
 */
public class NetPostParameter {
    private String url;
    private int tag;
    private String device_sn;
    private String device_no;
    private HashMap<String, Object> params;
    private OnHttpResponseListener onHttpResponseListener;
    /**
     * Typed Object, like the dataListener argument of OnHttpResponseListener's callbacks, so any
     * caller object can be stored here.
     */
    private Object dataListener;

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

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    /**
     * Creates an empty map on the first call, so callers can put entries without a null check;
     * after setParams(null) the next call creates a new map. If this map is handed to
     * NetUtils.makePostParameter, it is changed in place and gains open_appid, timestamp and sign
     * entries.
     */
    public HashMap<String, Object> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public OnHttpResponseListener getOnHttpResponseListener() {
        return onHttpResponseListener;
    }

    public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
        this.onHttpResponseListener = onHttpResponseListener;
    }

    public Object getDataListener() {
        return dataListener;
    }

    public void setDataListener(Object dataListener) {
        this.dataListener = dataListener;
    }
}
