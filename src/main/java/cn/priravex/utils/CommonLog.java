/*
 * Wraps android.util.Log so every call is skipped unless the public DEBUG flag is true;
 * single-argument overloads log under the fixed tag miao_log, while the two-argument ones use the
 * caller's tag.
 */
package cn.priravex.utils;

import android.util.Log;

public class CommonLog {

	/**
	 * Public and mutable, so setting it to false at runtime silences every method here.
	 */
	public static boolean DEBUG = true;
	private static final String LOG_TAG = "miao_log";

	private CommonLog() {
	}

	public static final void d(String LOG_TAG, String log) {
		if (DEBUG)
			Log.d(LOG_TAG, log);
	}

	public static final void d(String log) {
		if (DEBUG) {
			d(LOG_TAG, log);
		}
	}

	public static final void e(String LOG_TAG, String log) {
		if (DEBUG)
			Log.e(LOG_TAG, log);
	}

	public static final void e(Throwable exception, String log) {
		if (DEBUG) {
			// Only this overload passes the throwable, so its stack trace reaches the log.
			Log.e(LOG_TAG, log, exception);
		}
	}

	public static final void e(String log) {
		if (DEBUG) {
			e(LOG_TAG, log);
		}
	}

	public static final void i(String LOG_TAG, String log) {
		if (DEBUG)
			Log.i(LOG_TAG, log);
	}

	public static final void i(String log) {
		if (DEBUG) {
			i(LOG_TAG, log);
		}
	}

	public static final void v(String LOG_TAG, String log) {
		if (DEBUG)
			Log.v(LOG_TAG, log);
	}

	public static final void v(String log) {
		if (DEBUG) {
			v(LOG_TAG, log);
		}
	}
}
