// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): scans with the platform adapter; no Mio band answers a connection here.
package com.mioglobal.android.ble.sdk;

public interface MioDeviceInterface {
    enum CMD_TYPE { CMD_TYPE_NONE, CMD_TYPE_SYNC, CMD_TYPE_SETTING }
}
