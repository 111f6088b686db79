package cn.jalvovio.core.lib.bluetooth.exception;

/**
 * A BLE operation got no answer in time.
 */
public class TimeoutException extends BleException {

    public TimeoutException() {
        super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred! ");
    }
}
