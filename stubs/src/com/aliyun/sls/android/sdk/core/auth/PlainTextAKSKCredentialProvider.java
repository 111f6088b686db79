// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
