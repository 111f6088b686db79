// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): a scan finds the scales the
// host presents (standin.StandInDevices); a connected scale, once told its user, reports its readings: a
// Float as a settled weight, a BodyInfo as the weighing's body composition.
package com.hcoor.sdk;

import android.content.Context;

import standin.StandInDevices;

public class BluetoothSDKBase {

    private final BTStatusListener statusListener;
    private final IDataListener dataListener;
    private boolean connected;
    private StandInDevices.Device scale;

    public BluetoothSDKBase(Context context, BTStatusListener statusListener, IDataListener dataListener) {
        this.statusListener = statusListener;
        this.dataListener = dataListener;
    }

    public boolean bindService() {
        return true;
    }

    /** Connects a scale that is present; false when none is at that address. */
    public boolean connectBT(String name, String mac) {
        scale = StandInDevices.at(mac);
        if (scale == null) {
            return false;
        }
        StandInDevices.later(() -> {
            connected = true;
            statusListener.onConnectSuccess(name, mac);
            statusListener.onReadWriteStatus(true, true);
        });
        return true;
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
        weigh();
    }

    public void weightVisitorWoman(int height, int age) throws BTNotReadyException {
        checkReady();
        weigh();
    }

    /** The user is set: the scale sends its readings, once a connection. */
    private void weigh() {
        StandInDevices.Device weighed = scale;
        scale = null;
        if (weighed == null) {
            return;
        }
        StandInDevices.later(() -> {
            for (Float weight : weighed.readings(Float.class)) {
                dataListener.onNotificationWeight(0, weight);
            }
            for (BodyInfo body : weighed.readings(BodyInfo.class)) {
                dataListener.onNotificationBodyInfo(body);
            }
        });
    }

    private void checkReady() throws BTNotReadyException {
        if (!connected) {
            throw new BTNotReadyException("scale not connected");
        }
    }
}
