/*
 * Queued GATT command that asks the platform to read one characteristic. It reports a refused
 * start as an error and passes the value read, after a test log under the command name, to the
 * ReadCallback.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class GattReadCommand extends GattCommand {

    private final BluetoothGattCharacteristic mCharacteristic;
    private final ReadCallback mCallback;

    GattReadCommand(BluetoothGattCharacteristic characteristic, ReadCallback callback, String cmd) {
        super(cmd);
        mCharacteristic = characteristic;
        mCallback = callback;
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        if (gatt == null || !gatt.readCharacteristic(mCharacteristic)) {
            onError(new RuntimeException("read not started: " + mCmd));
        }
    }

    @Override
    public boolean onRead(byte[] value) {
        doTestLog(mCmd, value);
        // Returns true when there is no callback; otherwise it returns whatever the callback says
        // about taking the value.
        return mCallback == null || mCallback.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        if (mCallback != null) {
            mCallback.onError(e);
        }
    }
}
