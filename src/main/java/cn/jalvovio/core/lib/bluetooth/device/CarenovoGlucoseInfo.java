package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blood glucose meter on the Bluetooth Glucose profile (service 0x1808, Glucose Measurement
 * 0x2A18): flags, sequence number, base time (7 bytes), optional time offset, then the
 * concentration as SFLOAT in kg/L (flag bit 2 clear) or mol/L (set). The reading is reported in
 * mmol/L as deviceType 4.
 */
public class CarenovoGlucoseInfo extends StandardProfileInfo {

    private static final String SERVICE_ID = "00001808-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_ID = "00002a18-0000-1000-8000-00805f9b34fb";
    private static final double MG_PER_DL_PER_MMOL_L = 18.0;

    public CarenovoGlucoseInfo(Context context, MMBluetooth bluetooth) {
        this(context, bluetooth, "Carenovo");
    }

    protected CarenovoGlucoseInfo(Context context, MMBluetooth bluetooth, String deviceName) {
        super(context, bluetooth, deviceName, SERVICE_ID, CHAR_ID, false);
    }

    @Override
    protected String parseMeasurement(int[] frame) {
        int flags = frame[0];
        int offset = 1 + 2 + 7;
        if ((flags & 0x01) != 0) {
            offset += 2;
        }
        if ((flags & 0x02) == 0 || frame.length < offset + 2) {
            return null;
        }
        double value = sfloat(frame, offset);
        double mmol;
        if ((flags & 0x04) != 0) {
            mmol = value * 1000;
        } else {
            mmol = value * 100000 / MG_PER_DL_PER_MMOL_L;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 4);
            object.put("glucoseValue", Math.round(mmol * 10) / 10.0);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
