// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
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
