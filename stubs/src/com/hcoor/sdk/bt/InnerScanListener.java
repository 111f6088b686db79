// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
package com.hcoor.sdk.bt;

import android.bluetooth.BluetoothDevice;

public interface InnerScanListener {
    void scanStart();

    void scanDevice(BluetoothDevice device);

    void scanFinished(BluetoothDevice device);
}
