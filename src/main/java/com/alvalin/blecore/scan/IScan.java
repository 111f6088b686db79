/*
 * Controls one BLE scan: start it, stop it or pause it.
 */
package com.alvalin.blecore.scan;

public interface IScan {

    void startScan();

    void stopScan();

    void pauseScan();
}
