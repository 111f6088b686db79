// Stand-in for Huawei HMS's API client (HMS is not served by any registry): never connected.
package com.huawei.hms.api;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public boolean isConnected() {
        return false;
    }
}
