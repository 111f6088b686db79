// Stand-in for the wms BLE library (com.wms.ble, not served by any registry) used by the ECG card SDK.
package com.wms.ble.callback;

import com.wms.ble.bean.ScanResult;

public interface OnScanListener {
    void onDeviceFound(ScanResult scanResult);

    void onScanStopped();

    void onScanCanceled();
}
