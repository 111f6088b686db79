/*
 * Queued GATT command that turns notifications for one characteristic on or off. It first sets the
 * platform's local flag and then writes the matching value into the characteristic's configuration
 * descriptor. Success is reported once that descriptor write completes, or at once if the
 * characteristic has no such descriptor.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.alvalin.blecore.util.Callback;

import java.util.UUID;

class GattSetNotificationCommand extends GattCommand {

    /**
     * The standard Client Characteristic Configuration descriptor UUID.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCharacteristic mCharacteristic;
    private final boolean mEnable;
    private final Callback<Void> mCallback;

    GattSetNotificationCommand(BluetoothGattCharacteristic characteristic, boolean enable, Callback<Void> callback) {
        super("set_notification");
        mCharacteristic = characteristic;
        mEnable = enable;
        mCallback = callback;
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        // If the local flag cannot be set, the descriptor is not written and the error goes to the
        // callback.
        if (gatt == null || !gatt.setCharacteristicNotification(mCharacteristic, mEnable)) {
            onError(new RuntimeException("notification not set"));
            return;
        }
        BluetoothGattDescriptor d = mCharacteristic.getDescriptor(CCCD);
        // Without a configuration descriptor there is nothing to write, so success is reported at
        // once.
        if (d == null) {
            onDescriptorWrite();
            return;
        }
        d.setValue(mEnable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // When the write starts, success waits for onDescriptorWrite.
        if (!gatt.writeDescriptor(d)) {
            onError(new RuntimeException("descriptor not written"));
        }
    }

    @Override
    public void onDescriptorWrite() {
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
