/*
 * Scan variant whose filter returns every device unchanged, so all scan results reach the store
 * and the callback.
 */
package com.alvalin.blecore.scan;

import com.alvalin.blecore.model.BluetoothLeDevice;

public class ScanNoFilterDevice extends ScanBase {
	
	public ScanNoFilterDevice(IScanCallback scanCallback) {
		super(scanCallback);
	}

	@Override
	public BluetoothLeDevice onFilter(BluetoothLeDevice bluetoothLeDevice) {
		return bluetoothLeDevice;
	}

}
