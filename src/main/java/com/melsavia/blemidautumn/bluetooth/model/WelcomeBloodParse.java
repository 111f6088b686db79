package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blood-oxygen/pressure readings and the welcome screen answer of a ZG band (command 0x8d). The band's own layout is not in the source; defined here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class WelcomeBloodParse {
    private static WelcomeBloodParse sInstance;

    public static synchronized WelcomeBloodParse getInstance() {
        if (sInstance == null) sInstance = new WelcomeBloodParse();
        return sInstance;
    }

    /** blood: time (4, 4), systolic (8, 1), diastolic (9, 1), spo2 (10, 1), heartRate (11, 1), values = payload bytes from 12. */
    public String parseBlood(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "blood");
            o.put("time", ByteUtil.le(data, 4, 4));
            o.put("systolic", ByteUtil.le(data, 8, 1));
            o.put("diastolic", ByteUtil.le(data, 9, 1));
            o.put("spo2", ByteUtil.le(data, 10, 1));
            o.put("heartRate", ByteUtil.le(data, 11, 1));
            o.put("values", ByteUtil.payload(data, 12));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** welcome: state (4, 1), values = payload bytes from 5. */
    public String parseWelcome(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "welcome");
            o.put("state", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
