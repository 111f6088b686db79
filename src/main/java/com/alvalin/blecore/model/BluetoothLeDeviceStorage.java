/*
 * Stores the address of the last used device in a private SharedPreferences file so the device can
 * be rebuilt later. saveDevice writes the address or removes it. loadDevice turns a stored address
 * back into a device through the default Bluetooth adapter. hasLastDevice and clearDevice work on
 * the same key.
 */
package com.alvalin.blecore.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

public class BluetoothLeDeviceStorage {
    public static final String DEVICE_STORAGE = "device_storage";
    public static final String DEVICE_ADDRESS = "device_address";

    /**
     * get pre-conn device
     */
    public static BluetoothLeDevice loadDevice(Context ct) {
        SharedPreferences mPreferences = ct.getSharedPreferences(DEVICE_STORAGE, Context.MODE_PRIVATE);
        String bluetoothDeviceAddress = mPreferences.getString(DEVICE_ADDRESS,
                "");
        BluetoothLeDevice leDevice = null;
        // A missing key falls back to the empty default, so no stored address makes this method
        // return null.
        if (!bluetoothDeviceAddress.isEmpty()) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(bluetoothDeviceAddress);
            leDevice = new BluetoothLeDevice(device);
        }
        return leDevice;
    }

    public static void saveDevice(Context ct, BluetoothLeDevice device) {
        SharedPreferences mPreferences = ct.getSharedPreferences(DEVICE_STORAGE, Context.MODE_PRIVATE);
        // Passing null works like clearDevice, but the removal is written asynchronously with
        // apply, while a non-null address is written synchronously with commit.
        if (device == null) {
            mPreferences.edit().remove(DEVICE_ADDRESS).apply();
        } else {
            mPreferences.edit().putString(DEVICE_ADDRESS, device.getAddress()).commit();
        }
    }

    public static void clearDevice(Context ct) {
        SharedPreferences mPreferences = ct.getSharedPreferences(DEVICE_STORAGE, Context.MODE_PRIVATE);
        mPreferences.edit().remove(DEVICE_ADDRESS).commit();
    }

    public static boolean hasLastDevice(Context ct) {
        // Builds a full device object only to test it for null, so the result is true exactly when
        // a non-empty address is stored.
        BluetoothLeDevice dev = loadDevice(ct);
        return dev != null;
    }
}
