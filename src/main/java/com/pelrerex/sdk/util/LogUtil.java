package com.pelrerex.sdk.util;

import android.util.Log;

/** Debug log of the sleep-device SDK. */
public class LogUtil {
	public static void log(String msg) {
		Log.d("PelrerexSdk", String.valueOf(msg));
	}
}
