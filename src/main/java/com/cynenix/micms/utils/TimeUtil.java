/*
 * Formats a count of seconds as clock text.
 */
package com.cynenix.micms.utils;

import java.util.Locale;

/**
 * Time texts.
 */
public class TimeUtil {

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours do not wrap at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
