// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.scanner;

import android.bluetooth.BluetoothDevice;

import com.android.mltcode.blecorelib.manager.BluetoothWristManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;

public class ExtendedBluetoothDevice {
    public final BluetoothDevice device;
    public int rssi;
    public boolean isBonded;

    public ExtendedBluetoothDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    /** Connects the band through the manager's device link. */
    public void connect() {
        IBleDevice link = BluetoothWristManager.getInstance().getBleDevice();
        if (link != null) {
            link.connect(device.getAddress());
        }
    }
}
