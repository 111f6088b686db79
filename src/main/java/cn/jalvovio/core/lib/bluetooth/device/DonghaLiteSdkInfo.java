package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

/**
 * Watch (SKMEI_BT) on the Bluetooth Heart Rate profile, as DonghaSdkInfo.
 */
public class DonghaLiteSdkInfo extends DonghaSdkInfo {

    public DonghaLiteSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth, "SKMEI");
    }
}
