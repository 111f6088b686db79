package com.yk.sport.utils;

import java.util.Locale;

/**
 * Hex text of device ids.
 */
public class ByteUtils {

    /** Lower-case hex without separators; "" for null. */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The hex text in the form the gym info uses for device ids (upper case). */
    public static String hexString(String hex) {
        return hex == null ? "" : hex.toUpperCase(Locale.US);
    }
}
