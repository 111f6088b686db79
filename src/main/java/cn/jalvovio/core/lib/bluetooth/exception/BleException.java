/*
 * Base type of the BLE errors: each subclass passes one of the codes below and a fixed text, which
 * callers read back through the getters and toString.
 */
package cn.jalvovio.core.lib.bluetooth.exception;

import java.io.Serializable;

/**
 * Failure of a BLE operation: a code and a description.
 */
public abstract class BleException implements Serializable {

    public static final int ERROR_CODE_TIMEOUT = 1;
    public static final int ERROR_CODE_GATT = 201;
    public static final int ERROR_CODE_OTHER = 301;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // getSimpleName gives the runtime subclass, so a TimeoutException prints as
        // TimeoutException{code=1, description='...'}.
        return getClass().getSimpleName() + "{code=" + code + ", description='" + description + "'}";
    }
}
