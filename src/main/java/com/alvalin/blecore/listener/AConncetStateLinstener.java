package com.alvalin.blecore.listener;

/**
 * Raw link state changes (BluetoothProfile states and GATT status).
 */
public abstract class AConncetStateLinstener implements IBaseListener {

    public abstract void onConnectionStateChange(int newState, int status);
}
