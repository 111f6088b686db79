package com.melsavia.blemidautumn.output.detail_sport.impl;

import com.melsavia.blemidautumn.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sport-mode records of a ZG band (answer 0x89, type 4). The band sends it in several packets; they are collected until the last one (sequence bit 7
 * set) and then turned into one JSON result. The band's own layout is not in the source; defined
 * here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian: first packet startTime (4, 4), sportType (8, 1); values = payload bytes (from 4) of all packets.
 */
public class ZgDetailSportParse {
    private static ZgDetailSportParse sInstance;

    public static synchronized ZgDetailSportParse getInstance() {
        if (sInstance == null) sInstance = new ZgDetailSportParse();
        return sInstance;
    }

    private final List<byte[]> packets = new ArrayList<byte[]>();

    public boolean isOver(byte seq) {
        return (seq & 0x80) != 0;
    }

    public synchronized void addList(byte[] data) {
        if (data != null) packets.add(data);
    }

    public synchronized String parse() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "sport_detail");
            byte[] data0 = packets.isEmpty() ? new byte[0] : packets.get(0);
            o.put("startTime", ByteUtil.le(data0, 4, 4));
            o.put("sportType", ByteUtil.le(data0, 8, 1));
            o.put("values", ByteUtil.payload(packets, 4));
        } catch (JSONException e) {
            return "";
        } finally {
            packets.clear();
        }
        return o.toString();
    }
}
