package cn.jalvovio.core.lib.bluetooth.utils;

/**
 * Hex text of protocol frames.
 */
public class ZHexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * "0A1B..." of the bytes (upper case, no separator).
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        return bytes2HexString(data, data.length);
    }

    /**
     * Hex text of the first length bytes.
     */
    public static String bytes2HexString(byte[] data, int length) {
        StringBuilder builder = new StringBuilder(length * 2);
        for (int i = 0; i < length && i < data.length; i++) {
            builder.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Bytes of a hex text (spaces ignored); null for null or odd-length text.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.replace(" ", "");
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Splits a hex text into its two-digit bytes ("0A1B" gives {"0A", "1B"}).
     */
    public static String[] setStr(String hex) {
        if (hex == null) {
            return new String[0];
        }
        String[] parts = new String[hex.length() / 2];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = hex.substring(i * 2, i * 2 + 2);
        }
        return parts;
    }
}
