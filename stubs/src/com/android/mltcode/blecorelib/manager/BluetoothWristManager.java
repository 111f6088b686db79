// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.android.mltcode.blecorelib.listener.InitializeListener;
import com.android.mltcode.blecorelib.listener.WristScannerListener;
import com.android.mltcode.blecorelib.scanner.BluetoothDeviceUUIDFilter;
import com.android.mltcode.blecorelib.scanner.ExtendedBluetoothDevice;

import standin.StandInDevices;

public class BluetoothWristManager {
    private static final BluetoothWristManager INSTANCE = new BluetoothWristManager();
    private IBleDevice bleDevice;
    private WristScannerListener scannerListener;
    private boolean scanning;

    public static BluetoothWristManager getInstance() { return INSTANCE; }

    public void initialize(Context context, InitializeListener listener) {
        bleDevice = new IBleDevice();
        listener.onInitializeSuccess();
    }

    public IBleDevice getBleDevice() { return bleDevice; }

    public void startWristScanner(BluetoothDeviceUUIDFilter filter, WristScannerListener listener) {
        scannerListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null;
        if (!scanning) {
            listener.onScanFailure("bluetooth unavailable");
            return;
        }
        listener.onScannerStatus(WristScannerListener.ScannerStatus.START);
        for (StandInDevices.Device band : StandInDevices.all()) {
            StandInDevices.later(() -> {
                if (scanning && scannerListener != null) {
                    scannerListener.onScanSuccess(new ExtendedBluetoothDevice(adapter.getRemoteDevice(band.address), -50));
                }
            });
        }
    }

    public void stopWristScanner() {
        if (scanning) {
            if (scannerListener != null) {
                scannerListener.onScannerStatus(WristScannerListener.ScannerStatus.STOP);
            }
        }
        scanning = false;
    }
}
