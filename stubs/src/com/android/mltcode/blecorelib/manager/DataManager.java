// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.mode.SyncDataMode;

/** Command frames of the band: 0xAB, command, payload. */
public class DataManager {
    public static byte[] getSyncRealdateBytes(SyncDataMode mode, boolean start) {
        return new byte[]{(byte) 0xAB, 0x10, (byte) mode.ordinal(), (byte) (start ? 1 : 0)};
    }

    public static byte[] getBindDeviceBytes(String userId, String mac, boolean force) {
        byte[] id = userId.getBytes();
        byte[] frame = new byte[3 + id.length];
        frame[0] = (byte) 0xAB;
        frame[1] = 0x01;
        frame[2] = (byte) (force ? 1 : 0);
        System.arraycopy(id, 0, frame, 3, id.length);
        return frame;
    }
}
