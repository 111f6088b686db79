// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.scanner.ExtendedBluetoothDevice;

public interface WristScannerListener {
    enum ScannerStatus { START, STOP }

    void onScannerStatus(ScannerStatus status);

    void onScanFailure(String message);

    void onScanSuccess(ExtendedBluetoothDevice device);
}
