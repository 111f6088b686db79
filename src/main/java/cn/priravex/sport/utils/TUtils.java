package cn.priravex.sport.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Shows a sport duration given in seconds, e.g. 3725 with format gives "01:02:05". */
public class TUtils {
    /** The running timer and the session summaries. */
    public static final String format = "HH:mm:ss";
    /** Saved sessions and the day's list. */
    public static final String format2 = "HH:mm:ss";

    public static String formatDate(long seconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // The seconds are a duration, so they are shown on a zone-less clock.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(seconds * 1000L));
    }
}
