/*
 * Reads sleep records from a Bluetooth device one day at a time, decodes them and hands each
 * record to an ISleepDataListener. readOriginDataBySetting sends a request for one day, and the
 * caller passes every notification packet to handler, which buffers the packets in
 * sleepOneDayList. When the package number reaches SLEEP_READ_END, the day's packets are parsed
 * (saveByteData, handSleepData, handlerOneDayData, getSleepBean, saveSleep), and then either the
 * next day is requested or completion is reported. handler must follow readOriginDataBySetting,
 * because the follow-up request reuses the stored client, mac and write response, and the listener
 * set by handler.
 */
package com.evmero.protocol.operate;

import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.SingleSleepItem;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepOperate extends VPOperateAbstarct {

    BleWriteResponse bleWriteResponse;
    BluetoothClient mClient;
    String mac;
    /**
     * Package number that marks the last packet of a day's data.
     */
    private byte SLEEP_READ_END = 0;
    /**
     * Static, so it is shared by every instance and overwritten by each read; it also sets how
     * much of the progress bar each day takes.
     */
    private static int SLEEP_DATA_DAY = 3;
    ISleepDataListener sleepReadDataListener;
    /**
     * Package number of the first packet of the current day, or 0 before one arrives; clearData
     * resets it.
     */
    private int allPackage;
    /**
     * Raw packets of the day being read, kept until the end packet arrives.
     */
    List<byte[]> sleepOneDayList = new ArrayList<byte[]>();
    private float progress;
    boolean isOnlyReadOneDay = false;

    /**
     * 读取睡眠数据
     */

    public void readOriginDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ReadSleepSetting readSleepSetting) {
        // Clears leftovers first, so a new request never mixes with packets buffered from an
        // earlier day.
        clearData();
        this.mClient = mClient;
        this.mac = mac;
        this.progress = 0;
        this.bleWriteResponse = bleWriteResponse;
        this.isOnlyReadOneDay = readSleepSetting.isReadOneDay();
        SLEEP_DATA_DAY = readSleepSetting.getWatchDataDay();
        int dayInt = readSleepSetting.getDayInt();
        VPLogger.i("数据读取处理，读取" + dayInt + "天数据");
        byte[] cmd = getSleepByte(dayInt);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private byte[] getSleepByte(int nextDay) {
        // Only the low byte of the day index goes into the command; for example, day 2 gives
        // {0xE0, 0x02}.
        byte cmd = VpBleByteUtil.loUint16((short) nextDay);
        byte[] comm = new byte[]{(byte) 0xe0, cmd};
        return comm;
    }

    public void clearData() {
        allPackage = 0;
        if (!sleepOneDayList.isEmpty()) {
            sleepOneDayList.clear();
        }
    }


    public void handler(byte[] value, ISleepDataListener sleepReadDataListener) {
        this.sleepReadDataListener = sleepReadDataListener;
        handlerItem(value);

    }

    public void handlerItem(byte[] value) {
        // The parser reads indexes up to 19, so shorter packets are dropped without being
        // buffered.
        if (value.length < 20) {
            String err = "睡眠数据长度有误";
            VPLogger.e(err);
            return;
        }
        int[] valueInt = VpBleByteUtil.byte2HexToIntArr(value);
        int sleepPackageNumber = valueInt[1];
        int sleepDayNumber = valueInt[3];
        // The first packet of a day fixes the total, and later package numbers are read as
        // counting down towards SLEEP_READ_END.
        if (allPackage == 0) {
            allPackage = sleepPackageNumber;
        }
        progress = getProgress(sleepDayNumber, sleepPackageNumber, allPackage);
        sleepReadDataListener.onSleepProgressDetail("" + sleepDayNumber, sleepPackageNumber);
        // A value of 1 is not sent here; completeRead reports 1 once, after all days are done.
        if (progress != 1) {
            sleepReadDataListener.onSleepProgress(progress);
        }
        sleepOneDayList.add(value);
        if (sleepPackageNumber == SLEEP_READ_END) {
            saveCurrentDayInfo(sleepDayNumber);
        }
    }

    /**
     * In one-day mode, 10 packages with current number 5 give 1 - 5/10 = 0.5. Otherwise, with 3
     * days, day 1 and package 5 of 10 gives 1/3*1 + 1/3*0.5 = 0.5. The package number is a float,
     * so the division is not truncated.
     */
    private float getProgress(int sleepDayNumber, float sleepPackageNumber, int allPackage) {
        float progress;
        if (isOnlyReadOneDay) {
            progress = 1;
            if (allPackage != 0) {
                progress = progress - sleepPackageNumber / allPackage;
            }

        } else {
            float dayPercent = 1f / SLEEP_DATA_DAY;
            float percent = dayPercent;
            if (allPackage != 0) {
                percent = percent * (1 - sleepPackageNumber / allPackage);
            }
            progress = dayPercent * sleepDayNumber + percent;
        }
        VPLogger.i("sleepPackageNumber="+sleepPackageNumber+",allPackage="+allPackage+",progress="+progress);

        return progress;
    }

    private void saveCurrentDayInfo(int sleepDayNumber) {
        VPLogger.i("读取" + sleepDayNumber + "睡眠结束");
        saveByteData(sleepOneDayList);
        nextStep(sleepDayNumber + 1);
    }

    private void nextStep(int nextDay) {
        // With SLEEP_DATA_DAY 3, finishing day 2 gives nextDay 3 > 2, which ends the read; one-day
        // mode ends after the first day.
        if (nextDay > SLEEP_DATA_DAY-1 || isOnlyReadOneDay) {
            completeRead();
        } else {
            readNextDay(nextDay);
        }
    }

    private void readNextDay(int nextDay) {
        clearData();
        // Re-enters the request path with a new setting built from the next day index, the one-day
        // flag and the day count, so the next packets arrive through handler as before.
        readOriginDataBySetting(mClient, mac, bleWriteResponse, new ReadSleepSetting(nextDay, isOnlyReadOneDay, SLEEP_DATA_DAY));
    }

    private SingleSleepItem handSleepData(byte[] value) {


        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(value);
        SingleSleepItem sleepItemBean;

        int position = intArr[1];
        int sleepCount = intArr[2];
        int whichday = intArr[3];
        String content = "";

        // Bytes 4 to 19 carry the record payload; bytes 1 to 3 hold the package number, record
        // count and day.
        for (int i = 4; i < 20; i++) {
            content = content + strArr[i];
        }

        sleepItemBean = new SingleSleepItem(position, sleepCount, whichday, content);

        return sleepItemBean;
    }

    private void saveByteData(List<byte[]> sleepByteData) {
        // A day with fewer than 6 packets gives no records, but saveCurrentDayInfo still moves on
        // to the next day.
        final int oneDayLastItemCount = 6;
        int size = sleepByteData.size();
        if (size < oneDayLastItemCount) {
            return;
        }
        List<SingleSleepItem> sleepItemlist = new ArrayList<SingleSleepItem>();

        sleepItemlist.clear();

        SingleSleepItem sleepItemBean;
        for (int i = 0; i < sleepByteData.size(); i++) {
            sleepItemBean = handSleepData(sleepByteData.get(i));
            sleepItemlist.add(sleepItemBean);
        }

        handlerOneDayData(sleepItemlist);
    }

    private void completeRead() {
        VPLogger.e("睡眠读取完成");
        sleepReadDataListener.onSleepProgress(1);
        sleepReadDataListener.onReadSleepComplete();
    }

    private void handlerOneDayData(List<SingleSleepItem> sleepItemList) {
        int sleepCount = 1;
        StringBuffer sleepContentStr = new StringBuffer();

        if (sleepContentStr.length() != 0) {
            sleepContentStr.setLength(0);
        }

        for (SingleSleepItem sleepItem : sleepItemList) {
            VPLogger.i(sleepItem.getContent());
            // The record count left after the loop is the one from the last packet in the list.
            sleepCount = sleepItem.getSleepCount();
            sleepContentStr.append(sleepItem.getContent());
        }
        VPLogger.d("mult,content=" + sleepContentStr.toString());

        VPLogger.d("mult,sleepCount=" + sleepCount);

        String[] multSleep = new String[sleepCount];
        for (int i = 0; i < sleepCount; i++) {
            try {
                // Each sleep record spans 192 characters of the joined content; if each byte
                // string is two hex digits, that equals the 16 payload bytes of six packets.
                int begin = i * 48 * 4;
                int end = (i + 1) * 48 * 4;
                multSleep[i] = sleepContentStr.substring(begin, end);
                VPLogger.d("singleContentArr=" + multSleep[i]);
                String[] singleContentArr = VpBleByteUtil.spilt2word(multSleep[i]);
                SleepData sleep = getSleepBean(singleContentArr);
                VPLogger.d(" Save the Data,SleepData=" + sleep.toString());
                saveSleep(sleep);

            } catch (StringIndexOutOfBoundsException e) {
                String err = "多断睡眠截取出错-StringIndexOutOfBoundsException";
                VPLogger.e(err);
                e.printStackTrace();
                break;
            }
        }
    }

    private void saveSleep(SleepData sleep) {
        // Records without a date are skipped without any log.
        if (!TextUtils.isEmpty(sleep.getDate())) {
            String sleepdownstr = sleep.getSleepDown().getDateAndClockForDb();
            String sleepupstr = sleep.getSleepUp().getDateAndClockForDb();
            if (!DateUtil.isDateVailt(sleepdownstr)) {
                String err = "睡眠日期不合法，睡下：" + sleepdownstr;
                VPLogger.e(err);
                return;
            }
            if (!DateUtil.isDateVailt(sleepupstr)) {
                String err = "睡眠日期不合法，起床：" + sleepupstr;
                VPLogger.e(err);
                return;
            }
            // A quality of 255 rejects the record, but a value outside 1 to 5 is only logged and
            // the record is still passed on.
            if (sleep.getSleepQulity() == 255) {
                String err = "睡眠质量等级是FF=" + sleep.getSleepQulity();
                VPLogger.e(err);
                return;
            }
            if (sleep.getSleepQulity() > 5 || sleep.getSleepQulity() < 1) {
                String err = "睡眠质量等级不是1-5=" + sleep.getSleepQulity();
                VPLogger.e(err);
            }
            // The listener gets the record before the conflict check, which only decides which
            // message is logged.
            sleepReadDataListener.onSleepDataChange(sleep);
            if (!conflictSleep(sleep)) {
                VPLogger.e("睡眠保存");
            }else {
                VPLogger.e("睡眠跟当中睡眠有冲突，不保存");
            }

        }
    }

    /**
     * Two sleeps overlap when each one starts before the other ends; the times are compared as the
     * strings from getDateAndClockForDb.
     */
    private boolean conflictSleep(SleepData sleep) {
        boolean isConflist = false;
        SleepData.getSleepDate(sleep.getSleepDown());
        List<SleepData> sqlSleep = new ArrayList<SleepData>();
        String sleepDowntime = sleep.getSleepDown().getDateAndClockForDb();
        String sleepUpTime = sleep.getSleepUp().getDateAndClockForDb();
        for (SleepData sleepData : sqlSleep) {
            String sqlDownTime = sleepData.getSleepDown().getDateAndClockForDb();
            String sqlUpTime = sleepData.getSleepUp().getDateAndClockForDb();
            if (sleepDowntime.compareTo(sqlUpTime) < 0 && sleepUpTime.compareTo(sqlDownTime) > 0) {
                isConflist = true;
                break;
            }
        }
        return isConflist;
    }

    private SleepData getSleepBean(String[] content) {
        int cali_flag = 0;
        String sleepLine = "";
        String sleepWakeStart = "";
        String sleepWakeStop = "";
        int[] contentInt = new int[content.length];
        for (int i = 0; i < content.length; i++) {
            // Each word of the slice is parsed as hex, so the offsets below are word indexes into
            // the record.
            contentInt[i] = Integer.valueOf(content[i], 16);
        }
        TimeData sleepDown = new TimeData(contentInt[1], contentInt[2], contentInt[3], contentInt[4]);
        TimeData sleepUp = new TimeData(contentInt[5], contentInt[6], contentInt[7], contentInt[8]);
        // Words 1 to 4 give the time of falling asleep and words 5 to 8 the time of waking; if
        // they are in reverse order, an empty SleepData comes back.
        if (sleepDown.getDateAndClockForDb().compareTo(sleepUp.getDateAndClockForDb()) > 0) {
            String err = "入睡时间大于起床时间,入睡=" + sleepDown.getDateAndClockForDb() + ",起床=" + sleepUp.getDateAndClockForDb();
            VPLogger.e(err);
            return new SleepData();
        }
        int deepSleepTime = contentInt[9];
        int lowSleepTime = contentInt[10];
        int sleepQulity = contentInt[11];
        // Words 12 to 42 hold the sleep curve; as binary this is 248 points, and word 43 gives how
        // many of them are used.
        for (int i = 12; i < 43; i++) {
            sleepLine = sleepLine + content[i];
        }
        final int allSleepTime = contentInt[43];
        VPLogger.i("1.16进制，总长31->" + sleepLine);
        sleepLine = hexString2binaryString(sleepLine);
        VPLogger.i("2.16进制转8位，总共248->" + sleepLine);
        // More than 248 points would run past the curve, so the record is rejected before the
        // substring.
        if (allSleepTime > 248) {
            String err = "2.截取超过248";
            VPLogger.e(err);
            return new SleepData();
        }
        sleepLine = sleepLine.substring(0, allSleepTime);
        VPLogger.i("3.16进制转8位，总共248，截取" + allSleepTime + "位->" + sleepLine);
        // Word 55 holds the wake count, and at most 6 wake periods are allowed.
        final int wakeCount = contentInt[55];
        if (wakeCount > 6) {
            String err = "苏醒时间大于6次";
            VPLogger.e(err);
            return new SleepData();
        }
        for (int i = 44; i <= 54; i++) {
            sleepWakeStart = sleepWakeStart + content[i];
        }
        for (int i = 56; i <= 66; i++) {
            sleepWakeStop = sleepWakeStop + content[i];
        }
        int[] startArr = new int[wakeCount];
        int[] stopArr = new int[wakeCount];
        // Wake period i starts at the point in word 45+i and stops at the point in word 57+i.
        for (int i = 0; i < wakeCount; i++) {
            VPLogger.i("4.拿到睡眠起始点" + i + "," + contentInt[i + 45]);
            startArr[i] = contentInt[i + 45];
        }
        for (int i = 0; i < wakeCount; i++) {
            VPLogger.i("5.拿到睡眠结束点" + i + "," + contentInt[i + 57]);
            stopArr[i] = contentInt[i + 57];
        }
        // Wake periods are only marked when there is deep sleep; if marking throws, for example on
        // an index past the curve, the record is dropped.
        if (deepSleepTime != 0) {
            try {
                sleepLine = insertWakeTime(wakeCount, startArr, stopArr, sleepLine, lowSleepTime);
            } catch (Exception e) {
                VPLogger.e("睡眠插入出错");
                return new SleepData();
            }
        }
        VPLogger.i("8.最终结果：" + sleepLine);
        // Word counts of deep, light and total sleep are each multiplied by 5.
        SleepData sleepBean = new SleepData(cali_flag, sleepQulity, wakeCount, deepSleepTime * 5, lowSleepTime * 5,
                allSleepTime * 5, sleepLine, sleepDown, sleepUp);

        return sleepBean;
    }

    private String insertWakeTime(int weakcount, int[] startArr, int[] stopArr, String line, int lowSleepTime) {
        VPLogger.i("6..----替换" + weakcount + "次曲线");
        String result = line;
        for (int i = 0; i < weakcount; i++) {
            // 苏醒时长不超过浅睡时间时才替换
            if (lowSleepTime >= (stopArr[i] - startArr[i])) {
                result = repalce(result, startArr[i], stopArr[i] - startArr[i]);
            }
            VPLogger.i("7.----替换" + i + "次曲线：" + result);
        }
        return result;
    }

    /**
     * Each hex digit becomes 4 bits padded with leading zeros, so "A3" gives "10100011"; null or
     * odd-length input gives null.
     */
    public static String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * Overwrites the span from positon up to positon+lenght-1 with '2'; for example, ("0110", 1,
     * 2) gives "0220". A span past the end throws ArrayIndexOutOfBoundsException.
     */
    public static String repalce(String line, int positon, int lenght) {
        VPLogger.e("position=" + positon + ",length=" + lenght);
        final char[] schar = line.toCharArray();
        for (int i = positon; i < positon + lenght; i++) {
            schar[i] = '2';
        }
        return new String(schar);
    }
}
