// Stand-in for the Yicheng blood-glucose meter SDK (com.lanya.open, not served by any registry):
// the meter is driven as a Bluetooth Glucose-profile device through the SDK's own driver base.
package com.lanya.open;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.CarenovoGlucoseInfo;

public class YCBGSdkInfo extends CarenovoGlucoseInfo {

    public YCBGSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth, "YC");
    }
}
