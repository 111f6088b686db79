// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.sdk;

import android.os.Handler;

public class BluetoothLeService {
    private ICallback callback;
    private Handler rssiHandler;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    public void setRssiHandler(Handler handler) {
        this.rssiHandler = handler;
    }

    public boolean readRssi() {
        return false;
    }
}
