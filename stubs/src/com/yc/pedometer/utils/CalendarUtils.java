// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {
    /** "yyyyMMdd" of today plus offset days. */
    public static String getCalendar(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }
}
