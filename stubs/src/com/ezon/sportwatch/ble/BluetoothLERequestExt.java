// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble;

import com.ezon.sportwatch.ble.callback.OnSyncTimeListener;

public class BluetoothLERequestExt {
    public static void syncTime(boolean is24Hour, OnSyncTimeListener listener) {
        listener.onSyncTime(BLEManager.getInstance().watch != null);
    }
}
