package com.alvalin.blecore.scan;

import com.alvalin.blecore.model.BluetoothLeDevice;

/**
 * Decides which found devices are reported: the device, or null to drop it.
 */
public interface IScanFilter {

    BluetoothLeDevice onFilter(BluetoothLeDevice bluetoothLeDevice);
}
