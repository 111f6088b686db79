// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setMaxConcurrentRequest(int count) {
        maxConcurrentRequest = count;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int count) {
        maxErrorRetry = count;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
