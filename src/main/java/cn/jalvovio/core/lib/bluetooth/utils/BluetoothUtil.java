/*
 * Debug helper that logs each service UUID of a connected device and, indented below it, its
 * characteristics with their property bitmask as a plain int.
 */
package cn.jalvovio.core.lib.bluetooth.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.jalvovio.core.lib.bluetooth.log.BleLog;

/**
 * Helpers of the BLE layer.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    /**
     * Logs the services and characteristics of a connected device.
     */
    public static void printServices(BluetoothGatt gatt) {
        // A null gatt is skipped quietly.
        if (gatt == null) {
            return;
        }
        // getServices is empty until service discovery has finished, so an earlier call logs
        // nothing.
        for (BluetoothGattService service : gatt.getServices()) {
            BleLog.i(TAG, "service: " + service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                BleLog.i(TAG, "  characteristic: " + characteristic.getUuid() + " properties " + characteristic.getProperties());
            }
        }
    }
}
