package com.alvalin.blecore.gatt;

/**
 * Sees every phase change of a connection attempt.
 */
public interface GattConnectionAttemptListener {

    void onConnectionPhaseChanged(GattConnectionAttempt phase);
}
