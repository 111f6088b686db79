/*
 * Fills a fixed-size byte buffer through chained put calls and counts the bytes written.
 * encodeToString hex-encodes only that written prefix, while getBytes returns the whole backing
 * array, including unwritten zero bytes.
 */
package com.zalsarel.lib.core.utils;

import java.nio.ByteBuffer;

public class DisplayConfigBuffer {
    public static final short CURRENT_VERSION = 1;

    private static final String HEXES = "0123456789ABCDEF";
    
    private final ByteBuffer buffer; 

    private int dataCount = 0;

    public DisplayConfigBuffer(int bufferSize) {
        // Writing past this size throws BufferOverflowException. Values go in big-endian,
        // ByteBuffer's default, so putShort((short) 1) encodes as "0001".
        buffer = ByteBuffer.allocate(bufferSize);
    }

    public DisplayConfigBuffer putByte(byte b) {
        buffer.put(b);

        dataCount += 1;

        return this;
    }

    public DisplayConfigBuffer putShort(short s) {
        buffer.putShort(s);

        dataCount += 2;

        return this;
    }

    public DisplayConfigBuffer putInt(int i) {
        buffer.putInt(i);

        dataCount += 4;

        return this;
    }

    public String encodeToString() {
        final int length = dataCount;
        final byte[] rawData = buffer.array();

        return encodeHex(rawData, length);
    }

	public byte[] getBytes() {
		return buffer.array();
	}
	
	static String encodeHex(byte[] text, int length) {
        
        final StringBuilder out = new StringBuilder(2 * length);

        for (int i = 0; i < length; i++) {
            final int b = text[i];

            // The nibble masks drop sign extension from negative bytes, so 0xAB, read as int -85,
            // still yields "A" then "B".
            out.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt(b & 0x0F));
        }

        return out.toString();
    }

    static byte calculateCrc(byte[] rawData, int length) {
        int crc = 0x00;

        for (int i = 0; i < length; i++) {
            // Each byte is added as an unsigned 0 to 255 value and the cast keeps the low 8 bits,
            // so 0xFF plus 0x02 sums to 257 and returns 1.
            crc += (rawData[i] & 0xFF);
        }

        return (byte)crc;
    }
}
