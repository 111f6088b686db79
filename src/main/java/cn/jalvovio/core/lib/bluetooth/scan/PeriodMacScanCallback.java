/*
 * Narrows the timed scan so only the device whose address equals mac, ignoring case, reaches
 * onDeviceFound, and then cancels the pending timeout.
 */
package cn.jalvovio.core.lib.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Period scan that looks for one MAC address and reports it once through onDeviceFound.
 */
public abstract class PeriodMacScanCallback extends PeriodScanCallback {

    private final String mac;
    private boolean found;

    public PeriodMacScanCallback(String mac, long timeoutMillis) {
        super(timeoutMillis);
        this.mac = mac;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // found is never cleared, so one instance reports at most one device; a null mac matches
        // nothing.
        if (found || device == null || mac == null) {
            return;
        }
        if (mac.equalsIgnoreCase(device.getAddress())) {
            found = true;
            // Only the timeout is cancelled; the scan itself keeps running.
            removeHandlerMsg();
            onDeviceFound(device, rssi, scanRecord);
        }
    }

    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
}
