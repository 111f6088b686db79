package cn.priravex.plus.bean;

import java.util.List;

/** # Search suggestions: the default keyword and the hot devices. */
public class MPDeviceHotBean {
    private String keyword;
    private List<MPDeviceBean> data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<MPDeviceBean> getData() {
        return data;
    }

    public void setData(List<MPDeviceBean> data) {
        this.data = data;
    }
}
