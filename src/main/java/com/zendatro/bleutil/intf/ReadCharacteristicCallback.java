package com.zendatro.bleutil.intf;

import java.util.UUID;

/**
 * Result of one characteristic read.
 */
public interface ReadCharacteristicCallback {

    void onCharacteristicRead(UUID characteristicUuid, byte[] value);
}
