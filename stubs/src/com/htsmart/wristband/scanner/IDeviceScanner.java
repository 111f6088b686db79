// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.scanner;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import cn.imengya.bluetoothle.scanner.ScanDeviceWrapper;
import cn.imengya.bluetoothle.scanner.ScannerListener;

import java.util.ArrayList;
import java.util.List;

import standin.StandInDevices;

/** A scan for a period. */
public class IDeviceScanner {
    private final List<ScannerListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long scanPeriods = 10000;
    private boolean scanning;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void setScanPeriods(long millis) { scanPeriods = millis; }

    public void addScannerListener(ScannerListener listener) { listeners.add(listener); }

    public void removeScannerListener(ScannerListener listener) { listeners.remove(listener); }

    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null;
        for (StandInDevices.Device device : StandInDevices.all()) {
            handler.post(() -> {
                for (ScannerListener listener : new ArrayList<>(listeners)) {
                    if (scanning) {
                        listener.onScan(new ScanDeviceWrapper(adapter.getRemoteDevice(device.address), -50));
                    }
                }
            });
        }
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, scanPeriods);
    }

    public void stop() {
        handler.removeCallbacks(stopRunnable);
        boolean was = scanning;
        scanning = false;
        if (was) {
            for (ScannerListener listener : new ArrayList<>(listeners)) {
                listener.onStop();
            }
        }
    }
}
