package com.melsavia.blemidautumn.output.total_sport.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Day totals of a Melsavia band (command 0x29). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class MelsaviaTotalsportParse {
    /** total_sport: date (4, 4), steps (8, 4), calorie (12, 4), distance (16, 4), values = payload bytes from 20. */
    public static String parse(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "total_sport");
            o.put("date", ByteUtil.le(data, 4, 4));
            o.put("steps", ByteUtil.le(data, 8, 4));
            o.put("calorie", ByteUtil.le(data, 12, 4));
            o.put("distance", ByteUtil.le(data, 16, 4));
            o.put("values", ByteUtil.payload(data, 20));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
