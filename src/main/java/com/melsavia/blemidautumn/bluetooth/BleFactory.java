/*
 * Keeps the chosen SDK family number and the band's firmware information JSON in the private
 * SharedPreferences file "melsavia_ble", and builds the GattBle link for a family. Each read or
 * save opens the prefs anew from the given Context. create maps the family number to the service,
 * write and notify characteristic UUIDs in Constants.
 */
package com.melsavia.blemidautumn.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavia.blemidautumn.Constants;
import com.melsavia.blemidautumn.bluetooth.impl.BleService;
import com.melsavia.blemidautumn.bluetooth.impl.GattBle;

/**
 * Keeps the chosen SDK family (1 Melsavia, 2, 3 ZG, 4/5 ProtoBuf) and the band's firmware
 * information in prefs "melsavia_ble", and makes the BLE link for a family.
 */
public class BleFactory {
    private static final String PREFS = "melsavia_ble";
    private static final String KEY_SDK_TYPE = "sdk_type";
    private static final String KEY_FIRMWARE = "firmware_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int readSdkType(Context context) {
        // Falls back to family 1 when no type has been saved yet.
        return prefs(context).getInt(KEY_SDK_TYPE, 1);
    }

    public static void saveSdkType(Context context, int type) {
        // apply() updates the in-memory prefs at once and writes to disk in the background, so a
        // readSdkType right after sees the new value.
        prefs(context).edit().putInt(KEY_SDK_TYPE, type).apply();
    }

    public static String readFirmwareInformation(Context context) {
        // Returns an empty string, not null, when nothing was saved.
        return prefs(context).getString(KEY_FIRMWARE, "");
    }

    public static void saveFirmwareInformation(Context context, String json) {
        prefs(context).edit().putString(KEY_FIRMWARE, json).apply();
    }

    /** The link of the given family, on its service and characteristics (see Constants). */
    public static IBle create(BleService service, int type) {
        // Type 3 takes the ZG UUIDs, and 4 and 5 share the ProtoBuf set. Every other value falls
        // to the custom set, for example 1, 2 or an unknown 7.
        switch (type) {
            case 3:
                return new GattBle(service, Constants.ZGUUID.BAND_SERVICE_MAIN_ZG,
                        Constants.ZGUUID.BAND_CHARACTERISTIC_ZG_WRITE, Constants.ZGUUID.BAND_CHARACTERISTIC_ZG_NOTIFY);
            case 4:
            case 5:
                return new GattBle(service, Constants.ProtoBufUUID.BAND_SERVICE_MAIN_PB,
                        Constants.ProtoBufUUID.BAND_CHARACTERISTIC_PB_WRITE, Constants.ProtoBufUUID.BAND_CHARACTERISTIC_PB_NOTIFY);
            default:
                return new GattBle(service, Constants.CustomUUID.BAND_SERVICE_MAIN,
                        Constants.CustomUUID.BAND_CHARACTERISTIC_WRITE, Constants.CustomUUID.BAND_CHARACTERISTIC_NOTIFY);
        }
    }
}
