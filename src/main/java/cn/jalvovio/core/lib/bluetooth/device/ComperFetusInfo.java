/*
 * Reads fetal heart rate from Heart Rate Measurement notifications: StandardProfileInfo enables
 * notifications on the two UUIDs below and hands each frame to parseMeasurement, which emits JSON
 * with deviceType 12 and fetal_hr.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetal heart monitor on the Bluetooth Heart Rate profile (service 0x180D, Heart Rate
 * Measurement 0x2A37): flags (bit 0 set = 16-bit value) and the rate. Reported as deviceType 12.
 */
public class ComperFetusInfo extends StandardProfileInfo {

    /**
     * Package-private so that DonghaSdkInfo uses the same service and characteristic.
     */
    static final String HEART_RATE_SERVICE_ID = "0000180d-0000-1000-8000-00805f9b34fb";
    static final String HEART_RATE_CHAR_ID = "00002a37-0000-1000-8000-00805f9b34fb";

    public ComperFetusInfo(Context context, MMBluetooth bluetooth) {
        this(context, bluetooth, "Comper");
    }

    protected ComperFetusInfo(Context context, MMBluetooth bluetooth, String deviceName) {
        super(context, bluetooth, deviceName, HEART_RATE_SERVICE_ID, HEART_RATE_CHAR_ID, false);
    }

    /**
     * Flag bit 0 picks the width: [0x00, 0x8C] gives 140 from byte 1, and [0x01, 0x8C, 0x00] gives
     * 140 from bytes 1 and 2, low byte first.
     */
    static int heartRate(int[] frame) {
        return (frame[0] & 0x01) != 0 ? uint16(frame, 1) : frame[1];
    }

    @Override
    protected String parseMeasurement(int[] frame) {
        if (frame.length < 2) {
            return null;
        }
        int rate = heartRate(frame);
        // A zero rate is not reported.
        if (rate <= 0) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 12);
            object.put("fetal_hr", rate);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
