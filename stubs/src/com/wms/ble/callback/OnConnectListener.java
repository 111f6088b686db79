// Stand-in for the wms BLE library (com.wms.ble, not served by any registry) used by the ECG card SDK.
package com.wms.ble.callback;

public interface OnConnectListener {
    void onConnectSuccess();

    void onConnectFaild();

    void onDisconnect();
}
