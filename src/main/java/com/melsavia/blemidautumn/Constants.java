package com.melsavia.blemidautumn;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * GATT UUIDs of the band families. The bands' own UUIDs are not in the source; these are defined
 * here (each family its own 16-bit service on the Bluetooth base UUID, write and notify
 * characteristics beside it).
 */
public class Constants {
    private static UUID uuid16(String hex) {
        return UUID.fromString("0000" + hex + "-0000-1000-8000-00805f9b34fb");
    }

    /** SDK type 1 (Melsavia frames). */
    public static class CustomUUID {
        public static final UUID BAND_SERVICE_MAIN = uuid16("6e40");
        public static final ParcelUuid BAND_SERVICE_MAIN_Parcel = new ParcelUuid(BAND_SERVICE_MAIN);
        public static final UUID BAND_CHARACTERISTIC_WRITE = uuid16("6e41");
        public static final UUID BAND_CHARACTERISTIC_NOTIFY = uuid16("6e42");
    }

    /** SDK type 3 (ZG frames). */
    public static class ZGUUID {
        public static final UUID BAND_SERVICE_MAIN_ZG = uuid16("fee7");
        public static final ParcelUuid BAND_SERVICE_MAIN_ZG_Parce = new ParcelUuid(BAND_SERVICE_MAIN_ZG);
        public static final UUID BAND_CHARACTERISTIC_ZG_WRITE = uuid16("fec7");
        public static final UUID BAND_CHARACTERISTIC_ZG_NOTIFY = uuid16("fec8");
    }

    /** R1 heart-rate band. */
    public static class R1UUID {
        public static final UUID BAND_SERVICE_MAIN_R1 = uuid16("180d");
        public static final ParcelUuid BAND_SERVICE_R1_Parcel = new ParcelUuid(BAND_SERVICE_MAIN_R1);
    }

    /** SDK types 4/5 (ProtoBuf frames, the LePu watch). */
    public static class ProtoBufUUID {
        public static final UUID BAND_SERVICE_MAIN_PB = uuid16("fd00");
        public static final UUID BAND_CHARACTERISTIC_PB_WRITE = uuid16("fd01");
        public static final UUID BAND_CHARACTERISTIC_PB_NOTIFY = uuid16("fd02");
    }

    /** Client characteristic configuration descriptor. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid16("2902");
}
