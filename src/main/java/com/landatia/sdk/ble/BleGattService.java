package com.landatia.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A service of a connected scale.
 */
public class BleGattService {

    private final BluetoothGattService service;

    public BleGattService(BluetoothGattService service) {
        this.service = service;
    }

    public UUID getUuid() {
        return service.getUuid();
    }

    public List<BleGattCharacteristic> getCharacteristics() {
        List<BleGattCharacteristic> out = new ArrayList<>();
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            out.add(new BleGattCharacteristic(c));
        }
        return out;
    }
}
