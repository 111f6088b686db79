package io.mega.megablelib;

/**
 * CRC-16/XMODEM (polynomial 0x1021, start 0), as the ring appends to each big-data block.
 */
class UtilsCrc16 {

    static int CRC_XModem(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xffff;
            }
        }
        return crc;
    }
}
