/*
 * encodeHex hashes first and then spells out the digest, so any input length yields 32 characters,
 * high nibble before low nibble. For example, a digest byte 0xA7 becomes 'a' then '7'.
 */
package cn.jalvovio.core.lib.utils;

/**
 * Device ids: the MD5 of the bytes in lower-case hexadecimal (the keys of utils.DeviceType).
 */
public class DeviceHex {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static char[] encodeHex(byte[] data) {
        try {
            data = java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking before the unsigned shift keeps a negative byte from sign-extending into an
            // out-of-range index.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return out;
    }
}
