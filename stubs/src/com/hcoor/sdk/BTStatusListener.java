// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
package com.hcoor.sdk;

public interface BTStatusListener {
    void onScanStart();

    void onScanEnd(boolean found);

    void onConnectStart();

    void onConnecting();

    void onConnectSuccess(String name, String mac);

    void onConnectFailed();

    void onDisconnected();

    void onReadWriteStatus(boolean isReadInited, boolean isWriteInited);
}
