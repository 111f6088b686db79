// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds no garment here.
package cc.bodyplus.sdk.ble.utils;

/** A connected garment. */
public class DeviceInfo {
    public String deviceName;
    public String macAddress;
}
