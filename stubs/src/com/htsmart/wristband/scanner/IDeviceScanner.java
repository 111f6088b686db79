// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import cn.imengya.bluetoothle.scanner.ScanDeviceWrapper;
import cn.imengya.bluetoothle.scanner.ScannerListener;

import java.util.ArrayList;
import java.util.List;

/** LE scan on the platform adapter for a period. */
public class IDeviceScanner {
    private final List<ScannerListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long scanPeriods = 10000;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            for (ScannerListener listener : new ArrayList<>(listeners)) {
                listener.onScan(new ScanDeviceWrapper(device, rssi));
            }
        }
    };

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void setScanPeriods(long millis) { scanPeriods = millis; }

    public void addScannerListener(ScannerListener listener) { listeners.add(listener); }

    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null && adapter.startLeScan(callback);
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, scanPeriods);
    }

    public void stop() {
        handler.removeCallbacks(stopRunnable);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(callback);
        }
        boolean was = scanning;
        scanning = false;
        if (was) {
            for (ScannerListener listener : new ArrayList<>(listeners)) {
                listener.onStop();
            }
        }
    }
}
