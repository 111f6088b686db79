package com.alvalin.protocal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Readable times of the watch's timestamps.
 */
public class TimeTools {

    /** A watch timestamp (seconds since the epoch) as local "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeString(int seconds) {
        return getTimeString(seconds * 1000L);
    }

    /** Milliseconds since the epoch as local "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
