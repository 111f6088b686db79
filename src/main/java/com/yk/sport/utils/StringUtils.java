package com.yk.sport.utils;

import java.util.Locale;

/**
 * Number formatting of the workout figures.
 */
public class StringUtils {

    /** Two decimals, e.g. 1.5 gives "1.50". */
    public static String format2f(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** One decimal, e.g. 12.34 gives "12.3". */
    public static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
