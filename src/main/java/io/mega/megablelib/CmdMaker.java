/*
 * Builds the command packets written to the device, one static factory per command. Most packets
 * are 20 bytes: byte 0 holds the command code, bytes 1 and 2 stay zero, and the arguments start at
 * byte 3. The reset and shutdown packets are 4 bytes of the same shape with no arguments.
 */
package io.mega.megablelib;

public class CmdMaker {

    /**
     * Bytes 3 to 14 hold the 12 bytes copied from userIdToBytes and bytes 15 to 19 hold 5 bytes of
     * the encrypted MAC. arraycopy throws if either source is shorter than the copied length.
     */
    static byte[] makeBindMacPackage(String userId, String mac) {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -80;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        System.arraycopy(UtilsData.userIdToBytes(userId), 0, bytePackage, 3, 12);
        System.arraycopy(UtilsAes.encryptMac(mac), 0, bytePackage, 15, 5);
        return bytePackage;
    }

    /**
     * Same layout as makeBindMacPackage, but the last 5 bytes come from the encrypted token.
     */
    static byte[] makeBindTokenPackage(String userId, String token) {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -80;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        System.arraycopy(UtilsData.userIdToBytes(userId), 0, bytePackage, 3, 12);
        System.arraycopy(UtilsAes.encryptToken(token), 0, bytePackage, 15, 5);
        return bytePackage;
    }

    static byte[] makeHeartBeatCmd() {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -45;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) 1;
        return bytePackage;
    }

    /**
     * Packs the current Unix time in seconds big-endian into bytes 3 to 6. For example, a second
     * value of 0x12345678 gives 0x12, 0x34, 0x56, 0x78; only the low 32 bits are sent.
     */
    static byte[] makeSetTimeCmd() {
        long second = System.currentTimeMillis() / 1000;
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -32;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) ((int) ((-256 & second) >> 24));
        bytePackage[4] = (byte) ((int) ((16711680 & second) >> 16));
        bytePackage[5] = (byte) ((int) ((65280 & second) >> 8));
        bytePackage[6] = (byte) ((int) (255 & second));
        return bytePackage;
    }

    /**
     * Each argument is one raw byte, written in argument order at bytes 3 to 7; no range check is
     * done here.
     */
    static byte[] makeUserInfoCmd(byte age, byte gender, byte height, byte weight, byte stepLength) {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -29;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = age;
        bytePackage[4] = gender;
        bytePackage[5] = height;
        bytePackage[6] = weight;
        bytePackage[7] = stepLength;
        return bytePackage;
    }

    /**
     * The flag is written inverted: enable gives 0 and disable gives 1, the opposite of
     * makeMonitorCmd.
     */
    static byte[] makeLiveCmd(boolean enable) {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -19;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) (enable ? 0 : 1);
        return bytePackage;
    }

    static byte[] makeMonitorCmd(boolean enable) {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -48;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) (enable ? 1 : 0);
        return bytePackage;
    }

    /**
     * Byte 3 (-17, 0xEF as a byte) selects monitor data. MegaBleBigDataManager compares the first
     * indicate byte against 0xEF to report monitor completion.
     */
    static byte[] makeSyncMonitorDataCmd() {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -21;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) -17;
        return bytePackage;
    }

    /**
     * Byte 3 (-15, 0xF1 as a byte) selects daily data, matched as 0xF1 in
     * MegaBleBigDataManager.handleNoMiss.
     */
    static byte[] makeSyncDailyDataCmd() {
        byte[] bytePackage = new byte[20];
        bytePackage[0] = (byte) -21;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) -15;
        return bytePackage;
    }

    static byte[] makeResetCmd() {
        //uint8 0xE2
        byte[] bytePackage = new byte[4];
        bytePackage[0] = (byte) -30;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) 0;
        return bytePackage;
    }

    static byte[] makeShutdownCmd() {
        //uint8 0xB2
        byte[] bytePackage = new byte[4];
        bytePackage[0] = (byte) -78;
        bytePackage[1] = (byte) 0;
        bytePackage[2] = (byte) 0;
        bytePackage[3] = (byte) 0;
        return bytePackage;
    }
}
