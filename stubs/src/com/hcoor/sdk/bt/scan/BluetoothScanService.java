// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): a scan finds the scales the
// host presents (standin.StandInDevices); a connected scale, once told its user, reports its readings: a
// Float as a settled weight, a BodyInfo as the weighing's body composition.
package com.hcoor.sdk.bt.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.hcoor.sdk.bt.InnerScanListener;

import standin.StandInDevices;

/** A scan: each device found goes to the listener. */
public class BluetoothScanService {

    private static final BluetoothScanService INSTANCE = new BluetoothScanService();
    private InnerScanListener listener;
    private boolean scanning;

    public static BluetoothScanService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int timeout, String nameFilter, InnerScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || listener == null) {
            return;
        }
        scanning = true;
        listener.scanStart();
        for (StandInDevices.Device device : StandInDevices.all()) {
            StandInDevices.later(() -> {
                if (scanning) {
                    listener.scanDevice(adapter.getRemoteDevice(device.address));
                }
            });
        }
    }

    public void stopScan() {
        if (scanning && listener != null) {
            listener.scanFinished(null);
        }
        scanning = false;
    }
}
