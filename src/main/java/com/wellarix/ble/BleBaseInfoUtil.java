package com.wellarix.ble;

import java.util.Locale;

/**
 * Realtime and setting frames: builds the realtime temperature read and the time set, and turns
 * their replies into the strings BluetoothLeService acts on.
 */
public class BleBaseInfoUtil {

    /** Realtime reading of temperature 1 (baby). */
    public static final byte RT_TEMPERATURE1 = 0x20;
    /** Write of the device clock. */
    public static final byte W_TIME = 0x45;

    public static final String SET_SUCCEED = "isarahSetSucceed";
    public static final String SET_FAILED = "isarahSetFailed";
    public static final String WRITE_ERROR = "isarahWriteError";

    public static byte[] rRtTemperature1Cmd() {
        return BleCommUtil.compriseReadCmd(RT_TEMPERATURE1);
    }

    /**
     * @param time the clock in seconds, 4 bytes high byte first; sent low byte first as all
     *             multi-byte fields of the device.
     */
    public static byte[] wTimeCmd(byte[] time) {
        byte[] payload = new byte[time.length];
        for (int i = 0; i < time.length; i++) {
            payload[i] = time[time.length - 1 - i];
        }
        return BleCommUtil.compriseWriteCmd(W_TIME, payload);
    }

    /**
     * A realtime temperature reply gives e.g. "36.52℃" (hundredths, low byte first); a time-set
     * reply gives {@link #SET_SUCCEED} (status 0) or {@link #SET_FAILED}; a frame that fails its
     * check gives {@link #WRITE_ERROR}; any other frame its hex.
     */
    public static String doWithRcvData(byte[] data) {
        if (!BleCommUtil.validData(data)) {
            return WRITE_ERROR;
        }
        byte[] payload = BleCommUtil.reverseData(data);
        if (data[0] == RT_TEMPERATURE1 && payload.length >= 2) {
            int hundredths = ByteUtil.byteArrayToInt(new byte[]{payload[payload.length - 2], payload[payload.length - 1]});
            return String.format(Locale.US, "%.2f℃", hundredths / 100.0);
        }
        if (data[0] == W_TIME) {
            return payload.length > 0 && payload[0] == 0 ? SET_SUCCEED : SET_FAILED;
        }
        return ByteUtil.bytes2HexString(data);
    }
}
