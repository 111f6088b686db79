// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): a scan finds the scales the
// host presents (standin.StandInDevices); a connected scale, once told its user, reports its readings: a
// Float as a settled weight, a BodyInfo as the weighing's body composition.
package com.hcoor.sdk;

public interface IDataListener {
    void onReadHardwareID(String id);

    void onSetHardwareId(int result);

    void onResetHardwareId(int result);

    void onReadHardwareSoftVar(int version);

    void onScaleUser(int user);

    void onNotificationWeight(int state, float weight);

    void onNotificationBodyInfo(BodyInfo bodyInfo);
}
