/*
 * Static helpers that turn epoch timestamps and date strings into display text, mostly with
 * Chinese labels, and parse such strings back into timestamps in seconds or milliseconds. They
 * also build lists of dates counted from today, check the current time against given instants, and
 * build per-day PlanCalendarBean items for a date range. Relative descriptions measure against
 * System.currentTimeMillis and a Calendar in the default time zone; getDayNumberAndWeek alone sets
 * GMT+8 on its Calendar. getFormatTimeFromTimestamp and getCurrentTime share the static formatter
 * and re-apply a pattern on every call, and so does any method that calls them, including
 * getOldMainTime, getWeekString(String) and getBetweenDays2. The other formatters build their own
 * SimpleDateFormat or Formatter per call.
 */
package cn.priravex.utils;

import android.text.TextUtils;

import cn.priravex.bean.PlanCalendarBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class CommonTimeUtil {
	/**
	 * Shared by getFormatTimeFromTimestamp and getCurrentTime, which both set a pattern before
	 * each format, so no caller may rely on the pattern left from an earlier call.
	 * SimpleDateFormat keeps state while formatting, so those two methods should not run on
	 * several threads at once.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();
	// 本数为标准时常
	private static final int MINUTE = 60;
	private static final int HOUR = 60 * MINUTE;
	private static final int DAY = 24 * HOUR;
	private static final int MONTH = 30 * DAY;
	private static final int YEAR = 365 * DAY;

	/**
	 * SimpleDateFormat patterns for callers. FORMAT_DATE_CHINESE and FORMAT_TIME_CHINESE hold the
	 * same pattern.
	 */
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATE_CHINESE = "yyyy年MM月dd日";
	public static final String FORMAT_PART_TIME = "HH:mm:ss";
	public static final String FORMAT_ALL_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_TIME_CHINESE3 = "yyyy年MM月dd日 HH:mm:ss";
	public static final String FORMAT_TIME_CHINESE2 = "yyyy年MM月dd日 HH:mm";
	public static final String FORMAT_TIME_CHINESE = "yyyy年MM月dd日";
	public static final String FORMAT_TIME = "HH:mm";
	public static final String FORMAT_TIME_YEAR = "yyyy年";
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_MONTH_DAY_TIME2 = "M月d日 HH:mm";
	public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
	public static final String FORMAT_MONTH_DAY = "MM-dd";
	public static final String FORMAT_IMAGE_DATE = "yyyy/MM/dd";
	public static final String FORMAT_ALL_TIME2 = "yyyy/MM/dd HH:mm:ss";

	// 获得更新多长时间后的时间
	public static String getDescriptionTimeFromTimestamp(long timestamp) {
		long currentTime = System.currentTimeMillis();
		// The timestamp is in milliseconds and the gap is truncated to whole seconds. Ranges are
		// tested from largest to smallest with strict >, so a gap of exactly 3600 s gives "60分钟前",
		// 90000 s gives "1天前", and 60 s or less, including a timestamp in the future, gives "刚刚".
		long timeGap = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
		String timeStr = null;
		if (timeGap > YEAR) {
			timeStr = timeGap / YEAR + "年前";
		} else if (timeGap > MONTH) {
			timeStr = timeGap / MONTH + "个月前";
		} else if (timeGap > DAY) {// 1天以上
			timeStr = timeGap / DAY + "天前";
		} else if (timeGap > HOUR) {// 1小时以上
			timeStr = timeGap / HOUR + "小时前";
		} else if (timeGap > MINUTE) {// 1分钟以上
			timeStr = timeGap / MINUTE + "分钟前";
		} else {// 1秒钟-59秒钟
			timeStr = "刚刚";
		}
		return timeStr;
	}
	
	/**
	 * 获取带有时分的更新日期，今天（12:38）；昨天（12:16）；3天前（14:10）
	 */
	@SuppressWarnings("static-access")
	public static String getOldMainTime(long timestamp) {
		// A timestamp of zero or less is treated as never measured.
		if (timestamp <= 0) {
			return "没有测量过";
		}
		long currentTime = System.currentTimeMillis();
		long interval = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Seconds elapsed since local midnight. The gap is compared with this value to decide
		// whether the timestamp falls today, yesterday or earlier.
		long today_has_passed = hour * 60 * 60 + minute * 60 + second;
		String time1 = getFormatTimeFromTimestamp(timestamp, "HH:mm");
		String timeFormat;
		// Example at 10:00 (36000 s since midnight): a timestamp 30 h back gives a gap of 108000,
		// which lies between 36000 and 122400, so "昨天". One 40 h back gives (144000-36000)/86400+1
		// = 2, so "2天前". A gap exactly equal to today_has_passed matches neither strict test and
		// gives "1天前".
		if(interval<today_has_passed){
			timeFormat ="今天 ";
		}else if(interval>today_has_passed&&interval<today_has_passed+DAY){
			timeFormat ="昨天 ";
		}else{
			int days_pass = (int) ((interval - today_has_passed) / DAY) + 1;
			timeFormat = days_pass + "天前 ";
		}
		return timeFormat + time1;
	}
	
	/**
	 * 获取Y-M-d h:m格式的时间
	 */
	@SuppressWarnings("static-access")
	public static String getFormatTimeForDay(long timestamp) {
		// Same day arithmetic as getOldMainTime, but the bounds use <=, so an instant exactly at
		// midnight counts as today. A third band labels the day before yesterday, and anything
		// older shows the full Chinese date. The time part comes from getFormatTimeForHour, so it
		// carries a period label.
		if (timestamp <= 0) {
			return "没有测量过";
		}
		long currentTime = System.currentTimeMillis();
		long interval = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		long today_has_passed = hour * 60 * 60 + minute * 60 + second;
		String time1 = getFormatTimeForHour(timestamp);
		String timeFormat;
		if(interval<=today_has_passed){
			timeFormat ="今天";
		}else if(interval>today_has_passed&&interval<=today_has_passed+DAY){
			timeFormat ="昨天";
		}else if(interval>DAY+today_has_passed&&interval<=2*DAY+today_has_passed){
			timeFormat ="前天";
		}else{
			timeFormat = fomateTime(timestamp ,"yyyy年MM月dd日");
		}
		return timeFormat +" "+ time1;
	}
	
	/**
	 * 获取时间段——HH:mm
	 */
	public static String getFormatTimeForHour(long timestamp) {
		if (timestamp <= 0) {
			return "";
		}
		// The hour is read by formatting with "HH" and parsing the digits, so it always lies in
		// 0-23. fomateTime builds its own formatter and leaves the shared one untouched.
		String time = CommonTimeUtil.fomateTime
				(
						timestamp, 
						"HH"
				);
		int hour = Integer.valueOf(time);
		
		String time1 = CommonTimeUtil.fomateTime
				(
						timestamp, 
						"HH:mm"
				);
		String format;
		// Bands: 0-5 凌晨, 6-10 早上, 11-12 中午, 13-17 下午, 18-23 晚上. For example, 12:30 gives "中午
		// 12:30".
		if(hour>=0&&hour<6){
			format = "凌晨";
		}else if(hour>=6&&hour<11){
			format = "早上";
		}else if(hour>=11&&hour<13){
			format = "中午";
		}else if(hour>=13&&hour<18){
			format = "下午";
		}else{
			format = "晚上";
		}
		return format + " " + time1;
	}

	/**
	 * An instance method, unlike the rest of the class. Its bands differ from
	 * getFormatTimeForHour: 6-11 上午, 12-17 下午, 18-23 晚上, and 0-5 凌晨 through the final else.
	 */
	public String setTimeName(long time) {
		Calendar c = Calendar.getInstance();
		Date date = new Date(time);
		c.setTime(date);
		String tempHourTip = "";
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (6 <= hour && hour < 12) {
			tempHourTip = "上午";
		} else if (12 <= hour && hour < 18) {
			tempHourTip = "下午";
		} else if (18 <= hour && hour <= 23) {
			tempHourTip = "晚上";
		} else
			tempHourTip = "凌晨";

		return tempHourTip;
	}

	/**
	 * Splits a millisecond count into days, hours, minutes, seconds and milliseconds, but the
	 * returned text holds only zero-padded minutes and seconds. Whole hours and days are dropped,
	 * so 3725000 ms (1 h 2 min 5 s) gives "02:05".
	 */
	public static String formatTime(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		// Values below 10 get a leading "0". Minutes and seconds stay below 60 after the
		// subtraction, so they always have two digits.
		String strDay = String.valueOf((day < 10) ? (new StringBuilder())
				.append("0").append(day) : (new StringBuilder()).append("")
				.append(day));
		String strHour = String.valueOf((hour < 10) ? (new StringBuilder())
				.append("0").append(hour) : (new StringBuilder()).append("")
				.append(hour));
		String strMinute = String.valueOf((minute < 10) ? (new StringBuilder())
				.append("0").append(minute) : (new StringBuilder()).append("")
				.append(minute));
		String strSecond = String.valueOf((second < 10) ? (new StringBuilder())
				.append("0").append(second) : (new StringBuilder()).append("")
				.append(second));
		String strMilliSecond = String
				.valueOf((milliSecond < 10) ? (new StringBuilder()).append("0")
						.append(milliSecond) : (new StringBuilder()).append("")
						.append(milliSecond));

		if (milliSecond < 100)
			strMilliSecond = (new StringBuilder()).append("0")
					.append(strMilliSecond).toString();
		else
			strMilliSecond = (new StringBuilder()).append("")
					.append(strMilliSecond).toString();
		return strMinute + ":" + strSecond;
	}

	public static String getFormatTimeFromTimestamp(long timestamp,
			String format) {
		// A blank or null format selects the automatic choice: the year is read from the first
		// four characters of a yyyy-MM-dd rendering. A timestamp in the current year is then shown
		// as "MM月dd日 HH:mm", and any other year as "yyyy-MM-dd HH:mm".
		if (null != format && !format.trim().equals("")) {
			sdf.applyPattern(format);
		} else {
			sdf.applyPattern(FORMAT_DATE);
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int year = Integer.valueOf(sdf.format(new Date(timestamp))
					.substring(0, 4));
			if (currentYear == year) {
				sdf.applyPattern(FORMAT_MONTH_DAY_TIME);
			} else {
				sdf.applyPattern(FORMAT_DATE_TIME);
			}
		}
		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 * @return
	 */
	public static String getCurrentTime(String format) {
		// A null or blank format falls back to "yyyy-MM-dd HH:mm". This uses the shared formatter
		// too, so its pattern stays changed after the call.
		if ((null == format) || format.trim().equals("")) {
			sdf.applyPattern(FORMAT_DATE_TIME);
		} else {
			sdf.applyPattern(format);
		}
		return sdf.format(new Date());
	}

	/**
	 * Builds a fresh formatter on each call, so concurrent callers do not share pattern state.
	 */
	public static final String fomateTime(long utd, String fomate) {
		SimpleDateFormat sdf = new SimpleDateFormat(fomate);
		
		return sdf.format(new Date(utd));
	}

	/**
	 * Converts a date string from one pattern to another by parsing with fomateFrom and formatting
	 * with fomateTo. A string that does not parse throws ParseException to the caller.
	 */
	public static final String fomateTime(String fomateFrom, String fomateTo,
			String time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(fomateFrom);
		Date date = sdf.parse(time);
		sdf = new SimpleDateFormat(fomateTo);
		return sdf.format(date);
	}

	// 今天的日期（Y-M-D格式）
	public static String getTodayDate() {
		Date today = new Date(new Date().getTime());
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
		return matter1.format(today);
	}

	// 今天的日期（Y年M月D日格式）
	public static String getTodayDate2() {
		Date today = new Date(new Date().getTime());
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy年MM月dd日");
		return matter1.format(today);
	}

	// 本月(Y-M格式)
	public static String getTodayMonth() {
		Date today = new Date(new Date().getTime());
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM");
		return matter1.format(today);
	}

	/**
	 * Parses yyyy-MM-dd as local midnight and returns epoch seconds as a decimal string. It
	 * returns null when parsing fails.
	 */
	public static String String3Long(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		String timeNew = null;
		try {
			date = simpleDateFormat.parse(time);
			long timeStemp = date.getTime();
			timeNew = timeStemp / 1000 + "";
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return timeNew;
	}

	/**
	 * Returns epoch milliseconds as a string, or null if the text does not match "yyyy-MM-dd
	 * HH:mm".
	 */
	public static String String2mLong(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date date;
		String timeNew = null;
		try {
			date = simpleDateFormat.parse(time);
			long timeStemp = date.getTime();
			timeNew = timeStemp + "";
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return timeNew;
	}

	/**
	 * Same parse as String2mLong, but returns a primitive long that stays 0 on failure.
	 */
	public static long String4mLong(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date date;
		long timeStemp = 0;
		try {
			date = simpleDateFormat.parse(time);
			timeStemp = date.getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return timeStemp;
	}

	public static Long String3mLong(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		long timeStemp = 0;
		// Null or empty input returns 0 before parsing. Any exception during parsing is caught, so
		// every failure also yields 0.
		if (TextUtils.isEmpty(time)) {
			return timeStemp;
		}
		try {
			date = simpleDateFormat.parse(time);
			timeStemp = date.getTime();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return timeStemp;
	}

	/**
	 * Returns epoch seconds, or null on a parse failure. Callers must check for null before
	 * unboxing.
	 */
	public static Long String4Long(String time,String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date date;
		Long timeNew = null;
		try {
			date = simpleDateFormat.parse(time);
			long timeStemp = date.getTime();
			timeNew = timeStemp / 1000;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return timeNew;
	}

	/**
	 * 把HH:mm:ss转换成今天该时刻的毫秒时间戳
	 * 
	 * @param time
	 * @return
	 */
	public static Long hhmmToTimestamp(String time) {
		String[] times = time.split(":");
		// String.split never returns null, so only input with fewer than two colon-separated parts
		// takes the 0 branch. Non-numeric parts throw NumberFormatException from parseInt.
		if (times == null || times.length < 2) {
			return 0L;
		}
		// Only the date is kept from the current time. Seconds default to 0 when no seconds part
		// is given, and milliseconds are 0. For "08:30" read at 14:12:47.350 the result is today at 08:30:00.000.
		Date date = new Date(System.currentTimeMillis() / 1000 * 1000);
		date.setHours(Integer.parseInt(times[0]));
		date.setMinutes(Integer.parseInt(times[1]));
		date.setSeconds(0);
		if (times.length > 2) {
			date.setSeconds(Integer.parseInt(times[2]));
		}
		long timeStemp = date.getTime();
		return timeStemp;
	}

	/**
	 * The input string is epoch seconds and is scaled to milliseconds. Text that is not a number
	 * throws NumberFormatException.
	 */
	public static String getTime(String time, String format) {
		SimpleDateFormat mFormat = new SimpleDateFormat(format);
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel * 1000);
		String time0 = mFormat.format(getDate);
		return time0;
	}

	/**
	 * Same as getTime(String, String), except the input string is already in milliseconds.
	 */
	public static String getTime2(String time, String format) {
		SimpleDateFormat mFormat = new SimpleDateFormat(format);
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel);
		String time0 = mFormat.format(getDate);
		return time0;
	}

	@SuppressWarnings("deprecation")
	public static String getMonthAndweek(String time, String type) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd");
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel * 1000);
		String time0 = mFormat.format(getDate);
		int week = getWeek(getDate);
		String month = time0.substring(4, 6);
		int m = Integer.parseInt(month);
		String str;
		if (type.equals("1")) {
			str = m + "月第" + week + "周";
		} else if (type.equals("2")) {
			str = m + "月";
		} else {
			str = "自定义报告";
		}

		return str;
	}

	@SuppressWarnings("deprecation")
	public static int getWeek(java.sql.Date getDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(getDate);
		int n = c.get(Calendar.WEEK_OF_MONTH);
		return n;
	}

	@SuppressWarnings("deprecation")
	public static String getDate(String time) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel * 1000);
		String time0 = mFormat.format(getDate);
		return time0;
	}

	@SuppressWarnings("deprecation")
	public static String getTime(String time) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel * 1000);
		String time0 = mFormat.format(getDate);
		return time0;
	}

	@SuppressWarnings("deprecation")
	public static String getTimem(String time) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long timel = Long.parseLong(time);
		java.sql.Date getDate = new java.sql.Date(timel * 1000);
		String time0 = mFormat.format(getDate);
		return time0;
	}

	/**
	 * Turns "1_2_3" into {1, 2, 3}. Null or empty input returns null, and any non-numeric part
	 * throws NumberFormatException.
	 */
	public static int[] getNum(String str) {
		if (str == null || str.equals("")) {
			return null;
		}
		String[] num0 = str.split("_");
		int[] num = new int[num0.length];
		for (int i = 0; i < num0.length; i++) {
			num[i] = Integer.parseInt(num0[i]);
		}
		return num;
	}

	public static String secToTime(String str) {
		int time = 0;
		try {
			// Unparsable input leaves time at 0, so it returns "0" like a zero or negative count.
			time = Integer.parseInt(str);
		} catch (Exception e) {
		}
		if (time <= 0){
			return "0";
		}
			
		else {
			int minute = time / 60;
			String s = "";
			if (minute < 60) {
				int second = time % 60;
				// Parts that are zero are omitted. For example, 125 s gives "2分5秒", 3600 s gives
				// "1小时" and 3661 s gives "1小时1分1秒".
				s = (("0".equals(unitFormat(minute))) ? "" : unitFormat(minute)
						+ "分")
						+ ((!"0".equals(unitFormat(second))) ? unitFormat(second)
								+ "秒"
								: "");
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				int second = time - hour * 3600 - minute * 60;
				s = (("0".equals(unitFormat(hour))) ? "" : unitFormat(hour)
						+ "小时")
						+ (("0".equals(unitFormat(minute))) ? ""
								: unitFormat(minute) + "分")
						+ ((!"0".equals(unitFormat(second))) ? unitFormat(second)
								+ "秒"
								: "");
			}
			return s;
		}

		 
	}

	public static String secToHourMinute(String str) {
		/*
		 * 输入秒数，输出小时，分钟
		 */
		int time = 0;
		try {
			time = Integer.parseInt(str);
		} catch (Exception e) {
		}
		// Unparsable, zero or negative input gives the placeholder text.
		if (time <= 0)
			return "--小时--分";
		else {
			int minute = time / 60;
			String s = "";
			// Seconds are discarded. Below one hour a zero minute yields an empty string (59 s
			// gives ""). From one hour on, minutes always appear, so 3600 s gives "1小时0分".
			if (minute < 60) {
				s = ((!"0".equals(unitFormat(minute))) ? unitFormat(minute)
						+ "分" : "");
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				s = (("0".equals(unitFormat(hour))) ? "" : unitFormat(hour) + "小时")
						+ unitFormat(minute) + "分";
			}
			return s;
		}
	}

	/**
	 * Both branches produce the plain decimal with no zero padding, so callers test for zero with
	 * "0".equals.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * 获取XXXX年XX月XX日 13:45:01 的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getDateStr(long millis, boolean isGetYear) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// %1$t reuses the single Calendar argument for every field. %tT prints 24-hour HH:mm:ss.
		Formatter ft = new Formatter(Locale.CHINA);
		if (isGetYear) {
			return ft.format("%1$tY年%1$tm月%1$td日 %1$tT", cal).toString();
		} else {
			return ft.format("%1$tm月%1$td日 %1$tT", cal).toString();
		}
	}

	/**
	 * 获取XXXX-XX-XX 的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getDate(long millis, boolean isGetYear) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		if (isGetYear) {
			return ft.format("%1$tY-%1$tm-%1$td", cal).toString();
		} else {
			return ft.format("%1$tm-%1$td", cal).toString();
		}
	}
	/**
	 * 获取XXXX年XX月XX日 的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getDateWithoutTime(long millis, boolean isGetYear) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		if (isGetYear) {
			return ft.format("%1$tY年%1$tm月%1$td日", cal).toString();
		} else {
			return ft.format("%1$tm月%1$td日", cal).toString();
		}
	}

	/**
	 * 获取XXXX-XX的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getYearAndMonth(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);

		return ft.format("%1$tY-%1$tm", cal).toString();

	}

	/**
	 * 获取XXXX的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getYear(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);

		return ft.format("%1$tY", cal).toString();

	}

	/**
	 * 获取13:45 的格式
	 * 
	 * @param millis
	 *            系统毫秒数
	 * @return
	 */
	public static String getTimeStr(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		// %tT yields HH:MM:SS, and cutting at the last colon leaves HH:MM, so 13:45:01 becomes
		// "13:45".
		String time = ft.format("%1$tT", cal).toString();
		if (time.contains(":"))
			time = time.substring(0, time.lastIndexOf(":"));
		return time;
	}

	/**
	 * 将睡眠秒数转换成对应的字符串
	 * 
	 * @return
	 */
	public static String getSleepTimeStr(long millis) {
		// Despite the parameter name, the value is treated as seconds, and the cast to int
		// truncates values beyond the int range. Under 60 s it gives the placeholder, under an
		// hour "N分", and otherwise hours plus minutes, so 5400 s gives "1小时30分".
		int time = (int) millis;
		if (time <= 0)
			return "暂无数据";
		else {
			int minute = time / 60;
			String timeStr;
			if (minute < 60) {
				timeStr = ("0".equals(unitFormat(minute)) ? "--小时--分" : unitFormat(minute)
						+ "分");
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				timeStr = (("0".equals(unitFormat(hour))) ? "" : unitFormat(hour)
						+ "小时") + unitFormat(minute) + "分";
			}
			return timeStr;
		}
	}
	/**
	 * 将睡眠秒数转换成对应的字符串
	 * 
	 * @return
	 */
	public static String getSleepHourStr(long millis) {
		// Same rules as getSleepTimeStr but with a different placeholder for zero or negative
		// input. From 100 whole hours (360000 s) it returns the fixed cap "99:59:59". 99 hours
		// still formats normally.
		int time = (int) millis;
		if (time <= 0)
			return "--时--分";
		else {
			int minute = time / 60;
			String timeStr;
			if (minute < 60) {
				timeStr = ("0".equals(unitFormat(minute)) ? "--小时--分" : unitFormat(minute)
						+ "分");
			} else {
				int hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				timeStr = (("0".equals(unitFormat(hour))) ? "" : unitFormat(hour)
						+ "小时") + unitFormat(minute) + "分";
			}
			return timeStr;
		}
	}
	/**
	 * 将睡眠秒数转换成对应的字符串
	 * 
	 * @return
	 */
	public static String getSleepStatisticsTime(long millis) {
		// Same as getSleepTimeStr except that zero or negative input returns "--小时--分".
		int time = (int) millis;
		if (time <= 0)
			return "--小时--分";
		else {
			int minute = time / 60;
			String timeStr;
			if (minute < 60) {
				timeStr = ("0".equals(unitFormat(minute)) ? "--小时--分" : unitFormat(minute)
						+ "分");
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				timeStr = (("0".equals(unitFormat(hour))) ? "" : unitFormat(hour)
						+ "小时") + unitFormat(minute) + "分";
			}
			return timeStr;
		}
	}
	/**
	 * 获取最近的7天或 30天的集合
	 * 
	 * @param time
	 *            为7 或者30 得到7天或者30天的时间
	 * @return
	 */
	public static ArrayList<String> getDateList(int time) {

		ArrayList<String> list = new ArrayList<String>();
		// Element i is the date i days before today, so the list runs from newest to oldest. A
		// count of zero or less gives an empty list.
		for (int i = 0; i < time; i++) {
			Calendar c = Calendar.getInstance();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			c.setTime(new Date()); // 设置日历时间
			c.add(Calendar.DATE, 0 - i);// 在日历的日期上加上天数
			Date d2 = c.getTime();// 获得改变后的日期
			String preMonday = (df.format(d2));// 格式化前一天日期
			list.add(preMonday);
		}
		return list;
	}

	/**
	 * 将时间进行排序 sort为true表示为升序
	 * 
	 * @param list
	 * @param isSort
	 * @return
	 * @throws ParseException
	 */
	@SuppressWarnings("resource")
	public static ArrayList<String> sortList(ArrayList<String> list,
			boolean isSort) throws ParseException {
		ArrayList<String> arrayList = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		Map<Long, String> map = new TreeMap<Long, String>();
		for (int i = 0; i < list.size(); i++) {
			String dateStr = list.get(i);
			// Keys are parsed millisecond values in a TreeMap, so strings for the same day
			// collapse into one entry (the later one wins), and values come out in ascending time
			// order. Unparsable entries throw ParseException.
			map.put(sdf.parse(dateStr).getTime(), dateStr);
		}
		Collection<String> coll = map.values();
		arrayList.addAll(coll);
		// Collections.sort here is a string sort, which matches time order only for zero-padded
		// yyyy-MM-dd text. The false branch reverses the ascending map order to give newest first.
		if (isSort) {
			Collections.sort(arrayList);// 升序，即从小到大
		} else {
			Collections.reverse(arrayList);
		}
		return arrayList;
	}
	/**
	 * 获取近7天的日期（yyyy-MM-dd格式），含今天
	 * @return
	 */
	public static String[] get7daysDate() {
		String[] Dates = new String[7];
		for (int i = 0; i < 7; i++) {
			// Index 0 is today and index 6 is six days earlier.
			Dates[i] = getStatetime(i);
		}

		return Dates;

	}
	/**
	 * 获取近7天的日期（MM月dd日格式），含今天
	 * @return
	 */
	public static String[] getTiwen7daysDate() {
		String[] Dates = new String[7];
		for (int i = 0; i < 7; i++) {
			Dates[i] = getTiwenStatetime(i);
		}

		return Dates;

	}
	/**从今天起往后7天（含今天）的日期与周次
	 * @return String[] Dates
	 */
	public static String[] getAfter7Days() {
		String[] Date = new String[7];
		for (int i = 0; i < 7; i++) {
			// Counts forward: index 0 is today and index 6 is six days later.
			Date[i]=getDayNumberAndWeek(i);
		}
		return Date;

	}
	public static String getDayNumberAndWeek(int after) {
		Calendar c = Calendar.getInstance();
		// Day of month and weekday are read in GMT+8. The trailing yyyy-MM-dd is produced by
		// fomateTime in the default time zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		c.add(Calendar.DATE, after);
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前天数
		
		String mWeek = "";
		int mWeekIndex = c.get(Calendar.DAY_OF_WEEK);
		switch (mWeekIndex) {
		case 1:
			mWeek = "周日";
			break;
		case 2:
			mWeek = "周一";
			break;
		case 3:
			mWeek = "周二";
			break;
		case 4:
			mWeek = "周三";
			break;
		case 5:
			mWeek = "周四";
			break;
		case 6:
			mWeek = "周五";
			break;
		case 7:
			mWeek = "周六";
			break;
		}
		// Offsets 0 and 1 replace the weekday with today and tomorrow labels. The result is
		// "day,label,yyyy-MM-dd" with an unpadded day, such as "5,明天,…".
		if(after==0){
			mWeek = "今日";
		}else
		if(after==1){
			mWeek = "明天";
		}
		
		
		return mDay+","+mWeek+","+fomateTime(c.getTime().getTime(), "yyyy-MM-dd");

	}

	/**
	 * 获取当前周
	 * @return
	 */
	public static int getNowWeek() {
		Calendar cd = Calendar.getInstance();
		// WEEK_OF_YEAR numbering depends on the default locale's week rules.
		return cd.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 获取他是星期几（1星期天：2-7对应星期一至星期六）
	 * @param s
	 * @return
	 */
	public static int getWeek(long s) {
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(s);
		// Calendar numbering runs from 1 (Sunday) to 7 (Saturday).
		return cd.get(Calendar.DAY_OF_WEEK);
	}
	/**
	 * 获取他是星期几，今日，星期
	 * @param datetime
	 * @return
	 */
	public static String getWeekString(String datetime) {
		// Today's date string goes through the shared formatter. A datetime equal to it returns
		// "今日", checked before any parsing.
		String todayDate = getFormatTimeFromTimestamp(System.currentTimeMillis(), CommonTimeUtil.FORMAT_DATE);
		if(TextUtils.equals(datetime, todayDate)){
			return "今日";
		} else {
			SimpleDateFormat f = new SimpleDateFormat(CommonTimeUtil.FORMAT_DATE);
			String[] weekDays = { "周日", "周一", "周二", "周三",
					"周四", "周五", "周六" };
			Calendar cal = Calendar.getInstance(); // 获得一个日历
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned.
			try {
				Date date = f.parse(datetime);
				cal.setTime(date); // 将此时间给日历
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// DAY_OF_WEEK runs from 1 to 7, so subtracting 1 indexes weekDays starting from
			// Sunday.
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0) {
				w = 0; 
			}
			return weekDays[w];
		}
		
	} 
	/**
	 * 获取他是星期几，星期
	 * @param s
	 * @return
	 */
	public static String getWeekString(long s) {
		String str = "星期";
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(s);
		int index = cd.get(Calendar.DAY_OF_WEEK);
		switch (index) {
		case 1:str+="日";
			break;
		case 2:str+="一";
			break;
		case 3:str+="二";
			break;
		case 4:str+="三";
			break;
		case 5:str+="四";
			break;
		case 6:str+="五";
			break;
		case 7:str+="六";
			break;
		}
		return  str;
	}

	/**
	 * 获取当前月
	 * @return
	 */
	public static int getNowMonth() {
		Calendar cd = Calendar.getInstance();
		// Calendar months are 0-based, so 1 is added to give 1-12.
		return cd.get(Calendar.MONTH) + 1;
	}
	
	/** 取今天往前几天的日期（yyyy-MM-dd） */
	public static String getStatetime(int preDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// 往前推preDay天
		c.add(Calendar.DATE, -preDay);
		Date monday = c.getTime();
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	/**
	 * 取今天往前几周的同一天
	 */
	public static String getOverWeek(int preDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		// Moves back by whole weeks, so the weekday is unchanged.
		c.add(Calendar.WEEK_OF_YEAR, -preDay);
		Date monday = c.getTime();
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	/**
	 * 取今天往前几月的同一天
	 */
	public static String getOverMonth(int preDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Calendar.add keeps the day of month where possible and otherwise clamps it, so the 31st
		// moved back one month into a 30-day month gives the 30th.
		c.add(Calendar.MONTH, -preDay);
		Date monday = c.getTime();
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	/**
	 * 获取今天往前几天的日期（7月27日，格式）
	 * @return
	 */
	public static String getTiwenStatetime(int preDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -preDay);
		Date monday = c.getTime();
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	/**
	 * 反转数组
	 * @param a
	 * @return
	 */
	public static String[] reverseArray(String[] a) {
		int i;
		String x;

		int n = a.length - 1;

		// Swaps in place from both ends while n > 2i, so the middle element of an odd length stays
		// put. For length 5 the swaps are 0↔4 and 1↔3. Length 0 does nothing and null throws. The
		// same array is returned.
		for (i = 0; n > i * 2; i++) {
			x = a[i];
			a[i] = a[n - i];
			a[n - i] = x;
		}
		return a;
	}
	/**
	 * 时间戳
	 * 
	 * @param time
	 * @param format
	 * @param ismm
	 *            true：单位为毫秒，false： 单位为秒
	 * @return
	 */
	public static long myString2Long(String time, String format, boolean ismm) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		int mm = 1000;
		// The divisor is 1 for milliseconds and 1000 for seconds. A parse failure returns 0.
		if (ismm) {
			mm = 1;
		}
		long timeStemp = 0;
		try {
			Date date = simpleDateFormat.parse(time);
			timeStemp = date.getTime() / mm;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return timeStemp;
	}
	/**
	 * 毫秒转化时分秒
	 * 
	 * @param ms
	 * @return
	 */
	public static String formatTimeHour(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Whole days are dropped, so 90061000 ms (1 d 1 h 1 min 1 s) gives "01:01:01".
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		String strHour = String.valueOf((hour < 10) ? (new StringBuilder())
				.append("0").append(hour) : (new StringBuilder()).append("")
				.append(hour));
		String strMinute = String.valueOf((minute < 10) ? (new StringBuilder())
				.append("0").append(minute) : (new StringBuilder()).append("")
				.append(minute));
		String strSecond = (second < 10) ? "0" + second : "" + second;

		return strHour + ":" + strMinute + ":" + strSecond;
	}
	/**
	 * 在指定时间之前
	 */
	public static boolean beforeTime(long time){
		// At exactly time, both beforeTime and afterTime return false.
		return System.currentTimeMillis() < time;
	}
	/**
	 * 在指定时间之后
	 */
	public static boolean afterTime(long time){
		return System.currentTimeMillis() > time;
	}
	/**
	 * 在两个时间之间
	 */
	public static boolean betweenTime(long startTime,long endTime){
		long now = System.currentTimeMillis();
		// Both ends are exclusive.
		return now > startTime && now < endTime;
	}
	/**
	 * 获取两个时间之间的全部日期
	 * @param startTime yyyy-MM-dd
	 * @param endTime yyyy-MM-dd
	 * @return list date ["yyyy-MM-dd","yyyy-MM-dd","yyyy-MM-dd",....]
	 * @throws ParseException
	 */
	public static List<String> getBetweenDays(String startTime, String endTime) throws ParseException {
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date start = df.parse(startTime);// 定义开始
		Date end = df.parse(endTime);// 定义结束
		
		if(start != null && end != null){
			List<String> result = new ArrayList<String>();
			Calendar tempStart = Calendar.getInstance();
			tempStart.setTime(start);
			tempStart.add(Calendar.DAY_OF_YEAR, 1);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar tempEnd = Calendar.getInstance();
			tempEnd.setTime(end);
			// The start date always comes first. Each following day is added only while it lies
			// strictly before end, so the end date is never included: start plus two days yields
			// start and start+1. An end on or before start yields only start.
			result.add(sdf.format(start));
			while (tempStart.before(tempEnd)) {
				result.add(sdf.format(tempStart.getTime()));
				tempStart.add(Calendar.DAY_OF_YEAR, 1);
			}
			return result;
		} 
		return null;
	}
	
	/**
	 * 获取两个时间之间的全部日期
	 * @param startTime yyyy-MM-dd
	 * @param endTime yyyy-MM-dd
	 * @return list of PlanCalendarBean，每天一项
	 * @throws ParseException
	 */
	public static ArrayList<PlanCalendarBean> getBetweenDays2(String startTime, String endTime) throws ParseException {
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date start = df.parse(startTime);// 定义开始
		Date end = df.parse(endTime);// 定义结束
		
		if(start != null && end != null){
			ArrayList<PlanCalendarBean> result = new ArrayList<PlanCalendarBean>();
			Calendar tempStart = Calendar.getInstance();
			tempStart.setTime(start);
			tempStart.add(Calendar.DAY_OF_YEAR, 1);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar tempEnd = Calendar.getInstance();
			tempEnd.setTime(end);
			
			int i = 0;
			// The first item, index 0, is always the start date. Each item's week comes from
			// getWeekString, so today shows "今日", and its day is the zero-padded dd part.
			PlanCalendarBean day_first = new PlanCalendarBean();
			day_first.setDate(sdf.format(start));
			day_first.setIndex(i);

			day_first.setWeek(getWeekString(day_first.getDate()));
			day_first.setDay(day_first.getDate().split("-")[2]);
			result.add(day_first);
			
			// Equal strings return the single start item before any further days are added.
			if(TextUtils.equals(startTime, endTime)){
				return result;
			}
			while (tempStart.before(tempEnd)) {
				i++;
				PlanCalendarBean bean = new PlanCalendarBean();
				bean.setDate(sdf.format(tempStart.getTime()));
				bean.setIndex(i);
				
				bean.setWeek(getWeekString(bean.getDate()));
				bean.setDay(bean.getDate().split("-")[2]);
				result.add(bean);
				tempStart.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			// After the loop, tempStart sits on the first day not before end, which is the end
			// date when end follows start. If end precedes start, this last item is the day after
			// start.
			PlanCalendarBean day_last = new PlanCalendarBean();
			day_last.setDate(sdf.format(tempStart.getTime()));
			i++;
			day_last.setIndex(i);
			day_last.setWeek(getWeekString(day_last.getDate()));
			day_last.setDay(day_last.getDate().split("-")[2]);
			result.add(day_last);
			
			String todayDate = getFormatTimeFromTimestamp(System.currentTimeMillis(), CommonTimeUtil.FORMAT_DATE);
			// When today's date is not in the range, todayIndex lies before or after it, so no item
			// is flagged as today and all or none are today-or-before.
			int todayIndex = todayDate.compareTo(result.get(0).getDate()) < 0 ? -1 : result.size();
			// An exact date match replaces the out-of-range default with that item's index.
			for(int j = 0;j<result.size();j++){
				if(TextUtils.equals(result.get(j).getDate(), todayDate)){
					todayIndex = result.get(j).getIndex();
				}
			}
			
			// For five items with today third, indices 0-2 are today-or-before and only index 2 is
			// today.
			for(int j = 0;j<result.size();j++){
				result.get(j).setToday_and_before(result.get(j).getIndex() <= todayIndex);
				result.get(j).setToday(result.get(j).getIndex() == todayIndex);
			}
			return result;
		} 
		return null;
	}
}
