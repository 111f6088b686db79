/*
 * Wraps a description as a BleException with fixed code 301.
 */
package cn.jalvovio.core.lib.bluetooth.exception;

/**
 * 其他错误
 */
public class OtherException extends BleException {

    public OtherException(String description) {
        super(301, description);
    }
}
