// Stand-in for Huawei HMS's availability check (HMS is not served by any registry): HMS Core is
// never installed here.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context, int minVersion) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
