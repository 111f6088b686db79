package com.zendatro.bleutil.intf;

import java.util.UUID;

/**
 * Values the device notifies on a characteristic.
 */
public interface CharacteristicNotificationCallback {

    void onCharacteristicChanged(UUID characteristicUuid, byte[] value);
}
