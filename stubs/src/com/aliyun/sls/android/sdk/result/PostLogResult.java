// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
