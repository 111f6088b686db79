/*
 * Reassembles a large transfer sent as sub-blocks of numbered notify packets.
 * handleTransmitPermited resets the buffer, and a start indicate (byte 2 == 0) reads the lengths
 * and clears the received set. handleNotify stores each packet by its serial number. An end
 * indicate (byte 2 == 1) either reports the missing serials or checks the CRC, appends the block
 * and reports progress. Every outcome is acknowledged through writeReportPack.
 */
package io.mega.megablelib;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

class MegaBleBigDataManager {
    private static final String TAG = MegaBleBigDataManager.class.getSimpleName();
    private static final int PAYLOAD_LEN = 19;
    private static final int CRC_LEN = 2;
    private byte[] mReportPack;
    private int totalLen;
    private int subLen;
    private HashMap<Integer, byte[]> subSnMap;
    /**
     * 16-byte bitmap of received serial numbers: serial sn sets bit sn % 8 of byte sn / 8, so
     * serials 0 to 127 fit.
     */
    private byte[] mReportPackMissPack;
    /**
     * Grows across sub-blocks of one transfer and is cleared only in handleTransmitPermited.
     */
    private byte[] totalBytes = new byte[0];
    private byte[] bleParseVer;
    private String stopReason;
    private IBigDataCallback mBigDataCallback;

    MegaBleBigDataManager(IBigDataCallback bigDataCallback) {
        mBigDataCallback = bigDataCallback;
    }

    public byte[] getTotalBytes() {
        return totalBytes;
    }

    public byte[] getBleParseVer() {
        return bleParseVer;
    }

    public String getStopReason() {
        return stopReason;
    }

    void handleTransmitPermited(int[] bytePackage) {
        totalBytes = new byte[0];
        bleParseVer = UtilsData.intToByte4(bytePackage[3]);
        stopReason = UtilsMega.getMonitorStopReason(bytePackage[4]);
    }

    /**
     * The start indicate must come before an end indicate, because subSnMap is created only in the
     * start branch. Both lengths are big-endian: the total from bytes 3 to 6 and the sub-block
     * length from bytes 7 to 8.
     */
    void handleCtrlIndicate(int[] bytePackage) {
        if (bytePackage[2] == 0) {
            totalLen = (bytePackage[3] << 24) | (bytePackage[4] << 16) | (bytePackage[5] << 8) | (bytePackage[6]);
            subLen = (bytePackage[7] << 8) | bytePackage[8];
            MLog.d(TAG, String.format("Total length: %d, sub length: %d", totalLen, subLen));
            subSnMap = new HashMap<>();
            mReportPackMissPack = new byte[16];
        } else if (bytePackage[2] == 1) {
            // Each notify carries 19 payload bytes, and the block carries a 2-byte CRC after the
            // data. For example, subLen 100 needs ceil(102 / 19) = 6 packets.
            int refNum = (int) Math.ceil((subLen + CRC_LEN) / (PAYLOAD_LEN * 1.0));
            int missedNum = refNum - subSnMap.size();
            // The report reuses the first two indicate bytes. The handlers then fill byte 2 (1 for
            // ok, 0 for fail), byte 3 (the missed count or 0xFF) and, when packets are missing,
            // the bitmap in bytes 4 to 19.
            mReportPack = new byte[20];
            mReportPack[0] = ((byte) bytePackage[0]);
            mReportPack[1] = ((byte) bytePackage[1]);
            if (missedNum == 0) {
                handleNoMiss(bytePackage);
            } else {
                handleMiss(missedNum);
            }
        }
    }

    void handleNotify(byte[] subPackage) {
        if (mReportPackMissPack == null) {
            MLog.w(TAG, "Big data receive warning: Notify comes ahead of indicate, app_report_pack_misspart has not been initiated");
            return;
        }
        int sn = subPackage[0] & 0xff;
        if (sn / 8 >= mReportPackMissPack.length) {
            MLog.w(TAG, "Big data receive warning: sub package sn out of range: " + sn);
            return;
        }
        // A duplicate serial is ignored, so the first copy wins and a resend does not change the
        // count.
        if (!subSnMap.containsKey(sn)) {
            subSnMap.put(sn, Arrays.copyOfRange(subPackage, 1, subPackage.length));
            mReportPackMissPack[sn / 8] |= 1 << (sn % 8);
        }
    }

    private void handleNoMiss(int[] bytePackage) {
        // The joined payload is split into subLen data bytes followed by a 2-byte big-endian CRC,
        // which is compared with CRC-16/XModem over the data.
        byte[] largePack = UtilsData.concat(subSnMap);
        byte[] dataPacket = UtilsData.subBytes(largePack, 0, subLen);
        byte[] crcBytes = UtilsData.subBytes(largePack, subLen, CRC_LEN);
        int bleCrc = (crcBytes[0] & 0xff) << 8 | (crcBytes[1] & 0xff);
        int myCrc = UtilsCrc16.CRC_XModem(dataPacket);
        MLog.d(TAG, String.format("blecrc: %d, mycrc: %d", bleCrc, myCrc));
        if (myCrc == bleCrc) {
            mReportPack[2] = 1;
            mBigDataCallback.writeReportPack(mReportPack);
            totalBytes = UtilsData.concat(totalBytes, dataPacket);
            // With a zero total length the block is acknowledged but no progress or completion is
            // reported.
            if (totalLen <= 0) return;
            // Integer percentage: for example, 500 of 2000 bytes gives 25.
            int progress = totalBytes.length * 100 / totalLen;
            mBigDataCallback.onProgress(progress);
            MLog.d(TAG, "receiving data, progress " + progress);
            if (totalLen > 0 && totalLen == totalBytes.length) {
                // The final result is the parse version followed by all data bytes.
                byte[] finalBytes = UtilsData.concat(bleParseVer, totalBytes);
                if (MLog.isDebugEnabled()) {
                    UtilsFile.savaFileToSD(finalBytes);
                }
                if (bytePackage[0] == 0xEF) {
                    mBigDataCallback.onMonitorDataComplete(finalBytes);
                    // After monitor data completes, a one-shot timer cancels itself and calls
                    // syncMonitorData 1 s later. Daily data has no such follow-up.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            timer.cancel();
                            mBigDataCallback.syncMonitorData();
                        }
                    }, 1000);
                } else if (bytePackage[0] == 0xF1) {
                    mBigDataCallback.onDailyDataComplete(finalBytes);
                }

            }
        } else {
            MLog.e(TAG, "crc wrong!");
            mReportPack[2] = 0;
            // 0xFF in byte 3 marks a CRC failure, as opposed to a count of missing packets.
            mReportPack[3] = (byte) 0xFF;
            mBigDataCallback.writeReportPack(mReportPack);
        }
    }

    /**
     * Sends the missed count and the bitmap of received serials, so the missing packets can be
     * resent.
     */
    private void handleMiss(int missedNum) {
        mReportPack[2] = 0;
        mReportPack[3] = (byte) missedNum;
        System.arraycopy(mReportPackMissPack, 0, mReportPack, 4, mReportPackMissPack.length);
        mBigDataCallback.writeReportPack(mReportPack);
    }

    interface IBigDataCallback {
        void writeReportPack(byte[] reportPack);

        void onProgress(int progress);

        void onMonitorDataComplete(byte[] bytes);

        void onDailyDataComplete(byte[] bytes);

        void syncMonitorData();
    }


}
