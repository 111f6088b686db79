package io.mega.megablelib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The 5-byte proofs of the bind command: the AES-128 block of the MAC address or of the token the
 * ring issued, keyed by a key derived from the library id, cut to its first 5 bytes.
 */
class UtilsAes {

    private static final String LIB_ID = "io.mega.megablelib";

    static byte[] encryptMac(String mac) {
        return encrypt(mac == null ? "" : mac.replace(":", "").toUpperCase());
    }

    static byte[] encryptToken(String token) {
        return encrypt(token == null ? "" : token);
    }

    private static byte[] encrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(LIB_ID.getBytes(StandardCharsets.US_ASCII));
            byte[] block = new byte[16];
            byte[] src = text.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(src, 0, block, 0, Math.min(src.length, block.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return UtilsData.subBytes(cipher.doFinal(block), 0, 5);
        } catch (Exception e) {
            MLog.e("UtilsAes", "encrypt failed: " + e);
            return new byte[5];
        }
    }
}
