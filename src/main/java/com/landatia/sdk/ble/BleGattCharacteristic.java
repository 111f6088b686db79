package com.landatia.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * A characteristic of a connected scale.
 */
public class BleGattCharacteristic {

    private final BluetoothGattCharacteristic characteristic;

    public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public UUID getUuid() {
        return characteristic.getUuid();
    }

    public int getProperties() {
        return characteristic.getProperties();
    }

    public byte[] getValue() {
        return characteristic.getValue();
    }

    public boolean setValue(byte[] value) {
        return characteristic.setValue(value);
    }

    BluetoothGattCharacteristic getGattCharacteristic() {
        return characteristic;
    }
}
