package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blood-pressure records of a ZG band (command 0x8b). The band sends it in several packets; they are collected until the last one (sequence bit 7
 * set) and then turned into one JSON result. The band's own layout is not in the source; defined
 * here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian: first packet time (4, 4); values = payload bytes (from 4) of all packets.
 */
public class ZgBPDetailParse {
    private static ZgBPDetailParse sInstance;

    public static synchronized ZgBPDetailParse getInstance() {
        if (sInstance == null) sInstance = new ZgBPDetailParse();
        return sInstance;
    }

    private final List<byte[]> packets = new ArrayList<byte[]>();

    public boolean isDataOver(byte seq) {
        return (seq & 0x80) != 0;
    }

    public synchronized void addToArrays(byte[] data) {
        if (data != null) packets.add(data);
    }

    public synchronized String parseBPData() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "bp_detail");
            byte[] data0 = packets.isEmpty() ? new byte[0] : packets.get(0);
            o.put("time", ByteUtil.le(data0, 4, 4));
            o.put("values", ByteUtil.payload(packets, 4));
        } catch (JSONException e) {
            return "";
        } finally {
            packets.clear();
        }
        return o.toString();
    }
}
