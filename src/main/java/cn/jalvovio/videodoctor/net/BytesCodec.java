package cn.jalvovio.videodoctor.net;

import java.security.MessageDigest;

/** The signature encoding of escape 0: the MD5 digest of the bytes as hex digits. */
public class BytesCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encode(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[2 * i] = DIGITS[(digest[i] >>> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[digest[i] & 0x0F];
        }
        return out;
    }
}
