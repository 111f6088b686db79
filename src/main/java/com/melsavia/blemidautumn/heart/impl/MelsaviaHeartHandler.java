package com.melsavia.blemidautumn.heart.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Heart-rate records of a Melsavia band (commands 0x51, 0x53). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class MelsaviaHeartHandler {
    /** heart_detail: time (4, 4), heartRate (8, 1), values = payload bytes from 9. */
    public static String parseDetail(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "heart_detail");
            o.put("time", ByteUtil.le(data, 4, 4));
            o.put("heartRate", ByteUtil.le(data, 8, 1));
            o.put("values", ByteUtil.payload(data, 9));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** heart_hour: time (4, 4), avg (8, 1), max (9, 1), min (10, 1), values = payload bytes from 11. */
    public static String parseHour(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "heart_hour");
            o.put("time", ByteUtil.le(data, 4, 4));
            o.put("avg", ByteUtil.le(data, 8, 1));
            o.put("max", ByteUtil.le(data, 9, 1));
            o.put("min", ByteUtil.le(data, 10, 1));
            o.put("values", ByteUtil.payload(data, 11));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
