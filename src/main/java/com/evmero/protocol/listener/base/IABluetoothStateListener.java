package com.evmero.protocol.listener.base;

/**
 * The phone's Bluetooth turned on (true) or off (false).
 */
public interface IABluetoothStateListener {

    void onBluetoothStateChanged(boolean openOrClosed);
}
