package com.pelrerex.sdk.reston;

import android.content.Context;

import com.pelrerex.sdk.HeartBreathDeviceHelper;

/** The RestOn monitor's API for the app: the heart/breath device helper, one per process. */
public class RestOnHelper extends HeartBreathDeviceHelper {
	private static RestOnHelper sInstance;

	protected RestOnHelper(Context context) {
		super(context);
	}

	public static synchronized RestOnHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RestOnHelper(context);
		}
		return sInstance;
	}
}
