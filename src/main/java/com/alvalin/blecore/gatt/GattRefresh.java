package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;

/**
 * Clears the platform's cache of a device's services (BluetoothGatt.refresh, hidden API).
 */
class GattRefresh {

    static boolean refreshServices(BluetoothGatt gatt) {
        if (gatt == null) {
            return false;
        }
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            return (Boolean) refresh.invoke(gatt);
        } catch (Exception e) {
            return false;
        }
    }
}
