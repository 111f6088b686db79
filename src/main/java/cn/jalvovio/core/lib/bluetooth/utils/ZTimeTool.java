/*
 * Current time as text in the given pattern and default locale, with a new formatter on each call.
 */
package cn.jalvovio.core.lib.bluetooth.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock text for device time settings.
 */
public class ZTimeTool {

    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
