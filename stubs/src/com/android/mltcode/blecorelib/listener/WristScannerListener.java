// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.scanner.ExtendedBluetoothDevice;

public interface WristScannerListener {
    enum ScannerStatus { START, STOP }

    void onScannerStatus(ScannerStatus status);

    void onScanFailure(String message);

    void onScanSuccess(ExtendedBluetoothDevice device);
}
