// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.bean;

import java.util.ArrayList;
import java.util.List;

/** Stored temperatures sent by the thermometer; getParse is the acknowledgement to write. */
public class TherHistoryBean {

    private String parse;
    private List<TempBean> tempList = new ArrayList<>();

    public String getParse() {
        return parse;
    }

    public List<TempBean> getTempList() {
        return tempList;
    }
}
