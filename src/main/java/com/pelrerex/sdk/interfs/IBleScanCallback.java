/*
 * Receives scan start, each found device with signal strength and advertisement bytes, then scan
 * stop.
 */
package com.pelrerex.sdk.interfs;

import android.bluetooth.BluetoothDevice;

/** Scan events of BleHelper.scanBleDevice. */
public interface IBleScanCallback {
	void onStartScan();

	void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

	void onStopScan();
}
