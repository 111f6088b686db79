package cn.jalvovio.core.lib.bluetooth;

/**
 * What a driver (DeviceInfo) reports: adapter and link state, parsed readings (JSON text) and
 * device messages.
 */
public interface IDeviceCallback {

    void bluetoothStateCallback(boolean isOpen);

    void connectStateCallback(boolean isConnected);

    void onParseCallback(int UUID_TYPE, String dataValue, boolean isReslut);

    void deviceMsgCallBack(int msgType, Object msgTypeObj);
}
