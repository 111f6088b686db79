// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/** Band service: LE scan on the platform adapter; no band answers a connection. */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final BluetoothLeService service = new BluetoothLeService();
    private DeviceScanInterfacer scanListener;
    private ServiceStatusCallback statusCallback;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanListener != null) {
                scanListener.LeScanCallback(device, rssi);
            }
        }
    };

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate();
        }
        return instance;
    }

    public boolean isSupportBle4_0() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        this.scanListener = listener;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        this.statusCallback = callback;
    }

    public BluetoothLeService getBleService() {
        return service;
    }

    public void startLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null && adapter.startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(leScanCallback);
        }
        scanning = false;
    }

    public boolean connect(String mac) {
        return false;
    }

    public void disConnect() {
    }
}
