/*
 * Reads the watch's stored HRV origin data one day at a time. readHrvDataBySetting saves the
 * connection and the setting, arms a 35 s timeout for that day and sends a 0xD9 request. Each
 * 20-byte reply is parsed into HRVOriginData and reported along with progress. When the last
 * package, an empty-day marker or the timeout ends the day, currentDayReadOver cancels the timer
 * and either requests the next day from position 1 or reports completion. readingDay is shared by
 * the packet handler and the Timer thread, and currentDayReadOver is synchronized so that a day is
 * finished only once.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HRVOriginOperate extends VPOperateAbstarct {

    IHRVOriginDataListener hrvOriginDataListener;

    /**
     * The client, mac and write response are kept so that readNextDay can send the next day's
     * request over the same connection.
     */
    BluetoothClient mClient;

    BleWriteResponse bleWriteResponse;

    String mac;

    Timer mTimer;
    /**
     * When true, progress runs from 0 to 1 over a single day, and nextStep completes after that
     * day.
     */
    private boolean isOnlyReadOneDay = false;
    private final byte ORIGINAL_NULL = 0x00;
    private float progress = 0;
    // 当前正在读取的天，-1表示没有
    private volatile int readingDay = -1;

    // 一天数据读取的超时时间(ms)
    final int MAX_ONE_DAY_READING_TIME = 30000+5000;
    /**
     * Static, so every instance shares it; each setting overwrites it with the watch's day count.
     * It divides the progress and bounds the last day index.
     */
    private static int ORIGIN_DATA_DAY = 3;

    public void readHrvDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ReadOriginSetting setting) {
        this.mClient = mClient;
        this.mac = mac;
        progress = 0;
        this.bleWriteResponse = bleWriteResponse;
        int day = setting.getDay();
        // Set before the request is sent, so the end of this day is accepted by
        // currentDayReadOver.
        readingDay = day;
        isOnlyReadOneDay = setting.isReadOneDay();
        ORIGIN_DATA_DAY = setting.getWatchday();
        VPLogger.i("HRV数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);
        // Only restarts the per-day timeout.
        clearOriginData(day);
        byte[] cmd = getOriginOprateCmd(setting);
        VPLogger.i("读取HRV数据：" + VpBleByteUtil.byte2HexForShow(cmd));
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private void clearOriginData(int day) {
        createTime(day);
    }

    /**
     * The command is [0xD9, position low, position high, day low byte]. For example, position 300
     * (0x012C) and day 2 give D9 2C 01 02.
     */
    public byte[] getOriginOprateCmd(ReadOriginSetting setting) {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xD9;
        cmd[1] = VpBleByteUtil.loUint16((short) setting.getPosition());
        cmd[2] = VpBleByteUtil.hiUint16((short) setting.getPosition());
        cmd[3] = VpBleByteUtil.loUint16((short) setting.getDay());//the day
        return cmd;
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so any previous timer is cancelled and a
     * new one is created for each day.
     */
    private void createTime(int readDay) {// 每天最多读取的时间为35s
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new StopReadTask(readDay), MAX_ONE_DAY_READING_TIME);
        VPLogger.i("数据读取处理，添加" + readDay + "天的超时判断");
    }

    @Override
    public void handler(byte[] value, IListener hrvOriginDataListener) {
        this.hrvOriginDataListener = (IHRVOriginDataListener) hrvOriginDataListener;

        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Packets under 20 bytes are dropped before index 19 is read.
        if (value.length < 20) {
        	VPLogger.e("原始数据长度有误");
			return;
		}
        int[] values = VpBleByteUtil.byte2HexToIntArr(value);
        int originDay = values[5];
        HRVOriginData hrvOriginData = handSpo2hOriginalData(value);
        int all = hrvOriginData.getAllCurrentPackNumber();
        int num = hrvOriginData.getCurrentPackNumber();
        progress = getProgress(originDay,num,all);
        hrvOriginDataListener.onReadOriginProgressDetail(originDay,hrvOriginData.getDate(),all, num );
        // Progress of exactly 1 is not sent here; the final 1 comes only from completeRead, so the
        // listener sees it once.
        if (progress != 1) {
            hrvOriginDataListener.onReadOriginProgress(progress);
        }
        // Packets whose time is null still report progress but are not passed on as data.
        if (hrvOriginData.getmTime() != null)
            hrvOriginDataListener.onHRVOriginListener(hrvOriginData);//每一包源数据回调

        judgeCurrentDayReadOver(value, originDay);
    }

    /**
     * originPackageNumber is a float, so the division is not truncated. For example, with 3 days,
     * day 1 and package 5 of 10: add = 1/3, eachPackage = 0.5 × 1/3 = 1/6, and progress = 1/3 +
     * 1/6 = 0.5.
     */
    private float getProgress(int originDayNumber, float originPackageNumber, int allPackage){
        float add,progress;
        if (isOnlyReadOneDay){
            add = 1f;
            if (allPackage == 0 || originPackageNumber == 0){
                progress = add;
            }else {
                progress = originPackageNumber / allPackage;
            }

        }else {
            add = (float) 1 / ORIGIN_DATA_DAY;
            float eachPackage = add;
            // A zero package number or a zero total counts the day as fully read (a whole day's
            // share).
            if (allPackage == 0 || originPackageNumber == 0){
                eachPackage = add;
            }else {
                eachPackage = (originPackageNumber / allPackage) * add;
            }
            progress = ( originDayNumber * add ) + eachPackage;
        }
        VPLogger.i("originPackageNumber="+originPackageNumber +",allPackage="+allPackage+",progress="+progress);
        return progress;
    }

    private void cancleTimer(int readDay) {
        VPLogger.i("数据读取处理，取消" + readDay + "天的超时判断");
        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    private void judgeCurrentDayReadOver(byte[] value, int originDay) {
        // Bytes 1–2 hold the current position and bytes 3–4 the total, both little-endian, so
        // equal pairs mark the last package (for example 0A 00 with 0A 00). Otherwise, a zero
        // total or a zero position also ends the day.
        if (value[1] == value[3] && value[2] == value[4]) {
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[HRV]数据," + value[5] + "天，正常读取结束");
        } else if (value[3] == value[4] && value[3] == ORIGINAL_NULL //the same position means only one package or one day work
                || value[1] == value[2] && value[1] == ORIGINAL_NULL) {
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[HRV]数据," + value[5] + "天，为空读取结束||只有一包读取结束");
        }
    }

    private synchronized void currentDayReadOver(int originDay) {// 一天的原始数据读取完成
        // A timeout that fires after a normal end, or a package for another day, returns here.
        // readingDay is -1 after a day finishes, so repeated calls do nothing.
        if (originDay != readingDay) {
            return;
        }
        readingDay = -1;
        cancleTimer(originDay);
        VPLogger.i("5分钟原始[HRV]数据," + originDay + "天，读取结束");
        // The next day index is the finished day plus 1.
        nextStep(++originDay);
    }

    private void nextStep(int nextDay) {
        // Days continue up to ORIGIN_DATA_DAY - 1. For example, with 3 days starting at day 0,
        // days 1 and 2 are requested and then completeRead runs.
        if (nextDay <= ORIGIN_DATA_DAY - 1 && !isOnlyReadOneDay)
            readNextDay(nextDay);
        else
            completeRead();
    }

    private void readNextDay(int nextDay) {
        // Each later day starts at position 1. Calling readHrvDataBySetting again resets progress,
        // sets readingDay and re-arms the timeout.
        readHrvDataBySetting(mClient, mac, bleWriteResponse, new ReadOriginSetting(
                nextDay, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY ));
    }

    private void completeRead() {
        VPLogger.i("5分钟原始[HRV]数据,全部正常读取结束");
        if (hrvOriginDataListener != null) {
            hrvOriginDataListener.onReadOriginProgress(1);
            hrvOriginDataListener.onReadOriginComplete();
        }
    }

    /**
     * Layout: bytes 1–2 position, 3–4 total, 5 day index, 6 hour, 7 minute, 8 HRV, 9–18 ten rate
     * values, 19 temperature.
     */
    private HRVOriginData handSpo2hOriginalData(byte[] data) {
        int[] iData = VpBleByteUtil.byte2HexToIntArr(data);
		String[] sData = VpBleByteUtil.byte2HexToStrArr(data);
		// The high byte's hex goes before the low byte's, so bytes 1 = 2C and 2 = 01 give "012C",
		// which is 300.
		int position = Integer.valueOf(sData[2] + sData[1], 16);
		int allposition = Integer.valueOf(sData[4] + sData[3], 16);
		int whichday = iData[5];
		int hour = iData[6];
		int minute = iData[7];
		int hrv = iData[8];
		int[] rate = new int[10];
		for (int i = 0; i < rate.length; i++) {
			rate[i] = iData[9 + i];
		}
		String mRate = VpBleByteUtil.intArrtoString(rate);

		int temp = iData[19];

	    // The negated day index is passed to DateUtil.getoffetday to get this package's date
	    // string, and then the hour and minute are set on it.
	    String phoneDay = DateUtil.getoffetday(-whichday);
	    TimeData timeDay = DateUtil.getDateBean(phoneDay);
	    timeDay.setHour(hour);
	    timeDay.setMinute(minute);

	    return new HRVOriginData(phoneDay,timeDay,allposition,position,mRate,hrv,temp);
    }

    /**
     * Fires MAX_ONE_DAY_READING_TIME after the day's request. It ends that day so the read moves
     * on even if the end packet never arrives.
     */
    class StopReadTask extends TimerTask {
        int day;

        public StopReadTask(int day) {
            this.day = day;
        }


        @Override
        public void run() {
            VPLogger.e("5分钟原始[HRV]数据,执行超时判断");
            currentDayReadOver(day);
        }
    }
}
