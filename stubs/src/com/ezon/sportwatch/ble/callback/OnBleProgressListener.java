// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.callback;

public interface OnBleProgressListener {
    void onStart();

    void onProgress(int percent);

    void onEnd(boolean success);
}
