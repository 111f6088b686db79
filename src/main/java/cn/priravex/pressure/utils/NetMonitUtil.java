package cn.priravex.pressure.utils;

import android.content.Context;

import cn.priravex.utils.CommonNetUtil;

/**
 * Network state for the stress module's players: -1 none, otherwise the connection type, as
 * CommonNetUtil reports it.
 */
public class NetMonitUtil {

    public static int getNetWorkState(Context context) {
        return CommonNetUtil.getNetworkState(context);
    }
}
