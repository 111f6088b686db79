package com.melsavia.blemidautumn.utils;

import java.util.List;

import org.json.JSONArray;

/** Byte helpers of the band SDK's frame parsers. */
public class ByteUtil {

    /** Bytes as upper-case hex pairs separated by spaces, e.g. "AB 01 0F". */
    public static String bytesToString1(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Bytes as lower-case hex without separators. */
    public static String bytesToHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    /** Big-endian unsigned value of up to 4 bytes. */
    public static int bytesToInt(byte[] data) {
        int v = 0;
        for (int i = 0; data != null && i < data.length && i < 4; i++) v = (v << 8) | (data[i] & 0xFF);
        return v;
    }

    /** Little-endian value of size bytes at off (1, 2 unsigned; 4 signed); 0 past the end. */
    public static int le(byte[] data, int off, int size) {
        if (data == null || off < 0 || off + size > data.length) return 0;
        int v = 0;
        for (int i = size - 1; i >= 0; i--) v = (v << 8) | (data[off + i] & 0xFF);
        return v;
    }

    /** Unsigned payload bytes from off to the end, as a JSON array. */
    public static JSONArray payload(byte[] data, int off) {
        JSONArray a = new JSONArray();
        for (int i = off; data != null && i < data.length; i++) a.put(data[i] & 0xFF);
        return a;
    }

    /** Unsigned payload bytes from off of every packet in order, as one JSON array. */
    public static JSONArray payload(List<byte[]> packets, int off) {
        JSONArray a = new JSONArray();
        for (byte[] p : packets) {
            for (int i = off; i < p.length; i++) a.put(p[i] & 0xFF);
        }
        return a;
    }
}
