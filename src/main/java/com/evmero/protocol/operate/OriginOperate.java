/*
 * Reads the watch's stored five-minute health records one day at a time over BLE and turns each
 * finished day into half-hour summaries. readOriginDataBySetting arms a 35-second timeout for the
 * requested day, clears the day buffer and sends a 0xd1 request. Each reply packet enters the
 * synchronized handler, is parsed by one of two layouts chosen by the stored sport-model flag, is
 * reported as progress and is buffered. A day ends when the packet counters say so or when the
 * timeout fires; currentDayReadOver then aggregates the buffer, and nextStep either requests the
 * next day index or reports completion. The timer task and the handler lock the same instance
 * monitor and share the buffer and timer fields.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.HalfHourDataUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OriginOperate extends VPOperateAbstarct {
    /**
     * Set by the two-argument handler; handler(byte[]) alone dereferences it, so it must have been
     * set first.
     */
    IOriginDataListener originDataListener;
    /**
     * Records of the day being read, filled only by handler, aggregated when the day ends and
     * emptied when the next day's request starts.
     */
    List<OriginData> originalOneDay = new ArrayList<OriginData>();
    BluetoothClient mClient; //BluetoothClient
    String mac;  //mac
    BleWriteResponse bleWriteResponse; //BleWriteResponse
    @SuppressWarnings("FieldCanBeLocal")
    private final byte ORIGINAL_NULL = 0x00;
    private boolean isSportModel = false;
    private boolean isOnlyReadOneDay = false;
    private float progress = 0f;
    /**
     * Number of days to read; being static it is shared by every instance and overwritten by each
     * readOriginDataBySetting call, so with 3 the day indexes 0 to 2 are read.
     */
    private static int ORIGIN_DATA_DAY = 3;
    final int MAX_ONE_DAY_READING_TIME = 35000;

    /**
     * Starts reading one day and is re-entered by readNextDay for each following day, so progress
     * and the sport-model flag are reset on every day.
     */
    public void readOriginDataBySetting(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse, ReadOriginSetting readOriginSetting) {

        this.mClient = mClient;
        this.mac = mac;
        progress = 0f;
        this.bleWriteResponse = bleWriteResponse;

        int day = readOriginSetting.getDay();
        isOnlyReadOneDay = readOriginSetting.isReadOneDay();
        ORIGIN_DATA_DAY = readOriginSetting.getWatchday();
        isSportModel = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportSportModel();
        VPLogger.i("数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);

        // The timeout is armed before the request goes out, so a watch that never answers still
        // ends the day after 35 seconds.
        clearOriginData(day);

        byte[] cmd = getOriginOprateCmd(readOriginSetting);
        VPLogger.i("读取健康数据：" + VpBleByteUtil.byte2HexForShow(cmd));
        super.send(cmd, mClient, mac, bleWriteResponse);
    }


    private void clearOriginData(int day) {
        createTime(day);
        if (!originalOneDay.isEmpty()) {
            originalOneDay.clear();
        }
    }

    /**
     * The request is four bytes: 0xd1, the bytes at indexes 3 then 2 of the position integer, and
     * the low byte of the day index.
     */
    public byte[] getOriginOprateCmd(ReadOriginSetting readOriginSetting) {
        byte[] position = VpBleByteUtil.intToBytes(readOriginSetting.getPosition());

        byte[] readcmd = new byte[]{
                (byte) 0xd1,
                position[3], position[2],
                VpBleByteUtil.loUint16((short) readOriginSetting.getDay()),
        };
        return readcmd;
    }


    Timer mTimer;

    StopReadTask mStopReadTask;

    /**
     * Timeout for one day; the stopped flag makes a task that fires after the handler already
     * finished the day do nothing.
     */
    class StopReadTask extends TimerTask {
        int day;
        boolean stopped = false;

        public StopReadTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            // Locks the same monitor as the synchronized handler, so a timeout and a packet can
            // never finish the same day at the same time.
            synchronized (OriginOperate.this) {
                if (stopped) {
                    return;
                }
                VPLogger.e("5分钟原始[心率]数据,执行超时判断");
                currentDayReadOver(day);
            }
        }
    }

    /**
     * Cancels any previous timer before scheduling a new one, so only the newest day's task can
     * fire.
     */
    private void createTime(int readDay) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mStopReadTask = new StopReadTask(readDay);
        mTimer.schedule(mStopReadTask, 35 * 1000);
        VPLogger.i("数据读取处理，添加" + readDay + "天的超时判断");

    }

    public void handler(byte[] value, IOriginDataListener originDataListener) {
        this.originDataListener = originDataListener;
        handler(value);
    }

    /**
     * Packets shorter than 20 bytes are dropped with no progress or end-of-day check.
     */
    @Override
    public synchronized void handler(byte[] value) {
        super.handler(value);
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
            return;
        }

        int dayVlaue = VpBleByteUtil.byte2HexToIntArr(value)[5];
        int originDay = dayVlaue;
        // In sport model byte 5 packs day and hour as day*32+hour, e.g. 37 gives day 1 and hour 5;
        // otherwise byte 5 is the day index itself.
        if (isSportModel) {
            originDay = getDay(dayVlaue);
        }

        final OriginData originData;
        if (isSportModel) {
            originData = handOriginalDataForSportModel(value);
        } else {
            originData = handOriginalData(value);
        }

        int all = originData.getAllPackage();
        int num = originData.getPackageNumber();
        progress = getProgress(originDay, num, all);

        originDataListener.onReadOriginProgressDetail(originDay, originData.getDate(), all, num);
        // A progress of exactly 1 is not reported here; completeRead reports it once after the
        // final day.
        if (progress != 1f) {
            originDataListener.onReadOriginProgress(progress);
        }
        // Only records with a time are buffered and passed on; packets without one still advance
        // progress and end-of-day detection.
        if (originData.getmTime() != null) {
            originalOneDay.add(originData);
            originDataListener.onOringinFiveMinuteDataChange(originData);
        }
        judgeCurrentDayReadOver(value, originDay);
    }

    private int getDay(int value) {
        int day = value / 32;
        return day;
    }

    private int getHour(int value) {
        int hour = value % 32;
        return hour;
    }

    /**
     * Splits progress evenly over ORIGIN_DATA_DAY days: with 3 days, day 1 at package 5 of 10
     * gives 1/3 + (5/10)/3 = 0.5. When either counter is 0 the day counts as fully read; in
     * one-day mode the result is package over total, or 1 on a zero counter.
     */
    private float getProgress(int originDayNumber, float originPackageNumber, int allPackage) {
        float progress;
        if (isOnlyReadOneDay) {
            progress = 1.0f;
            if (allPackage != 0 && originPackageNumber != 0) {
                progress = originPackageNumber / allPackage;
            }
        } else {
            float dayPercent = 1.0f / ORIGIN_DATA_DAY;//每天占进度量
            float percent = dayPercent;//单天占进度量
            if (allPackage != 0 && originPackageNumber != 0) {
                percent = (originPackageNumber / allPackage) * dayPercent;
            }
            progress = dayPercent * originDayNumber + percent;
        }
        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage="
                + allPackage + ",progress=" + progress);
        return progress;
    }

    /**
     * Marks the task stopped as well as cancelling the timer, because Timer.cancel does not stop a
     * task that is already running and waiting on the monitor.
     */
    private void cancleTimer(int readDay) {
        VPLogger.i("数据读取处理，取消" + readDay + "天的超时判断");
        if (mStopReadTask != null) {
            mStopReadTask.stopped = true;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Bytes 1-2 hold the current package and bytes 3-4 the total, low byte first; the day ends
     * when the two are equal, or when the total or the current counter is zero.
     */
    private void judgeCurrentDayReadOver(byte[] value, int originDay) {
        if (value[1] == value[3] && value[2] == value[4]) {
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，正常读取结束");
        } else if ((value[3] == value[4] && value[3] == 0) ||
                (value[1] == value[2] && value[1] == 0)) {
            currentDayReadOver(originDay);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，为空读取结束||只有一包读取结束");
        }
    }


    /**
     * Finishes a day at most once: after the guard it stops the timeout, hands the buffered
     * records to handlerHalfHourData and moves on to the next day index.
     */
    private void currentDayReadOver(int originDay) {
        // A day already finished by the other thread, or a late packet of an earlier day, is ignored.
        if (mStopReadTask == null || mStopReadTask.stopped || mStopReadTask.day != originDay) {
            return;
        }
        cancleTimer(originDay);
        //处理数据，保存
        handlerHalfHourData(originalOneDay, originDay);
        VPLogger.i("5分钟原始[心率]数据," + originDay + "天，读取结束");
        int nextDay = originDay + 1;
        nextStep(nextDay);
    }

    private void nextStep(int nextDay) {
        // Continues while the next index is below ORIGIN_DATA_DAY; with 3 days, finishing day 2
        // leads to completeRead.
        if (nextDay <= ORIGIN_DATA_DAY - 1 && !isOnlyReadOneDay) {
            readNextDay(nextDay);
        } else {
            completeRead();
        }
    }

    private void readNextDay(int nextDay) {
        // Reuses the stored client, address and write callback with the next day index and the
        // current flag and day count.
        readOriginDataBySetting(mClient, mac, bleWriteResponse, new ReadOriginSetting(nextDay, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY));
    }

    private void completeRead() {
        VPLogger.i("5分钟原始[心率]数据,全部正常读取结束");
        originDataListener.onReadOriginProgress(1f);
        originDataListener.onReadOriginComplete();
    }

    /**
     * Fixed layout: byte 5 day offset, bytes 7-9 day of month, hour and minute, bytes 10-11 steps
     * and 12-13 sport value high byte first, bytes 14-16 rate, high and low value.
     */
    private OriginData handOriginalData(byte[] value) {
        int[] originalCmd = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strings = VpBleByteUtil.byte2HexToStrArr(value);

        //当前包数
        int position = Integer.valueOf(strings[2] + strings[1], 16);
        //总包数
        int allPosition = Integer.valueOf(strings[4] + strings[3], 16);

        int whichday = originalCmd[5];//0-今天，1-昨天，2-前天
        int day = originalCmd[7];
        int hour = originalCmd[8];
        int minute = originalCmd[9];
        int rate = originalCmd[14];
        int highvalue = originalCmd[15];
        int lowvalue = originalCmd[16];
        int step = Integer.valueOf(strings[10] + strings[11], 16);
        int sport = Integer.valueOf(strings[12] + strings[13], 16);

        String phoneDay = DateUtil.getToday();
        // Offsets other than 0, 1 or 2 fall back to today's date.
        switch (whichday) {
            case 0:
                phoneDay = DateUtil.getToday();
                break;
            case 1:
                phoneDay = DateUtil.getYesterday();
                break;
            case 2:
                phoneDay = DateUtil.getBeforeYesterday();
                break;
            default:
                break;
        }
        TimeData tempTimeDay = DateUtil.getDateBean(phoneDay);
        int watchDay = day;
        // When the watch's day of month differs from that phone date, the result carries only the
        // package counters so progress and end-of-day detection still work.
        if (watchDay != tempTimeDay.getDay()) {//手表日期与手机日期不符，只返回包数
            OriginData originData = new OriginData();
            originData.setAllPackage(allPosition);//总包
            originData.setPackageNumber(position);//当前包
            return originData;
        }
        TimeData timeDay = new TimeData(tempTimeDay.getYear(), tempTimeDay.getMonth(), day, hour, minute);
        OriginData originalDailyBean = new OriginData(phoneDay, allPosition, position, timeDay, rate, sport, step, highvalue, lowvalue);

        // Calories and distance are derived from steps and the stored height; calcType records the
        // calorie formula, 1 for the new one and 0 otherwise.
        int height = VpSpGetUtil.getVpSpVariInstance(mContext).getPersonHeight();
        boolean isCalcStepNew = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportCalcStepNew();
        originalDailyBean.setCalValue(SportUtil.getKcal1(step, height, isCalcStepNew));
        originalDailyBean.setDisValue(SportUtil.getDistance3(step, height));
        if (isCalcStepNew) {
            originalDailyBean.setCalcType(1);
        } else {
            originalDailyBean.setCalcType(0);
        }
        return originalDailyBean;
    }

    /**
     * Sport-model layout: the date comes from the day offset in byte 5 and the minute from byte
     * 19; calories in bytes 6-7 are in tenths and distance in bytes 8-9 in thousandths, e.g.
     * 0x04D2 (1234) gives 1.234.
     */
    private OriginData handOriginalDataForSportModel(byte[] value) {
        int[] originalCmd = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strings = VpBleByteUtil.byte2HexToStrArr(value);

        int dayandhour = originalCmd[5];
        int whichday = getDay(dayandhour);
        int hour = getHour(dayandhour);
        int min = 0;

        int calInt = Integer.valueOf(strings[6] + strings[7], 16);
        int disInt = Integer.valueOf(strings[8] + strings[9], 16);
        double dis = SportUtil.getPositionDouble(disInt / 1000.0, 3);
        double cal = SportUtil.getPositionDouble(calInt / 10.0, 1);

        int rate = originalCmd[14];
        int highvalue = originalCmd[15];
        int lowvalue = originalCmd[16];
        //当前包数
        int position = Integer.valueOf(strings[2] + strings[1], 16);
        //总包数
        int allPosition = Integer.valueOf(strings[4] + strings[3], 16);
        int step = Integer.valueOf(strings[10] + strings[11], 16);
        int sport = Integer.valueOf(strings[12] + strings[13], 16);
        int wear = -1;
        int tempOne = -1;
        int tempTwo = -1;
        if (value.length >= 20) {
            wear = originalCmd[17];
            tempOne = originalCmd[18];
            min = originalCmd[19];
        }
        // Day offset d maps to the phone date d days back, so unlike handOriginalData it is not
        // limited to three days.
        String phoneDay = DateUtil.getoffetday(-whichday);
        TimeData timeDay = DateUtil.getDateBean(phoneDay);
        timeDay.setHour(hour);
        timeDay.setMinute(min);
        OriginData originalDailyBean = new OriginData(timeDay.getDateForDb(), allPosition, position, timeDay, rate, sport, step, highvalue, lowvalue,
                wear, tempOne, tempTwo, dis, cal);
        // calcType 2 marks calories and distance read from the watch rather than computed.
        originalDailyBean.setCalcType(2);
        return originalDailyBean;
    }

    /*处理原始数据，半小时数据*/
    private void handlerHalfHourData(List<OriginData> originDataList, int day) {
        // An empty buffer, such as a timed-out day with no records, produces no callback;
        // otherwise the half-hour lists and step total go out in one callback.
        if (originDataList == null || originDataList.isEmpty()) {
            return;
        }

        VPLogger.i("保存原始数据，保存计步，保存血压");
        HalfHourDataUtil halfHourDataUtil = new HalfHourDataUtil();
        List<HalfHourRateData> bloodDatas = halfHourDataUtil.getHalfHourRate(originDataList, day);
        List<HalfHourSportData> sportDatas = halfHourDataUtil.getHalfHourSport(originDataList, day);
        List<HalfHourBpData> bpDatas = halfHourDataUtil.getHalfHourBp(originDataList);
        int total = halfHourDataUtil.getAllStep(originDataList);
        originDataListener.onOringinHalfHourDataChange(new OriginHalfHourData(bloodDatas, sportDatas, bpDatas, total));
        return;
    }
}
