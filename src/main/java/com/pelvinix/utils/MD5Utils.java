package com.pelvinix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 text of the standard task SDK's request signatures. */
public class MD5Utils {

    /** 32 uppercase hex digits of the UTF-8 text's MD5. */
    public static String parseStrToMd5U32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
