package cn.jalvovio.core.lib.bluetooth;

import android.bluetooth.BluetoothGatt;

import cn.jalvovio.core.lib.bluetooth.exception.BleException;

import java.util.ArrayList;

/** Test side: the readings a driver hands its IDeviceCallback (the JSON texts it sends). */
public class ParsedReadings extends ArrayList<String> implements IDeviceCallback {
    /** A connect callback for drivers that report their link elsewhere. */
    public static final MMBleGattCallback NO_LINK_CALLBACK = new MMBleGattCallback() {
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
        }

        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        }

        public void onConnectFailure(BleException exception) {
        }
    };

    public void bluetoothStateCallback(boolean isOpen) {
    }

    public void connectStateCallback(boolean isConnected) {
    }

    public void onParseCallback(int type, String value, boolean isResult) {
        add(value);
    }

    public void deviceMsgCallBack(int msgType, Object msg) {
    }
}
