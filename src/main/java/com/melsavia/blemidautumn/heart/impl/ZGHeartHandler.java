package com.melsavia.blemidautumn.heart.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Heart-rate records of a ZG band (answer 0x89, type 2). The band's own layout is not in the source; defined here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class ZGHeartHandler {
    /** heart: time (4, 4), heartRate (8, 1), values = payload bytes from 9. */
    public static String parseBaseHeart(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "heart");
            o.put("time", ByteUtil.le(data, 4, 4));
            o.put("heartRate", ByteUtil.le(data, 8, 1));
            o.put("values", ByteUtil.payload(data, 9));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
