/*
 * Abstract callback base carrying an optional Android BluetoothGattCallback, set through a setter
 * that returns this for chaining; subclasses must handle onFailure, while onInitiatedSuccess does
 * nothing by default.
 */
package cn.jalvovio.core.lib.bluetooth.conn;

import android.bluetooth.BluetoothGattCallback;

import cn.jalvovio.core.lib.bluetooth.exception.BleException;

public abstract class BleCallback {
    protected BleCallback setBluetoothGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        this.bluetoothGattCallback = bluetoothGattCallback;
        return this;
    }
    private BluetoothGattCallback bluetoothGattCallback;

    protected BluetoothGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    public void onInitiatedSuccess(){};

    public abstract void onFailure(BleException exception);
}
