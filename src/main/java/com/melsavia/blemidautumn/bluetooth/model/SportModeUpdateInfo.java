package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Sport-mode change a ZG band reports (command 0x8b, sub-type 0x06). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian. Fields: mode (4, 1),
 * state (5, 1: 0 start, 1 pause, 2 stop), time (6, 4).
 */
public class SportModeUpdateInfo {
    private int mode;
    private int state;
    private int time;

    public void parseData(byte[] data) {
        mode = ByteUtil.le(data, 4, 1);
        state = ByteUtil.le(data, 5, 1);
        time = ByteUtil.le(data, 6, 4);
    }
}
