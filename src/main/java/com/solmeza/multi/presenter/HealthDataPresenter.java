/*
 * Turns health-data replies from the bound device, given as JSON, into database records for one
 * day of sport, sleep, heart rate or blood pressure, or one GPS track. Each reply replaces what is
 * stored for that day or time and is then handed to every ProtocalCallBack. Sport, heart-rate and
 * blood-pressure replies for today, on a device with fast sync, advance an offset index kept in
 * BleSharedPreferences; otherwise the day's stored items are replaced. The sport and heart-rate
 * paths also merge with items already stored. Blood-pressure replies share the mInvalidData flag
 * across consecutive calls, so their order matters. The same single instance also forwards sync
 * progress, completion and GPS setting replies to listeners.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.ConnParamReply;
import com.solmeza.multi.entity.ControlGpsReply;
import com.solmeza.multi.entity.GPSInfo;
import com.solmeza.multi.entity.GpsHotStartParam;
import com.solmeza.multi.entity.GpsStatus;
import com.solmeza.multi.entity.HealthBloodPressedReply;
import com.solmeza.multi.entity.HealthHeartRateReply;
import com.solmeza.multi.entity.HealthSleepReply;
import com.solmeza.multi.entity.HealthSportReply;
import com.solmeza.multi.inter.ISyncHealthDataInter;
import com.solmeza.multi.jsonprotocol.HealthGpsReply;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.HealthBloodPressed;
import com.solmeza.multi.nativedatabase.HealthBloodPressedAndItems;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItem;
import com.solmeza.multi.nativedatabase.HealthGps;
import com.solmeza.multi.nativedatabase.HealthGpsItem;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HealthSportItem;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;
import com.solmeza.multi.nativedatabase.healthSleepItem;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.MessageType;
import com.solmeza.multi.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 协议解析并封装数据操作类
 */
public class HealthDataPresenter extends DataBasePresenter {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce a single shared presenter.
     */
    private static HealthDataPresenter instance = null;
    /**
     * Receives sync progress and completion. While it is null, those notifications are silently
     * dropped.
     */
    private ISyncHealthDataInter mISyncHealthDataInter;

    public static synchronized HealthDataPresenter getInstance() {
        if (null == instance) {
            instance = new HealthDataPresenter();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the presenter.
     */
    private HealthDataPresenter() {
    }

    //是否支持快速同步
    private boolean isSupportFastSync() {
        // Falls back to false when no FunctionInfos row is stored. The day's items are then
        // deleted and rewritten instead of offsets being advanced.
        FunctionInfos functionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();
        if(functionInfos != null){
            return functionInfos.isFastSync();
        }
        return false;
    }

    /**
     * 获取listener的集合
     */
    private CopyOnWriteArrayList<ProtocalCallBack> getCallBacks() {
        // The list is shared with Protocol. A CopyOnWriteArrayList iterates over a snapshot, so
        // listeners added or removed during a dispatch loop don't disturb it.
        return Protocol.getInstance().getProtocalCallBack();
    }

    /**
     * The normal time format builds the day with GregorianCalendar, turning the 1-based month into
     * Calendar's 0-based one. The other branch uses the Date(int, int, int) constructor, which
     * reads the year as years since 1900.
     */
    private Date getDate(int year, int month, int day) {
        Date date;

        if (ProtocolUtils.getInstance().isIsShowNormalTimeFormat()) {
            date = new GregorianCalendar(year, month - 1, day).getTime();
        } else {
            date = new Date(year, month - 1, day);
        }

        return date;
    }

    /**
     * Sets hours and minutes on a copy of the given Date and returns that copy. In
     * the other time format the date comes back untouched.
     */
    private Date getAfterHandleTime(Date date, int totalMinutes) {
        if (ProtocolUtils.getInstance().isIsShowNormalTimeFormat()) {
            // The copy keeps the shared day Date, which is also stored on the day record, from
            // being changed by each item.
            date = new Date(date.getTime());
            date.setHours(totalMinutes / 60);
            date.setMinutes(totalMinutes % 60);
        }
        return date;
    }

    //处理每天运动数据
    public void sportHealthDataReply(final String json) {
        // An empty reply stores nothing and reports (null, null) to every listener.
        if (TextUtils.isEmpty(json)) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onHealthSport(null, null);
                }
            }
            return;
        }
        HealthSportReply replyData = GsonUtil.analysisJsonToObject(json, HealthSportReply.class);

        // A reply whose year, month and day are all zero is treated as no data: the database is
        // untouched and listeners get nulls.
        if (replyData.getYear() == 0 && replyData.getMonth() == 0 && replyData.getDay() == 0) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onHealthSport(null, null);
                }
            }
            return;
        }
        Date date = getDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());

        HealthSport data = new HealthSport();
        data.setDId(ProtocolUtils.getInstance().getBindId());
        data.setIsUpload(false);
        data.setSportDataId(ProtocolUtils.getInstance().getBindId());
        data.setYear(replyData.getYear());
        data.setMonth(replyData.getMonth());
        data.setDay(replyData.getDay());
        data.setTotalStepCount(replyData.getTotalStepCount());
        data.setTotalCalory(replyData.getTotalCalory());
        data.setTotalDistance(replyData.getTotalDistance());
        data.setTotalActiveTime(replyData.getTotalActiveTime());
        data.setStartTime(replyData.getStartTime());
        data.setTimeSpace(replyData.getTimeSpace());
        data.setDate(date);

        // Deleting before adding leaves exactly one summary per day, even when the same day is
        // synced repeatedly.
        ProtocolUtils.getInstance().deleteHealthSportByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());
        ProtocolUtils.getInstance().addHealthSport(data);


        // Both days are rendered by the same formatter and compared as integers, so equality means
        // the reply is for today.
        int nowDate = Integer.parseInt(TimeUtils.getCurTimeFormat(new Date()));
        int replyDataDate = Integer.parseInt(TimeUtils.getCurTimeFormat(replyData.getYear(), replyData.getMonth(), replyData.getDay()));
        List<HealthSportItem> healthSportItems = null;
        //同一天并且支持快速同步
        if (nowDate == replyDataDate && isSupportFastSync()) {
            //更新偏移量
            int offset = BleSharedPreferences.getInstance().getSportOffsetIndex() +
                    (replyData.getItems() == null || replyData.getItems().isEmpty() ? 0 : replyData.getItems().size() - 1);
            // The offset grows by the item count minus one, or by zero when there are no items.
            // For example, an index of 10 and 5 new items gives 14.
            BleSharedPreferences.getInstance().setSportOffsetIndex(offset);

            //合并数据加入到一条记录中
            //最后一条记录需要删除
            healthSportItems = ProtocolUtils.getInstance().getHealthSportItemByDay(replyData.getYear(), replyData.getMonth(), replyData.getDay());
            if (healthSportItems != null && healthSportItems.size() > 0
                    && replyData.getItems() != null && replyData.getItems().size() > 0) {
                healthSportItems.remove(healthSportItems.size() - 1);
            }
        }

        // All of the day's items are removed. On the fast-sync path, the kept items are written
        // back below together with the new ones.
        ProtocolUtils.getInstance().deleteHealthSportItemByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());

        // The combined object always has a non-null item list, which is empty when there are no
        // items to keep.
        HealthSportAndItems sportDataItem = new HealthSportAndItems(data);
        sportDataItem.items = new ArrayList<>();
        if ((replyData.getItems() != null && replyData.getItems().size() > 0)
                || (healthSportItems != null && healthSportItems.size() > 0)) {
            List<HealthSportItem> dataItems = new ArrayList<>();
            if(healthSportItems != null && healthSportItems.size() > 0){
                dataItems.addAll(healthSportItems);
            }
            if(replyData.getItems() != null && replyData.getItems().size() > 0){
                dataItems.addAll(replyData.getItems());
            }

            if (dataItems != null && dataItems.size() > 0) {
                for (int i = 0; i < dataItems.size(); i++) {
                    HealthSportItem item = dataItems.get(i);
                    item.setIsUpload(false);
                    // Items are placed on a 15-minute grid by their index in the merged list, so
                    // kept items are re-dated too. For example, index 37 gives 555 minutes, which
                    // is 09:15 in the normal time format.
                    int totalMinutes = i * 15;
                    item.setDate(getAfterHandleTime(date, totalMinutes));
                    item.setSportDataId(ProtocolUtils.getInstance().getBindId());
                    sportDataItem.items.add(item);
                    // Each item is inserted on its own, in list order.
                    ProtocolUtils.getInstance().addHealthSportItem(item);
                }
            }
        }

        // Sport listeners are called on the caller's thread, unlike the heart-rate and GPS
        // results, which are posted to mHandler.
        if (getCallBacks() != null) {
            for (ProtocalCallBack listener : getCallBacks()) {
                listener.onHealthSport(data, sportDataItem);
            }
        }

    }

    //处理每天睡眠数据
    public void sleepHealthDataReply(final String json) {
        // Same empty-reply handling as sport: nothing is stored and listeners get nulls.
        if (TextUtils.isEmpty(json)) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onSleepData(null, null);
                }
            }
            return;
        }
        HealthSleepReply replyData = GsonUtil.analysisJsonToObject(json, HealthSleepReply.class);
        // An all-zero date means no sleep data; listeners get (null, null).
        if (replyData.getYear() == 0 && replyData.getMonth() == 0 && replyData.getDay() == 0) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onSleepData(null, null);
                }
            }
            return;
        }
        Date date = getDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());

        healthSleep data = new healthSleep();
        data.setDId(ProtocolUtils.getInstance().getBindId());
        data.setIsUpload(false);
        data.setSleepDataId(ProtocolUtils.getInstance().getBindId());
        data.setYear(replyData.getYear());
        data.setMonth(replyData.getMonth());
        data.setDay(replyData.getDay());
        data.setSleepEndedTimeH(replyData.getSleepEndedTimeH());
        data.setSleepEndedTimeM(replyData.getSleepEndedTimeM());
        data.setTotalSleepMinutes(replyData.getTotalSleepMinutes());
        data.setLightSleepCount(replyData.getLightSleepCount());
        data.setDeepSleepCount(replyData.getDeepSleepCount());
        data.setAwakeCount(replyData.getAwakeCount());
        data.setLightSleepMinutes(replyData.getLightSleepMinutes());
        data.setDeepSleepMinutes(replyData.getDeepSleepMinutes());
        data.setDate(date);

        // The day's sleep summary is replaced rather than updated.
        ProtocolUtils.getInstance().deleteHealthSleepByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());
        ProtocolUtils.getInstance().addHealthSleep(data);


        // Sleep has no fast-sync merge: every reply deletes that day's items before inserting its
        // own.
        ProtocolUtils.getInstance().deleteHealthSleepItemByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());

        healthSleepAndItems sleepDataItem = new healthSleepAndItems(data);
        sleepDataItem.items = new ArrayList<>();
        if (replyData.getItems() != null && replyData.getItems().size() > 0) {
            List<healthSleepItem> dataItems = replyData.getItems();
            if (dataItems != null && dataItems.size() > 0) {
                //用于计算每条数据的时间
                int totalMinutes = 0;
                for (int i = 0; i < dataItems.size(); i++) {
                    healthSleepItem item = dataItems.get(i);
                    item.setIsUpload(false);
                    // Offsets accumulate, so each item is timed from the day's start by the sum so
                    // far. For example, offsets 30, 45 and 20 give 00:30, 01:15 and 01:35.
                    totalMinutes += item.getOffsetMinute();
                    item.setDate(getAfterHandleTime(date, totalMinutes));
                    item.setSleepDataId(ProtocolUtils.getInstance().getBindId());
                    sleepDataItem.items.add(item);
                    ProtocolUtils.getInstance().addHealthSleepItem(item);
                }
            }
        }
        if (getCallBacks() != null) {
            for (ProtocalCallBack listener : getCallBacks()) {
                listener.onSleepData(data, sleepDataItem);
            }
        }

    }

    //处理心率数据
    public void heartRateHealthDataReply(final String json) {
        if (TextUtils.isEmpty(json)) {
            // The empty-reply notice is posted to mHandler, while the all-zero-date case below
            // calls listeners directly on the current thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null) {
                        for (ProtocalCallBack listener : getCallBacks()) {
                            listener.onHealthHeartRate(null, null);
                        }
                    }
                }
            });
            return;
        }
        HealthHeartRateReply replyData = GsonUtil.analysisJsonToObject(json, HealthHeartRateReply.class);

        if (replyData.getYear() == 0 && replyData.getMonth() == 0 && replyData.getDay() == 0) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onHealthHeartRate(null, null);
                }
            }
            return;
        }
        Date date = getDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());

        // Reuses the stored record for that date when there is one, keeping its ids, silent heart
        // value and start time. Otherwise it builds a fresh record from the reply.
        HealthHeartRate data = ProtocolUtils.getInstance().getHeartRate(date);

        if (null == data) {
            data = new HealthHeartRate();
            data.setDId(ProtocolUtils.getInstance().getBindId());
            data.setIsUpload(false);
            data.setRateDataId(ProtocolUtils.getInstance().getBindId());
            data.setYear(replyData.getYear());
            data.setMonth(replyData.getMonth());
            data.setDay(replyData.getDay());
            data.setSilentHeart(replyData.getSilentHeart());
            data.setStartTime(replyData.getStartTime());
        } else {
            //更新开始时间
            if (data.getStartTime() == 0 && Math.abs(replyData.getStartTime() - data.getStartTime()) > 5) {
                data.setStartTime(replyData.getStartTime());
            }

        }


        // Zone thresholds and zone minutes are always overwritten from the reply, whether the
        // record is new or reused.
        data.setBurn_fat_threshold(replyData.getBurn_fat_threshold());
        data.setAerobic_threshold(replyData.getAerobic_threshold());
        data.setLimit_threshold(replyData.getLimit_threshold());
        data.setBurn_fat_mins(replyData.getBurn_fat_mins());
        data.setAerobic_mins(replyData.getAerobic_mins());
        data.setLimit_mins(replyData.getLimit_mins());
        data.setDate(date);

        // The record is deleted and inserted again, so a reused record is rewritten with the
        // merged values.
        ProtocolUtils.getInstance().deleteHeartRateByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());
        ProtocolUtils.getInstance().addHealthRate(data);

        int nowDate = Integer.parseInt(TimeUtils.getCurTimeFormat(new Date()));
        int replyDataDate = Integer.parseInt(TimeUtils.getCurTimeFormat(replyData.getYear(), replyData.getMonth(), replyData.getDay()));

        //同一天并且支持快速同步
        if (nowDate == replyDataDate && isSupportFastSync()) {
            //更新偏移量
            int offset = BleSharedPreferences.getInstance().getHeartRateOffsetIndex() +
                    (replyData.getItems() != null ? replyData.getItems().size() : 0);
            // For today with fast sync, stored items are kept and the index grows by the full item
            // count, for example 20 plus 6 gives 26. In every other case, that day's items are
            // deleted.
            BleSharedPreferences.getInstance().setHeartRateOffsetIndex(offset);
        } else {
            //不是同一天或者不支持快速同步
            ProtocolUtils.getInstance().deleteHeartRateItemByDate(replyData.getYear(), replyData.getMonth(), replyData.getDay());
        }

        final HealthHeartRateAndItems heartRateDataItem = new HealthHeartRateAndItems(data);
        // data is reassigned above, so the anonymous Runnable needs this final copy.
        final HealthHeartRate finalData = data;

        //time增量
        int totalMinutes = 0;

        //是当天并且使用正常时间格式
        if(nowDate == replyDataDate && ProtocolUtils.getInstance().isIsShowNormalTimeFormat()){
            //要合到一条数据里面
            List<com.solmeza.multi.nativedatabase.HealthHeartRateItem> healthHeartRateItems = ProtocolUtils.getInstance().getHeartRateItems(date);
            if(healthHeartRateItems != null && healthHeartRateItems.size() > 0){
                for(com.solmeza.multi.nativedatabase.HealthHeartRateItem item : healthHeartRateItems){
                    totalMinutes += item.getOffsetMinute();
                }

            }
        }

        heartRateDataItem.items = new ArrayList<>();
        if (replyData.getItems() != null && replyData.getItems().size() > 0) {
            List<HealthHeartRateItem> dataItems = replyData.getItems();
            if (dataItems != null && dataItems.size() > 0) {
                for (int i = 0; i < dataItems.size(); i++) {
                    HealthHeartRateItem item = dataItems.get(i);
                    item.setRateDataId(ProtocolUtils.getInstance().getBindId());
                    totalMinutes += item.getOffsetMinute();
                    // Each item's time is the running total of offsets. In the other time format,
                    // getAfterHandleTime leaves it on the bare day date.
                    item.setDate(getAfterHandleTime(date, totalMinutes));
                    heartRateDataItem.items.add(item);
                    ProtocolUtils.getInstance().addHealthRateItem(item);
                }
            }
        }

        // Results are delivered by posting to mHandler rather than on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onHealthHeartRate(finalData, heartRateDataItem);
                    }
                }
            }
        });

    }

    /**
     * Set when a blood-pressure reply carries a minute offset of 255. The next reply then has 255
     * added to its offset, and the flag is cleared.
     */
    private boolean mInvalidData;

    //处理血压数据
    public void bloodPressedHealthDataReply(final String json) {
        if (TextUtils.isEmpty(json)) {
            if (getCallBacks() != null) {
                for (ProtocalCallBack listener : getCallBacks()) {
                    listener.onBloodPressed(null, null);
                }
            }
            return;
        }
        HealthBloodPressedReply replyData = GsonUtil.analysisJsonToObject(json, HealthBloodPressedReply.class);

        // Such a reply stores nothing and notifies no listener; it only arms the flag for the
        // following reply.
        if (replyData.getMinute_offset() == 255) {
            mInvalidData = true;
            return;
        }

        HealthBloodPressed data = new HealthBloodPressed();
        data.setDId(ProtocolUtils.getInstance().getBindId());
        data.setIsUpload(false);
        data.setBloodPressedDataId(ProtocolUtils.getInstance().getBindId());
        data.setYear(replyData.getYear());
        data.setMonth(replyData.getMonth());
        data.setDay(replyData.getDay());
        data.setMax_bp(replyData.getMax_bp());

        // For example, a following offset of 30 becomes 285, which places the record at 04:45.
        // Clearing the flag limits the shift to that one reply.
        if (mInvalidData) {
            replyData.setMinute_offset(replyData.getMinute_offset() + 255);
            mInvalidData = false;
        }

        data.setMinute_offset(replyData.getMinute_offset());
        data.setSleep_avg_bp(replyData.getSleep_avg_bp());

        int hour = replyData.getMinute_offset() / 60;
        int minute = replyData.getMinute_offset() % 60;
        // Hour and minute come from the day-minute offset. GregorianCalendar is lenient by
        // default, so an offset of 1440 or more rolls into the next day.
        Date date = new GregorianCalendar(replyData.getYear(), replyData.getMonth() - 1, replyData.getDay(), hour, minute, 0).getTime();

        data.setDate(date);

        // The existing record is matched by this exact date and time, not by day as in the other
        // health types.
        ProtocolUtils.getInstance().deleteHealthBloodPressedByDate(date);
        ProtocolUtils.getInstance().addHealthBloodPressed(data);

        //判断是否是同一天
        int nowDate = Integer.parseInt(TimeUtils.getCurTimeFormat(new Date()));
        int replyDataDate = Integer.parseInt(TimeUtils.getCurTimeFormat(replyData.getYear(), replyData.getMonth(), replyData.getDay()));

        //同一天并且支持快速同步
        if (nowDate == replyDataDate && isSupportFastSync()){
            //更新偏移量
            int offset = BleSharedPreferences.getInstance().getBloodPressedOffsetIndex() +
                    (replyData.getItems()==null ? 0:replyData.getItems().size());

            // For today with fast sync, the index grows by the item count, or by zero when the
            // item list is null. Otherwise the items for this date are deleted.
            BleSharedPreferences.getInstance().setBloodPressedOffsetIndex(offset);
        }else {
            //不是同一天或者不支持快速同步
            ProtocolUtils.getInstance().deleteHealthBloodPressedItemByDate(date,false);
        }

        HealthBloodPressedAndItems bloodPressedItem = new HealthBloodPressedAndItems(data);
        bloodPressedItem.items = new ArrayList<>();

        if (replyData.getItems() != null && replyData.getItems().size() > 0) {
            List<HealthBloodPressedItem> dataItems = replyData.getItems();
            if (dataItems != null && dataItems.size() > 0) {
                //用于计算每条数据的时间
                int totalOffset = replyData.getMinute_offset();
                for (int i = 0; i < dataItems.size(); i++) {
                    HealthBloodPressedItem item = dataItems.get(i);
                    item.setIsUpload(false);
                    totalOffset += item.getOffset();
                    int iHour = totalOffset / 60;
                    int iMinute = totalOffset % 60;
                    Date iDate = new GregorianCalendar(replyData.getYear(), replyData.getMonth() - 1, replyData.getDay(), iHour, iMinute, 0).getTime();
                    item.setDate(iDate);
                    item.setIs_app_save(false);
                    item.setBloodPressedDataItemId(ProtocolUtils.getInstance().getBindId());
                    bloodPressedItem.items.add(item);
                    ProtocolUtils.getInstance().addHealthBloodPressedItem(item);
                }
            }
        }

        // Listeners are called directly on the caller's thread with the record and the items
        // stored in this pass.
        if (getCallBacks() != null) {
            for (ProtocalCallBack listener : getCallBacks()) {
                listener.onBloodPressed(data, bloodPressedItem);
            }
        }
    }

    public void setISyncHealthDataInter(ISyncHealthDataInter mISyncHealthDataInter) {
        this.mISyncHealthDataInter = mISyncHealthDataInter;
    }

    /**
     * Progress is posted to mHandler and dropped when no sync listener is set.
     */
    public void syncHealthDataProgressReply(final int value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mISyncHealthDataInter != null) {
                    mISyncHealthDataInter.syncHealthDataProgress(value);
                }
            }
        });

    }

    /**
     * Completion is delivered the same way as progress and only reaches the listener set through
     * setISyncHealthDataInter.
     */
    public void syncHealthDataCompleteReply() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mISyncHealthDataInter != null) {
                    mISyncHealthDataInter.syncHealthDataComplete();
                }
            }
        });

    }

    //同步GPS进度, 更新app进度
    public void gpsSyncProgress(final int progress) {
        // The value is forwarded unchanged to every listener on mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onSyncGpsProgress(progress);
                    }
                }
            }
        });
    }

    //处理GPS数据
    public void gpsHealthDataReply(final String json) {
        // The start message is logged even for an empty reply. An empty reply then returns without
        // notifying any listener, unlike a parse failure.
        ProtocolUtils.getInstance().showMessage("同步GPS健康数据开始", MessageType.TYPE_SWITCH_DATA);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ProtocolUtils.getInstance().showMessage("同步GPS健康数据" + json, MessageType.TYPE_SWITCH_DATA);

        HealthGps mHealthGps;
        List<HealthGpsItem> mHealthGpsItems;

        // Both start as null so that the finally block reports nulls when parsing fails or the
        // reply has no usable points.
        mHealthGps = null;
        mHealthGpsItems = null;

        try {
            HealthGpsReply replyData = GsonUtil.analysisJsonToObject(json, HealthGpsReply.class);

            // A track is kept only when the year is nonzero and at least one point string is
            // present. The year is then widened by 2000, for example 24 becomes 2024.
            if (replyData.getYear() != 0 && replyData.getItems() != null && replyData.getItems().size() > 0) {
                replyData.setYear(replyData.getYear() + 2000);
                // A single timestamp is computed for the track, and every point below shares it.
                long date = TimeUtils.dateToStamp(replyData.getYear(), replyData.getMonth(), replyData.getDay(), replyData.getHour(), replyData.getMinute(), replyData.getSecond());
                replyData.setDate(date);

                ProtocolUtils.getInstance().showMessage("同步GPS健康数据replyData = " + replyData.toString() + ", replyData.getItems() = " + replyData.getItems().size(), MessageType.TYPE_SWITCH_DATA);

                mHealthGps = new HealthGps();
                mHealthGps.setDId(getBindId());
                mHealthGps.setYear(replyData.getYear());
                mHealthGps.setMonth(replyData.getMonth());
                mHealthGps.setDay(replyData.getDay());
                mHealthGps.setHour(replyData.getHour());
                mHealthGps.setMinute(replyData.getMinute());
                mHealthGps.setSecond(replyData.getSecond());
                mHealthGps.setData_interval(replyData.getData_interval());
                mHealthGps.setDate(replyData.getDate());

                ProtocolUtils.getInstance().showMessage("同步GPS健康数据mHealthGps===" + mHealthGps.toString(), MessageType.TYPE_SWITCH_DATA);
                // The track header is stored before the points, so it stays even if no point
                // parses.
                GpsPresenter.getInstance().addHealthGps(mHealthGps);

                mHealthGpsItems = new ArrayList<>();
                for (String item : replyData.getItems()) {
                    // A point without a comma is logged and skipped.
                    if (item.contains(separators)) {
                        try {
                            String[] gpsItems = item.split(separators);
                            // The first field is longitude and the second is latitude. A missing
                            // field or a bad number throws, which skips only that point.
                            double longitude = getCoordinate(gpsItems[0], LONGITUDE_SYMBOL);
                            double latitude = getCoordinate(gpsItems[1], LATITUDE_SYMBOL);
                            HealthGpsItem mHealthGpsItem = getHealthGpsItem(longitude, latitude, date);
                            mHealthGpsItems.add(mHealthGpsItem);
                        } catch (Exception e) {
                            ProtocolUtils.getInstance().showMessage("find error data, data is:" + item, MessageType.TYPE_SWITCH_DATA);
                        }
                    } else {
                        ProtocolUtils.getInstance().showMessage("find error data, data is:" + item, MessageType.TYPE_SWITCH_DATA);
                    }
                }

                if(mHealthGpsItems.size() > 0) {
                    // Points are stored in a single call and only when at least one parsed.
                    GpsPresenter.getInstance().addHealthGpsItemTx(mHealthGpsItems);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the reply as a whole is logged here, and listeners are
            // still notified from the finally block.
            ProtocolUtils.getInstance().showMessage("同步GPS健康数据===>json格式转换出错===>" + e.getMessage(), MessageType.TYPE_SWITCH_DATA);
        } finally {
            ProtocolUtils.getInstance().showMessage("同步GPS健康数据结束", MessageType.TYPE_SWITCH_DATA);
            final HealthGps finalMHealthGps = mHealthGps;
            final List<HealthGpsItem> finalMHealthGpsItems = mHealthGpsItems;
            // Listeners get the header and points built so far, or nulls when nothing was built.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null) {
                        for (ProtocalCallBack listener : getCallBacks()) {
                            listener.onGps(finalMHealthGps, finalMHealthGpsItems);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the point immediately and also appends it to the caller's list, whereas
     * getHealthGpsItem only builds the object.
     */
    private void addHealthGpsItem(double longitude, double latitude, long date, List<HealthGpsItem> mHealthGpsItems) {
        HealthGpsItem mHealthGpsItem = new HealthGpsItem();
        mHealthGpsItem.setDId(getBindId());
        mHealthGpsItem.setDate(date);
        mHealthGpsItem.setLongitude(longitude);
        mHealthGpsItem.setLatitude(latitude);
        GpsPresenter.getInstance().addHealthGpsItem(mHealthGpsItem);

        mHealthGpsItems.add(mHealthGpsItem);
    }

    private HealthGpsItem getHealthGpsItem(double longitude, double latitude, long date) {
        HealthGpsItem healthGpsItem = new HealthGpsItem();
        healthGpsItem.setDId(getBindId());
        healthGpsItem.setDate(date);
        healthGpsItem.setLongitude(longitude);
        healthGpsItem.setLatitude(latitude);
        return healthGpsItem;
    }

    /**
     * Reads a degrees-and-minutes string ending in a hemisphere letter. For "11330.5000E", the dot
     * is at index 5, so degrees are "113" and minutes are 30.5 / 60 ≈ 0.5083, giving 113.5083. For
     * "2232.1000S" checked against N, the result is -22.535.
     */
    private double getCoordinate(String coordinateStr, String symbolStr) {
        if (coordinateStr.equalsIgnoreCase("0.0E") || coordinateStr.equalsIgnoreCase("0.0N")) {
            return 0.0f;
        }
        // Minutes always take the two digits before the dot, so the split point is two places
        // earlier. A result of 0 or less, or a string with no dot, yields 0.
        int index = coordinateStr.indexOf(".") - 2;

        if (index <= 0) {
            return 0.0f;
        }

        int degree = Integer.parseInt(coordinateStr.substring(0, index));
        // The final character is the hemisphere letter and is excluded from the minutes.
        double m = Double.valueOf(coordinateStr.substring(index, coordinateStr.length() - 1)) / 60;
        double coordinate = degree + m;

        boolean symbol = coordinateStr.substring(coordinateStr.length() - 1).equalsIgnoreCase(symbolStr);

        // Any letter other than the expected one, such as W or S, makes the coordinate negative.
        if (!symbol) {
            coordinate = -coordinate;
        }
        return coordinate;
    }

    //同步GPS健康数据结束
    public void syncGpsFinish() {
        // Listeners are told first, via mHandler; the chained step below runs on the current
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.syncGpsFinish();
                    }
                }
            }
        });

        // When one-key sync is enabled, GPS completion starts the activity-data sync if connected.
        // Otherwise it reports an activity-sync timeout through ActivityDataPresenter.
        if (BleSharedPreferences.getInstance().getOneKeyStartSyncActivityData()) {
            if (ProtocolUtils.getInstance().isConnectSuccess()) {
                ProtocolUtils.getInstance().startSyncActivityData();
            } else {
                ActivityDataPresenter.getInstance().syncActivityDataTimeOutReply();
            }
        }
    }

    public void getGpsInfo(String json) {
        // Parsing happens on the caller's thread, and only the delivery is posted to mHandler.
        final GPSInfo gpsInfo = GsonUtil.analysisJsonToObject(json, GPSInfo.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onGetGpsInfo(gpsInfo);
                    }
                }
            }
        });
    }

    public void getGpsStatus(String json) {
        // Same pattern as getGpsInfo: parsed here, delivered on mHandler.
        final GpsStatus gpsStatus = GsonUtil.analysisJsonToObject(json, GpsStatus.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onGetGpsStatus(gpsStatus);
                    }
                }
            }
        });
    }

    public void replySetHotStartGpsPara(final int error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        // Error code 0 is reported as success; any other code is reported as
                        // failure.
                        listener.onSetHotStartGpsPara(error == 0 ? true : false);
                    }
                }
            }
        });
    }

    public void replyGetHotStartGpsPara(String json) {
        // The hot-start parameters are parsed before posting, so listeners receive the parsed
        // object.
        final GpsHotStartParam param = GsonUtil.analysisJsonToObject(json, GpsHotStartParam.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onGetHotStartGpsPara(param);
                    }
                }
            }
        });
    }

    public void replySetGpsConnParam(String json) {
        // The connection-parameter reply is parsed here and delivered on mHandler.
        final ConnParamReply connParamReply = GsonUtil.analysisJsonToObject(json, ConnParamReply.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onSetConnParam(connParamReply);
                    }
                }
            }
        });
    }

    public void replyControlGps(String json) {
        // The GPS control reply follows the same parse-then-post pattern.
        final ControlGpsReply controlGpsReply = GsonUtil.analysisJsonToObject(json, ControlGpsReply.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (ProtocalCallBack listener : getCallBacks()) {
                        listener.onControlGps(controlGpsReply);
                    }
                }
            }
        });

    }

    /**
     * Separates the longitude and latitude fields inside each GPS point string.
     */
    private static final String separators = ",";
    /**
     * getCoordinate keeps latitudes ending in this letter positive and negates any other ending;
     * longitudes are checked against E in the same way.
     */
    private static final String LATITUDE_SYMBOL = "N";
    private static final String LONGITUDE_SYMBOL = "E";

}
