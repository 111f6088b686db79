/*
 * Static helpers that convert between date strings, epoch timestamps in seconds or milliseconds,
 * and display text, using SimpleDateFormat in the device's default time zone and locale, or
 * Formatter with Locale.CHINA. Methods taking a String timestamp parse it with Long.parseLong and,
 * except getTime2, treat it as seconds and multiply by 1000. The static sdf is shared:
 * getCurrentTime and getFormatTimeFromTimestamp apply a new pattern to it on every call, so no
 * caller may rely on its previous pattern. Day lists, week and month offsets all start from the
 * current clock, and the duration formatters build their text from unitFormat.
 */
package com.pelvinix.utils;

import android.text.TextUtils;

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
	
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_PART_TIME = "HH:mm:ss";
	public static final String FORMAT_TIME = "HH:mm";
	public static final String FORMAT_MONTH_DAY = "MM-dd";
	public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
	public static final String FORMAT_MONTH_DAY_TIME2 = "M月d日 HH:mm";
	public static final String FORMAT_ALL_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_ALL_TIME2 = "yyyy/MM/dd HH:mm:ss";
	public static final String FORMAT_IMAGE_DATE = "yyyy/MM/dd";

	/**
	 * These units are in seconds. MONTH is a flat 30 days and YEAR a flat 365 days, so
	 * getDescriptionTimeFromTimestamp gives approximate month and year counts.
	 */
	private final static int MINUTE = 60;
	private final static int HOUR = 60 * MINUTE;
	private final static int DAY = 24 * HOUR;
	private final static int MONTH = 30 * DAY;
	private final static int YEAR = 365 * DAY;
	/**
	 * This instance is mutable and shared across calls, and only getCurrentTime and
	 * getFormatTimeFromTimestamp use it.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();

	/**
	 * 将日期"yyyy-MM-dd HH:mm"返回成毫秒级时间戳
	 */
	public static String String2mLong(String time) {
		// Returns the epoch milliseconds as a decimal string, or null when the text does not match
		// the pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		String result = null;
		try {
			d = simpleDateFormat.parse(time);
			long l = d.getTime();
			result = "" + l;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将日期"yyyy-MM-dd"返回成秒级时间戳
	 */
	public static String String3Long(String time) {
		// Truncates to whole seconds (ms / 1000). Returns null if parsing fails.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String result = null;
		try {
			d = simpleDateFormat.parse(time);
			long l = d.getTime();
			result = l / 1000 + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 将日期"yyyy-MM-dd"返回成毫秒级时间戳
	 */
	public static Long String3mLong(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		long l = 0;
		// Null or empty input returns 0 without parsing. Any exception during parsing also leaves
		// l at 0.
		if(TextUtils.isEmpty(time)){
			return 0L;
		}
		try {
			d = simpleDateFormat.parse(time);
			l = d.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return l;
	}


	/**
	 * 将timestrFormat格式的日期转为秒数
	 */
	public static Long String4Long(String time, String timestrFormat) {
		// Returns whole seconds, or null on ParseException. A null or malformed pattern throws
		// here, outside the try.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timestrFormat);
		Date d;
		Long result = null;
		try {
			d = simpleDateFormat.parse(time);
			long l = d.getTime();
			result = l / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static final String fomateTime(long time, String format) {

		// time is epoch milliseconds.
		return new SimpleDateFormat(format).format(new Date(time));
	}

	//将一个指定格式的时间字符串转换为另外一种指定格式的时间字符串
	public static final String fomateTime(String beforeformat, String afterformat, String date) throws ParseException {
		// The local sdf shadows the static field, so the shared formatter keeps its pattern. A
		// ParseException from the first pattern reaches the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(beforeformat);
		Date d = sdf.parse(date);
		sdf = new SimpleDateFormat(afterformat);
		return sdf.format(d);
	}

	/**
	 * Splits the milliseconds into days, hours, minutes, seconds and millis by successive
	 * subtraction, but only minutes and seconds are returned. For example, 3,725,000 ms is 1 h 2
	 * min 5 s and gives "02:05"; whole hours do not appear.
	 */
	public static String formatTime(long timems) {
		long day = timems / (24 * 60 * 60 * 1000);
		long hour = (timems / (60 * 60 * 1000) - day * 24);
		long min = ((timems / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (timems / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		long sss = (timems - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
		String str_day = day < 10 ? "0" + day : "" + day;
		String str_hour = hour < 10 ? "0" + hour : "" + hour;
		String str_min = min < 10 ? "0" + min : "" + min;
		String str_s = s < 10 ? "0" + s : "" + s;
		String str_sss = sss < 10 ? "0" + sss : "" + sss;
		str_sss = sss < 100 ? "0" + str_sss : "" + str_sss;
		return str_min + ":" + str_s;
	}

	/**
	 * Hours exclude whole days. For example, 90,061,000 ms is 1 d 1 h 1 min 1 s and gives
	 * "01:01:01".
	 */
	public static String formatTimeHour(long timems) {
		long day = timems / (24 * 60 * 60 * 1000);
		long hour = (timems / (60 * 60 * 1000) - day * 24);
		long min = ((timems / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (timems / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		String str_hour = hour < 10 ? "0" + hour : "" + hour;
		String str_min = min < 10 ? "0" + min : "" + min;
		String str_s = s < 10 ? "0" +s : "" + s;
		return str_hour + ":" + str_min + ":" + str_s;
	}

	/**
	 * @return 近7天的日期，格式为yyyy-MM-dd，String[0]为今天
	 */
	public static String[] get7daysDate() {
		// Index 0 is today and index 6 is six days ago, each from getStatetime.
		String[] date = new String[7];
		for (int i = 0; i < 7; i++) {
			date[i] = SDKTimeUtil.getStatetime(i);
		}
		return date;
	}

	public static String getCurrentTime(String timeStyle) {
		// A null or blank style falls back to FORMAT_DATE_TIME.
		if (timeStyle == null || timeStyle.trim().equals("")) {
			sdf.applyPattern(FORMAT_DATE_TIME);// 程序默认应显示为"yyyy-MM-dd
			// HH:mm"的格式

		} else {
			sdf.applyPattern(timeStyle);
		}
		return sdf.format(new Date());
	}

	/**
	 * @param timesamp        时间戳
	 * @param isShowTime      是否显示年份
	 * @describe 将时间戳转为时间字符串 格式为yyyy-MM-dd，不显示年份时为MM-dd-
	 */
	public static String getDate(long timesamp, boolean isShowTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesamp);
		// %1$t reuses the single Calendar argument for every field. The false branch leaves a
		// trailing hyphen, "MM-dd-".
		Formatter formater = new Formatter(Locale.CHINA);
		String result;
		if (isShowTime) {
			result = formater.format("%1$tY-%1$tm-%1$td",cal).toString();
		} else {
			result = formater.format("%1$tm-%1$td-",cal).toString();
		}
		return result;
	}

	public static String getDate(String timesamp) {
		SimpleDateFormat formater = new SimpleDateFormat(
				"yyyy-MM-dd");
		// The string holds epoch seconds. Non-numeric text throws NumberFormatException.
		Long l = Long.parseLong(timesamp);
		return formater.format(new java.sql.Date(l * 1000));
	}

	/**
	 * 获取近n天的日期
	 *
	 * @param n
	 */
	public static ArrayList<String> getDateList(int n) {
		// Each iteration starts a fresh Calendar from now and steps back i days. Index 0 is today,
		// and n <= 0 returns an empty list.
		ArrayList<String> lastDateList = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
			ca.setTime(new Date()); // 设置时间为当前时间
			int k = 0 - i;
			ca.add(Calendar.DATE, k); // 有(正,负)数时间前后天数位时间
			Date lastDate = ca.getTime(); // 结果
			String lastDate1 = myFmt.format(lastDate);
			lastDateList.add(lastDate1);
		}
		return lastDateList;

	}

	public static String getDateStr(long timesamp, boolean isShowTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesamp);
		Formatter formater = new Formatter(Locale.CHINA);
		String result;
		if (isShowTime) {
			// %tT renders HH:mm:ss.
			result = formater.format("%1$tY年%1$tm月%1$td日 %1$tT", cal).toString();
		} else {
			result = formater.format("%1$tm月%1$td日 %1$tT", cal).toString();
		}
		return result;
	}

	public static String getDateWithoutTime(long timesamp, boolean isShowYear) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesamp);
		Formatter formater = new Formatter(Locale.CHINA);
		String result;
		if (isShowYear) {
			result = formater.format("%1$tY年%1$tm月%1$td日", cal).toString();
		} else {
			result = formater.format("%1$tm月%1$td日", cal).toString();
		}
		return result;
	}

	public static String getDescriptionTimeFromTimestamp(long timestamp) {
		long currentTime = System.currentTimeMillis();
		// The gap is truncated to whole seconds and compared with strict greater-than. Exactly
		// 3600 s is not > HOUR, so it shows "60分钟前". Gaps up to 60 s, and future timestamps (a
		// negative gap), give "刚刚".
		long timeGap = (currentTime - timestamp) / 1000;
		String timeStr = null;
		if (timeGap > YEAR) {
			timeStr = timeGap / YEAR + "年前";
		} else if (timeGap > MONTH) {
			timeStr = timeGap / MONTH + "个月前";
		} else if (timeGap > DAY) {
			timeStr = timeGap / DAY + "天前";
		} else if (timeGap > HOUR) {
			timeStr = timeGap / HOUR + "小时前";
		} else if (timeGap > MINUTE) {
			timeStr = timeGap / MINUTE + "分钟前";
		} else {
			timeStr = "刚刚";
		}
		return timeStr;
	}

	/***
	 * 获取描述时间的字符串
	 *
	 * @param timestamp
	 * @param timeStyle
	 */
	public static String getFormatTimeFromTimestamp(long timestamp,
													String timeStyle) {
		// With no style, the year is read from the first four characters of the yyyy-MM-dd text.
		// It is compared with the current year to choose "MM月dd日 HH:mm" or the full "yyyy-MM-dd
		// HH:mm". timestamp is in milliseconds.
		if (timeStyle == null || timeStyle.trim().equals("")) {
			sdf.applyPattern(FORMAT_DATE);
			// 获取年份是否一样来判断是否显示年份
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);// 获取年份
			Date date = new Date(timestamp);
			String strPublishDate = sdf.format(date);
			int publishDate = Integer.valueOf(strPublishDate.substring(0, 4));
			if (currentYear == publishDate) {// 同一年
				sdf.applyPattern(FORMAT_MONTH_DAY_TIME);
			} else {// 不同年
				sdf.applyPattern(FORMAT_DATE_TIME);
			}
		} else {
			sdf.applyPattern(timeStyle);
		}
		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * 获取订单时间的月与周
	 *
	 * @param time
	 * @param type
	 */
	public static String getMonthAndweek(String time, String type) {
		// time is in epoch seconds. The month comes from characters 4–6 of the yyyyMMdd text, and
		// the week from getWeek(java.sql.Date), which is the week within the month.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		Long l = Long.parseLong(time);
		String realTime = formater.format(new java.sql.Date(l * 1000));
		java.sql.Date d = new java.sql.Date(l * 1000);
		int week = getWeek(d);
		String mo = realTime.substring(4, 6);
		int month = Integer.parseInt(mo);
		// type "1" gives a month-and-week label and "2" a month label; any other value returns
		// fixed custom-report text.
		if (type.equals("1")) {// 周
			return month + "月" + "第" + week + "周";
		} else if (type.equals("2")) {// 月
			return month + "月";
		} else {
			return "自定义报告";
		}

	}

	//获取当前的月份
	public static int getNowMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence +1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	//要获取当前是第几周
	public static int getNowWeek() {
		Calendar calendar = Calendar.getInstance();
		// The week number depends on the default locale's first day of week.
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Splits on "_", so "3_15_40" gives {3,15,40}. Null or empty returns null, and a non-integer
	 * segment throws NumberFormatException.
	 */
	public static int[] getNum(String strs) {
		if (strs == null || strs.equals("")) {
			return null;
		} else {
			String[] array = strs.split("_");
			int[] num = new int[array.length];
			for (int i = 0; i < array.length; i++) {
				num[i] = Integer.parseInt(array[i]);
			}
			return num;
		}
	}

	/**
	 * 获取"今天/昨天/N天前 HH:mm"形式的时间描述
	 **/
	public static String getOldMainTime(long time) {
		//毫秒时间戳
		if (time <= 0) {
			return "没有测量过";
		}

		//时间差换算成秒
		long create_time = time;
		long nowTime = System.currentTimeMillis();
		long oldTime = (nowTime - create_time) / 1000;


		// These fields read the current clock, not the record. Together they give the seconds
		// elapsed since local midnight today.
		Calendar cal = Calendar.getInstance();
		int historyHour = cal.get(Calendar.HOUR_OF_DAY);
		int historyMin = cal.get(Calendar.MINUTE);
		int historySec = cal.get(Calendar.SECOND);

		long templongSecond = 60 * 60 * historyHour + 60 * historyMin + historySec;

		// The HH:mm part reuses the shared sdf through getFormatTimeFromTimestamp.
		String xiaoshi = getFormatTimeFromTimestamp(time, FORMAT_TIME);

		String tiantianming;

		// Example at 10:00 (36000 s since midnight): a record 30 h ago (108000 s) is below 36000 +
		// 86400, so it is "昨天". A record 50 h ago (180000 s) gives (180000 − 36000) / 86400 + 1 =
		// 2, so "2天前". A gap exactly equal to templongSecond falls to the last branch as "1天前",
		// and a future time counts as today.
		if (oldTime < templongSecond) {
			tiantianming = "今天 ";
		} else {
			if (oldTime > templongSecond && oldTime < (templongSecond + 60 * 60 * 24)) {
				tiantianming = "昨天 ";
			} else {
				int dayNum = (int) ((oldTime - templongSecond) / (60 * 60 * 24) + 1);
				tiantianming = dayNum + "天前 ";
			}

		}
		return tiantianming + xiaoshi;

	}

	/***
	 * 获取当天的前几月的时间
	 *
	 * @param overMonth
	 */
	public static String getOverMonth(int overMonth) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// overMonth为传过来的n个月以前
		c.add(Calendar.MONTH, -overMonth);
		return formater.format(c.getTime());
	}

	/***
	 * 获取当天的前几周的时间
	 *
	 * @param overWeek 向前推的周数，为0时就是当天
	 */
	public static String getOverWeek(int overWeek) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// overWeek为传过来的n周以前的周
		c.add(Calendar.WEEK_OF_YEAR, -overWeek);
		return formater.format(c.getTime());
	}

	public static String getSleepStatisticsTime(long mSleepText) {
		// Input is seconds, cast to int and converted to whole minutes.
		int sleep = (int) mSleepText;
		if (sleep <= 0) {
			return "--小时--分";
		}

		String sleepText = "--小时--分";
		sleep = sleep / 60;// 分钟

		// Under one minute the placeholder remains, because unitFormat(0) is "0". 3900 s is 65 min
		// and gives "1小时5分".
		if (sleep < 60) {
			if (!"0".equals(SDKTimeUtil.unitFormat(sleep))) {
				sleepText = SDKTimeUtil.unitFormat(sleep) + "分";
			}
		} else {
			int hour = sleep / 60;
			int minute = sleep % 60;
			sleepText = (("0".equals(SDKTimeUtil.unitFormat(hour))) ? "" : (SDKTimeUtil.unitFormat(hour) + "小时")) + SDKTimeUtil.unitFormat(minute) + "分";
		}

		return sleepText;
	}

	/**
	 * Today minus index days, as yyyy-MM-dd. Index 0 is today.
	 */
	public static String getStatetime(int index) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// index为传过来的n天以前的日期
		c.add(Calendar.DATE, -index);
		return formater.format(c.getTime());
	}

	public static String getTime(String timesamp) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Long l = Long.parseLong(timesamp);
		// Seconds to "yyyy-MM-dd HH:mm".
		return formater.format(new java.sql.Date(l * 1000));
	}

	public static String getTime(String timesamp, String TimeFormat) {
		SimpleDateFormat formater = new SimpleDateFormat(TimeFormat);
		Long l = Long.parseLong(timesamp);
		return formater.format(new java.sql.Date(l * 1000));
	}

	public static String getTime2(String timesamp, String TimeFormat) {
		SimpleDateFormat formater = new SimpleDateFormat(TimeFormat);
		Long l = Long.parseLong(timesamp);
		// Unlike getTime, the string is already milliseconds and is not multiplied.
		return formater.format(new java.sql.Date(l));
	}

	public static String getTimeStr(long timesamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesamp);
		Formatter formater = new Formatter(Locale.CHINA);
		// Formats HH:mm:ss, then cuts at the last colon to leave HH:mm.
		String result = formater.format("%1$tT", cal).toString();
		if (result.contains(":")) {
			result = result.substring(0, result.lastIndexOf(":"));
		}
		return result;
	}

	public static String getTimem(String timesamp) {
		SimpleDateFormat formater = new SimpleDateFormat(FORMAT_ALL_TIME);
		Long l = Long.parseLong(timesamp);
		// Seconds to FORMAT_ALL_TIME.
		return formater.format(new java.sql.Date(l * 1000));
	}

	/**
	 * MM月dd日
	 *
	 * @return 近7天的日期，格式为MM月dd日，String[0]为今天
	 */
	public static String[] getTiwen7daysDate() {
		String[] date = new String[7];
		for (int i = 0; i < 7; i++) {
			date[i] = SDKTimeUtil.getTiwenStatetime(i);
		}
		return date;
	}

	public static String getTiwenStatetime(int index) {
		// Same day offset as getStatetime, with month-day text in Chinese.
		SimpleDateFormat formater = new SimpleDateFormat("MM月dd日");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -index);
		return formater.format(c.getTime());
	}

	public static String getTodayDate() {
		// Wrapping the current millis in a new Date yields the same instant as new Date().
		Date date = new Date(new Date().getTime());
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		return sim.format(date);
	}

	/**
	 * 获取当前时间，格式：yyyy年MM月dd日
	 */
	public static String getTodayDate2() {
		Date date = new Date(new Date().getTime());
		SimpleDateFormat sim = new SimpleDateFormat("yyyy年MM月dd日");
		return sim.format(date);
	}

	public static String getTodayMonth() {
		Date date = new Date(new Date().getTime());
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM");
		return sim.format(date);
	}

	public static int getWeek(long timesamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesamp);
		// Takes milliseconds and returns the week of the year.
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	public static int getWeek(java.sql.Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Returns the week within the month, not the week of the year; getMonthAndweek relies on
		// this.
		return cal.get(Calendar.WEEK_OF_MONTH);

	}

	public static String getYearAndMonth(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		Formatter formater = new Formatter(Locale.CHINA);
		return formater.format("%1$tY-%1$tm", cal).toString();
	}

	/***
	 * 判断两个时间戳(毫秒单位)是否是同一天
	 *
	 * @param end
	 * @param start
	 */
	public static boolean isSameData(String end, String start) {
		try {
			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			// Both values are epoch milliseconds. The format-then-parse round trip through this
			// pattern (with two spaces) keeps second precision before the calendar comparison.
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			// A non-numeric string throws NumberFormatException, which the catch turns into false.
			Long leStart = new Long(start);
			Long leEnd = new Long(end);
			String s1 = sdf1.format(leStart);
			String s2 = sdf2.format(leEnd);
			Date startDate = sdf1.parse(s1);
			Date endDate = sdf2.parse(s2);
			calendar1.setTime(startDate);
			calendar2.setTime(endDate);
			return isSameDay(calendar1, calendar2);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 != null && cal2 != null) {
			// Same day means equal era, year and day of year in the default time zone. Either
			// argument null gives false.
			return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
		} else {
			return false;
		}
	}

	/**
	 * 将日期转为各种类型的毫秒/秒数
	 */
	public static long myString2Long(String time, String timestrFormat, boolean is_s) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timestrFormat);
		Date d;
		long result = 0;
		// is_s true divides by 1 and returns milliseconds; false divides by 1000 and returns
		// seconds. A parse failure returns 0.
		int scal = is_s ? 1 : 1000;
		try {
			d = simpleDateFormat.parse(time);
			long l = d.getTime();
			result = l / scal;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String[] reverseArray(String[] str) {
		// Reverses in place and returns the same array. Length 5 swaps at i = 0 and 1 and leaves
		// the middle alone; an empty array is untouched.
		for (int i = 0; str.length - 1 > i * 2; i++) {
			String temp = str[i];
			str[i] = str[str.length - 1 - i];
			str[str.length - 1 - i] = temp;
		}
		return str;
	}


	/**
	 * 秒转换成: X小时X分钟
	 *
	 * @param sec
	 */
	public static String secToHourMinute(String sec) {
		String text = "";
		int sleep = 0;
		// Unparsable text leaves sleep at 0, which returns the placeholder.
		try {
			sleep = Integer.parseInt(sec);

		} catch (Exception e) {

		}

		if (sleep <= 0) {
			return "--小时--分";
		}
		int min = sleep / 60;// 分钟

		// Under a minute this yields an empty string. 7260 s gives "2小时1分", and 3600 s gives
		// "1小时0分", because minutes are always appended in the hour branch.
		if (min < 60) {
			text += ("0".equals(SDKTimeUtil.unitFormat(min))) ? "" : (SDKTimeUtil.unitFormat(min) + "分");
		} else {
			int hour = min / 60;
			min = min % 60;
			text += ("0".equals(SDKTimeUtil.unitFormat(hour))) ? "" : (SDKTimeUtil.unitFormat(hour) + "小时");
			text += SDKTimeUtil.unitFormat(min) + "分";
		}
		return text;
	}
	/**
	 * 秒转换成: X小时X分X秒
	 *
	 * @param sec
	 */
	public static String secToTime(String sec) {
		String text = "";
		int sleep = 0;
		try {
			// Unparsable or non-positive input returns "0".
			sleep = Integer.parseInt(sec);

		} catch (Exception e) {

		}

		if (sleep <= 0) {
			return "0";
		}

		int min = sleep / 60;// 分钟

		// Zero parts are left out. For example, 3605 s gives hour 1, min 0, ss 5, which is
		// "1小时5秒".
		if (min < 60) {
			int ss = sleep - 60 * min;
			text += ("0".equals(SDKTimeUtil.unitFormat(min))) ? "" : (SDKTimeUtil.unitFormat(min) + "分");
			text += ("0".equals(SDKTimeUtil.unitFormat(ss))) ? "" : (SDKTimeUtil.unitFormat(ss) + "秒");
		} else {
			int hour = min / 60;
			min = min % 60;
			int ss = sleep - 3600 * hour - 60 * min;
			text += ("0".equals(SDKTimeUtil.unitFormat(hour))) ? "" : (SDKTimeUtil.unitFormat(hour) + "小时");
			text += ("0".equals(SDKTimeUtil.unitFormat(min))) ? "" : (SDKTimeUtil.unitFormat(min) + "分");
			text += ("0".equals(SDKTimeUtil.unitFormat(ss))) ? "" : (SDKTimeUtil.unitFormat(ss) + "秒");
		}
		return text;
	}
	/**
	 * @param list      传入的list数组
	 * @param isAsc     true递增;false递减
	 * @throws ParseException
	 * @describe 封装的list排序
	 */
	public static ArrayList<String> sortList(ArrayList<String> list, boolean isAsc) throws ParseException {
		ArrayList<String> result = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// TreeMap 内部基于key实现了排序。因此key不能重复
		Map<Long, String> resultMap = new TreeMap<Long, String>();
		for (int i = 0; i < list.size(); i++) {
			String temp = list.get(i);
			// Strings that fail the yyyy-MM-dd parse throw ParseException to the caller.
			Date tempDate = sdf.parse(temp);
			// Keys are millisecond timestamps, so values come out in ascending date order. Equal
			// dates keep only the last string seen.
			resultMap.put(tempDate.getTime(), temp);
		}
		result.addAll(resultMap.values());
		if (isAsc) {
			// Sorts the text lexically, which matches date order only for zero-padded yyyy-MM-dd
			// strings. The descending branch reverses the TreeMap order instead.
			Collections.sort(result);
		} else {
			Collections.reverse(result);
		}
		return result;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Both branches give the plain decimal string with no padding. Callers compare the result
		// with "0" to drop empty units.
		if (i >= 0 && i < 10) {
			retStr = Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

}
