/*
 * Receives scan events: each device found, the filled BluetoothLeDeviceStore when the scan
 * finishes, and a timeout.
 */
package com.alvalin.blecore.scan;

import com.alvalin.blecore.model.BluetoothLeDevice;
import com.alvalin.blecore.model.BluetoothLeDeviceStore;

public interface IScanCallback {

    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    void onScanTimeout();
}
