// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.callback;

/** state 0: connected, otherwise failed or disconnected. */
public interface OnDeviceConnectListener {
    void onConnect(int state, BluetoothDeviceSearchResult result);
}
