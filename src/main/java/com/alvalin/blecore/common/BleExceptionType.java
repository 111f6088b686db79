package com.alvalin.blecore.common;

/**
 * Kinds of BLE failures.
 */
public enum BleExceptionType {
    CONNECT_ERR,
    GATT_ERR,
    TIMEOUT,
    OTHER_ERR
}
