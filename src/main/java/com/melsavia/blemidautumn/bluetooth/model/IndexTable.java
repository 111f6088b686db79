package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Index of stored records (commands 0x61, 0x62, 0x64, 0x68 with ctrl 0) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 5: count (2), startSeq (2), endSeq (2).
 */
public class IndexTable {
    private int count;
    private int startSeq;
    private int endSeq;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        count = ByteUtil.le(data, 5, 2);
        startSeq = ByteUtil.le(data, 7, 2);
        endSeq = ByteUtil.le(data, 9, 2);
    }
}
