/*
 * Supplies fixed Bluetooth UUID strings for an ECG card device through IDeviceUUID, so connector
 * code can look up services and characteristics without hard-coding them. Each getter returns a
 * compile-time constant, and the class holds no mutable state.
 */
package com.torvolio.ecgcard.connector.data.uuid;

public final class EcgCardDeviceUuid implements IDeviceUUID {

   /**
    * All UUIDs share the 128-bit Bluetooth base form, 0000xxxx-0000-1000-8000-00805f9b34fb, and
    * differ only in the 16-bit segment; keep that shape when adding an entry.
    */
   private static final String ecgServiceUuid = "0000fff6-0000-1000-8000-00805f9b34fb";

    private static final String ecgDataUuid = "0000fff7-0000-1000-8000-00805f9b34fb";

    private static final String bfrUuid = "0000fffa-0000-1000-8000-00805f9b34fb";

    private static final String doubleTouchUuid = "0000fff8-0000-1000-8000-00805f9b34fb";

    private static final String batteryUuid = "0000fff9-0000-1000-8000-00805f9b34fb";

    private static final String deviceInfoServiceUuid = "0000180a-0000-1000-8000-00805f9b34fb";

    private static final String versionUuid = "00002a26-0000-1000-8000-00805f9b34fb";

    private static final String serialUuid = "00002a25-0000-1000-8000-00805f9b34fb";

    private static final String extraUuid = "0000fffb-0000-1000-8000-00805f9b34fb";

    /**
     * Returns the same constant on every call, so callers may cache or compare the returned string
     * by value.
     */
    @Override
    public final String getEcgServiceUUID() {
        return ecgServiceUuid;
    }

    @Override
    public final String getDeviceInfoServiceUUID() {
        return deviceInfoServiceUuid;
    }

    @Override
    public final String getCharactorDataEcgUUID() {
        return ecgDataUuid;
    }

    @Override
    public final String getCharactorBfrUUID() {
        return bfrUuid;
    }

    @Override
    public final String getCharactorVersionUUID() {
        return versionUuid;
    }

    @Override
    public final String getCharactorBatteryUUID() {
        return batteryUuid;
    }

    @Override
    public final String getCharactorDoubleTouchUUID() {
        return doubleTouchUuid;
    }

    @Override
    public final String getCharactorSearialUUID() {
        return serialUuid;
    }
}
