/*
 * Static helpers that convert between date strings, epoch timestamps and display text, mostly with
 * Chinese date and duration labels. Input units differ by method: some parse or return seconds,
 * others milliseconds, so callers must check each method. Most methods build their own
 * SimpleDateFormat or Calendar per call. getCurrentTime and getFormatTimeFromTimestamp instead
 * share the static sdf, and getOldMainTime reaches it through getFormatTimeFromTimestamp. Relative
 * descriptions compare against System.currentTimeMillis() and the default time zone, and the
 * duration formatters build their text from unitFormat.
 */
package com.caltania.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SDKTimeUtil {

    public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME2 = "M月d日 HH:mm";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_PART_TIME = "HH:mm:ss";
    public static final String FORMAT_ALL_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_ALL_TIME2 = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_IMAGE_DATE = "yyyy/MM/dd";
    /**
     * Shared formatter whose pattern is replaced by applyPattern before every format call, so no
     * pattern carries over from an earlier call.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();
    /**
     * Spans in seconds, compared against second gaps in getDescriptionTimeFromTimestamp and
     * getOldMainTime; a year counts as 365 days and a month as 30 days.
     */
    private final static int YEAR = 365 * 24 * 60 * 60;// 年
    private final static int MONTH = 30 * 24 * 60 * 60;// 月
    private final static int DAY = 24 * 60 * 60;// 天
    private final static int HOUR = 60 * 60;// 小时
    private final static int MINUTE = 60;// 分钟

    /**
     * Parses "yyyy-MM-dd HH:mm" text and returns its epoch milliseconds as a decimal string, or
     * null when parsing fails.
     */
    public static String String2mLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = null;
        try {
            s = sdf.parse(time).getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Parses a "yyyy-MM-dd" date and returns its epoch seconds as a string; the milliseconds are
     * divided by 1000, and null is returned on a parse error.
     */
    public static String String3Long(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = null;
        try {
            long s1 = sdf.parse(time).getTime() / 1000;
            s = s1 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd" date; an empty or null input returns 0 before
     * parsing, and any parse exception is caught and also yields 0.
     */
    public static Long String3mLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        long s = 0L;
        try {
            s = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Parses time with the caller's pattern and returns epoch seconds, or null when parsing fails.
     */
    public static Long String4Long(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long s = null;
        try {
            s = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Formats an epoch-millisecond value with the given pattern in the default time zone.
     */
    public static final String fomateTime(long time, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        String str = sdf.format(new Date(time));
        return str;
    }

    /**
     * Re-formats a date string by parsing it with beforeFormate and formatting the result with
     * afterFormate; a parse failure is thrown to the caller.
     */
    public static final String fomateTime(String beforeFormate,
                                          String afterFormate, String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(beforeFormate);
        Date transdate = null;
        transdate = sdf.parse(dateStr);
        sdf = new SimpleDateFormat(afterFormate);
        dateStr = sdf.format(transdate);
        return dateStr;
    }

    /**
     * Splits a millisecond duration into days, hours, minutes, seconds and milliseconds, but
     * returns only "mm:ss". Example: 3725000 ms gives 62 total minutes, hour 1, min 2, s 5, so
     * "02:05" and the hour is not shown.
     */
    public static String formatTime(long time) {
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long ms = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000
                - min * 60 * 1000 - s * 1000);
        String dayStr = day < 10 ? "0" + day : "" + day;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        String sStr = s < 10 ? "0" + s : "" + s;
        String msStr = ms < 10 ? "0" + ms : "" + ms;
        msStr = ms < 100 ? "0" + msStr : "" + msStr;
        return minStr + ":" + sStr;
    }

    /**
     * Returns the part of a millisecond duration below one day as "HH:mm:ss". Example: 3725000 ms
     * gives "01:02:05"; 90000000 ms (25 hours) gives day 1, hour 1, so "01:00:00".
     */
    public static String formatTimeHour(long time) {
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        String sStr = s < 10 ? "0" + s : "" + s;
        return hourStr + ":" + minStr + ":" + sStr;
    }

    /**
     * Index 0 is today and index 6 is six days ago, each as "yyyy-MM-dd" from getStatetime.
     */
    public static String[] get7daysDate() {
        String[] data = new String[7];
        for (int i = 0; i < 7; i++) {
            data[i] = getStatetime(i);
        }
        return data;
    }

    /**
     * Formats the current time with the given pattern, falling back to "yyyy-MM-dd HH:mm" for a
     * null or blank pattern.
     */
    public static String getCurrentTime(String format) {
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
        } else {
            sdf.applyPattern(format);
        }
        return sdf.format(new Date());
    }

    /**
     * Formats a millisecond timestamp with Formatter conversions; %tm and %td zero-pad, so the
     * result looks like "yyyy-MM-dd" or "MM-dd".
     */
    public static String getDate(long time, boolean isShowYear) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Formatter fm = new Formatter(Locale.CHINA);
        if (isShowYear) {
            return fm.format("%1$tY-%1$tm-%1$td", cal).toString();
        } else
            return fm.format("%1$tm-%1$td", cal).toString();
    }

    /**
     * Treats time as epoch seconds, so it is multiplied by 1000 before formatting as "yyyy-MM-dd";
     * non-numeric text throws NumberFormatException.
     */
    public static String getDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long s2 = Long.parseLong(time);
        String d2 = sdf.format(new java.sql.Date(s2 * 1000));
        return d2;
    }

    /**
     * 获取最近几天的list
     *
     * @param num ：需要获取几天
     * @return ：list
     */
    public static ArrayList<String> getDateList(int num) {
        // Element n holds the date n days before now, so the list runs from today backwards; num
        // of zero or less gives an empty list.
        ArrayList<String> dateList = new ArrayList<String>();
        for (int n = 0; n < num; n++) {
            Calendar cal = Calendar.getInstance();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            cal.setTime(new Date());
            cal.add(Calendar.DATE, 0 - n);
            dateList.add(sdf.format(cal.getTime()));
        }
        return dateList;
    }

    /**
     * Same as getDate(long, boolean) but with Chinese year, month and day labels and a trailing
     * "HH:MM:SS" from %tT.
     */
    public static String getDateStr(long time, boolean isShowYear) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Formatter fm = new Formatter(Locale.CHINA);
        if (isShowYear) {
            return fm.format("%1$tY年%1$tm月%1$td日 %1$tT", cal).toString();
        } else
            return fm.format("%1$tm月%1$td日 %1$tT", cal).toString();
    }

    /**
     * Chinese-labelled date without the time part.
     */
    public static String getDateWithoutTime(long time, boolean isShowYear) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Formatter fm = new Formatter(Locale.CHINA);
        if (isShowYear) {
            return fm.format("%1$tY年%1$tm月%1$td日", cal).toString();
        } else
            return fm.format("%1$tm月%1$td日", cal).toString();
    }

    /**
     * Picks the largest unit the gap in seconds strictly exceeds and divides by it. Example: a gap
     * of 7200 s is above HOUR (3600) and gives "2小时前"; exactly 3600 s is not above HOUR and gives
     * "60分钟前". A gap of 60 s or less, including a future timestamp with a negative gap, gives
     * "刚刚".
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long timeGap = ((currentTime - timestamp) / 1000);// 与现在时间相差秒数
        String timeStr = null;
        if (timeGap > YEAR) {
            timeStr = timeGap / YEAR + "年前";
        } else if (timeGap > MONTH) {
            timeStr = timeGap / MONTH + "个月前";
        } else if (timeGap > DAY) {// 1天以上
            timeStr = timeGap / DAY + "天前";
        } else if (timeGap > HOUR) {// 1小时-24小时
            timeStr = timeGap / HOUR + "小时前";
        } else if (timeGap > MINUTE) {// 1分钟-60分钟
            timeStr = timeGap / MINUTE + "分钟前";
        } else {// 60秒钟以内
            timeStr = "刚刚";
        }
        return timeStr;
    }

    /**
     * @param timestamp
     * @param format    只能是一个格式化，不能使多个String联合的。 若format为空使用默认日期显示:
     *                  MM月dd日 HH:mm(当年) yyyy-MM-dd HH:mm(不是当年)
     * @return
     */
    public static String getFormatTimeFromTimestamp(long timestamp,
                                                    String format) {

        // The year of the timestamp is read from the first four characters of its "yyyy-MM-dd"
        // text and compared with the current year to choose the default pattern.
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            int nowYear = c.get(Calendar.YEAR);
            String time = sdf.format(new Date(timestamp));
            int year = Integer.valueOf(time.substring(0, 4));
            if (nowYear == year) {
                sdf.applyPattern("MM月dd日 HH:mm");
            } else {
                sdf.applyPattern("yyyy-MM-dd HH:mm");
            }
        } else {
            sdf.applyPattern(format);
        }
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * 获取周
     *
     * @param time
     * @param type
     * @return
     */
    public static String getMonthAndweek(String time, String type) {
        // time is epoch seconds; the month is read from characters 4 to 6 of the "yyyyMMdd" text,
        // so it is 1 to 12 without padding.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Long s1 = Long.parseLong(time);
        java.sql.Date d1 = new java.sql.Date(s1 * 1000);
        String d2 = sdf.format(d1);
        int week = getWeek(d1);
        int m = Integer.parseInt(d2.substring(4, 6));
        // type "1" gives month and week of month, "2" gives only the month, and any other value
        // gives the fixed custom-report label; a null type throws NullPointerException.
        if (type.equals("1")) {
            return m + "月第" + week + "周";
        } else if (type.equals("2")) {
            return m + "月";
        } else {
            return "自定义报告";
        }
    }

    /**
     * @param time 日期
     * @return 当月第几周
     */
    public static int getWeek(java.sql.Date time) {
        // WEEK_OF_MONTH depends on the default locale's first day of week and minimal days in the
        // first week.
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * time is epoch seconds, multiplied by 1000 before formatting as "yyyy-MM-dd HH:mm".
     */
    public static String getTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long s1 = Long.parseLong(time);
        java.sql.Date d1 = new java.sql.Date(s1 * 1000);
        String d2 = sdf.format(d1);
        return d2;
    }

    public static String getOldMainTime(long ptime) {
        // Zero or negative timestamps mean no measurement and return the fixed label without any
        // time.
        if (ptime <= 0) {
            return "没有测量过";
        }
        String pre = "";
        long timestamp = System.currentTimeMillis();
        long t = (timestamp - ptime) / 1000;

        Calendar cal = Calendar.getInstance();
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);
        int ss = cal.get(Calendar.SECOND);
        // ints is the number of seconds since today's local midnight, so a gap below it means
        // ptime is today.
        long ints = hh * 60 * 60 + mi * 60 + ss;

        String hs = getFormatTimeFromTimestamp(ptime, "HH:mm");
        // Example at 10:00 (ints 36000): a gap of 3600 s is today; a gap of 40000 s lies within
        // one DAY before midnight and is yesterday; a gap of 136000 s leaves t2 100000, 100000 /
        // 86400 is 1, plus 1 gives "2天前 ". The suffix is always ptime as "HH:mm".
        if (t < ints) {
            pre = "今天 ";
        } else if (t > ints && t < ints + DAY) {
            pre = "昨天 ";
        } else {
            long t2 = t - ints;
            int day = (int) (t2 / (24 * 60 * 60)) + 1;
            pre = day + "天前 ";
        }
        return pre + hs;
    }

    /**
     * Same as getTime(String) but with a caller-supplied pattern; time is still epoch seconds.
     */
    public static String getTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long s1 = Long.parseLong(time);
        java.sql.Date d1 = new java.sql.Date(s1 * 1000);
        String d2 = sdf.format(d1);
        return d2;
    }

    public static String getTimeStr(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        String str = null;
        Formatter fm = new Formatter(Locale.CHINA);
        // %tT yields "HH:MM:SS"; cutting at the last colon leaves "HH:MM".
        str = fm.format("%1$tT", cal).toString();
        if (str.contains(":")) {
            str = str.substring(0, str.lastIndexOf(":"));
        }
        return str;
    }

    /**
     * Unlike getTime(String, String), time here is already epoch milliseconds and is not
     * multiplied.
     */
    public static String getTime2(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long s1 = Long.parseLong(time);
        java.sql.Date d1 = new java.sql.Date(s1);
        String d2 = sdf.format(d1);
        return d2;
    }

    /**
     * time is epoch seconds, formatted with seconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimem(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Long s1 = Long.parseLong(time);
        java.sql.Date d1 = new java.sql.Date(s1 * 1000);
        String d2 = sdf.format(d1);
        return d2;
    }

    /**
     * Today's local date as "yyyy-MM-dd".
     */
    public static String getTodayDate() {
        Date d = new Date();
        long begin = d.getTime();
        Date date = new Date(begin);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todaykString = sdf.format(date);
        return todaykString;
    }

    /**
     * Today's local date with Chinese year, month and day labels.
     */
    public static String getTodayDate2() {
        Date d = new Date();
        long begin = d.getTime();
        Date date = new Date(begin);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String todaykString = sdf.format(date);
        return todaykString;
    }

    /**
     * Current year and month as "yyyy-MM".
     */
    public static String getTodayMonth() {
        Date d = new Date();
        long begin = d.getTime();
        Date date = new Date(begin);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String todaykString = sdf.format(date);
        return todaykString;
    }

    /**
     * Returns the week of the year for a millisecond timestamp, using the default locale's week
     * rules.
     */
    public static int getWeek(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int monthOfWeek = cal.get(Calendar.WEEK_OF_YEAR);// 第几周;
        return monthOfWeek;
    }

    /**
     * Year and zero-padded month of a millisecond timestamp as "yyyy-MM".
     */
    public static String getYearAndMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        String str = null;
        Formatter fm = new Formatter(Locale.CHINA);
        str = fm.format("%1$tY-%1$tm", cal).toString();
        return str;
    }

    /**
     * Both strings are read as epoch milliseconds, formatted and parsed back at second precision,
     * then compared by calendar day in the default time zone. Non-numeric input or any other
     * exception prints the stack trace and returns false.
     */
    public static boolean isSameData(String time1, String time2) {
        try {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();


            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long date1 = new Long(time1);
            Long date2 = new Long(time2);
            String date1s = format1.format(date1);
            String date2s = format2.format(date2);
            Date d1 = format1.parse(date1s);
            Date d2 = format2.parse(date2s);
            //判断是否在同一天  使用Calendar类
            c1.setTime(d1);
            c2.setTime(d2);
            return isSameDay(c1, c2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two calendars are the same day when era, year and day of year all match; a null argument
     * returns false.
     */
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            //Calendar.ERA表示是否为公元前或公元
            return (c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
                    && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) //是否为同一年
                    && c1.get(Calendar.DAY_OF_YEAR) == c2
                    .get(Calendar.DAY_OF_YEAR));
        } else {
            return false;
        }
    }

    /**
     * @param time   String 类型的时间
     * @param format 时间的格式
     * @param isUnix true 返回毫秒，false 返回秒
     * @return long 换算后的时间戳，解析失败返回0
     */
    public static long myString2Long(String time, String format, boolean isUnix) {
        // div is 1 when isUnix is true, so milliseconds come back, and 1000 otherwise, giving
        // seconds.
        int div = 1;
        if (isUnix) {
            div = 1;
        } else {
            div = 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long temp;
        try {
            // A parse failure returns 0, which cannot be told apart from a time that parses to the
            // epoch itself.
            temp = sdf.parse(time).getTime() / div;
            return temp;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reverses the array in place by swapping from both ends while y > 2i, and returns the same
     * array. Example: length 5 (y 4) swaps 0 with 4 and 1 with 3, then stops at i 2 since 4 > 4
     * fails; an empty array does no swaps.
     */
    public static String[] reverseArray(String[] strings) {
        for (int i = 0, y = strings.length - 1; y > (i * 2); i++) {
            String temp = strings[i];
            strings[i] = strings[y - i];
            strings[y - i] = temp;
        }
        return strings;
    }

    /**
     * Parse errors are swallowed and leave seconds at 0, so non-numeric, zero and negative input
     * all return the placeholder.
     */
    public static String secToHourMinute(String sec) {
        int seconds = 0;
        try {
            seconds = Integer.parseInt(sec);
        } catch (Exception e) {

        }
        if (seconds <= 0) {
            return "--小时--分";
        }
        int minutes = seconds / 60;
        int hours;
        String new_time = "";
        // Under one hour only minutes are shown; 45 seconds makes minutes 0, and the method then
        // returns an empty string.
        if (minutes < 60) {
            if ("0".equals(unitFormat(minutes))) {
                return new_time;
            } else {
                new_time = new StringBuilder()
                        .append("").append(unitFormat(minutes))
                        .append("分").toString();

            }
        } else {
            // Example: 3725 s gives 62 minutes, then hours 1 and minutes 2, so "1小时2分"; leftover
            // seconds are dropped.
            hours = minutes / 60;
            minutes = minutes % 60;
            if ("0".equals(unitFormat(hours))) {
                new_time = new StringBuilder()
                        .append("")
                        .append(unitFormat(minutes)).append("分").toString();

            } else {
                new_time = new StringBuilder()
                        .append(unitFormat(hours)).append("小时")
                        .append(unitFormat(minutes)).append("分").toString();
            }
        }
        return new_time;
    }

    /**
     * 分秒处理
     *
     * @param sec
     * @return
     */
    public static String secToTime(String sec) {
        // Bad or non-positive input returns "0"; otherwise each part whose value is zero is left
        // out of the text.
        int s = 0;
        try {
            s = Integer.parseInt(sec);
        } catch (Exception e) {

        }
        if (s <= 0) {
            return "0";
        }
        int fen = s / 60;
        String new_time = "";
        int second;
        if (fen < 60) {
            // Example: 60 s gives fen 1 and second 0, so "1分"; 45 s gives "45秒".
            second = s % 60;
            new_time = new StringBuilder()
                    .append("0".equals(unitFormat(fen)) ? ""
                            : unitFormat(fen) + "分")
                    .append("0".equals(unitFormat(second)) ? ""
                            : unitFormat(second) + "秒").toString();
        } else {
            int hour = fen / 60;
            fen = fen % 60;
            // Example: 3725 s gives hour 1, fen 2 and second 3725 - 3600 - 120 = 5, so "1小时2分5秒".
            second = s - hour * 3600 - fen * 60;
            new_time = new StringBuilder().append(
                    "0".equals(unitFormat(hour)) ? "" : unitFormat(hour) + "小时")
                    .append("0".equals(unitFormat(fen)) ? "" :
                            unitFormat(fen) + "分").append("0".equals(unitFormat(second)) ? ""
                            : unitFormat(second) + "秒")
                    .toString();
        }
        return new_time;
    }

    public static ArrayList<String> sortList(ArrayList<String> list,
                                             boolean ascending) throws ParseException {
        ArrayList<String> list1 = new ArrayList<String>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The TreeMap keys each date by its epoch milliseconds, so its values come out in
        // ascending time order and strings that parse to the same instant keep only the last one
        // added. A string that does not parse throws ParseException.
        Map<Long, String> map = new TreeMap<Long, String>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            long time = df.parse(str).getTime();
            map.put(time, str);
        }
        list1.addAll(map.values());
        // Ascending re-sorts the strings by text order; descending reverses the time-ordered
        // values, newest first.
        if (ascending) {
            Collections.sort(list1);
        } else {
            Collections.reverse(list1);
        }
        return list1;
    }

    /**
     * Both branches produce the plain decimal text of i with no zero padding, for example 5 gives
     * "5", 12 gives "12" and -3 gives "-3"; callers compare the result with "0" to skip empty
     * units.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }


    /**
     * Date k days before now as "yyyy-MM-dd"; a negative k moves forward.
     */
    public static String getStatetime(int k) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -k);
        return formatter.format(c.getTime());
    }

    /**
     * Index 0 is today and index 6 is six days ago, as "MM月dd日" from getTiwenStatetime.
     */
    public static String[] getTiwen7daysDate() {
        String[] data = new String[7];
        for (int i = 0; i < 7; i++) {
            data[i] = getTiwenStatetime(i);
        }
        return data;
    }

    /**
     * Date k days before now as "MM月dd日".
     */
    public static String getTiwenStatetime(int k) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -k);
        return formatter.format(c.getTime());
    }

    public static int getNowMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getNowWeek() {
        Calendar cal = Calendar.getInstance();
        // Current week of the year under the default locale's week rules.
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 字符串转数组
     */
    public static int[] getNum(String number) {
        // Splits an underscore-separated list, so "1_2_3" gives {1, 2, 3}; null or empty input
        // returns null, and a non-numeric piece throws NumberFormatException.
        if (number == null || number.equals("")) {
            return null;
        }
        String[] str = number.split("_");

        int[] datas = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            datas[i] = Integer.parseInt(str[i]);
        }
        return datas;
    }

    /**
     * Date num months before today as "yyyy-MM-dd"; Calendar clamps the day when the target month
     * is shorter.
     */
    public static String getOverMonth(int num) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -num);
        return formatter.format(c.getTime());
    }

    /**
     * Date num weeks before today as "yyyy-MM-dd".
     */
    public static String getOverWeek(int num) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, -num);
        return formatter.format(c.getTime());
    }

    /**
     * 将秒转换成xx小时xx分.
     *
     * @return
     */
    public static String getSleepStatisticsTime(long time) {
        String a = "";
        StringBuilder builder = null;
        String sleepTime = "--小时--分";
        // time is a second count cast to int; zero, negative, or under 60 seconds (0 minutes)
        // returns the placeholder.
        int bluetoothTimes = (int) time;
        if (bluetoothTimes <= 0) {
            return sleepTime;
        }
        int fen = bluetoothTimes / 60;
        if (fen < 60) {
            if ("0".equals(SDKTimeUtil.unitFormat(fen))) {
                return sleepTime;
            } else {
                sleepTime = new StringBuilder().append(a).append(SDKTimeUtil.unitFormat(fen)).append("分").toString();

            }
        } else {
            // Example: 3725 s gives 62 minutes, hour 1, fen 2, so "1小时2分"; remaining seconds are
            // dropped.
            int hour = fen / 60;
            fen = fen % 60;
            if ("0".equals(SDKTimeUtil.unitFormat(hour))) {
                builder = new StringBuilder();
            } else {
                builder = new StringBuilder()
                        .append(SDKTimeUtil.unitFormat(hour)).append("小时");
            }
            sleepTime = builder.append(SDKTimeUtil.unitFormat(fen))
                    .append("分").toString();
        }
        return sleepTime;
    }


}
