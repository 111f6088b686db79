// Stand-in for Huawei HMS push tokens (HMS is not served by any registry). No HMS core runs here,
// so asking for a token fails the way it does on a phone without HMS.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(ConnectionResult.SERVICE_MISSING, "HMS Core is not available");
    }
}
