package cn.jalvovio.visitor.function;

/** Hex text of bytes for the visitor SDK's signatures. */
public class MiaoVisitorHexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lowercase hex digits a byte, high half first. */
    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >>> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
