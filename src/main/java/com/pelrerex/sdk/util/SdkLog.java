package com.pelrerex.sdk.util;

import android.util.Log;

/** Log of the SDK's link and request steps. */
public class SdkLog {
	public static void log(String msg) {
		Log.i("PelrerexSdk", String.valueOf(msg));
	}
}
