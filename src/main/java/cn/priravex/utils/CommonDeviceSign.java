package cn.priravex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the parameters sorted by name, joined as "k1=v1&k2=v2", the secret appended,
 * then the MD5 of that text in lower-case hex.
 */
public class CommonDeviceSign {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String getSign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        text.append(secret);
        return new String(encodeHex(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Lower-case hex digits of the MD5 of the bytes (as the device SDK's DeviceHex: BleManager's
     * device ids are the MD5 of "MiaoHealth_" + connect type).
     */
    public static char[] encodeHex(byte[] data) {
        try {
            data = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
