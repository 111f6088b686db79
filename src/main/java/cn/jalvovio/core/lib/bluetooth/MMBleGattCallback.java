/*
 * Adds connect success and failure hooks to the platform GATT callback. For these callbacks,
 * MMBluetooth calls onConnectSuccess or onConnectFailure instead of onConnectionStateChange, and
 * it removes them before reporting a disconnect.
 */
package cn.jalvovio.core.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import cn.jalvovio.core.lib.bluetooth.exception.BleException;

/**
 * Connection callback of MMBluetooth.connect: link up, services discovered, or failure.
 */
public abstract class MMBleGattCallback extends BluetoothGattCallback {

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    @Override
    public abstract void onServicesDiscovered(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(BleException exception);
}
