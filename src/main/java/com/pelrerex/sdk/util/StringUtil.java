package com.pelrerex.sdk.util;

/**
 * Text checks of the sleep-device SDK.
 */
public class StringUtil {

    /** A device code is "type-material", two decimal numbers, e.g. "3-5". */
    public static boolean checkDeviceCode(String deviceCode) {
        return deviceCode != null && deviceCode.matches("\\d{1,4}-\\d{1,9}");
    }
}
