package com.torvolio.ecgcard.connector.data.uuid;

/**
 * The service and characteristic UUIDs of an ECG card device, as full 128-bit strings.
 */
public interface IDeviceUUID {

    String getEcgServiceUUID();

    String getDeviceInfoServiceUUID();

    String getCharactorDataEcgUUID();

    String getCharactorBfrUUID();

    String getCharactorVersionUUID();

    String getCharactorBatteryUUID();

    String getCharactorDoubleTouchUUID();

    String getCharactorSearialUUID();
}
