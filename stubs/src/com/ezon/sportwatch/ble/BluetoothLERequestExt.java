// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble;

import com.ezon.sportwatch.ble.callback.OnSyncTimeListener;

public class BluetoothLERequestExt {
    public static void syncTime(boolean is24Hour, OnSyncTimeListener listener) {
        listener.onSyncTime(false);
    }
}
