// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
