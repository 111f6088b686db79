// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds the garments
// the host presents (standin.StandInDevices); a connected one reports its readings, each an int[] {type,
// value} as bleDataCallBack takes it (3 heart rate, 4 breaths a minute).
package cc.bodyplus.sdk.ble.utils;

public class MyBleDevice {
    private final String deviceName;
    private final String macAddress;

    public MyBleDevice(String deviceName, String macAddress) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
