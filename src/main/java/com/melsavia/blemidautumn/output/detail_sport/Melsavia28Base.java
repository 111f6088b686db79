package com.melsavia.blemidautumn.output.detail_sport;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base record of a Melsavia band (command 0x28, byte 9 = 0xff). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class Melsavia28Base {
    /** base: startTime (4, 4), steps (10, 4), calorie (14, 2), distance (16, 4), values = payload bytes from 20. */
    public static String parseBase(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "base");
            o.put("startTime", ByteUtil.le(data, 4, 4));
            o.put("steps", ByteUtil.le(data, 10, 4));
            o.put("calorie", ByteUtil.le(data, 14, 2));
            o.put("distance", ByteUtil.le(data, 16, 4));
            o.put("values", ByteUtil.payload(data, 20));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
