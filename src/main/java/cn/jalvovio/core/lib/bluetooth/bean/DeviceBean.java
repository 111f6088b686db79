package cn.jalvovio.core.lib.bluetooth.bean;

/**
 * Entry of the device catalogue (DeviceType): the device name a driver is chosen by and its
 * connection type (1 BLE plugin, 2 plugin not supported, 3 API QR code, 4 API authorisation,
 * 5 customised API QR code; see MiaoBleManager.BLE_TYPE_*).
 */
public class DeviceBean {

    private String name;
    private int scanType = 1;

    public DeviceBean(String name) {
        this.name = name;
    }

    public DeviceBean(String name, int scanType) {
        this.name = name;
        this.scanType = scanType;
    }

    public String getName() {
        return name;
    }

    public int getScanType() {
        return scanType;
    }
}
