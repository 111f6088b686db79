package cn.priravex.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历计算：某月天数、星期、日期区间
 */
public class CalendarUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * 某年某月（1-12）的天数
     */
    public static int getdataCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy-M-d" 是星期几，无法解析时返回空串
     */
    public static String getDayofWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayFormat().parse(date));
            return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 今天之后 days 天的日期 "yyyy-MM-dd"
     */
    public static String getDistanceDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dayFormat().format(calendar.getTime());
    }

    /**
     * 从 start 到 end（含两端）的每一天 "yyyy-MM-dd"
     */
    public static List<String> getBetweenDate(String start, String end) {
        List<String> result = new ArrayList<>();
        SimpleDateFormat format = dayFormat();
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(start));
            Date to = format.parse(end);
            while (!from.getTime().after(to)) {
                result.add(format.format(from.getTime()));
                from.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * date 是否早于 other
     */
    public static boolean isBeforeDate(Date date, Date other) {
        return date.getTime() < other.getTime();
    }
}
