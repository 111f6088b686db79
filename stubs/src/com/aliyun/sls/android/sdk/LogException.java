// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    private final String errorCode;

    public LogException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
