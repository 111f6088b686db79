package com.pelvinix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Time text of the standard task SDK. */
public class MyTimeUtil {

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it doesn't parse. */
    public static long String3mLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
