/*
 * Converts between epoch times and yyyyMMddHHmmss strings, formatting and parsing in GMT.
 */
package com.wellarix.ble;

import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	public static long nowDate2Second() {
		// Despite the name, the result is milliseconds: the parsed epoch string is 0 ms, so this
		// is the current time in ms, or 0 if parsing throws.
		long distance = 0;
		try {
			// 获得当前时间的毫秒数
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date currentTime = new Date();
			Date beginTime = sdf.parse("19700101000000");
			distance = currentTime.getTime() - beginTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return distance;
	}

	public static long Date2Second(String date) {
		long distance = 0;
		// Parsing the same way in GMT means "19700101000000" returns 0 and "19700101001740"
		// returns 1060.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date d = sdf.parse(date);
			Date beginTime = sdf.parse("19700101000000");
			// Both strings are parsed in GMT, so no zone offset applies; 0 on bad input.
			distance = (d.getTime() - beginTime.getTime()) / 1000;

		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return distance;
	}

	public static String second2Date(long time) {
		//the unit should be ms, not second
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date dt = new Date(time);
		String sDateTime = sdf.format(dt); // formatDate
		return sDateTime;
	}
}
