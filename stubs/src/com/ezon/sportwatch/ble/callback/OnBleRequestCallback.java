// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.callback;

/** code 0: success with data. */
public interface OnBleRequestCallback<T> {
    void onCallback(int code, T data);
}
