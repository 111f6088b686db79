package com.evmero.protocol.listener.base;

/**
 * Link changes of one band: 16 connected, 32 disconnected.
 */
public interface IABleConnectStatusListener {

    void onConnectStatusChanged(String mac, int connectStatus);
}
