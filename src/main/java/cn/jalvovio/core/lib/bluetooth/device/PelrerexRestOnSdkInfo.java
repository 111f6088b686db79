/*
 * Connects to a sleep monitor through the RestOn SDK instead of raw GATT, then downloads and
 * summarizes its sleep history. connectDevice stores the GATT-style callback and starts a timed LE
 * scan. The first advertisement whose address equals the configured MAC triggers an SDK login,
 * using the name read from the advertisement record. A successful login reports connect and
 * service discovery to that callback, then runs setAutoCollection, stopCollection and getSleepData
 * in turn, each started from the previous step's result callback. getSleepData sends its JSON to
 * the IDeviceCallback stored by the GATT-style overrides, so one of them must have been called
 * before the download finishes.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import com.pelrerex.sdk.core.heartbreath.domain.Analysis;
import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.core.heartbreath.domain.LoginBean;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.reston.RestOnHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PelrerexRestOnSdkInfo extends DeviceInfo {


    private final String TAG = PelrerexRestOnSdkInfo.class.getSimpleName();

    /**
     * Default name, pushed to the base class by the constructor until setDevice or setDeviceName
     * replaces it.
     */
    private String deviceName = "Z2";
    /**
     * Target address. Scan results are compared to it with an exact, case-sensitive equals, so the
     * string must match what BluetoothDevice.getAddress returns.
     */
    private String deviceMac = "";

    private Context mContext;

    /**
     * Receives the sleep JSON from getSleepData. Any of the GATT-style overrides sets it.
     */
    private IDeviceCallback mIDeviceCallback;

    /**
     * SDK helper that does the login, collection control, history download and disconnect.
     */
    private RestOnHelper restonHelper;

    /**
     * Stored by connectDevice; in this class it is only printed in the scan-timeout log.
     */
    private IScanCallback mIScanCallback;

    /**
     * This is set on a MAC match in the scan, before login finishes. It suppresses the
     * scan-timeout failure and further logins from later advertisements in the same scan.
     */
    private boolean isConnect = false;
    /**
     * Connection callback from connectDevice. The scan timeout, a missing MMBluetooth and the
     * login result all report through it, so it must be set before scanBluetooth runs.
     */
    private MMBleGattCallback callback;

    /**
     * Pushes the default name and MAC to the base class and gets the SDK helper for this context.
     */
    public PelrerexRestOnSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);

        this.mContext = mContext;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);

        restonHelper = RestOnHelper.getInstance(mContext);
    }

    public PelrerexRestOnSdkInfo(Context mContext) {
        this(mContext, null);
    }


    @Override
    public void closeBluetoothGatt() {
        // After the base cleanup, this also tells the SDK helper to disconnect. The null check
        // skips that step when there is no helper.
        super.closeBluetoothGatt();

        if (restonHelper != null) {

            restonHelper.disconnect();
        }
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);

        // The local copies matter because onLeScan compares against deviceMac, not against the
        // base class's value.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);

        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);

        this.deviceMac = deviceMac;
    }

    /**
     * Starts a scan for the period overTime (8000 from connectDevice) and logs in on the first
     * advertisement from deviceMac. If already connected it returns without calling callback. If
     * there is no MMBluetooth it reports a failure at once.
     */
    public void scanBluetooth(long overTime) {

        mBluetooth = getBluetooth();
        if (isConnected()) {
            return;
        }

        if (null != mBluetooth) {
            mBluetooth.startLeScan(new PeriodScanCallback(overTime) {
                public void onScanTimeout() {
                    BleLog.d(TAG, deviceMac + " ：扫描时间结束... " + String.valueOf(mIScanCallback));

                    if (!isConnect) {
                        callback.onConnectFailure(null);
                    }
                }

                /**
                 *
                 * @param device 发现的设备
                 * @param rssi device的新RSSI值
                 * @param scanRecord device的广告记录的内容。
                 */
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {


                    final String name = device.getName();
                    final String mac = device.getAddress();

                    BleLog.d(TAG, "device: " + name + "  mac: " + mac);

                    BleLog.d(TAG, "deviceMac: " + mac);

                    // A device can advertise many times during one scan. Only the first match gets
                    // through, so login is attempted once per connectDevice call.
                    if (!isConnect && mac.equals(deviceMac)) {
                        isConnect = true;
                        // The name comes from the advertisement's AD structure of type 0xff, not
                        // from device.getName(). It is null when the record has no such structure,
                        // and login then receives null.
                        String deviceName = getBleDeviceName(0xff, scanRecord);
                        if (deviceName != null) {
                            deviceName = deviceName.trim();
                        }
                        BleLog.d(TAG, "loginDevice1 :" + deviceName);
                        loginDevice(deviceName, mac);
                    }
                }
            });
        } else {
            callback.onConnectFailure(null);
        }
    }


    /**
     * Turns on automatic collection with fixed SDK arguments. It then calls stopCollection whether
     * the setting succeeded or not, so a failed setting never blocks the history download.
     */
    private void setAutoCollection() {
        restonHelper.setAutoCollection(true, 22, 0, 540, 1000, new IResultCallback() {

            @Override
            public void onResultCallback(CallbackData cd) {
                BleLog.d(TAG, "callbackData ==" + cd);
                if (cd != null && cd.isSuccess()) {
                    BleLog.d(TAG, "set success");
                } else {
                    BleLog.d(TAG, "set fail");
                }
                stopCollection();

            }
        });
    }

    /**
     * Sends a stop only when the local hour is 7 or later. Example: at 06:59 HOUR_OF_DAY is 6, so
     * collection keeps running and the download starts at once; at 07:00 it is 7, so the stop is
     * sent first. The download follows the stop callback whatever its result.
     */
    private void stopCollection() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        if (hour >= 7) {
            restonHelper.stopCollection(1000, new IResultCallback() {

                @Override
                public void onResultCallback(CallbackData cd) {
                    BleLog.i("onDataCallback===" + cd.isSuccess());
                    if (cd.isSuccess()) {
                        BleLog.d(TAG, "停止采集成功");
                    } else {
                        BleLog.d(TAG, "停止采集失败");
                    }
                    getSleepData();

                }
            });
        } else {

            getSleepData();
        }
    }

    /**
     * Downloads history from ten days ago at 20:00 up to now, in epoch seconds. It sorts the
     * records newest first and reports only the newest record's analysis, as one JSON string.
     */
    private void getSleepData() {
        int startTime;
        int endTime;
        Calendar cal = Calendar.getInstance();
        long e = (cal.getTimeInMillis() / 1000);
        endTime = (int) e;

        // The start is ten days before today at 20:00.
        cal.add(Calendar.DATE, -10);
        cal.set(Calendar.HOUR_OF_DAY, 20);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);

        // MILLISECOND is not reset, but dividing by 1000 drops it, so startTime falls exactly on
        // 20:00:00 local time.
        long s = (cal.getTimeInMillis() / 1000);
        startTime = (int) s;
        BleLog.i(TAG, " startTime" + startTime);
        BleLog.i(TAG, " endTime" + endTime);
        restonHelper.historyDownload(startTime, endTime, 1, new IResultCallback() {
            @Override
            public void onResultCallback(CallbackData cd) {
                BleLog.i(TAG, " onDataCallback" + cd.isSuccess());
                if (cd.isSuccess()) {
                    // Unchecked cast: the result of this call is taken to be a list of
                    // HistoryData.
                    List<HistoryData> list = (List<HistoryData>) cd.getResult();

                    BleLog.i(TAG, " download data before sort:" + list.size());

                    // Begins as the deviceType 2 payload, which is what gets sent when no analysis
                    // is available. A full summary overwrites the type with 11.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceType", 2);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Every successful download reports exactly once. With no records, only
                    // deviceType 2 is sent. A failed download reports deviceType -1.
                    if (list != null && list.size() > 0) {
                        BleLog.i(TAG, " download data after sort:" + list);
                        // HistoryDataComparator orders by summary start time, descending, so index
                        // 0 is the most recent session.
                        Collections.sort(list, new HistoryDataComparator());
                        BleLog.i(TAG, " download data after sort:" + list);

                        if (list != null && list.size() > 0) {
                            HistoryData historyData = list.get(0);
                            if (historyData != null) {

                                BleLog.i(TAG, "historyData 1 = " + historyData);

                                BleLog.i(TAG, "analysis 0 = " + historyData.getAnaly());
                                Analysis analysis = historyData.getAnaly();

                                BleLog.i(TAG, "analysis 0 = " + analysis);

                                // 没有分析结果时只回传设备类型
                                if (analysis == null) {

                                    BleLog.i(TAG, "onParseCallback = " + jsonObject.toString());
                                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                                    return;
                                }

                                // The SDK totals are in minutes, and multiplying by 60 gives
                                // seconds. Example: 60, 120, 30 and 10 minutes become 3600, 7200,
                                // 1800 and 600 s.
                                int deepSleep = analysis.getDeepSleepAllTime() * 60;
                                int lightSleep = analysis.getLightSleepAllTime() * 60;
                                int looseSleep = analysis.getInSleepAllTime() * 60;
                                int awakeSleep = analysis.getWakeAllTime() * 60;

                                // Effective sleep leaves out awake time; the total duration adds
                                // it back. With the example numbers, effectDuration is 12600 and
                                // duration is 13200.
                                int effectDuration = deepSleep + lightSleep + looseSleep;
                                int duration = effectDuration + awakeSleep;

                                // Stage percentages are taken of effective sleep and awake_percent
                                // of the whole duration. Integer division truncates each one, and
                                // a zero base gives 0. Example: deep 360000/12600 = 28, light 57
                                // and moderate 14, so they sum to 99. Awake is 60000/13200 = 4.
                                int deep_percent = effectDuration == 0 ? 0 : deepSleep * 100 / effectDuration;
                                int light_percent = effectDuration == 0 ? 0 : lightSleep * 100 / effectDuration;
                                int moderate_percent = effectDuration == 0 ? 0 : looseSleep * 100 / effectDuration;

                                int awake_percent = duration == 0 ? 0 : awakeSleep * 100 / duration;


                                try {

                                    // deviceType 11 replaces the earlier 2. start_at and end_at
                                    // are multiplied by 1000L in long arithmetic, so the product
                                    // cannot overflow an int. apnea_duration is passed through
                                    // unscaled, unlike the other durations.
                                    jsonObject.put("deviceType", 11);
                                    //深睡
                                    jsonObject.put("deepSleep", deepSleep);
                                    //深度睡眠百分比
                                    jsonObject.put("deep_percent", deep_percent);
                                    //浅睡
                                    jsonObject.put("lightSleep", lightSleep);
                                    //浅睡百分比
                                    jsonObject.put("light_percent", light_percent);
                                    //有效睡眠时长（秒）
                                    jsonObject.put("effectDuration", effectDuration);
                                    //监测总时长（秒）
                                    jsonObject.put("duration", duration);
                                    //发起睡眠时间时间戳，毫秒单位
                                    jsonObject.put("start_at", analysis.getFallsleepTimeStamp() * 1000L);
                                    //结束睡眠时间时间戳，毫秒单位
                                    jsonObject.put("end_at", analysis.getWakeupTimeStamp() * 1000L);
                                    //清醒百分比
                                    jsonObject.put("awake_percent", awake_percent);
                                    //清醒时长（秒）
                                    jsonObject.put("awake_duration", analysis.getWakeAllTime() * 60);
                                    //中等睡眠时长（秒）
                                    jsonObject.put("moderate_duration", analysis.getInSleepAllTime() * 60);
                                    //中等睡眠百分比
                                    jsonObject.put("moderate_percent", moderate_percent);
                                    //平均心率
                                    jsonObject.put("avg_heart_rate", analysis.getAverageHeartBeatRate());
                                    //平均呼吸
                                    jsonObject.put("avg_breath", analysis.getAverageBreathRate());
                                    //呼吸暂停次数
                                    jsonObject.put("apnea_times", analysis.getBreathPauseTimes());
                                    //呼吸暂停总时长（秒）
                                    jsonObject.put("apnea_duration", analysis.getBreathPauseAllTime());
                                    //体动次数
                                    jsonObject.put("movement_times", analysis.getBodyMovementTimes());

                                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                                    BleLog.e(TAG, jsonObject.toString());
                                } catch (JSONException e) {

                                    // A failed put still reports once, sending whatever keys were
                                    // added before the failure.
                                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                                    e.printStackTrace();
                                }

                            } else {

                                // A null newest record falls back to the deviceType 2 payload.
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        } else {
                            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            BleLog.i(TAG, " 无数据");
                        }
                    } else {

                        mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                        BleLog.i(TAG, " 无数据");
                    }
                } else {
                    // deviceType -1 reports the failed download as a data error.
                    mIDeviceCallback.onParseCallback(0, "{\"deviceType\":-1}", true);
                }

            }
        });
    }

    /**
     * Sorts newest first: the record with the earlier start time compares as greater. Example:
     * start times 100 and 200 compare as 1, so the 200 record comes first. Every record must have
     * a non-null summary.
     */
    class HistoryDataComparator implements Comparator<HistoryData> {

        @Override
        public int compare(HistoryData lhs, HistoryData rhs) {
            if (lhs.getSummary().getStartTime() < rhs.getSummary().getStartTime()) {
                return 1;
            } else if (lhs.getSummary().getStartTime() > rhs.getSummary().getStartTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Walks the advertisement as a series of AD structures, each a length byte, a type byte, then
     * length-1 data bytes. It returns the data of the first structure whose type equals type,
     * decoded with the platform default charset, or null if none matches.
     */
    private String getBleDeviceName(int type, byte[] data) {
        byte[] tempByte = null;
        int i = 0;
        while (i < data.length) {
            int length = data[i] & 0xff;
            int tp = data[i + 1] & 0xff;
            // Stops on a zero length, which ends the used part of the record, or on a structure
            // that would run past the 31-byte legacy advertising payload. In either case the
            // result is null unless a match came earlier.
            if (i + length + 1 > 31 || length == 0)
                break;
            if (type != tp) {
                // Skips the length byte and then length more bytes, which lands on the next
                // structure's length byte.
                i += (length) + 1;
                continue;
            } else {
                // length counts the type byte too, so the payload is length-1 bytes starting at
                // i+2. Example: 05 ff followed by four bytes gives a four-byte payload.
                tempByte = new byte[length - 1];
                for (int j = 0; j < length - 1; j++) {
                    tempByte[j] = data[(i + 1) + 1 + j];
                }
                break;
            }
        }
        if (tempByte != null) {
            return new String(tempByte);
        } else {
            return null;
        }
    }

    private void loginDevice(String deviceName, String deviceMac) {

        // Logs in with the advertised name, the scanned MAC and fixed SDK arguments. On success it
        // tells callback about connect (passing 2) and service discovery (passing 3), with no GATT
        // object, then starts the collection and download chain. On failure it reports a connect
        // failure.
        restonHelper.login(deviceName, deviceMac, "9-0", 100, 10000, new IResultCallback<LoginBean>() {

            @Override
            public void onResultCallback(CallbackData<LoginBean> cd) {
                BleLog.e(TAG,"cd.isSuccess===" + cd.isSuccess());

                if (cd.isSuccess()) {

                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                    setAutoCollection();

                } else {
                    callback.onConnectFailure(null);
                }

            }
        });
    }


    @Override
    public void connectDevice(MMBleGattCallback mmBleGattCallback, IScanCallback iScanCallback, Activity activity, View view) {
        // Reset so that the new scan can match again and its timeout can report a failure.
        isConnect = false;
        this.callback = mmBleGattCallback;
        this.mIScanCallback = iScanCallback;

        scanBluetooth(8000);
    }

    /**
     * Only stores the callback that getSleepData reports to. The other GATT-style overrides below
     * do the same and send nothing to the device.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * Always null: data arrives through SDK callbacks and goes to mIDeviceCallback directly, never
     * through parse.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }


}
