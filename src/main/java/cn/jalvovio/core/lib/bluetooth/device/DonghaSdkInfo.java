/*
 * Reports the heart rate of a band: StandardProfileInfo enables notifications on the Heart Rate
 * characteristic it shares with ComperFetusInfo. Each frame is decoded with
 * ComperFetusInfo.heartRate into JSON with deviceType 8 and HeartRate.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Band on the Bluetooth Heart Rate profile (service 0x180D, Heart Rate Measurement 0x2A37);
 * each rate is reported as deviceType 8.
 */
public class DonghaSdkInfo extends StandardProfileInfo {

    public DonghaSdkInfo(Context context, MMBluetooth bluetooth) {
        this(context, bluetooth, "DH");
    }

    /**
     * Subclasses pass their own device name, as DonghaLiteSdkInfo does with SKMEI.
     */
    protected DonghaSdkInfo(Context context, MMBluetooth bluetooth, String deviceName) {
        super(context, bluetooth, deviceName, ComperFetusInfo.HEART_RATE_SERVICE_ID, ComperFetusInfo.HEART_RATE_CHAR_ID, false);
    }

    @Override
    protected String parseMeasurement(int[] frame) {
        if (frame.length < 2) {
            return null;
        }
        int rate = ComperFetusInfo.heartRate(frame);
        // A zero rate yields null, so nothing is reported for that frame.
        if (rate <= 0) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 8);
            object.put("HeartRate", rate);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
