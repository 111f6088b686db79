package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * The end of a connection attempt: code 0 when connected and the services are discovered.
 */
public interface IConnectResponse {

    void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
