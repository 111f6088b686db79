/*
 * Pairs a result string with a list of FiremareModBean entries; both stay null until set.
 */
package com.cysavia.band.model;

import java.util.List;

public class MultFiremareVersionInfo {
    private List<FiremareModBean> info;

    public List<FiremareModBean> getInfo() {
        return info;
    }

    public void setInfo(List<FiremareModBean> info) {
        this.info = info;
    }

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
