// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
package com.hcoor.sdk;

import android.content.Context;

public class BluetoothSDKBase {

    private final BTStatusListener statusListener;
    private final IDataListener dataListener;
    private boolean connected;

    public BluetoothSDKBase(Context context, BTStatusListener statusListener, IDataListener dataListener) {
        this.statusListener = statusListener;
        this.dataListener = dataListener;
    }

    public boolean bindService() {
        return true;
    }

    /** No scale answers here: the connection is not started. */
    public boolean connectBT(String name, String mac) {
        return false;
    }

    public boolean isConnectedBT() {
        return connected;
    }

    public void disconnectBT() {
        if (connected) {
            connected = false;
            statusListener.onDisconnected();
        }
    }

    public void weightVisitorMan(int height, int age) throws BTNotReadyException {
        checkReady();
    }

    public void weightVisitorWoman(int height, int age) throws BTNotReadyException {
        checkReady();
    }

    private void checkReady() throws BTNotReadyException {
        if (!connected) {
            throw new BTNotReadyException("scale not connected");
        }
    }
}
