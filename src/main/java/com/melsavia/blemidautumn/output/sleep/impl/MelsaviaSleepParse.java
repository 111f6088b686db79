package com.melsavia.blemidautumn.output.sleep.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sleep record of a Melsavia band (command 0x28, byte 9 = 0). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class MelsaviaSleepParse {
    /** sleep: startTime (4, 4), kind (9, 1), deepMinutes (10, 2), lightMinutes (12, 2), awakeMinutes (14, 2), values = payload bytes from 16. */
    public static String parse(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "sleep");
            o.put("startTime", ByteUtil.le(data, 4, 4));
            o.put("kind", ByteUtil.le(data, 9, 1));
            o.put("deepMinutes", ByteUtil.le(data, 10, 2));
            o.put("lightMinutes", ByteUtil.le(data, 12, 2));
            o.put("awakeMinutes", ByteUtil.le(data, 14, 2));
            o.put("values", ByteUtil.payload(data, 16));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
