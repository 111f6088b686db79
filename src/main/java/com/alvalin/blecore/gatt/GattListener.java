package com.alvalin.blecore.gatt;

import java.util.UUID;

/**
 * Events of one GATT link, delivered on the link's handler thread.
 */
interface GattListener {

    void onConnected();

    void onDisconnecting();

    void onDisconnected(int reason);

    void onConnectionStateChange(int newState, int status);

    void onMtuChanged(int mtu, int status);

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);
}
