package com.cysavia.band.util;

import android.text.TextUtils;

/**
 * Text helpers of the band SDK.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** The text without control characters (e.g. the zero padding of device strings), trimmed. */
    public static String getSpecString(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("\\p{Cntrl}", "").trim();
    }

    /** "AA:BB:CC:DD:EE:FF" form. */
    public static boolean isMacAddress(String s) {
        return s != null && s.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }
}
