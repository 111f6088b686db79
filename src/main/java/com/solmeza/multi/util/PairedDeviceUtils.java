/*
 * Reads the phone's bonded Bluetooth devices through BluetoothAdapter, then looks one up by
 * address, filters them by name prefix, or unbonds them. Every method starts from
 * getAllPairedDevices, and every removal goes through removeBondState, which calls removeBond by
 * reflection.
 */
package com.solmeza.multi.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * bingding device relative utils
 */
public class PairedDeviceUtils {

    /**
     * Query bond state Device info according to MAC
     *
     * @param macAddress MAC
     * @return bond state Device info
     */
    public static BluetoothDevice getPairedDeviceByMacAddress(String macAddress) {
        List<BluetoothDevice> bluetoothDeviceList = getAllPairedDevices();
        for (BluetoothDevice device : bluetoothDeviceList) {
            // macAddress must not be null; the match is exact and case-sensitive, and null is
            // returned when no bonded device matches.
            if (macAddress.equals(device.getAddress())) {
                return device;
            }
        }
        return null;
    }

    /**
     * get all binded bluetooth devices
     */
    public static List<BluetoothDevice> getAllPairedDevices(){
        Set<BluetoothDevice> bluetoothDeviceSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        // The bonded set is copied into a new ArrayList, so callers can change the returned list
        // without touching the adapter's set.
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>(bluetoothDeviceSet);
        return bluetoothDeviceList;
    }

    /**
     * get our  binding devices
     */
    public static List<BluetoothDevice> getSelfPairedDevices(){
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();
        List<BluetoothDevice> bondedDeviceList = getAllPairedDevices();
        for (BluetoothDevice device : bondedDeviceList) {
            // Null or empty names are skipped before startsWith is called; "ID01" is kept while
            // "Phone" is not, since it begins with "Ph".
            if (!TextUtils.isEmpty(device.getName())&&(device.getName().startsWith("ID")||device.getName().startsWith("Po"))) {
                bluetoothDeviceList.add(device);
            }
        }
        return bluetoothDeviceList;
    }


    /**
     * remove all binding devices that have a name
     *
     */
    public static void removeAllPairedDevices() {
        List<BluetoothDevice> bondedDeviceList = getAllPairedDevices();
        for (BluetoothDevice device : bondedDeviceList) {
            if (TextUtils.isEmpty(device.getName()))
                continue;
            removeBondState(device);
        }
    }

    /**
     * remove all named BLE binding devices
     */
    public static void removeAllLEPairedDevices() {
        List<BluetoothDevice> bondedDeviceList = getAllPairedDevices();
        for (BluetoothDevice device : bondedDeviceList) {
            if (TextUtils.isEmpty(device.getName()))
                continue;
            // Only DEVICE_TYPE_LE passes, so dual-mode and classic devices stay bonded even when
            // they have a name.
            if (BluetoothDevice.DEVICE_TYPE_LE != device.getType()) {
                continue;
            }
            removeBondState(device);
        }
    }

    public static void removeBondState(BluetoothDevice btDevice) {
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up by
            // reflection; any failure, including its absence, is printed and ignored.
            Method m = btDevice.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(btDevice, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
