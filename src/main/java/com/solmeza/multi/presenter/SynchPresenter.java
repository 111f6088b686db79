/*
 * Drives health-data synchronization with a connected device through the Protocol and
 * ProtocolUtils singletons. Each per-category method sets a sync offset index for one category
 * (sport, sleep, heart rate or blood pressure) when connected, and otherwise returns the code from
 * isAvailable(). startSyncHealthData resets offsets on a new day, sends the stored offsets for the
 * categories that the device's function info enables, and then starts a sync if none is running.
 * reSyncHealthData repeats that start while Protocol's isSyncHealth flag stays set, up to a capped
 * count. Both paths first set the device clock and delay the start by one second when the stored
 * SYN_TIME is over an hour old or a clock set is pending.
 */
package com.solmeza.multi.presenter;

import android.os.Handler;

import com.solmeza.multi.event.stat.EventStat;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolError;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.MessageType;
import com.solmeza.multi.util.SPUtils;
import com.solmeza.multi.util.TimeUtils;

import java.util.Date;

public class SynchPresenter {

    /**
     * These category codes are the first argument of SetSyncHealthOffset and select which data
     * stream the index applies to.
     */
    public static int SYNC_HEALTH_SPORT_DATA = 0;   //运动数据
    public static int SYNC_HEALTH_SLEEP_DATA = 1;   //睡眠数据
    public static int SYNC_HEALTH_HEART_RATE_DATA = 2; //心率
    public static int SYNC_HEALTH_BLOOD_PRESSED_DATA = 3;//血压
    /**
     * A no-arg Handler binds to the looper of the thread that constructs the presenter, so the
     * delayed sync starts run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 设置同步运动数据索引
     *
     * @param index 需要同步的索引
     */
    public int syncHealthSportData(int index) {

        // When the device is not connected, the int from isAvailable() is returned, so callers
        // always get a status code.
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            return Protocol.getInstance().SetSyncHealthOffset(SYNC_HEALTH_SPORT_DATA, index);
        } else {
             return ProtocolUtils.getInstance().isAvailable();
        }

    }

    /**
     * 设置同步睡眠数据索引
     *
     * @param index 需要同步的索引
     */
    public int syncHealthSleepData(int index) {
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            return Protocol.getInstance().SetSyncHealthOffset(SYNC_HEALTH_SLEEP_DATA, index);
        } else {
            return ProtocolUtils.getInstance().isAvailable();
        }
    }

    /**
     * 同步心率
     * @param index 需要同步的索引
     */
    public int syncHealthHeartRateData(int  index) {
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            return Protocol.getInstance().SetSyncHealthOffset(SYNC_HEALTH_HEART_RATE_DATA, index);
        }else {
            // Unlike the sport and sleep variants, this one logs a failure message before it falls
            // through to the availability code.
            ProtocolUtils.getInstance().showMessage("设置分段同步心率数据失败", MessageType.TYPE_SYNC_HEALTH);
        }

        return ProtocolUtils.getInstance().isAvailable();

    }

    /**
     * 同步血压
     * @param index 需要同步的索引
     */
    private int syncHealthBloodPressedData(int  index) {
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            return Protocol.getInstance().SetSyncHealthOffset(SYNC_HEALTH_BLOOD_PRESSED_DATA, index);
        }
        // This method has no failure message and is reached only from startSyncHealthData.
        return ProtocolUtils.getInstance().isAvailable();
    }


    /*****************************************************************************
     * 开始同步
     * ****************************************************************************/
    public int firstStartSyncHealthData() {

        ProtocolUtils.getInstance().showMessage("[firstStartSyncHealthData] start");
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            // The sysConfi flag is raised before the config-info sync starts, and the start call's
            // status is returned.
            Protocol.getInstance().sysConfi = true;
            return Protocol.getInstance().StartSyncConfigInfo();
        } else {
            return ProtocolUtils.getInstance().isAvailable();
        }

    }


    /*****************************************************************************
     * 重新开始同步健康数据  调用一次设置setIsSyncHealth
     * ****************************************************************************/
    public void reSyncHealthData() {

        //同步次数判断
        if (!Protocol.getInstance().isSyncHealth) {
            // A retry only happens while a sync begun by startSyncHealthData is still flagged as
            // running.
            return;
        }
        // syncHealthCount is reset to 0 by startSyncHealthData, so calls with counts 0, 1, 2 and 3
        // pass and the fifth call clears the flag and stops retrying.
        if (syncHealthCount > 3) {
            Protocol.getInstance().isSyncHealth = false;
            return;
        }
        // The counter rises before the connection and bind checks, so calls that bail out on a
        // disconnected or unbound device still use up the retry budget.
        syncHealthCount++;
        //是否连接
        if (!ProtocolUtils.getInstance().isConnectSuccess()) {
            return;
        }

        if (!BleSharedPreferences.getInstance().getIsBind()) {
            return;
        }

        //时间判断
        long syn_time = (long) SPUtils.get(SYN_TIME, 0l);
        Protocol.getInstance().setIsSyncHealth(true);
        long now = System.currentTimeMillis() / 1000;

        // SYN_TIME holds seconds, and its default of 0 makes the first sync always take the clock
        // branch; for example, a last sync at 1000 and now at 4700 differ by 3700, which is over
        // 3600, so the clock is set again.
        if (now - syn_time > 3600 || ProtocolUtils.getInstance().isSetTimeBeforeSyn) {
            //当前时间和上次同步时间大于3600s 或者第一次设置时间 就重新设置当前时间
            ProtocolUtils.getInstance().isSetTimeBeforeSyn = false;
            // The new time is stored before the clock command, so the next hour of retries goes
            // straight to the sync.
            SPUtils.put(SYN_TIME, now);
            ProtocolUtils.getInstance().setClock();  //设置当前时间
            // The start is deferred 1000 ms after setClock so that the clock command and the sync
            // start are not issued back to back.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Protocol.getInstance().StartSyncHealthData();
                }
            }, 1000);
        } else {
            //当前时间和上次同步时间小于3600s 就直接同步数据
            Protocol.getInstance().StartSyncHealthData();
        }
    }


    /*****************************************************************************
     * 开始同步健康数据  调用一次设置setIsSyncHealth
     * ****************************************************************************/
    private int syncHealthCount = 0;//health同步次数默认为0

    /**
     * This is the preferences key for the last clock-set time in epoch seconds, and it is shared
     * by both sync paths.
     */
    public static final String SYN_TIME = "SYN_TIME";

    /**
     * Returns 0 whenever the device is connected, whatever the offset and start calls return; a
     * failed start is reported only through EventStat.
     */
    public int startSyncHealthData() {
        //是否连接
        if (ProtocolUtils.getInstance().isConnectSuccess()) {

            // The formatted current date is parsed as an int and compared against the saved value
            // to detect a new day; a non-numeric format would make parseInt throw.
            int curTime = Integer.parseInt(TimeUtils.getCurTimeFormat(new Date()));
            int saveTime = BleSharedPreferences.getInstance().getSaveTime();
            if (curTime > saveTime) {  //判断当前时间是否第二天
                // The offsets are reset before the stored indexes are read below, so on a new day
                // the reset values are sent.
                ProtocolUtils.getInstance().resetOffset();
            }


        // Each category's offset is sent only if the device's capability flag is true, and the
        // status of each set call is ignored.
        FunctionInfos mFunctionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();

        if (mFunctionInfos.stepCalculation) {
            int sportOffset = BleSharedPreferences.getInstance().getSportOffsetIndex();
            syncHealthSportData(sportOffset);
        }
        boolean sleepMonitor = mFunctionInfos.sleepMonitor;

        if (mFunctionInfos.heartRate) {
            int sportOffset = BleSharedPreferences.getInstance().getHeartRateOffsetIndex();
            syncHealthHeartRateData(sportOffset);
        }

        if (mFunctionInfos.BloodPressure) {
            int bloodPressedOffset = BleSharedPreferences.getInstance().getBloodPressedOffsetIndex();
            syncHealthBloodPressedData(bloodPressedOffset);
        }
        //是否正在同步
        if (!Protocol.getInstance().isSyncHealth) {
            //同步次数默认从0开始
            syncHealthCount = 0;
            //时间判断
            long syn_time = (long) SPUtils.get(SYN_TIME, 0l);
            // The flag is set before the possibly delayed start, so a second call within the
            // one-second window sees isSyncHealth true and skips starting again.
            Protocol.getInstance().setIsSyncHealth(true);
            long now = System.currentTimeMillis() / 1000;
            if (now - syn_time > 3600 || ProtocolUtils.getInstance().isSetTimeBeforeSyn) {
                //当前时间和上次同步时间大于3600s 或者第一次设置时间 就重新设置当前时间
                ProtocolUtils.getInstance().isSetTimeBeforeSyn = false;
                SPUtils.put(SYN_TIME, now);
                //首先设置时间
                ProtocolUtils.getInstance().setClock();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int error = Protocol.getInstance().StartSyncHealthData();
                        // The raw int is mapped through ProtocolError.valueOf, and any non-SUCCESS
                        // result is logged with its numeric code as "error:<code>".
                        if (ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
                            EventStat.onSyncFailed("sync_health", "error:" + error);
                        }
                    }
                }, 1000);
            } else {
            //当前时间和上次同步时间小于3600s 就直接同步数据
                int error = Protocol.getInstance().StartSyncHealthData();
                if (ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
                    EventStat.onSyncFailed("sync_health", "error:" + error);
                }
            }
        }

        } else {
            // The disconnected branch logs and returns the availability code instead of 0.
            ProtocolUtils.getInstance().showMessage("[startSyncHealthData] failed, connect status is failed.", MessageType.TYPE_SYNC_HEALTH);
            return ProtocolUtils.getInstance().isAvailable();
        }
        return 0;
    }
}
