/*
 * Serves as a single shared hub between the native protocol library, reached through the native
 * methods at the end, and the Java side. Data arriving in the CallBack and callBack methods is
 * written to BleManager, handed to CommonPresenter, or posted through mHandler to every registered
 * ProtocalCallBack. The listener lists are copy-on-write, so each fan-out loop walks a snapshot
 * and may run while listeners are added or removed. Single-slot callbacks (HID info, shortcut,
 * watch dial, bind code, sync config) are plain fields that their setters replace and their
 * removers null. A table of java.util.Timer slots indexed by id lets timeouts be created, started
 * and stopped, and each expiry is passed to ProtocolLibTimerHandler.
 */
package com.solmeza.multi.nativeprotocol;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.CommissionCallBack;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.EarlyWarn;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.inter.IBindCodeCallBack;
import com.solmeza.multi.inter.IGetHidInfoCallback;
import com.solmeza.multi.inter.IShortCutCallBack;
import com.solmeza.multi.inter.ISynConfigCallBack;
import com.solmeza.multi.inter.IWatchDialCallBack;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FitnessData;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.ProtocolVersion;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.presenter.CommonPresenter;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class Protocol extends BaseRunnable {
    public static final int GET_LIVE_NONE = 0;
    public static final int GET_LIVE_HR = 1;
    public static final int GET_LIVE_BP = 2;
    public static final int SYS_MODE_SET_NOBIND = 0;
    public static final int SYS_MODE_SET_BIND = 1;
    public static final int SYS_MODE_SET_OTA_MODE = 2;
    public static final int HealthSportItemSize = 4;
    public static final int HealthSleepItemSize = 2;
    public static final int HealthHealthRateItemSize = 2;
    private boolean Debug = true;
    public boolean isSyncHealth = false;
    public boolean sysConfi = false;
    public boolean isGetDeviceLog = false;
    public boolean getDeviceSuccess = false;
    private static String TAG = "Protocol";
    private static Protocol instance = null;
    /**
     * Timer slots indexed by id: a slot's index is its id, so entries are replaced with set and
     * never removed, which keeps earlier ids valid.
     */
    private List<TimerStatus> timerList = new ArrayList<TimerStatus>();
    public IGetHidInfoCallback iGetHidInfoCallback;
    private CopyOnWriteArrayList<ProtocalCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<CommissionCallBack> mCommissionCallBack = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<IActivityCallBack> mIActivityCallBacks = new CopyOnWriteArrayList<>();
    private ISynConfigCallBack iSynConfigCallBack;

    private Protocol() {
    }

    public static synchronized Protocol getInstance() {
        if (instance == null) {
            instance = new Protocol();
        }
        return instance;
    }

    /**
     * A Timer tagged with whether a task is pending; status is true from scheduling until the task
     * fires or is stopped.
     */
    private class TimerStatus extends Timer {
        public TimerStatus(boolean status) {
            super();
            this.status = status;
        }

        public boolean status;
    }

    /**
     * Logs the packet as hex, sends it through BleManager, then posts the same array, not a copy,
     * to each listener's onWriteDataToBle. An empty array is neither written nor reported, and
     * both paths return 0.
     */
    public int CallBackWriteDataToBle(final byte[] data) {
        if (data.length == 0) {
            return 0;
        }
        ProtocolUtils.getInstance().showMessage("WriteBleDataCallBackRunnable write data : " + ByteDataConvertUtil
                .bytesToHexString(data), MessageType.TYPE_COMMON);
        BleManager.getInstance().write(data);
        final byte[] newData = data;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBacks != null) {
                    for (ProtocalCallBack listener : mCallBacks) {
                        listener.onWriteDataToBle(newData);
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Each call starts its own thread, so the order of the calls does not fix the order in which
     * two events are handled; the same holds for CallBackSysEvt.
     */
    public void CallBackJsonData(final byte[] jsonData, final int evt_type, final int err) {
        new Thread(new CallBackJsonRunnable(jsonData, evt_type, err)).start();
    }

    public void CallBackSysEvt(final int evt_base, final int evt_type, final int error, final int value) {
        new Thread(new CallBackSysEvtRunnable(evt_base, evt_type, error, value)).start();
    }

    /**
     * This method and the three after it pass results straight to CommonPresenter on the caller's
     * thread, unlike the methods that post through mHandler.
     */
    public void CallBackMacAddr(byte[] macAddr) {
        CommonPresenter.getInstance().getMacAddressReply(macAddr);
    }

    public void CallBackLiveData(RealTimeHealthData data) {
        CommonPresenter.getInstance().getLiveDataReply(data);
    }

    public void CallBackFuncTable(FunctionInfos functable) {
        CommonPresenter.getInstance().functionTableReply(functable);
    }

    public void CallBackDeviceInfo(BasicInfos info) {
        CommonPresenter.getInstance().getDeviceInfoReply(info);
    }

    public void callBackHealth(final byte[] value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBacks != null) {
                    for (ProtocalCallBack listener : mCallBacks) {
                        listener.healthData(value);
                    }
                }
            }
        });
    }

    /**
     * Posts the bytes and the isHaveData flag to each listener's onLogData.
     */
    private void onLongDataCallback(final byte[] data, final boolean isHaveData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.onLogData(data, isHaveData);
                }
            }
        });
    }

    public void setIsSyncHealth(boolean b) {
        this.isSyncHealth = b;
    }

    public boolean getIsSyncHealth() {
        return isSyncHealth;
    }

    /**
     * Appends an idle slot and returns its index; for example, the third call on an empty table
     * returns 2.
     */
    public synchronized int callBackTimerCrate() {
        int id = timerList.size();
        timerList.add(new TimerStatus(false));
        return id;
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the old one is cancelled and a fresh
     * TimerStatus is put in its place before scheduling. When the task fires, it clears status and
     * calls ProtocolLibTimerHandler(id) on the timer's own thread. Exceptions, such as from an id
     * equal to the table size, are printed and swallowed.
     */
    synchronized public void callBackTimerStart(final int id, final int timeOutMs) {

        if (id > timerList.size()) {
            return;
        }
        try {
            timerList.get(id).cancel();
            timerList.set(id, new TimerStatus(false));
            TimerStatus ts = timerList.get(id);
            final TimerStatus tss = ts;
            TimerTask tTask = new TimerTask() {
                @Override
                public void run() {
                    tss.status = false;
                    timerList.set(id, tss);
                    ProtocolLibTimerHandler(id);
                }
            };
            ts.schedule(tTask, timeOutMs);
            ts.status = true;
            timerList.set(id, ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending timer and marks it idle, and leaves an idle slot as it is. The Timer is
     * cancelled rather than replaced, so the next start creates a new one.
     */
    synchronized public void callBackTimerStop(final int id) {
        if (id > timerList.size()) {
            return;
        }
        TimerStatus ts = timerList.get(id);
        if (ts.status == true) {
            ts.cancel();
            ts.status = false;
            timerList.set(id, ts);
            return;
        } else {
            return;
        }
    }

    /**
     * Holds at most one HID info callback; each set replaces the previous one.
     */
    public void setIGetHidInfoCallback(IGetHidInfoCallback i) {
        iGetHidInfoCallback = i;
    }

    public IGetHidInfoCallback getIGetHidInfoCallback() {
        return iGetHidInfoCallback;
    }

    public void removeIGetHidInfoCallback() {
        iGetHidInfoCallback = null;
    }

    //快捷方式相关
    private IShortCutCallBack iShortCutCallBack;

    public void setIShortCutCallBack(IShortCutCallBack i) {
        iShortCutCallBack = i;
    }

    public IShortCutCallBack getIShortCutCallBack() {
        return iShortCutCallBack;
    }

    // 设置表盘相关
    private IWatchDialCallBack iWatchDialCallBack;

    public void setIWatchDialCallBack(IWatchDialCallBack i) {
        iWatchDialCallBack = i;
    }

    public IWatchDialCallBack getIWatchDialCallBack() {
        return iWatchDialCallBack;
    }

    public void removeIWatchDialCallBack() {
        iWatchDialCallBack = null;
    }

    public void removeIShortCutCallBack() {
        iShortCutCallBack = null;
    }

    private IBindCodeCallBack iBindCodeCallBack;

    public void setIBindCodeCallBack(IBindCodeCallBack i) {
        iBindCodeCallBack = i;
    }

    public IBindCodeCallBack getIBindCodeCallBack() {
        return iBindCodeCallBack;
    }

    public void removeIBindCodeCallBack() {
        iBindCodeCallBack = null;
    }

    /**
     * Adds the listener only if it is non-null and no equal entry is present; a repeat
     * registration does nothing.
     */
    public void setIActivityCallBack(IActivityCallBack callBack) {
        if (callBack != null && !mIActivityCallBacks.contains(callBack)) {
            mIActivityCallBacks.add(callBack);
        } else {
            return;
        }
    }

    /**
     * Returns the live list itself, so changes made by callers affect later notifications.
     */
    public CopyOnWriteArrayList<IActivityCallBack> getIActivityCallBack() {
        return mIActivityCallBacks;
    }

    public void removeIActivityCallBack(IActivityCallBack callBack) {
        if (callBack != null && mIActivityCallBacks.contains(callBack)) {
            mIActivityCallBacks.remove(callBack);
        } else {
            return;
        }
    }

    public void setISynConfigCallBack(ISynConfigCallBack i) {
        iSynConfigCallBack = i;
    }

    public ISynConfigCallBack getISynConfigCallBack() {
        return iSynConfigCallBack;
    }

    /**
     * Both overloads register the listener with the same null and duplicate checks.
     */
    public void setProtocalCallBack(ProtocalCallBack protocalCallBack, BleManager bBleManager) {
        if (protocalCallBack != null && !mCallBacks.contains(protocalCallBack)) {
            mCallBacks.add(protocalCallBack);
        } else {
            return;
        }
    }

    public CopyOnWriteArrayList<ProtocalCallBack> getProtocalCallBack() {
        return mCallBacks;
    }

    public void setProtocalCallBack(ProtocalCallBack protocalCallBack) {
        if (protocalCallBack != null && !mCallBacks.contains(protocalCallBack)) {
            mCallBacks.add(protocalCallBack);
        } else {
            return;
        }
    }

    /**
     * Ignores null or an empty list; otherwise removes the first equal entry, if there is one.
     */
    public void removeCallBack(ProtocalCallBack protocalCallBack) {
        if (protocalCallBack != null && !mCallBacks.isEmpty()) {
            mCallBacks.remove(protocalCallBack);
        } else {
            return;
        }
    }

    /**
     * Iteration runs over a snapshot of the copy-on-write list, so removing each element inside
     * the loop empties the list without a ConcurrentModificationException.
     */
    public void clearCallBack() {
        for (ProtocalCallBack listener : mCallBacks) {
            mCallBacks.remove(listener);
        }
    }

    /**
     * Applies the same null and duplicate rules as the ProtocalCallBack registration to the
     * commission listener list.
     */
    public void setCommissionCallBack(CommissionCallBack callBack, BleManager bBleManager) {
        if (callBack != null && !mCommissionCallBack.contains(callBack)) {
            mCommissionCallBack.add(callBack);
        } else {
            return;
        }
    }

    public CopyOnWriteArrayList<CommissionCallBack> getCommissionCallBack() {
        return mCommissionCallBack;
    }

    public void removeCommissionCallBack(CommissionCallBack callBack) {
        if (callBack != null && !mCommissionCallBack.isEmpty()) {
            mCommissionCallBack.remove(callBack);
        } else {
            return;
        }
    }

    public void clearCommissionCallBack() {
        for (CommissionCallBack listener : mCommissionCallBack) {
            mCommissionCallBack.remove(listener);
        }
    }

    /**
     * Expects at least 14 bytes: bytes 2 to 7 are the MAC, 8 the status, 9 and 10 the sport data,
     * 11 the heart rate, and 12 and 13 the calories. Bytes 0 and 1 are not read here.
     */
    public void callBackFitnessData(byte[] value) {
        byte[] macBytes = new byte[6];
        macBytes[0] = value[2];
        macBytes[1] = value[3];
        macBytes[2] = value[4];
        macBytes[3] = value[5];
        macBytes[4] = value[6];
        macBytes[5] = value[7];
        // Each hex string is upper-cased and followed by a colon, and the final colon is then
        // removed, so six bytes give five separators.
        StringBuilder macAddress = new StringBuilder("");
        for (String str : ByteDataConvertUtil.bytesToHexStrings(macBytes)) {
            macAddress.append(str.toUpperCase());
            macAddress.append(":");
        }
        macAddress.deleteCharAt(macAddress.length() - 1);
        // Status keeps the byte's sign, so 0xFF becomes -1, while heart rate is masked to 0 to
        // 255.
        int status = value[8];
        // little-endian 16-bit values, bytes read unsigned
        int sportData = (value[9] & 0xFF) | (value[10] & 0xFF) << 8;
        int heartRate = value[11] & 0xFF;
        // For example, value[12]=0x2C and value[13]=0x01 give 0x012C, which is 300.
        int carloy = ((value[12] & 0xFF) | (value[13] & 0xFF) << 8);
        final FitnessData data = new FitnessData();
        data.setMacAddress(macAddress.toString());
        data.setStatus(status);
        data.setSportData(sportData);
        data.setHeartRate(heartRate);
        data.setCalory(carloy);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.getFitnessData(data);
                }
            }
        });
    }

    /**
     * Copies the stored warning's temp value into its normal value and saves the JSON back before
     * posting, so listeners that read preferences see the updated entry.
     */
    public void callBackMaxHeartRateEarlyWarning() {
        String json = BleSharedPreferences.getInstance().getMaxHeartRateEarlyWarning();
        EarlyWarn item = GsonUtil.analysisJsonToObject(json, EarlyWarn.class);
        item.setNormalValue(item.getTempValue());
        BleSharedPreferences.getInstance().setMaxHeartRateEarlyWarning(GsonUtil.toJson(item));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.setMaxHeartRateEarlyWarningReply();
                }
            }
        });
    }


    /**
     * Byte 2 is the parameter type and keeps its sign; byte 3 equal to 0 is reported as true, and
     * any other value as false.
     */
    public void callBackSetCustomAntLiLostPara(final byte[] values) {
        final int type = values[2];
        final boolean z = values[3] == 0 ? true : false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.setCustomAntiLostParaReply(type, z);
                }
            }
        });
    }


    /**
     * Byte 2 equal to 0 is reported as true, and any other value as false.
     */
    public void callBackSetCustomAntLiLostSwitch(final byte[] values) {
        final boolean z = values[2] == 0 ? true : false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.setCustomAntiLostSwitchReply(z);
                }
            }
        });

    }

    /**
     * Passes the raw sensor bytes to each listener's onSensorData without parsing them.
     */
    public void onGsensorData(final byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProtocalCallBack listener : mCallBacks) {
                    listener.onSensorData(data);
                }
            }
        });
    }


    /**
     * The methods from here to the end are implemented in native code through JNI.
     */
    public native void ProtocolSetLogEnable(boolean enable);

    /**
     * The TimerTask scheduled in callBackTimerStart calls this with its slot id when it expires.
     */
    public native int ProtocolLibTimerHandler(int uTimerID);

    public native void ProtocolJNITest();

    public native void ProtocolGetVersion(ProtocolVersion version);

    public native int callBackEnable();

    public native int StartSyncHealthData();

    public native int StopSyncHealthData();

    public native int startSyncActivityData();

    public native int stopSyncActivityData();

    public native boolean getSyncActivityDataStatus();

    public native int startSyncGpsData();

    public native int stopSyncGpsData();

    public native boolean getSyncGpsDataStatus();

    public native boolean isSyncHealthDataing();

    public native int StartSyncConfigInfo();

    public native int StopSyncConfigInfo();

    public native boolean isSyncConfigInfoing();

    public native int ReceiveDatafromBle(byte[] data);

    public native int SetPatch(int iPatch, boolean bEnable);

    public native int WriteJsonData(byte[] he, int file_id);

    public native int SysEvtSet(int event_base, int event_id, int object_id, int value);

    public native int EnableLog(boolean con, boolean file, byte[] path);

    public native int SetMode(int mode);

    public native int SetSyncHealthOffset(int sport_offset, int active_offset);

    public native int GetMode();

    // Data transfer
    public native int tranDataStart();

    public native int tranDataStop();

    public native int tranDataContinue();

    public native int tranDataSetBuff(byte[] he, int size);

    public native int tranDataSetPRN(int prn);

    public native boolean tranDataisStart();

    public native int tranDataSendComplete();
}
