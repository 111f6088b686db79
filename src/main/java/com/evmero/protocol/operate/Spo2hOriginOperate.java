/*
 * Reads the watch's stored blood oxygen records day by day. readSpo2hDataBySetting stores the
 * connection and read options in fields, arms a 35-second timeout and sends a 4-byte request. Each
 * reply passes through handler, which decodes a record, reports progress and checks for the day's
 * last packet. A day ends either on that packet or on timeout; currentDayReadOver then clears
 * readingDay, cancels the timer and either requests the next day through readSpo2hDataBySetting or
 * reports completion. readingDay is shared between the reply path and the timer thread and stops a
 * day from finishing twice.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Spo2hOriginOperate extends VPOperateAbstarct {
    /**
     * Static, so all instances share it; every readSpo2hDataBySetting call overwrites it with the
     * watch's day count, used as the divisor in getProgress and as the last day in nextStep.
     */
    private static int ORIGIN_DATA_DAY = 3;
    BluetoothClient mClient;
    String mac;
    BleWriteResponse bleWriteResponse;
    ISpo2hOriginDataListener spo2hOriginDataListener;
    private boolean isOnlyReadOneDay = false;
    /**
     * Volatile because both the timer thread and the reply path read it; -1 means no day is in
     * progress.
     */
    private volatile int readingDay = -1;

    private final byte ORIGINAL_NULL = 0x00;
    private float progress = 0;
    Timer mTimer;
    /**
     * If a day's last packet has not arrived within this many milliseconds, StopReadTask ends the
     * day anyway.
     */
    final int MAX_ONE_DAY_READING_TIME = 35 * 1000;//一天最大读取时间


    public Spo2hOriginOperate() {

    }

    public void readSpo2hDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                       ReadOriginSetting readOriginSetting) {
        this.mClient = mClient;
        this.mac = mac;
        // Reset on every call, including the internal next-day calls.
        this.progress = 0;
        this.bleWriteResponse =bleWriteResponse;
        int day = readOriginSetting.getDay();
        readingDay = day;
        isOnlyReadOneDay = readOriginSetting.isReadOneDay();
        ORIGIN_DATA_DAY = readOriginSetting.getWatchday();
        VPLogger.i("血氧数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);
        // Only restarts the timeout timer.
        clearOriginData(day);

        byte[] cmd = getOriginOprateCmd(readOriginSetting);
        VPLogger.i("读取血氧数据：" + VpBleByteUtil.byte2HexForShow(cmd));
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private void clearOriginData(int day) {
        createTime(day);
    }

    public byte[] getOriginOprateCmd(ReadOriginSetting readOriginSetting) {
        // Only bytes 3 and 2 of the position array are sent, in that order, after the 0xd2 header,
        // followed by the day passed through loUint16.
        byte[] positionByte = VpBleByteUtil.intToBytes(readOriginSetting.getPosition());

        byte[] cmd = new byte[]{(byte) 0xd2,
                positionByte[3],
                positionByte[2],
                VpBleByteUtil.loUint16((short) readOriginSetting.getDay())};
        return cmd;
    }

    private void createTime(final int readDay) {
        // Cancelling the old Timer discards its pending task, so only the latest day's timeout can
        // fire.
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new StopReadTask(readDay), MAX_ONE_DAY_READING_TIME);
        VPLogger.i("数据读取处理，添加" + readDay + "天的超时判断");
    }


    @Override
    public void handler(byte[] value, IListener spo2hOriginDataListener) {
        this.spo2hOriginDataListener = (ISpo2hOriginDataListener) spo2hOriginDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // A short packet is dropped before the end-of-day check, so if it was the day's last
        // packet the day ends only on timeout.
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
            return;
        }
        // Byte 5 is the day index used for both progress and the end-of-day check.
        int originDay = VpBleByteUtil.byte2HexToIntArr(value)[5] ;

        Spo2hOriginData originData = handSpo2hOriginalData(value);
        // Null means a bad hour or minute or a total packet count of 0; the end check still runs
        // so an empty day can finish.
        if (originData == null) {
            //无有效数据，仍需判断当天是否读取结束
            judgeCurrentDayReadOver(value, originDay);
            return;
        }
        int all = originData.getAllPackNumner();
        int num = originData.getCurrentPackNumber();
        progress = getProgress(originDay, num, all);
        spo2hOriginDataListener.onReadOriginProgressDetail(originDay, originData.getDate(), all, num);
        // A progress of exactly 1 is not reported here; completeRead reports 1f once after the
        // last day.
        if (progress != 1) {
            spo2hOriginDataListener.onReadOriginProgress(progress);
        }

        // Only records with a time reach the data listener, though progress was already reported
        // above.
        if (originData.getmTime() != null) {
            spo2hOriginDataListener.onSpo2hOriginListener(originData);//数据不为空才往外传
        }

        judgeCurrentDayReadOver(value, originDay);

    }

    /**
     * Example with several days, ORIGIN_DATA_DAY 3, day 1, packet 5 of 10: dayPercent 0.333,
     * percent 0.5 × 0.333 = 0.167, progress 0.5. If either count is 0, the day counts as fully
     * read. The packet number is a float so 5/10 gives 0.5, not integer 0.
     */
    private float getProgress(int originDayNumber, float originPackageNumber, int allPackage) {
        float progress;
        if(isOnlyReadOneDay){
            progress = 1;
            if (allPackage != ORIGINAL_NULL && originPackageNumber != ORIGINAL_NULL) {
                progress = originPackageNumber / allPackage;
            }
        }else {
            float dayPercent = 1f / ORIGIN_DATA_DAY;
            float percent = dayPercent;
            if (allPackage != ORIGINAL_NULL && originPackageNumber != ORIGINAL_NULL) {
                percent = (originPackageNumber / allPackage) * dayPercent;
            }
            progress = (originDayNumber) * dayPercent + percent;
        }

        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + progress);

        return progress;
    }

    private void cancleTimer(int readDay) {
        VPLogger.i("数据读取处理，取消" + readDay + "天的超时判断");
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    private void judgeCurrentDayReadOver(byte[] value, int originDay) {
        // Bytes 1–2 hold the current packet and 3–4 the total; matching pairs mean the last
        // packet. A total of 0, or a current packet of 0, also ends the day.
        if (value[1] == value[3] && value[2] == value[4]) { //正常结束
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[血氧]数据," + value[5] + "天，正常读取结束");
        } else if ((value[3] == value[4] && value[3] == 0) || (value[1] == value[2] && value[1] == 0)) { //空读取数据
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[血氧]数据," + value[5] + "天，为空读取结束||只有一包读取结束");
        }
    }

    /**
     * Synchronized with the readingDay check so that, whichever of reply and timer comes first,
     * the later call for that day returns without effect; a call for any other day is also
     * ignored.
     */
    private synchronized void currentDayReadOver(int originDay) {
        if (originDay != readingDay) {
            return;
        }
        readingDay = -1;
        cancleTimer(originDay);
        VPLogger.i("5分钟原始[血氧]数据," + originDay + "天，读取结束");
        nextStep(originDay + 1);
    }

    private void nextStep(int nextDay) {

        // Days run up to ORIGIN_DATA_DAY − 1, e.g. with 3 days, finishing day 2 gives nextDay 3
        // and completes; a one-day read always completes.
        if (nextDay <= (ORIGIN_DATA_DAY - 1) && !isOnlyReadOneDay) {
            readNextDay(nextDay);
        } else {
            completeRead();
        }
    }


    private void readNextDay(int nextDay) {
        // Re-enters the start method for the next day, which re-arms the timer and resets
        // progress.
        readSpo2hDataBySetting(mClient, mac, bleWriteResponse, new ReadOriginSetting(nextDay, 1
                , isOnlyReadOneDay, ORIGIN_DATA_DAY));
    }

    private void completeRead() {
        VPLogger.i("5分钟原始[血氧]数据,全部正常读取结束");
        // Completion is reported only if handler has set a listener.
        if (null != spo2hOriginDataListener) {
            spo2hOriginDataListener.onReadOriginProgress(1f);
            spo2hOriginDataListener.onReadOriginComplete();
        }
    }

    private Spo2hOriginData handSpo2hOriginalData(byte[] value) {
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(value);
        // The two hex strings are joined high byte then low byte and parsed in base 16, e.g. "01"
        // and "2C" give "012C", which is 300.
        int position = Integer.valueOf(strArr[2] + strArr[1], 16);
        int allposition = Integer.valueOf(strArr[4] + strArr[3], 16);

        int whichday = intArr[5];
        int hour = intArr[6];
        int minute = intArr[7];
        int spo2hValue = intArr[8];
        int breatheStop = intArr[9];
        int isHypoxia = intArr[10];
        int hypoxiaTime = intArr[11];
        int hypopnea = intArr[12];
        int heartLoad = intArr[13];
        int heartVariation = intArr[14];
        int sportValue = intArr[15];
        int rateValue = intArr[16];
        int stepValue = intArr[17];
        int respirationRate = intArr[18];
        int temp1 = intArr[19];

        // The record's date is whichday days before the phone's current date, so 0 is today.
        String phoneDay = DateUtil.getoffetday(-whichday);

        TimeData timeDay = DateUtil.getDateBean(phoneDay);
        timeDay.setHour(hour);
        timeDay.setMinute(minute);
        // An hour of 24 or more, a minute of 60 or more, or a total of 0 yields null.
        if (hour < 24 && minute < 60 && allposition != 0) {
            Spo2hOriginData spo2hOriginData = new Spo2hOriginData(timeDay.getDateForDb(),
                    timeDay,
                    rateValue,
                    sportValue,
                    spo2hValue,
                    breatheStop,
                    isHypoxia,
                    hypoxiaTime,
                    hypopnea,
                    heartLoad,
                    heartVariation,
                    stepValue,
                    respirationRate,
                    temp1,
                    allposition,//总包数
                    position//当前包数
            );
            return spo2hOriginData;
        }
        return null;
    }

    /**
     * Runs on the Timer's own thread, which is why currentDayReadOver is synchronized.
     */
    class StopReadTask extends TimerTask {
        int day;

        public StopReadTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            VPLogger.e("5分钟原始[血氧]数据," + "执行超时判断");
            currentDayReadOver(day);
        }
    }
}
