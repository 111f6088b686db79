// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
package com.yolanda.health.qnblesdk.out;

public class QNBleDevice {

    private final String mac;
    private final String name;

    public QNBleDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
