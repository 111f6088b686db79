// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.bean;

/** A live temperature pushed by the thermometer; getParse is the acknowledgement to write. */
public class TherRealTimeBean {

    private String parse;
    private TempBean tempObj;

    public String getParse() {
        return parse;
    }

    public TempBean getTempObj() {
        return tempObj;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public void setTempObj(TempBean tempObj) {
        this.tempObj = tempObj;
    }
}
