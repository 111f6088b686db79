// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
package com.hcoor.sdk.bt.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.hcoor.sdk.bt.InnerScanListener;

/** LE scan on the platform adapter; each device found goes to the listener. */
public class BluetoothScanService {

    private static final BluetoothScanService INSTANCE = new BluetoothScanService();
    private InnerScanListener listener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listener != null) {
                listener.scanDevice(device);
            }
        }
    };

    public static BluetoothScanService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int timeout, String nameFilter, InnerScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        scanning = adapter.startLeScan(scanCallback);
        if (scanning && listener != null) {
            listener.scanStart();
        }
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(scanCallback);
        }
        if (scanning && listener != null) {
            listener.scanFinished(null);
        }
        scanning = false;
    }
}
