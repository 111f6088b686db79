package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AGPS answers of a ZG band (commands 0x0e, 0x8e). The band's own layout is not in the source; defined here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class ZgAgpsParse {
    private static ZgAgpsParse sInstance;

    public static synchronized ZgAgpsParse getInstance() {
        if (sInstance == null) sInstance = new ZgAgpsParse();
        return sInstance;
    }

    /** agps_start: code (4, 1), packetSize (5, 2), values = payload bytes from 7. */
    public String parseStart(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "agps_start");
            o.put("code", ByteUtil.le(data, 4, 1));
            o.put("packetSize", ByteUtil.le(data, 5, 2));
            o.put("values", ByteUtil.payload(data, 7));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** agps_write: num (1, 1), code (4, 1), values = payload bytes from 5. */
    public String parseWrite(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "agps_write");
            o.put("num", ByteUtil.le(data, 1, 1));
            o.put("code", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** agps_check: code (4, 1), valid (5, 1), values = payload bytes from 6. */
    public String parseCheck(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "agps_check");
            o.put("code", ByteUtil.le(data, 4, 1));
            o.put("valid", ByteUtil.le(data, 5, 1));
            o.put("values", ByteUtil.payload(data, 6));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** agps_check_state: state (4, 1), values = payload bytes from 5. */
    public String parseCheckStatue(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "agps_check_state");
            o.put("state", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
