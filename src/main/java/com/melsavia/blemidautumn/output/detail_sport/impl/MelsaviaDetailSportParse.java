package com.melsavia.blemidautumn.output.detail_sport.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sport record of a Melsavia band (command 0x28, byte 9 = sport type). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class MelsaviaDetailSportParse {
    /** sport_detail: startTime (4, 4), duration (8, 1), sportType (9, 1), steps (10, 4), calorie (14, 2), distance (16, 4), values = payload bytes from 20. */
    public static String parse(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "sport_detail");
            o.put("startTime", ByteUtil.le(data, 4, 4));
            o.put("duration", ByteUtil.le(data, 8, 1));
            o.put("sportType", ByteUtil.le(data, 9, 1));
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
