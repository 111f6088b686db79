/*
 * Converts between Java primitives and byte arrays in big-endian order (most significant byte
 * first), and narrows int arrays element by element to byte, short or char arrays. The encoders
 * and decoders for int, long and short mirror each other, so decoding an encoder's output from
 * offset 0 returns the original value. Decoders read a fixed number of bytes starting at the given
 * offset, and the caller must ensure that many bytes remain.
 */
package com.pelrerex.sdk.util;

public class ByteUtil {

    public static byte[] int2ByteArray(int[] intAry) {
        byte[] byteAry = new byte[intAry.length];
        for (int i = 0; i < byteAry.length; i++) {
            // The cast keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
            byteAry[i] = (byte) intAry[i];
        }
        return byteAry;
    }

    public static short[] int2ShortArray(int[] intAry) {
        short[] shortAry = new short[intAry.length];
        for (int i = 0; i < shortAry.length; i++) {
            // The cast keeps only the low 16 bits, so 70000 becomes 4464.
            shortAry[i] = (short) intAry[i];
        }
        return shortAry;
    }

    public static char[] int2CharArray(int[] intAry) {
        char[] charAry = new char[intAry.length];
        for (int i = 0; i < charAry.length; i++) {
            charAry[i] = (char) intAry[i];
        }
        return charAry;
    }

    /**
     * byte转int
     */
    public static int byte2Int(byte[] source, int begin) {
        int iOutcome = 0;
        byte bLoop;

        // Reads source[begin] through source[begin + 3] and throws ArrayIndexOutOfBoundsException
        // if fewer than four bytes remain.
        bLoop = source[begin++];
        // Masking with 0xFF stops sign extension; without it a negative byte would set every
        // higher bit. For example, bytes 00 00 01 02 decode to 258.
        iOutcome |= (bLoop & 0xFF) << (8 * 3);

        bLoop = source[begin++];
        iOutcome |= (bLoop & 0xFF) << (8 * 2);

        bLoop = source[begin++];
        iOutcome |= (bLoop & 0xFF) << (8 * 1);

        bLoop = source[begin++];
        iOutcome |= (bLoop & 0xFF) << (8 * 0);

        return iOutcome;
    }

    public static long byte2long(byte[] source, int begin) {
        long iOutcome = 0L;
        byte bLoop;

        bLoop = source[begin++];
        // The cast to long must come before the shift, because an int shift distance is taken mod
        // 32, so a shift of 56 would act as a shift of 24.
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 7);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 6);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 5);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 4);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 3);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 2);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 1);

        bLoop = source[begin++];
        iOutcome |= (long) (bLoop & 0xFF) << (8 * 0);
        return iOutcome;
    }

    /**
     * int 转byte
     */
    public static byte[] int2byte(int source) {
        byte[] bytes = new byte[4];
        // Widening through the mask avoids sign extension. Each line below then extracts one byte,
        // most significant first, so 258 becomes 00 00 01 02.
        long lSource = 0x00000000FFFFFFFFL & source;

        int index = 0;
        bytes[index++] = (byte) ((lSource >> 8 * 3) & 0x00000000000000FFL);
        bytes[index++] = (byte) ((lSource >> 8 * 2) & 0x00000000000000FFL);
        bytes[index++] = (byte) ((lSource >> 8 * 1) & 0x00000000000000FFL);
        bytes[index++] = (byte) ((lSource >> 8 * 0) & 0x00000000000000FFL);

        return bytes;
    }

    public static byte[] long2byte(long source) {
        byte[] bytes = new byte[8];
        long lSource = 0xFFFFFFFFFFFFFFFFL & source;

        int index = 0;
        bytes[index++] = (byte) ((lSource >> 8 * 7) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 6) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 5) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 4) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 3) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 2) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 1) & 0x00000000000000FF);
        bytes[index++] = (byte) ((lSource >> 8 * 0) & 0x00000000000000FF);

        return bytes;
    }

    /**
     * short 转byte
     */
    public static byte[] short2byte(short source) {
        // The mask makes the value unsigned, so -2 becomes 0xFFFE and encodes as FF FE.
        int iSource = 0x0000FFFF & source;
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((iSource >> 8 * 1) & 0x000000FF);
        bytes[1] = (byte) ((iSource >> 8 * 0) & 0x000000FF);
        return bytes;
    }

    public static short byte2short(byte[] bytes, int index) {
        short sOutcome = 0;
        byte bLoop = bytes[index++];
        // The compound |= narrows the int result back to short, so FF FE decodes to -2.
        sOutcome |= (bLoop & 0xFF) << (8 * 1);
        bLoop = bytes[index++];
        sOutcome |= (bLoop & 0xFF) << (8 * 0);
        return sOutcome;
    }
}
