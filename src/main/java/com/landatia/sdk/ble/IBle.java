package com.landatia.sdk.ble;

import java.util.List;

/**
 * The scale's BLE link as {@link BleService} offers it; results arrive as the service's
 * broadcasts.
 */
public interface IBle {

    /** Checks the adapter; broadcasts no_bt_adapter when there is none. */
    boolean adapterEnabled();

    void startScan();

    void stopScan();

    boolean requestConnect(String address);

    void disconnect(String address);

    List<BleGattService> getServices(String address);

    boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

    boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);

    boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);
}
