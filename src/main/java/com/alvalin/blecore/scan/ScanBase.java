/*
 * Base for legacy BLE scans. startScan clears earlier results, arms an optional timeout and starts
 * the adapter's LeScan with this object as the callback. Each onLeScan result is wrapped, passed
 * through the subclass's onFilter and, if it is kept and the store accepts it, reported through
 * onDeviceFound. When the timeout fires, scanning stops and the callback gets onScanFinish with
 * the store, or onScanTimeout if nothing was collected. The isScanning flag makes repeated start
 * or pause calls no-ops.
 */
package com.alvalin.blecore.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.alvalin.SmartBle;
import com.alvalin.blecore.common.BleConfig;
import com.alvalin.blecore.model.BluetoothLeDevice;
import com.alvalin.blecore.model.BluetoothLeDeviceStore;

public abstract class ScanBase implements IScan,
		BluetoothAdapter.LeScanCallback, IScanFilter {

	/**
	 * Bound to the looper of the thread that builds the scanner, and the timeout Runnable runs on
	 * that thread; building it on a thread without a Looper leaves nothing to bind to.
	 */
	protected Handler handler = new Handler(Looper.myLooper());
	protected Handler uiHandler = new Handler(Looper.getMainLooper());
	protected IScanCallback scanCallback;
	protected BluetoothLeDeviceStore bluetoothLeDeviceStore;
	protected boolean isScanning = false;

	public ScanBase(IScanCallback scanCallback) {
		this.scanCallback = scanCallback;
		if (scanCallback == null) {
			throw new NullPointerException("this scanCallback is null!");
		}
		bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
	}

	/**
	 * start scan
	 */
	@Override
	public void startScan() {
		if (isScanning) {
			return;
		}
		bluetoothLeDeviceStore.clear();
		// Cancels a timeout left from an earlier scan, so only the timer armed below can end this
		// one.
		handler.removeCallbacksAndMessages(null);

		// stop scanning and report the result once the timeout elapses
		if (0 < BleConfig.getInstance().getScanTimeout()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isScanning = false;
					if (SmartBle.getInstance().getBluetoothAdapter() != null) {
						SmartBle.getInstance().getBluetoothAdapter().stopLeScan(ScanBase.this);
					}
					// The outcome depends only on the store. For example, with a 10000 ms timeout
					// and two accepted devices, onScanFinish is reported; with zero accepted
					// devices, onScanTimeout is reported.
					if (bluetoothLeDeviceStore.getDeviceMap() != null && bluetoothLeDeviceStore.getDeviceMap().size() > 0) {
						scanCallback.onScanFinish(bluetoothLeDeviceStore);
					} else {
						scanCallback.onScanTimeout();
					}
				}
			}, BleConfig.getInstance().getScanTimeout());
		}
		isScanning = true;
		if (SmartBle.getInstance().getBluetoothAdapter() != null)
			SmartBle.getInstance().getBluetoothAdapter().startLeScan(this);
	}

	/**
	 * stop scan
	 */
	@Override
	public void stopScan() {
		pauseScan();
		// pauseScan leaves the timer armed, so stopScan also cancels it; otherwise a later
		// onScanFinish or onScanTimeout would still arrive after the stop.
		handler.removeCallbacksAndMessages(null);
		bluetoothLeDeviceStore.clear();
	}

	@Override
	public void pauseScan() {
		if (!isScanning) {
			return;
		}
		isScanning = false;
		if (SmartBle.getInstance().getBluetoothAdapter() != null) {
			SmartBle.getInstance().getBluetoothAdapter().stopLeScan(this);
		}
	}

	public boolean isScanning() {
		return isScanning;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BluetoothLeDevice bluetoothLeDevice = new BluetoothLeDevice(device, rssi,
                scanRecord);
		bluetoothLeDevice = onFilter(bluetoothLeDevice);

		if (bluetoothLeDevice != null) {
			// onDeviceFound fires only when addDevice returns true, so the store decides which
			// repeated advertisements are reported.
			if (bluetoothLeDeviceStore.addDevice(bluetoothLeDevice)) {
				scanCallback.onDeviceFound(bluetoothLeDevice);
			}
		}
	}
}
