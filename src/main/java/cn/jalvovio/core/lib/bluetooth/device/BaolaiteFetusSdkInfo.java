package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

/**
 * Fetal heart monitor (BIOLIGHT_FETAL_HR_BT) on the Bluetooth Heart Rate profile, as
 * ComperFetusInfo.
 */
public class BaolaiteFetusSdkInfo extends ComperFetusInfo {

    public BaolaiteFetusSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth, "BLT");
    }
}
