/*
 * Reads the active network from the system connectivity service and reports it as a boolean, an
 * int code or a string. Every public method goes through activeNetwork. A null context, a missing
 * service or no active network therefore all read as no network.
 */
package cn.priravex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class CommonNetUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The lookup goes through the application context, so any context the caller passes works.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** true when a network is connected. */
    public static boolean checkNetStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** -1 no network, 0 mobile data, 1 wifi. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi, ethernet for instance, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkStateStr(Context context) {
        // getNetworkState only returns -1, 0 or 1, so default is reached only for NETWORK_NONE.
        switch (getNetworkState(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }
}
