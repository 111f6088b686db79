/*
 * Callbacks a GattDevice delivers to each registered listener. Most mirror the link events of
 * GattListener. onConnecting is sent from GattDevice.connect before the link is opened.
 */
package com.alvalin.blecore.gatt;

import com.alvalin.blecore.exception.BleException;

import java.util.UUID;

/**
 * Events of a {@link GattDevice}.
 */
public interface DeviceListener {

    void onConnecting();

    void onConnected();

    void onDisconnecting();

    /**
     * The reason is passed through unchanged from the link.
     */
    void onDisconnected(int reason);

    void onConnectFailure(BleException exception);

    void onConnectionStateChange(int newState, int status);

    void onMtuChanged(int mtu, int status);

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);

    void onBonded();
}
