package com.cynenix.micms.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Number helpers of the ECG patch: big-endian ints, ADC samples to display units, and the
 * thinning of samples for drawing.
 */
public class MathUtil {

    /** Big-endian int of up to 4 bytes. */
    public static int bytes2Int(byte[] b) {
        int v = 0;
        for (int i = 0; i < b.length && i < 4; i++) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    public static byte[] int2bytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static short[] convList2Arr(List<Short> list) {
        short[] out = new short[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** Samples scaled by the ADC gain (µV per unit), e.g. 100 at 2.6564 gives 265. */
    public static short[] convertData(short[] data, double gain) {
        short[] out = new short[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (short) Math.round(data[i] * gain);
        }
        return out;
    }

    public static short[] convertData(List<Short> data, double gain) {
        return convertData(convList2Arr(data), gain);
    }

    /** The largest and smallest sample of a batch, in the order they occur. */
    public static List<Short> getMaxMinValue(List<Short> data) {
        List<Short> out = new ArrayList<>();
        if (data.isEmpty()) {
            return out;
        }
        int maxIdx = 0;
        int minIdx = 0;
        for (int i = 1; i < data.size(); i++) {
            if (data.get(i) > data.get(maxIdx)) {
                maxIdx = i;
            }
            if (data.get(i) < data.get(minIdx)) {
                minIdx = i;
            }
        }
        if (maxIdx <= minIdx) {
            out.add(data.get(maxIdx));
            out.add(data.get(minIdx));
        } else {
            out.add(data.get(minIdx));
            out.add(data.get(maxIdx));
        }
        return out;
    }

    /** Drawn points gathered before a screen refresh: more at higher paper speed (mm/s). */
    public static int getRefreshInterval(float speed) {
        return Math.max(2, Math.round(speed / 12.5f) * 4);
    }

    /** An 8-character id (for the sign-in command). */
    public static String generateShortUuid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
