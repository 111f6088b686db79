/*
 * Holds two helpers: a permission check that treats any failure as not granted, and an MD5 hex
 * digest.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class MiaoVisitorUtils {
    public static boolean hasPermission(Context context, String permission) {
        try {
            int result = context.checkCallingOrSelfPermission(permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    protected static String md5(final String s) {
        byte[] digest;
        try {
            final MessageDigest digester = MessageDigest.getInstance("MD5");
            digest = digester.digest(s.getBytes("UTF-8"));
        } catch (Throwable ignored) {
            // fall back to the raw bytes
            digest = s.getBytes();
        }

        // Each byte is masked to 0..255 and printed as two lowercase hex digits, padded below 16,
        // e.g. 0x0A gives "0a" and -1 gives "ff", so a 16-byte digest yields 32 characters.
        final StringBuilder md5 = new StringBuilder(2 * digest.length);
        for (final byte b : digest) {
            final int i = b & 0xFF;
            if (i < 0x10) md5.append('0');
            md5.append(Integer.toHexString(i));
        }
        return md5.toString();
    }
}
