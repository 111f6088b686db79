package com.alvalin.blecore.common;

/**
 * Connection failures: 1 no Bluetooth or no device, 2 GATT error, 3 connection lost or timed out.
 */
public enum BleExceptionCode {
    CONNECT_ERROR_1,
    CONNECT_ERROR_2,
    CONNECT_ERROR_3
}
