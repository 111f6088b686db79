// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package cn.imengya.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

public class ScanDeviceWrapper {
    private final BluetoothDevice device;
    private final int rssi;

    public ScanDeviceWrapper(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() { return device; }
    public int getRssi() { return rssi; }
}
