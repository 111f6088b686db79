package com.pelrerex.sdk.util;

import java.util.TimeZone;

/** Time helpers of the sleep-device SDK. */
public class TimeUtil {
	/** Offset of the default time zone from UTC now, in seconds (e.g. 28800 for UTC+8). */
	public static int getTimeZoneSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}
}
