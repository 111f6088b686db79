package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thermometer on the Bluetooth Health Thermometer profile (service 0x1809, Temperature
 * Measurement 0x2A1C, indicated): flags (bit 0 set = Fahrenheit) and the temperature as FLOAT.
 * The reading is reported in degrees Celsius as deviceType 5.
 */
public class ComperPregnancyInfo extends StandardProfileInfo {

    private static final String SERVICE_ID = "00001809-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_ID = "00002a1c-0000-1000-8000-00805f9b34fb";

    public ComperPregnancyInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth, "Comper", SERVICE_ID, CHAR_ID, true);
    }

    @Override
    protected String parseMeasurement(int[] frame) {
        if (frame.length < 5) {
            return null;
        }
        double value = float32(frame, 1);
        if ((frame[0] & 0x01) != 0) {
            value = (value - 32) * 5 / 9;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 5);
            object.put("temperature", Math.round(value * 100) / 100.0);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
