package com.melsavia.blemidautumn.bluetooth.cmdimpl;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.TimeZone;

/**
 * Command frames of the ProtoBuf bands (SDK types 4/5, the LePu watch). The band's own messages are
 * not in the source; the frame is defined here, matching what BaseBleReceiver reads (8-byte head,
 * command type little-endian in bytes 6-7, ProtoBuf payload after it):
 * <pre>
 * 0xDA 0xAD | payload length (2, LE) | CRC-16/XMODEM of the payload (2, LE) | command (2, LE) | payload
 * </pre>
 * Payloads (ProtoBuf fields): 0x01 time: 1 seconds, 2 zone offset in minutes (sint32);
 * 0x70 real-time data: 1 on (1); 0x80 history: 1 case (3 index list, 4 data), 2 history type,
 * 3 first sequence, 4 last sequence.
 */
public class ProtoBufSendBluetoothCmdImpl implements ISendBluetoothCmd {
    public static final int CMD_TIME = 0x01;
    public static final int CMD_REAL_TIME = 0x70;
    public static final int CMD_HISTORY = 0x80;
    public static final int HIS_CASE_INDEX = 3;
    public static final int HIS_CASE_DATA = 4;

    private static ProtoBufSendBluetoothCmdImpl sInstance;

    public static synchronized ProtoBufSendBluetoothCmdImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ProtoBufSendBluetoothCmdImpl();
        }
        return sInstance;
    }

    @Override
    public byte[] setTime() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        int zoneMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return frame(CMD_TIME, new int[] { seconds, 0 }, new int[] { 1, 2 }, zoneMinutes);
    }

    /** Starts the band's real-time health data. */
    public byte[] getRealHealthData() {
        return frame(CMD_REAL_TIME, new int[] { 1 }, new int[] { 1 }, null);
    }

    /** Asks for the index list (sequence ranges) of the stored history of one type. */
    public byte[] itHisData(int hisDataType) {
        return frame(CMD_HISTORY, new int[] { HIS_CASE_INDEX, hisDataType }, new int[] { 1, 2 }, null);
    }

    /** Asks for the stored history of one type from startSeq to endSeq. */
    public byte[] startHisData(int hisDataType, int startSeq, int endSeq) {
        return frame(CMD_HISTORY, new int[] { HIS_CASE_DATA, hisDataType, startSeq, endSeq }, new int[] { 1, 2, 3, 4 }, null);
    }

    /** values[i] as uint32 field fields[i]; zone (when given) replaces field 2 as sint32. */
    private static byte[] frame(int cmd, int[] values, int[] fields, Integer zone) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            for (int i = 0; i < values.length; i++) {
                if (zone != null && fields[i] == 2) {
                    out.writeSInt32(2, zone);
                } else {
                    out.writeUInt32(fields[i], values[i]);
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return pack(cmd, bos.toByteArray());
    }

    public static byte[] pack(int cmd, byte[] payload) {
        byte[] f = new byte[8 + payload.length];
        int crc = crc16(payload);
        f[0] = (byte) 0xDA;
        f[1] = (byte) 0xAD;
        f[2] = (byte) payload.length;
        f[3] = (byte) (payload.length >> 8);
        f[4] = (byte) crc;
        f[5] = (byte) (crc >> 8);
        f[6] = (byte) cmd;
        f[7] = (byte) (cmd >> 8);
        System.arraycopy(payload, 0, f, 8, payload.length);
        return f;
    }

    /** CRC-16/XMODEM (poly 0x1021, init 0). */
    public static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
