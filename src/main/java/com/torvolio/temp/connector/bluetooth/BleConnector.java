/*
 * Starts and stops a platform LE scan and reports each callback from a device that has a name as a
 * DeviceBean to the latest listener. The scan callback and the listener are static and shared, so
 * a second scanDevice replaces the first listener.
 */
package com.torvolio.temp.connector.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.torvolio.temp.connector.bean.DeviceBean;
import com.torvolio.temp.connector.bluetooth.callback.OnScanListener;

/**
 * LE scan for thermometers on the platform adapter (devices advertising a name).
 */
public class BleConnector {

    private static OnScanListener listener;
    private static boolean scanning;

    private static final BluetoothAdapter.LeScanCallback CALLBACK = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listener != null && device.getName() != null) {
                listener.onDeviceFound(new DeviceBean(device.getAddress(), device.getType()));
            }
        }
    };

    public static void scanDevice(OnScanListener onScanListener) {
        listener = onScanListener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Records whether startLeScan accepted the scan, so stopScan calls stopLeScan only for a
        // scan that started.
        scanning = adapter != null && adapter.startLeScan(CALLBACK);
    }

    public static void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(CALLBACK);
        }
        scanning = false;
    }
}
