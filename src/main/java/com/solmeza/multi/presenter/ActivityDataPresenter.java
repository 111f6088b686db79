/*
 * Turns the device's JSON replies about recorded activities into stored records and listener
 * notifications. syncingActivityDataReply parses one activity and fills in its full year, date
 * stamp, bind id and heart-rate map. It then updates or inserts the record through ProtocolUtils
 * and posts it to every IActivityCallBack on mHandler, while empty or unusable payloads are posted
 * as null. getActivityCountReply records the reported count and notifies listeners. When the
 * one-key sync preference is on, it then finishes the sync, starts GPS or plain activity syncing,
 * or reports a timeout.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.nativedatabase.ActivityData;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityDataPresenter extends SwitchDataBasePresenter {

    /**
     * Created lazily by the synchronized getInstance, so all callers share one presenter.
     */
    private static ActivityDataPresenter instance = null;

    private ActivityDataPresenter() {
    }

    public static synchronized ActivityDataPresenter getInstance() {
        if (instance == null) {
            instance = new ActivityDataPresenter();
        }
        return instance;
    }

    /**
     * The list is read from Protocol on every use, and being copy-on-write it can be iterated here
     * while listeners are added or removed elsewhere.
     */
    private CopyOnWriteArrayList<IActivityCallBack> getCallBacks() {
        return Protocol.getInstance().getIActivityCallBack();
    }

    /**
     * Unlike the data replies, this reply and the timeout reply call listeners directly on the
     * calling thread instead of posting through mHandler.
     */
    public void syncActivityDataCompleteReply() {
        if (getCallBacks() != null) {
            for (IActivityCallBack listener : getCallBacks()) {
                listener.syncActivityDataCompleteReply();
            }
        }
    }

    public void syncActivityDataTimeOutReply() {
        if (getCallBacks() != null) {
            for (IActivityCallBack listener : getCallBacks()) {
                listener.syncActivityDataTimeOutReply();
            }
        }
    }

    public void syncingActivityDataReply(String json) {
        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null) {
                        for (IActivityCallBack listener : getCallBacks()) {
                            listener.syncingActivityDataReply(null);
                        }
                    }
                }
            });
            return;
        }
        setReset(); // 重置时间
        final SportData data = GsonUtil.analysisJsonToObject(json, SportData.class);

        // A record is dropped when parsing fails, when year, month and day are all zero, or when
        // durations is zero; a record with year 0 but month 3 still passes.
        if (data == null || (data.getYear() == 0 && data.getMonth() == 0 && data.getDay() == 0)
                || data.durations == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null) {
                        for (IActivityCallBack listener : getCallBacks()) {
                            listener.syncingActivityDataReply(null);
                        }
                    }
                }
            });
            return;
        }

        // 设备上报的年份是相对2000年的偏移
        data.setYear(data.getYear() + 2000);

        // The stamp is built after the +2000 shift, so it uses the full year, and it is also the
        // only key used below to find an existing record.
        long date = TimeUtils.dateToStamp(data.getYear(), data.getMonth(),
                data.getDay(), data.getHour(),
                data.getMinute(), data.getSecond());
        data.setdId(getBindId()); // 活动数据保存绑定的Id
        data.setHaveSerial(false); // 保存标识
        data.setDate(date);
        data.setYear(data.getYear());
        data.isComplete = true;
        data.isSyncho = true;
        if (data.getType() == 38) {
            data.setIsSave(1);
        }
        // The single reading hr_data_vlaue is stored under key 0, replacing any key-0 entry
        // already in a parsed map, or in a new map when the JSON had none.
        if (data.getHr() != null) {
            Map<Integer, int[]> hr = data.getHr();
            hr.put(0, data.getHr_data_vlaue());
            data.setHr(hr);
        } else {
            Map<Integer, int[]> hr = new HashMap<Integer, int[]>();
            hr.put(0, data.getHr_data_vlaue());
            data.setHr(hr);
        }
        // An existing row is updated only when the device lacks GPS support, and then keeps its
        // stored isDeviceSend; otherwise, even for a GPS device with a matching stamp, a new row
        // is inserted with deviceSend true.
        ActivityData mOldActivityData = ProtocolUtils.getInstance().getActivityData(date);
        // 数据库存在数据 更新
        if (mOldActivityData != null && !ProtocolUtils.getInstance().isSupportGpsFunction()) {
            SportData mOldSportData = GsonUtil.analysisJsonToObject(mOldActivityData.getActivityData(), SportData.class);
            data.setDeviceSend(mOldSportData.isDeviceSend);
            ProtocolUtils.getInstance().updateActivityData(data);
        } else { // 数据库不存在数据 插入
            data.setDeviceSend(true);
            ProtocolUtils.getInstance().addActivityData(data);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (IActivityCallBack listener : getCallBacks()) {
                        listener.syncingActivityDataReply(data);
                    }
                }
            }
        });
    }

    public void syncActivityProcessBarReply(String json) {
    }

    public void getActivityCountReply(String json) {

        if (TextUtils.isEmpty(json)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallBacks() != null) {
                        for (IActivityCallBack listener : getCallBacks()) {
                            listener.getActivityCountReply(null);
                        }
                    }
                }
            });
            return;
        }
        // If parsing fails, ProtocolUtils.activityCount keeps its previous value, yet listeners
        // are still notified with null.
        final GetActivityCount replyData = GsonUtil.analysisJsonToObject(json, GetActivityCount.class);
        if (replyData != null) {
            ProtocolUtils.activityCount = replyData.getCount();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallBacks() != null) {
                    for (IActivityCallBack lisenter : getCallBacks()) {
                        lisenter.getActivityCountReply(replyData);
                    }
                }
            }
        });

        // The chained sync step runs only when the one-key preference is set; otherwise a count
        // reply just updates the count and notifies.
        boolean oneKeyStartSyncActivityData = BleSharedPreferences.getInstance().
                getOneKeyStartSyncActivityData();
        if (oneKeyStartSyncActivityData) {
            // A sync starts when either count is positive, so count 0 with gps_count 2 still
            // syncs, while a missing reply or both counts at 0 or below end the sync at once.
            if (replyData == null || (replyData.getCount() <= 0 && replyData.getGps_count() <= 0)) {
                syncActivityDataCompleteReply();
            } else {
                // A lost connection is reported to listeners as a timeout, not as a completion.
                if (ProtocolUtils.getInstance().isConnectSuccess()) {
                    if (ProtocolUtils.getInstance().isSupportGpsFunction()) {
                        ProtocolUtils.getInstance().startSyncGpsData();
                    } else {
                        ProtocolUtils.getInstance().startSyncActivityData();
                    }
                } else {
                    syncActivityDataTimeOutReply();
                }
            }
        }
    }

}
