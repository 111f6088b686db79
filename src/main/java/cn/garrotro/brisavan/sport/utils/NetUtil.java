package cn.garrotro.brisavan.sport.utils;

import android.content.Context;

/** Whether the phone is online (the flavour checks before each request). */
public class NetUtil {

    public static boolean chackNetStatus(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
