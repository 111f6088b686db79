// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.callback;

/** state 0: search started, 1: a device found, 2: search ended. */
public interface OnBluetoothDeviceSearchListener {
    void onSearch(int state, BluetoothDeviceSearchResult result);
}
