// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.bean;

/** Reply of the thermometer's connect command; getParse is the command to write back. */
public class TherConnectBean {

    private String parse;

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }
}
