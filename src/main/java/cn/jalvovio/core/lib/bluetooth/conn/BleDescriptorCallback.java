/*
 * Descriptor counterpart of BleCharactCallback: onSuccess gets the descriptor that was read or
 * written.
 */
package cn.jalvovio.core.lib.bluetooth.conn;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * Result of a descriptor operation.
 */
public abstract class BleDescriptorCallback extends BleCallback {

    public abstract void onSuccess(BluetoothGattDescriptor descriptor);
}
