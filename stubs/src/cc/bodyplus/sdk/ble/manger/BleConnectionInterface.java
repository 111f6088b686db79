// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds the garments
// the host presents (standin.StandInDevices); a connected one reports its readings, each an int[] {type,
// value} as bleDataCallBack takes it (3 heart rate, 4 breaths a minute).
package cc.bodyplus.sdk.ble.manger;

import android.os.Message;

import cc.bodyplus.sdk.ble.utils.DeviceInfo;

/** what 110: search result (obj ArrayList<MyBleDevice>), 111: connected (obj DeviceInfo). */
public interface BleConnectionInterface {
    void bleDispatchMessage(Message message);

    void bleDataCallBack(int type, int value);

    void bleHeartDataError();

    void blePowerLevel(byte level);

    void bleReConnectDevice(DeviceInfo info);

    void bleDeviceDisconnect();

    void bleCoreModule(byte module);
}
