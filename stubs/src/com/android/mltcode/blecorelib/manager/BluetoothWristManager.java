// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.android.mltcode.blecorelib.listener.InitializeListener;
import com.android.mltcode.blecorelib.listener.WristScannerListener;
import com.android.mltcode.blecorelib.scanner.BluetoothDeviceUUIDFilter;
import com.android.mltcode.blecorelib.scanner.ExtendedBluetoothDevice;

public class BluetoothWristManager {
    private static final BluetoothWristManager INSTANCE = new BluetoothWristManager();
    private IBleDevice bleDevice;
    private WristScannerListener scannerListener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scannerListener != null) {
                scannerListener.onScanSuccess(new ExtendedBluetoothDevice(device, rssi));
            }
        }
    };

    public static BluetoothWristManager getInstance() { return INSTANCE; }

    public void initialize(Context context, InitializeListener listener) {
        bleDevice = new IBleDevice();
        listener.onInitializeSuccess();
    }

    public IBleDevice getBleDevice() { return bleDevice; }

    public void startWristScanner(BluetoothDeviceUUIDFilter filter, WristScannerListener listener) {
        scannerListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null && adapter.startLeScan(callback);
        if (!scanning) {
            listener.onScanFailure("bluetooth unavailable");
        } else {
            listener.onScannerStatus(WristScannerListener.ScannerStatus.START);
        }
    }

    public void stopWristScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(callback);
            if (scannerListener != null) {
                scannerListener.onScannerStatus(WristScannerListener.ScannerStatus.STOP);
            }
        }
        scanning = false;
    }
}
