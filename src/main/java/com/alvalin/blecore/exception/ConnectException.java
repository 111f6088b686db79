/*
 * Reports a failed connection as a BleException of type CONNECT_ERR and keeps the BleExceptionCode
 * so callers can branch on the cause.
 */
package com.alvalin.blecore.exception;

import com.alvalin.blecore.common.BleExceptionCode;
import com.alvalin.blecore.common.BleExceptionType;

/**
 * A failed connection, with its code.
 */
public class ConnectException extends BleException {

    private final BleExceptionCode connectCode;

    public ConnectException(BleExceptionCode code) {
        // The message ends with the enum constant's name, for example "connect failed:
        // CONNECT_ERROR_2".
        super(BleExceptionType.CONNECT_ERR, "connect failed: " + code);
        this.connectCode = code;
    }

    public BleExceptionCode getConnectCode() {
        return connectCode;
    }
}
