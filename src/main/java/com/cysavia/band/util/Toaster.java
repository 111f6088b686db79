/*
 * Shows short or long toasts from a string or a string resource; each public method ends in the
 * private show call, and showTaostOnUiThread first posts that call to the activity's UI thread.
 */
package com.cysavia.band.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {

	private static void show(Context context, CharSequence message, int duration) {
		// Toast.makeText fails on a thread with no Looper, so one is prepared for a calling thread
		// that lacks it.
		if (Looper.myLooper() == null)
			Looper.prepare();
		Toast.makeText(context, message, duration).show();
	}

	public static void showShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * 在UI线程上输出toast
	 * 
	 * @param activity
	 * @param s
	 */
	public static void showTaostOnUiThread(final Activity activity, final Object s) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any object is shown through its toString, so s must not be null.
				show(activity, s.toString(), Toast.LENGTH_SHORT);
			}
		});
	}
}
