// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.sdk;

public interface ICallback {
    void OnResult(boolean result, int status);

    void OnDataResult(boolean result, int status, byte[] data);

    void onCharacteristicWriteCallback(int status);

    void onIbeaconWriteCallback(boolean result, int status, int value, String uuid);

    void onQueryDialModeCallback(boolean result, int a, int b, int mode);

    void onControlDialCallback(boolean result, int a, int b);
}
