package com.melsavia.blemidautumn.bluetooth.cmdimpl;

import java.util.Calendar;

/**
 * Command frames of the ZG bands (SDK type 3). The band's own layout is not in the source; the frame
 * is defined here as the one BaseBleReceiver reads: command (1) | sub-type (1) | sequence (1, 0x80 =
 * single/last) | length (1) | payload. Commands: 0x01 connect mode (payload 0x03 Android; sub-type 0
 * query, 1 set), 0x02 time (year LE 2, month, day, hour, minute, second), 0x06 firmware information.
 */
public class ZGSendBluetoothCmdImpl implements ISendBluetoothCmd {
    private static ZGSendBluetoothCmdImpl sInstance;

    public static synchronized ZGSendBluetoothCmdImpl getInstance() {
        if (sInstance == null) sInstance = new ZGSendBluetoothCmdImpl();
        return sInstance;
    }

    private static byte[] frame(int cmd, int sub, byte... payload) {
        byte[] f = new byte[4 + payload.length];
        f[0] = (byte) cmd;
        f[1] = (byte) sub;
        f[2] = (byte) 0x80;
        f[3] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 4, payload.length);
        return f;
    }

    /** Asks the band to use the Android connection mode. */
    public byte[] setConnectMode() {
        return frame(0x01, 0x01, (byte) 0x03);
    }

    public byte[] queryConnectMode() {
        return frame(0x01, 0x00);
    }

    public byte[] getFirmwareInformation() {
        return frame(0x06, 0x00);
    }

    @Override
    public byte[] setTime() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        return frame(0x02, 0x00, (byte) y, (byte) (y >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND));
    }
}
