// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import standin.StandInDevices;

/** Band service: scans, and links to a band. */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final BluetoothLeService service = new BluetoothLeService();
    private DeviceScanInterfacer scanListener;
    private ServiceStatusCallback statusCallback;
    private boolean scanning;
    /** The band connected, or null. */
    StandInDevices.Device band;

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
        scanning = adapter != null;
        for (StandInDevices.Device device : StandInDevices.all()) {
            StandInDevices.later(() -> {
                if (scanning && scanListener != null) {
                    scanListener.LeScanCallback(adapter.getRemoteDevice(device.address), -50);
                }
            });
        }
    }

    public void stopLeScan() {
        scanning = false;
    }

    /** Links to a band that is present: it reports the link and its time set. */
    public boolean connect(String mac) {
        band = StandInDevices.at(mac);
        if (band != null) {
            service.report(20);
            service.report(6);
        }
        return band != null;
    }

    public void disConnect() {
        band = null;
    }
}
