package cn.brisavan.stepcounter.lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the step counter ("yyyy-MM-dd").
 */
public class DateUtils {

    public static final String PATTERN = "yyyy-MM-dd";

    public static String getTodayDate() {
        return dateFormat(System.currentTimeMillis());
    }

    /**
     * Start of the given day in milliseconds (0 when the text is no date).
     */
    public static long parse(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String dateFormat(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }
}
