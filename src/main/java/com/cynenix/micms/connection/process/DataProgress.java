package com.cynenix.micms.connection.process;

import com.cynenix.micms.connection.devices.Commands;
import com.cynenix.mirhythm.algthm.SArrhymiaResult;

/**
 * Frames of the ECG patch.
 * <ul>
 * <li>command answer (command characteristic): FF 50, length, the answered command id (byte 1
 * of the command), status (0 = done; for the state query the state flags instead), then for the
 * state query 4 bytes of sampled points, and a last byte with the sum of all bytes before it;</li>
 * <li>ECG data (ECG characteristic): packet number, flags (bit 0: leads off), heart rate, then
 * samples as signed 16-bit big-endian values.</li>
 * </ul>
 */
public class DataProgress {

    public static final int COMMAND_RESPONSE_FAIL = 201;
    public static final int COMMAND_RESPONSE_OF_SIGN_IN = 202;
    public static final int COMMAND_RESPONSE_OF_RECORD_ON = 203;
    public static final int COMMAND_RESPONSE_OF_RECORD_OFF = 204;
    public static final int COMMAND_RESPONSE_OF_TRANS_ON = 205;
    public static final int COMMAND_RESPONSE_OF_TRANS_OFF = 206;
    public static final int COMMAND_RESPONSE_OF_STATE = 207;

    /** The 8-bit sum of the bytes before the last one. */
    public static byte getCheckSum(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }

    public static boolean isChecked(byte[] frame) {
        return frame != null && frame.length > 1 && getCheckSum(frame) == frame[frame.length - 1];
    }

    /** What an answer of the patch means for the command it answers (the codes above). */
    public static int progressCommands(byte[] response, byte[] command) {
        if (response == null || response.length < 6 || command == null || command.length < 4
                || response[0] != Commands.mBLE_CommandResponseHead[0] || response[1] != Commands.mBLE_CommandResponseHead[1]
                || !isChecked(response) || response[3] != command[1] || (response[4] != 0 && command[1] != 0x43)) {
            return COMMAND_RESPONSE_FAIL;
        }
        switch (command[1]) {
            case 0x40:
                return COMMAND_RESPONSE_OF_SIGN_IN;
            case 0x41:
                return command[3] == 0x01 ? COMMAND_RESPONSE_OF_RECORD_ON : COMMAND_RESPONSE_OF_RECORD_OFF;
            case 0x42:
                return command[3] == 0x01 ? COMMAND_RESPONSE_OF_TRANS_ON : COMMAND_RESPONSE_OF_TRANS_OFF;
            case 0x43:
                return COMMAND_RESPONSE_OF_STATE;
            default:
                return COMMAND_RESPONSE_FAIL;
        }
    }

    /** The samples of an ECG data frame. */
    public static short[] toECGWaveDatas(byte[] frame) {
        if (frame == null || frame.length < 5) {
            return new short[0];
        }
        short[] out = new short[(frame.length - 3) / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) (((frame[3 + 2 * i] & 0xff) << 8) | (frame[4 + 2 * i] & 0xff));
        }
        return out;
    }

    /** The arrhythmia code of a finding, -1 when there is none. */
    public static short getAbnormalColumnPos(SArrhymiaResult result) {
        if (result == null || result.geteArrhymiaCode() <= 0) {
            return -1;
        }
        return result.geteArrhymiaCode();
    }
}
