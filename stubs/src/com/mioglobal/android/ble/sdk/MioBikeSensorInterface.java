// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): scans with the platform adapter; no Mio band answers a connection here.
package com.mioglobal.android.ble.sdk;

public interface MioBikeSensorInterface {
    enum VeloAppType { NONE, SPEED, CADENCE }

    enum BikeNum { BIKE_1, BIKE_2 }
}
