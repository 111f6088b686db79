package cn.jalvovio.core.lib.bluetooth.conn;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Result of a characteristic operation (and every notification once notifications are on).
 */
public abstract class BleCharactCallback extends BleCallback {

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);
}
