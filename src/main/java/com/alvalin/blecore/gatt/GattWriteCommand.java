/*
 * Queued GATT command that writes one byte array to a characteristic. In debug mode it logs the
 * bytes as hex first. Success goes to the Callback only when onWrite confirms the write, and a
 * refused start goes to onError.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.alvalin.blecore.util.ByteUtils;
import com.alvalin.blecore.util.Callback;
import com.alvalin.protocal.utils.Logger;

class GattWriteCommand extends GattCommand {

    private final BluetoothGattCharacteristic mCharacteristic;
    private final byte[] mData;
    private final Callback<Void> mCallback;
    private final boolean mDebug;

    GattWriteCommand(BluetoothGattCharacteristic characteristic, byte[] data, Callback<Void> callback,
                     boolean debug, String cmd) {
        super(cmd);
        mCharacteristic = characteristic;
        mData = data;
        mCallback = callback;
        mDebug = debug;
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        if (mDebug) {
            Logger.i("GattWriteCommand", mCmd + " -> " + ByteUtils.bytesToHex(mData));
        }
        // The value is set on the characteristic object just before the write, because
        // writeCharacteristic sends whatever value the object holds at that moment.
        mCharacteristic.setValue(mData);
        if (gatt == null || !gatt.writeCharacteristic(mCharacteristic)) {
            onError(new RuntimeException("write not started: " + mCmd));
        }
    }

    @Override
    public void onWrite() {
        // The test log runs on confirmation, so it records only writes the platform reported as
        // done.
        doTestLog(mCmd, mData);
        if (mCallback != null) {
            mCallback.onSuccess(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mCallback != null) {
            mCallback.onError(e);
        }
    }
}
