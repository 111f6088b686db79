/*
 * Converts between Calendar, Date, seconds-since-epoch doubles and strings in several fixed
 * patterns, and packs the current time into a 7-byte array that getMyTime and getMyTimeNew turn
 * back into text. Some methods reuse static SimpleDateFormat fields while others build a formatter
 * per call. Timestamps are doubles in seconds, turned into milliseconds by multiplying by 1000 and
 * truncating to long. On a parse failure the stack trace is printed and the method returns null, 0
 * or a Calendar still holding the current time, depending on the method.
 */
package com.cysavia.band.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateUtil {

	/**
	 * Pads to at least two digits, so 3 becomes "03"; used for month and day fields and for the
	 * year-within-century byte.
	 */
	public static final DecimalFormat DF = new DecimalFormat("00");

	/**
	 * Index 0 is Monday and 6 is Sunday, so a Calendar.DAY_OF_WEEK value (Sunday is 1) needs
	 * remapping before lookup.
	 */
	public static final String[] weekdayDesc = { "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六", "星期日" };

	/**
	 * Short forms in the same Monday-first order.
	 */
	public static final String[] weekdayDescInFlok = { "周一", "周二", "周三", "周四",
			"周五", "周六", "周日" };

	public static String getCalendarStr(Calendar cal) {
		// Calendar.MONTH is zero-based, hence the + 1; 5 March 2009 gives "2009.03.05".
		return cal.get(Calendar.YEAR) + "." + DF.format(cal.get(Calendar.MONTH) + 1)
				+ "." + DF.format(cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * xxxx年x月
	 * 
	 * @param cal
	 * @return
	 */
	public static String getYearMonthStr(Calendar cal) {
		// No padding: March 2009 gives "2009年3月".
		return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
	}

	/**
	 * x.x
	 * 
	 * @param cal
	 * @return
	 */
	public static String getMonthDayStr(Calendar cal) {
		// No padding: 5 March gives "3.5".
		return (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Shared by toCalendar and toDate; each SDF_ field below is likewise shared by the methods
	 * that use it.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat SDF_YM = new SimpleDateFormat("yyyy年MM月");

	private static final SimpleDateFormat SDF_YMD_HM = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private static final SimpleDateFormat SDF_YMD_HM2 = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");

	private static final SimpleDateFormat SDF_YMD = new SimpleDateFormat("yyyy-MM-dd");

	private static final SimpleDateFormat SDF_CY_YMD = new SimpleDateFormat("yyyyMMdd");

	private static final SimpleDateFormat SDF_YMD_CH = new SimpleDateFormat(
			"yyyy年MM月dd日");

	private static final SimpleDateFormat SDF_MD_CH = new SimpleDateFormat("MM月dd日");

	public static Calendar toCalendar(String str) {
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, setTime is skipped and the returned Calendar keeps the current
			// time rather than signalling the failure.
			cal.setTime(SDF.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static Calendar toCalendarYM(String str) {
		Calendar cal = Calendar.getInstance();
		try {
			// Expects text like "2009年03月"; on failure the Calendar keeps the current time.
			cal.setTime(SDF_YM.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static Calendar toCalendarYMD_HM(String str) {
		Calendar cal = Calendar.getInstance();
		try {
			// Expects "yyyy-MM-dd HH:mm"; a failure leaves the current time.
			cal.setTime(SDF_YMD_HM.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static Calendar toCalendarAll(String str, String format) {
		Calendar cal = Calendar.getInstance();
		try {
			// The pattern comes from the caller; a malformed pattern makes the constructor throw
			// IllegalArgumentException, which is not caught here.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			cal.setTime(sdf.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static Calendar toCalendarYMD(String str) {
		Calendar cal = Calendar.getInstance();
		try {
			// Expects "yyyy-MM-dd"; the time fields become midnight, and a failure leaves the
			// current time.
			cal.setTime(SDF_YMD.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static Date toDate(String str) {
		try {
			// Unlike toCalendar, a failed parse returns null.
			return SDF.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据日历获取格式为yyyy-MM-dd HH:mm:ss的时间字符串
	 * 
	 * @return
	 */
	public static String getDateFormateYyyyMmDdHhMmSs(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 根据日历获取格式为yyyyMMdd的时间字符串
	 * 
	 * @param cal
	 * @return
	 */
	public static String getDateFormateYyyyMmDd(Calendar cal) {
		// 5 March 2009 gives "20090305".
		String dateString = SDF_CY_YMD.format(cal.getTime());
		return dateString;
	}

	public static String getDateFormateMmDdHhMmSs2(Calendar cal) {
		// Gives the full year and minutes but no seconds, e.g. "2009.03.05 14:07".
		String dateString = SDF_YMD_HM2.format(cal.getTime());
		return dateString;
	}

	/**
	 * xxxx年xx月xx日
	 * 
	 * @param cal
	 * @return
	 */
	public static String getDateFormateYyyyMmDd_ch(Calendar cal) {
		String dateString = SDF_YMD_CH.format(cal.getTime());
		return dateString;
	}

	public static String getDateFormateAll(Calendar cal, String format) {
		// A malformed format pattern makes this constructor throw IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 根据日历获取格式为yyyy-MM-dd HH:mm:ss SSS的时间字符串
	 */
	public static String getDateFormateYyyyMmDdHhMmSsSSS(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 根据日历获取格式为yyyy-MM-dd HH:mm的时间字符串
	 */
	public static String getDateFormateYyyyMmDdHhMm(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 根据日历获取格式为yyyy-MM-dd的时间字符串
	 * 
	 * @param cal
	 * @return
	 */
	public static String getDateFormatYyyyMmDd(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 根据日历获取格式为HH:mm:ss的时间字符串
	 * 
	 * @param cal
	 * @return
	 */
	public static String getDateFormatHhMmSs(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	public static String getDateFormatHhMmSs(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 将yyyy-MM-dd HH:mm格式的时间字符串转为以秒为单位的double，解析失败返回0
	 */
	public static double timeStr2D(String timeStr) {
		Date dd = stringToDate(timeStr, "yyyy-MM-dd HH:mm");
		double ret = 0;
		if (null != dd) {
			// Dividing by 1000.0 rather than 1000 keeps the millisecond fraction, e.g. 1500 ms
			// gives 1.5.
			ret = dd.getTime() / 1000.0;
		}
		return ret;
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间字符串转为以秒为单位的double，解析失败返回0
	 */
	public static double timeStr2D2(String timeStr) {
		Date dd = stringToDate(timeStr, "yyyy-MM-dd HH:mm:ss");
		double ret = 0;
		if (null != dd) {
			ret = dd.getTime() / 1000.0;
		}
		return ret;
	}

	/**
	 * 获取当前时间，以秒为单位
	 */
	public static double currentTime2D() {
		Date d = new Date();
		double ret = d.getTime() / 1000.0;
		return ret;
	}

	/**
	 * 将年月日、时分秒字节转换成"yyyy-M-d H:m:s"形式的字符串（不补零）
	 */
	public static String getMyTimeNew(byte[] YmdTime, byte[] HmsTime) {
		StringBuffer sb = new StringBuffer();
		// Indexes 0 and 1 are the century and the year within the century, as written by
		// getMyByteCrtTime. The year within the century is padded to two digits, so 20 and 9 give "2009".
		sb.append(YmdTime[0]);
		sb.append(DF.format(YmdTime[1]));
		sb.append("-");
		// Month, day and time fields are appended without padding, so bytes 20, 9, 3, 5 and 9, 7,
		// 2 give "2009-3-5 9:7:2". YmdTime needs at least 4 entries and HmsTime at least 3.
		sb.append(YmdTime[2]);
		sb.append("-");
		sb.append(YmdTime[3]);
		sb.append(" ");
		sb.append(HmsTime[0]);
		sb.append(":");
		sb.append(HmsTime[1]);
		sb.append(":");
		sb.append(HmsTime[2]);
		return sb.toString();
	}

	/**
	 * 格式：yyyy-MM-dd HH:mm:ss，返回毫秒，解析失败返回0
	 */
	public static long timeStr2L(String timeStr) {
		// Returns milliseconds, unlike timeStr2D2, which returns seconds for the same pattern.
		Date dd = stringToDate(timeStr, "yyyy-MM-dd HH:mm:ss");
		long ret = 0;
		if (null != dd) {
			ret = dd.getTime();
		}
		return ret;
	}

	/**
	 * 给定时间再增加N秒
	 * 
	 * @param timeStr
	 * @return
	 */
	public static double timeStrAddSec(String timeStr, int second) {
		Date dd = stringToDate(timeStr, "yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// If the string does not parse, dd is null and setTime throws a NullPointerException
		// instead of returning 0.
		cal.setTime(dd);
		// A negative second count moves the time back.
		cal.add(Calendar.SECOND, second);
		return cal.getTimeInMillis() / 1000.0;
	}

	/**
	 * 在某个时间上增加若干个月后的时间
	 * 
	 * @param months
	 *            增加的月数
	 * @param time
	 *            某个时间，精确到秒
	 * @return
	 * @throws ParseException
	 */
	public static double getMonthAgoTime(int months, double time)
			throws ParseException {
		// Truncating to long drops any fraction below one millisecond.
		long millTime = (long) (time * 1000.0);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millTime);
		// Calendar.add clamps the day to the target month's length: 31 January plus 1 month gives
		// 28 or 29 February. A negative months value moves back.
		cal.add(Calendar.MONTH, months);
		return cal.getTimeInMillis() / 1000.0;
	}

	/**
	 * 在一个时间上再加days天，后得到一个时间
	 * 
	 * @param days
	 *            增加的天数
	 * @param time
	 *            某个时间，精确到秒
	 * @return
	 * @throws ParseException
	 */
	public static double getDaysAgoTime(int days, double time)
			throws ParseException {
		long millTime = (long) (time * 1000.0);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millTime);
		// Adding days rolls across month and year ends, e.g. 31 December plus 1 day gives 1
		// January; negative days move back.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTimeInMillis() / 1000.0;
	}

	/**
	 * double 类型的时间转为：yyyy-MM-dd HH:mm:ss
	 */
	public static String timeDouble2Str(double val) {
		Calendar cal = Calendar.getInstance();

		long time = (long) (val * 1000);
		cal.setTimeInMillis(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formats through getDateFormateYyyyMmDdHhMmSs, so the output is "yyyy-MM-dd HH:mm:ss" in
		// the default time zone.
		return DateUtil.getDateFormateYyyyMmDdHhMmSs(cal);
	}

	/**
	 * double 类型的时间转为中文格式
	 * 
	 * @param val
	 * @return
	 */
	public static String timeDouble2ChineseStr(double val) {
		Calendar cal = Calendar.getInstance();
		long time = (long) (val * 1000);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// SimpleDateFormat.format accepts the millisecond long as a Number, so no Calendar is
		// needed; output looks like "2009年03月05日 14:07".
		return formatter.format(time);
	}

	public static String timeDouble2StrAll(double val, String format) {
		// Double.valueOf(...).longValue() truncates the same way as a cast to long.
		long time = Double.valueOf(val * 1000).longValue();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(time);
	}

	public static String timeDouble2HMSStr(double val) {
		Calendar cal = Calendar.getInstance();
		long time = (long) (val * 1000);
		cal.setTimeInMillis(time);
		// Only the time of day is shown; the date part of val is dropped.
		return DateUtil.getDateFormatHhMmSs(cal);
	}

	public static Date stringToDate(String dateStr, String formatStr) {
		DateFormat dd = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			// DateFormat.parse reads from the start of the string and ignores trailing text, so
			// "2009-03-05 14:07:02 extra" still parses.
			date = dd.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null on failure; timeStr2L turns that into 0, while timeStrAddSec passes it on to
		// Calendar.
		return date;
	}

	public static String getMyTime(byte[] bTime) {
		StringBuffer sb = new StringBuffer();
		// Reads the 7-byte layout written by getMyByteCrtTime; bTime needs at least 7 entries, and
		// only the year-within-century is padded, as in getMyTimeNew.
		sb.append(bTime[0]);
		sb.append(DF.format(bTime[1]));
		sb.append("-");
		sb.append(bTime[2]);
		sb.append("-");
		sb.append(bTime[3]);
		sb.append(" ");
		sb.append(bTime[4]);
		sb.append(":");
		sb.append(bTime[5]);
		sb.append(":");
		sb.append(bTime[6]);
		return sb.toString();
	}

	public static byte[] getMyByteCrtTime() {
		byte[] timeByte = new byte[7];
		Calendar cal = Calendar.getInstance();
		// Splits the year into century and year within century so each fits a byte: 2009 becomes
		// 20 and 9.
		timeByte[0] = (byte) (cal.get(Calendar.YEAR) / 100);
		timeByte[1] = (byte) (cal.get(Calendar.YEAR) % 100);
		// Month is stored 1-based, matching the text getMyTime builds.
		timeByte[2] = (byte) (cal.get(Calendar.MONTH) + 1);
		timeByte[3] = (byte) (cal.get(Calendar.DAY_OF_MONTH));
		timeByte[4] = (byte) (cal.get(Calendar.HOUR_OF_DAY) % 100);
		timeByte[5] = (byte) (cal.get(Calendar.MINUTE) % 100);
		timeByte[6] = (byte) (cal.get(Calendar.SECOND) % 100);
		return timeByte;
	}

	/**
	 * 判断是白天还是晚上
	 * 
	 * @param gatherTime
	 * @return 0-白天，1-晚上
	 */
	public static int isDayTime(double gatherTime) {
		int isDayTime = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis((long) (gatherTime * 1000));
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		// Hours 7 through 21 count as day: 21:59 gives 0, while 22:00 and 06:59 give 1.
		if (hours >= 7 && hours < 22) {
			isDayTime = 0;// 白天
		} else {
			isDayTime = 1;// 晚上
		}
		return isDayTime;
	}

	/**
	 * 将秒为单位的时间转换为hh:mm:ss格式
	 * 
	 * @param timeCnt
	 *            传入以秒为单位的时间
	 * @return HH:mm:ss格式字符串
	 */
	public static String getTimeHhMmSs(int timeCnt) {
		// Hours are not wrapped at 24: 3725 gives "01:02:05", and 90000 gives "25:00:00".
		int hour = timeCnt / 3600;
		int minute = (timeCnt % 3600) / 60;
		int second = timeCnt % 60;
		String res = String.format("%02d:%02d:%02d", hour, minute, second);
		return res;
	}

	/**
	 * HH:mm
	 * 
	 * @param cal
	 * @return
	 */
	public static String getTimeHhMm(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(cal.getTime());
		return dateString;
	}

	/**
	 * 在原有日期上加上n天后，转换并返回 xx月xx日
	 * 
	 * @param n
	 * @return
	 */
	public static String addDateFormateMmDd_ch(Calendar cal, int n) {
		// Modifies the caller's Calendar, which stays moved by n days after the call.
		cal.add(Calendar.DAY_OF_MONTH, n);
		String dateString = SDF_MD_CH.format(cal.getTime());
		return dateString;
	}

	/**
	 * 将日历时间转换为格式：yyyy.MM.dd
	 * 
	 * @param cal
	 * @return
	 */
	public static String timeSec2ChineseStr(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		return formatter.format(cal.getTime());
	}

	/**
	 * 获取当前的年
	 * 
	 * @return
	 */
	public static int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	/**
	 * 获取当前的月
	 * 
	 * @return
	 */
	public static int getCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January returns 1.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * 根据年月格式字符串获取一个Calendar，解析失败时为当前时间
	 * 
	 * @return
	 */
	public static Calendar getYMStrToCalendar(String str) {
		Date date = new Date();
		try {
			// Expects "yyyy年MM月"; a successful parse gives the first day of that month at
			// midnight.
			date = SDF_YM.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static String doubleChangeTime(Double time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// time is unboxed, so a null argument throws NullPointerException; seconds become
		// milliseconds by multiplying by 1000 and truncating.
		String date = sdf.format(new Date((long) (time * 1000)));
		return date.toString();
	}
}
