package com.pelrerex.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text checks of the sleep-device SDK.
 */
public class StringUtil {

    /** A device code is "type-material", two decimal numbers, e.g. "3-5". */
    public static boolean checkDeviceCode(String deviceCode) {
        return deviceCode != null && deviceCode.matches("\\d{1,4}-\\d{1,9}");
    }

    /** A time in seconds since the epoch as "yyyy-MM-dd HH:mm:ss" local time. */
    public static String getDate(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
