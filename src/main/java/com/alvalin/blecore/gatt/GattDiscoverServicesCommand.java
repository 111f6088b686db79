/*
 * Queued GATT command that starts service discovery and reports the outcome to a Callback. execute
 * reports an error at once if there is no gatt or the platform refuses to start discovery. Success
 * arrives later through onServicesDiscovered.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;

import com.alvalin.blecore.util.Callback;

class GattDiscoverServicesCommand extends GattCommand {

    private final Callback<Void> mCallback;

    GattDiscoverServicesCommand(Callback<Void> callback) {
        super("discover_services");
        mCallback = callback;
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        if (gatt == null || !gatt.discoverServices()) {
            onError(new RuntimeException("service discovery not started"));
        }
    }

    @Override
    public void onServicesDiscovered() {
        mCallback.onSuccess(null);
    }

    @Override
    public void onError(Throwable e) {
        mCallback.onError(e);
    }
}
