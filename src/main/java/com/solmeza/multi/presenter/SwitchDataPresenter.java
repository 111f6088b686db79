/*
 * Turns the JSON replies of the sport-mode exchange between app and watch into typed objects,
 * keeps the locally saved ActivityData/SportData record in step with them, and hands each result
 * to every registered ProtocalCallBack through mHandler. The record being tracked is keyed by a
 * start timestamp held in ProtocolUtils. bleSwitchDataStartReply sets that timestamp when it
 * creates a record, the running-status and end handlers read it, and appSwitchDataEndReply and
 * appSwitchDataBleNoticeEndReply reset it to 0. An empty JSON string skips parsing and every
 * ActivityData change, and listeners then get a null object with the error code. The pause and
 * restore handlers only parse and forward.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SwitchDataAppBleEnd;
import com.solmeza.multi.entity.SwitchDataAppBlePause;
import com.solmeza.multi.entity.SwitchDataAppBleRestore;
import com.solmeza.multi.entity.SwitchDataAppEndReply;
import com.solmeza.multi.entity.SwitchDataAppIngReply;
import com.solmeza.multi.entity.SwitchDataAppPauseReply;
import com.solmeza.multi.entity.SwitchDataAppRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppStartReply;
import com.solmeza.multi.entity.SwitchDataBleEnd;
import com.solmeza.multi.entity.SwitchDataBleIng;
import com.solmeza.multi.entity.SwitchDataBlePause;
import com.solmeza.multi.entity.SwitchDataBleRestore;
import com.solmeza.multi.entity.SwitchDataBleStart;
import com.solmeza.multi.nativedatabase.ActivityData;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwitchDataPresenter extends SwitchDataBasePresenter {

    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls still
     * build only one.
     */
    private static SwitchDataPresenter instance = null;
    private SwitchDataPresenter() {
    }
    public static synchronized SwitchDataPresenter getInstance() {
        if (instance == null) {
            instance = new SwitchDataPresenter();
        }
        return instance;
    }

    /**
     * The listener list belongs to Protocol. Because it is a CopyOnWriteArrayList, each for-loop
     * walks a snapshot, so listeners added or removed during dispatch don't break the loop.
     */
    private CopyOnWriteArrayList<ProtocalCallBack> getCallBacks() {
        return Protocol.getInstance().getProtocalCallBack();
    }


    /**
     * 通知手表开始运动类型
     */
    public void appSwitchDataStartReply(String json, final int err) {
        // setAppStart runs before the JSON check, so it happens even for an empty reply.
        setAppStart();
        // An empty reply leaves reply null, and that null is still delivered to listeners below.
        final SwitchDataAppStartReply reply = !TextUtils.isEmpty(json) ? GsonUtil.analysisJsonToObject(json, SwitchDataAppStartReply.class) : null;


        if (!TextUtils.isEmpty(json)) {
            //ret_code为1或2时删除当前记录的运动数据
            if (reply.getRet_code() == 1 || reply.getRet_code() == 2) {
                // Deleting the record at the tracked start time and zeroing that time means a
                // later running-status or end reply finds no record to update.
                ProtocolUtils.getInstance().deleteActivityData(ProtocolUtils.getInstance().getActivityDataTime());
                ProtocolUtils.getInstance().setActivityDataTime(0);
            }
        }

        // Listener calls are posted to mHandler, so they run later on that handler's thread, after
        // this method has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppStart(reply, err);
            }
        });
    }


    /**
     * app发送运动状态
     */
    public void appSwitchDataIngReply(String json, final int err) {
        // With no payload, listeners get null and the stored record is left as it is.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppIng(null, err);
                }
            });
            return;
        }

        // A non-empty reply is parsed before the record lookup, so listeners receive the same
        // object that fed the update.
        final SwitchDataAppIngReply reply = GsonUtil.analysisJsonToObject(json, SwitchDataAppIngReply.class);



        // Looks up the record created at start by its tracked timestamp. If that time is 0 or the
        // record is gone, nothing is updated, but listeners still get the reply.
        ActivityData data = ProtocolUtils.getInstance().getActivityData(ProtocolUtils.getInstance().getActivityDataTime());
        if (data != null) {
            SportData sportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            // Heart-rate samples gather in a map keyed by hr_value_serial, and a sample is only
            // taken when interval_second is non-zero. A new serial adds an entry and a repeated
            // serial replaces the earlier array: for example, serials 1, 2 and then 2 again leave
            // two entries, with the latest array under 2.
            if (sportData.getHr() != null){
                //心率间隔不为0时才记录心率
                if(reply.getInterval_second()!=0) {
                    Map<Integer, int[]> hrs = sportData.getHr();
                    hrs.put(reply.getHr_value_serial(), reply.getHr_value());

                    sportData.setHr(hrs);
                }

            }else{
                //心率间隔不为0时才记录心率
                if(reply.getInterval_second()!=0) {
                    // The first sample for this record starts a new map.
                    Map<Integer, int[]> hrs = new HashMap<Integer, int[]>();
                    hrs.put(reply.getHr_value_serial(), reply.getHr_value());

                    sportData.setHr(hrs);
                }
            }



            // Step, calorie and distance values replace the stored ones rather than being added to
            // them.
            sportData.setStep(reply.getStep());
            sportData.setCalories(reply.getCalores());
            sportData.setDistance(reply.getDistance());

            // Written back as the same record, keyed by its date.
            ProtocolUtils.getInstance().updateActivityData(sportData);
        }


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())

                        cb.onSwitchDataAppIng(reply, err);
            }
        });

    }


    /**
     * 通知手表暂停
     */
    public void appSwitchDataPauseReply(String json, final int err) {
        // Pause and restore replies change no record; they are only parsed and forwarded.
        final SwitchDataAppPauseReply reply = !TextUtils.isEmpty(json) ? GsonUtil.analysisJsonToObject(json, SwitchDataAppPauseReply.class) : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppPause(reply, err);
            }
        });
    }


    /**
     * 通知手表恢复
     */
    public void appSwitchDataRestoreReply(String json, final int err) {
        final SwitchDataAppRestoreReply reply = !TextUtils.isEmpty(json) ? GsonUtil.analysisJsonToObject(json, SwitchDataAppRestoreReply.class) : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppRestore(reply, err);
            }
        });
    }


    /**
     * 通知手表结束
     */
    public void appSwitchDataEndReply(String json, final int err) {

        // An empty end reply returns here, before the tracked start time is reset, so that time
        // stays set.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppEnd(null, err);
                }
            });
            return;
        }

        final SwitchDataAppEndReply reply = GsonUtil.analysisJsonToObject(json, SwitchDataAppEndReply.class);



        // Duration runs from the tracked start time to the current clock time, which
        // TimeUtils.dateToStamp converts to the same stamp form.
        long startTime = ProtocolUtils.getInstance().getActivityDataTime();
        long endTime = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay(), TimeUtils.getHour(), TimeUtils.getMinute(), TimeUtils.getSecond());
        ActivityData data = ProtocolUtils.getInstance().getActivityData(startTime);
        if (data != null) {
            // An isSave of 0 deletes the record. Otherwise, an orbit type with distance below 10
            // is deleted too, and only the remaining records get the end figures and isComplete.
            SportData sportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            //如果是保存的运动才更新数据
            if (sportData.getIsSave()==0){//不要保存的
                //删除此条运动
                ProtocolUtils.getInstance().deleteActivityData(data.getDate());
            }else{//保存的
                //户外不足10米删除
                if(Constants.isOrbit(sportData.getType())&& reply.getDistance()<10){
                    //删除此条运动
                    ProtocolUtils.getInstance().deleteActivityData(data.getDate());
                }else{
                    // The timestamp difference is divided by 1000 before the int cast, e.g. 90,500
                    // becomes 90.
                    sportData.setDurations((int) ((endTime - startTime) / 1000));
                    sportData.setAvg_hr_value(reply.getAvg_hr_value());
                    sportData.setMax_hr_value(reply.getMax_hr_value());
                    sportData.setBurn_fat_mins(reply.getBurn_fat_mins());
                    sportData.setAerobic_mins(reply.getAerobic_mins());
                    sportData.setLimit_mins(reply.getLimit_mins());
                    sportData.setStep(reply.getStep());
                    sportData.setCalories(reply.getCalories());
                    sportData.setDistance(reply.getDistance());
                    sportData.isComplete = true;

                    ProtocolUtils.getInstance().updateActivityData(sportData);
                }
            }
        }


        // Runs whether the record was updated, deleted or missing, so the next start begins with
        // no tracked time.
        ProtocolUtils.getInstance().setActivityDataTime(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppEnd(reply, err);
            }
        });

    }

    /**
     * 手表通知app蓝牙暂停
     */
    public void appSwitchDataBleNoticePauseReply(String json, final int err) {
        // Bluetooth pause and restore notices from the watch only parse and forward; they make no
        // record change.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppBlePause(null, err);
                }
            });
            return;
        }
        // Parsed once here and then captured by the posted Runnable.
        final SwitchDataAppBlePause appBlePauseReply = GsonUtil.analysisJsonToObject(json, SwitchDataAppBlePause.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppBlePause(appBlePauseReply,err);
            }
        });
    }

    /**
     * 手表通知app蓝牙恢复
     */
    public void appSwitchDataBleNoticeRestoreReply(String json, final int err) {
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppBleRestore(null, err);
                }
            });
            return;
        }
        final SwitchDataAppBleRestore appBleRestore = GsonUtil.analysisJsonToObject(json, SwitchDataAppBleRestore.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataAppBleRestore(appBleRestore, err);
            }
        });
    }

    /**
     * 手表通知app蓝牙结束
     */
    public void appSwitchDataBleNoticeEndReply(String json, final int err) {
        // An empty payload returns before the tracked time is reset.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppBleEnd(null, err);
                }
            });
            return;
        }

            // Start and end times are read before parsing; the end time is the phone's current
            // clock time.
            long startTime = ProtocolUtils.getInstance().getActivityDataTime();
            long endTime = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay(), TimeUtils.getHour(), TimeUtils.getMinute(), TimeUtils.getSecond());



            // is_save from the watch is compared with Constants.SWITCH_DATA_NOT_SAVE here, while
            // appSwitchDataEndReply checks the stored record's isSave against 0.
            final SwitchDataAppBleEnd appBleEnd = GsonUtil.analysisJsonToObject(json, SwitchDataAppBleEnd.class);

            //如果是保存的运动才更新数据
            if(appBleEnd.is_save == Constants.SWITCH_DATA_NOT_SAVE){//不要保存的
                //删除此条运动
                ProtocolUtils.getInstance().deleteActivityData(startTime);

            }else{//保存的
                // The record is read first and deleted straight away, so any branch below that
                // doesn't call updateActivityData leaves no record at this start time.
                ActivityData data = ProtocolUtils.getInstance().getActivityData(startTime);
                //删除原有的运动数据
                ProtocolUtils.getInstance().deleteActivityData(startTime);
                if (null != data) {
                    SportData sportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
                    // Here the cast binds before the division: the difference is narrowed to int
                    // first and then divided, e.g. 90,500 becomes 90.
                    sportData.setDurations((int) (endTime - startTime) / 1000);
                    sportData.setAvg_hr_value( appBleEnd.getAvg_hr_value());
                    sportData.setMax_hr_value( appBleEnd.getMax_hr_value());
                    sportData.setBurn_fat_mins(appBleEnd.getBurn_fat_mins());
                    sportData.setAerobic_mins(appBleEnd.getAerobic_mins());
                    sportData.setLimit_mins(appBleEnd.getLimit_mins());
                    sportData.setStep(appBleEnd.getStep());
                    sportData.setCalories(appBleEnd.getCalories());
                    sportData.setDistance(appBleEnd.getDistance());
                    // The watch's is_save value overwrites whatever was set when the record was
                    // created.
                    sportData.setIsSave(appBleEnd.getIs_save());

                    sportData.isComplete = true;

                    //户外不足10米删除
                    if(Constants.isOrbit(sportData.getType())&& appBleEnd.getDistance()<10){
                        //删除此条运动
                        ProtocolUtils.getInstance().deleteActivityData(data.getDate());
                    }else{
                        //重新添加本次的运动数据

                        ProtocolUtils.getInstance().updateActivityData(sportData);
                    }
                }
            }
        //运动结束，重置运动开始时间
        ProtocolUtils.getInstance().setActivityDataTime(0);
            // Reached from both the save and not-save branches; listeners get the parsed end
            // object.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataAppBleEnd(appBleEnd, err);
                }
            });

    }

    /**
     * 手表开始运动
     */
    public void bleSwitchDataStartReply(String json, final int err) {

        // setBleStart runs even for an empty reply.
        setBleStart();


        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBleStart(null, err);
                }
            });
            return;
        }

        final SwitchDataBleStart start = GsonUtil.analysisJsonToObject(json, SwitchDataBleStart.class);

        // The start timestamp combines the phone's current year and month with the day, hour,
        // minute and second sent by the watch. It becomes the key of this record.
        long activityData = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), start.getDay(), start.getHour(), start.getMinute(), start.getSecond());

        // A record already at this timestamp means the start was seen before. Listeners are told
        // again, but no new record is made and the tracked start time is not set.
        ActivityData isExistData = ProtocolUtils.getInstance().getActivityData(activityData);

        //this means the current activity is existing, don't need to rebuild a new activity
        if (null != isExistData) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBleStart(start, err);
                }
            });
            return;
        }
        /*
         * 保存运动开始时间， 用于恢复同步运动数据时，
         * 判断是哪个运动数据（有可能同时存在两条运动数据）,
         * 运动开始时间是以自身作为唯一索引判断
         */
        ProtocolUtils.getInstance().setActivityDataTime(activityData);

        // The new record copies the start fields from the watch, with deviceSend set to true and
        // haveSerial set to false.
        SportData sportData = new SportData();
        sportData.setDate(activityData);
        sportData.setYear(TimeUtils.getYear());
        sportData.setMonth(TimeUtils.getMonth());
        sportData.setDay(start.getDay());
        sportData.setHour(start.getHour());
        sportData.setMinute(start.getMinute());
        sportData.setSecond(start.getSecond());
        sportData.setDeviceSend(true);
        sportData.setType(start.getType());
        sportData.setHaveSerial(false);
        //类型38的运动默认保存
        if(sportData.getType()== 38){
            // Type 38 is stored with isSave 1; other types keep the SportData default.
            sportData.setIsSave(1);
        }
        // The record is added before listeners are notified, so it already exists when their
        // callbacks run.
        ProtocolUtils.getInstance().addActivityData(sportData);


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataBleStart(start, err);
            }
        });


    }

    /**
     * 发送运动状态
     */
    public void bleSwitchDataIngReply(final String json, final int err) {
        // Running status from the watch is never written to the record; it is only forwarded.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBleIng(null, err);
                }
            });
            return;
        }

        // Parsing is deferred into the posted Runnable, so it happens on the handler thread; json
        // is declared final so the Runnable can capture it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataBleIng(GsonUtil.analysisJsonToObject(json, SwitchDataBleIng.class), err);
            }
        });
    }

    /**
     * 手表暂停
     */
    public void bleSwitchDataPauseReply(String json, final int err) {

        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBlePause(null, err);
                }
            });
            return;
        }

        // Parsed before posting, unlike the running-status and end replies from the watch.
        final SwitchDataBlePause pause = GsonUtil.analysisJsonToObject(json, SwitchDataBlePause.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataBlePause(pause, err);
            }
        });
    }

    /**
     * 手表恢复
     */
    public void bleSwitchDataRestoreReply(String json, final int err) {
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBleRestore(null, err);
                }
            });
            return;
        }

        final SwitchDataBleRestore restore = GsonUtil.analysisJsonToObject(json, SwitchDataBleRestore.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataBleRestore(restore, err);
            }
        });
    }

    /**
     * 手表结束
     */
    public void bleSwitchDataEndReply(final String json, final int err) {
        // Unlike appSwitchDataEndReply, the watch's end reply neither updates the record nor
        // resets the tracked start time.
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null)
                        for (ProtocalCallBack cb : getCallBacks())
                            cb.onSwitchDataBleEnd(null, err);
                }
            });
            return;
        }
        // Parsed inside the Runnable, as in bleSwitchDataIngReply, so a non-empty string is turned
        // into an object only when the handler runs it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null)
                    for (ProtocalCallBack cb : getCallBacks())
                        cb.onSwitchDataBleEnd(GsonUtil.analysisJsonToObject(json, SwitchDataBleEnd.class), err);
            }
        });
    }

}
