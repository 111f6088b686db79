/*
 * Shows short toasts from either a message string or a string resource ID; a null string is
 * ignored.
 */
package com.zalsarel.android.api.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context,  String msg) {
		if (msg == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	public static void showToast(Context context, int msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
}
