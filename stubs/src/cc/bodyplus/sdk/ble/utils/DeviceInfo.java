// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds the garments
// the host presents (standin.StandInDevices); a connected one reports its readings, each an int[] {type,
// value} as bleDataCallBack takes it (3 heart rate, 4 breaths a minute).
package cc.bodyplus.sdk.ble.utils;

/** A connected garment. */
public class DeviceInfo {
    public String deviceName;
    public String macAddress;
}
