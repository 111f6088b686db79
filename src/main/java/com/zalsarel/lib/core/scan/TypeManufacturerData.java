package com.zalsarel.lib.core.scan;

import java.util.Arrays;

/**
 * The manufacturer-specific field (AD type 0xFF) of an advertisement.
 */
class TypeManufacturerData {

    private final byte[] bytes;

    TypeManufacturerData(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + Math.max(length, 0));
        bytes = Arrays.copyOfRange(data, Math.min(offset, end), end);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
