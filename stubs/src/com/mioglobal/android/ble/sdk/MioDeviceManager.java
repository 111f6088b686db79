// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import standin.StandInDevices;

/** Scans for Mio bands (devices whose name starts with "MIO"). */
public class MioDeviceManager {

    public interface MioDeviceScanCallback {
        void OnDeviceFound_MIO(String name, String mac, String deviceUID, String device, String dfuType, int rssi);

        void OnScanCompleted_MIO();

        void OnBluetoothClosed_MIO();
    }

    private static MioDeviceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MioDeviceScanCallback scanCallback;
    private boolean scanning;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            StopDeviceScan_MIO();
        }
    };

    public static synchronized MioDeviceManager GetMioDeviceManager_MIO() {
        if (instance == null) {
            instance = new MioDeviceManager();
        }
        return instance;
    }

    public void SetMioDeviceScanCallback_MIO(MioDeviceScanCallback callback) {
        this.scanCallback = callback;
    }

    public void StartDeviceScan_MIO(Context context, int mode, int seconds) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (scanCallback != null) {
                scanCallback.OnBluetoothClosed_MIO();
            }
            return;
        }
        scanning = true;
        for (final StandInDevices.Device band : StandInDevices.all()) {
            handler.post(() -> {
                if (scanning && band.type.toUpperCase().startsWith("MIO") && scanCallback != null) {
                    scanCallback.OnDeviceFound_MIO(band.type, band.address, null, band.type, null, -50);
                }
            });
        }
        handler.removeCallbacks(scanTimeout);
        handler.postDelayed(scanTimeout, seconds * 1000L);
    }

    public void StopDeviceScan_MIO() {
        handler.removeCallbacks(scanTimeout);
        if (!scanning) {
            return;
        }
        scanning = false;
        if (scanCallback != null) {
            scanCallback.OnScanCompleted_MIO();
        }
    }

    public MioDeviceConnection GetMioDeviceConnection_MIO(String name, String mac) {
        return new MioDeviceConnection(name, mac);
    }

    public void enableBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }
}
