package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the band protocol, as "yyyy-MM-dd" (day) or "yyyy-MM-dd HH:mm" (time) text.
 */
public class DateUtil {

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    public static String getToday() {
        return day(0);
    }

    public static String getYesterday() {
        return day(-1);
    }

    public static String getBeforeYesterday() {
        return day(-2);
    }

    /** The day offset days from today, e.g. -1 is yesterday. */
    public static String getoffetday(int offset) {
        return day(offset);
    }

    /** The "yyyy-MM-dd" day as a TimeData at 00:00. */
    public static TimeData getDateBean(String day) {
        String[] parts = day.split("-");
        return new TimeData(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** Whether the text is a real date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm") after 2000. */
    public static boolean isDateVailt(String text) {
        if (text == null) {
            return false;
        }
        String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(text.trim()));
            return c.get(Calendar.YEAR) > 2000;
        } catch (ParseException e) {
            return false;
        }
    }
}
