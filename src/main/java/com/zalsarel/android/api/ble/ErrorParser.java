/*
 * Maps the scale engine's BLE connection error codes 1 to 6 to fixed English texts for display.
 */
package com.zalsarel.android.api.ble;

/**
 * Texts of the BLE connection errors of the scale engine.
 */
public class ErrorParser {

    public static final int ERROR_BLUETOOTH_OFF = 1;
    public static final int ERROR_DEVICE_NOT_FOUND = 2;
    public static final int ERROR_CONNECT_FAILED = 3;
    public static final int ERROR_SERVICE_NOT_FOUND = 4;
    public static final int ERROR_TRANSFER_FAILED = 5;
    public static final int ERROR_TIMEOUT = 6;

    public static String parse(int error) {
        switch (error) {
            case ERROR_BLUETOOTH_OFF:
                return "Bluetooth is off";
            case ERROR_DEVICE_NOT_FOUND:
                return "Scale not found";
            case ERROR_CONNECT_FAILED:
                return "Connection to the scale failed";
            case ERROR_SERVICE_NOT_FOUND:
                return "The scale's service was not found";
            case ERROR_TRANSFER_FAILED:
                return "Data transfer to the scale failed";
            case ERROR_TIMEOUT:
                return "The scale did not answer";
            default:
                // Any other code, including 0 and negatives, gives the generic text with the
                // number appended: 9 gives "Scale error 9".
                return "Scale error " + error;
        }
    }
}
