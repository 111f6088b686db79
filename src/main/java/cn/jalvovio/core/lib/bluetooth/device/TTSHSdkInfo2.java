/*
 * Adapts the com.yc.pedometer wristband SDK to the DeviceInfo interface. Scanning collects devices
 * whose name contains deviceName into mScanDeviceLists and delivers them in one batch when the
 * timeout fires; connectDevice wires the SDK listeners through initConnect before asking
 * BLEServiceOperate to connect to deviceMac. After connecting, status codes arriving in OnResult
 * drive a chain of sync commands (user info, steps, sleep, rate), each posted to mainHandler with
 * a 20 ms delay. Results are packed into JSON strings tagged deviceType 1 (steps), 2 (sleep) or 8
 * (heart rate) and passed to the IDeviceCallback most recently stored; nothing is reported while
 * none is stored.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.SleepChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTSHSdk 设备信息
 */
public class TTSHSdkInfo2 extends DeviceInfo implements DeviceScanInterfacer, ICallback, ServiceStatusCallback, OnServerCallbackListener {
    private final String TAG = TTSHSdkInfo2.class.getSimpleName();
    /**
     * Editor created in initSDK and reused by JudgeNewDayWhenResume, which replaces it with a
     * fresh editor only on the first-open branch.
     */
    private SharedPreferences.Editor editor;

    /**
     * Singleton fed by the SDK; initConnect attaches the step, sleep and rate listeners to it, and
     * they report through mIDeviceCallback.
     */
    private DataProcessing mDataProcessing;
    /**
     * Hex text converted to bytes with WriteCommandToBLE.hexString2Bytes and sent as an APDU when
     * OnDataResult receives code 32.
     */
    private final String testKey1 = "00a4040008A000000333010101000003330101010000333010101000033301010100003330101010000033301010100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100a4040008A0000003330101010000033301010100003330101010000333010101000033301010100000333010101003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101";
    /**
     * Obtained from mBLEServiceOperate in initConnect and may still be null then;
     * OnServiceStatuslt fetches it again when status 39 arrives.
     */
    private BluetoothLeService mBluetoothLeService;
    private Context mContext;
    private BLEServiceOperate mBLEServiceOperate;
    /**
     * Source of the step, sleep and rate rows read by the query methods; assigned only in
     * initConnect, so those methods need connectDevice to have run first.
     */
    private UTESQLOperate mySQLOperate;
    /**
     * 蓝牙连接管理者，除连接外的操作均与此类对接
     */
    private WriteCommandToBLE mWriteCommand;
    /**
     * 存储公共信息的sp文件管理类
     */
    private SharedPreferences sp;
    /**
     * Firmware update manager; it reports through OnServerCallback, which leads to the version
     * check in SERVER_CALL_BACK_OK_MSG.
     */
    private Updates mUpdates;

    /**
     * Substring a scanned device name must contain to be collected in LeScanCallback; for example
     * "MH28B-01" matches the default, while a device with no name is skipped.
     */
    private String deviceName = "MH28B";
    /**
     * Address handed to mBLEServiceOperate.connect in connectDevice and in the status-39 retry; it
     * stays empty until setDevice or setDeviceMac is called.
     */
    private String deviceMac = "";
    /**
     * 是否正在扫描蓝牙广播
     */
    private boolean mScanning;
    /**
     * Kept so the next scan can remove a still-pending timeout before queueing its own.
     */
    private Runnable mScanTimeoutRunnable;

    /**
     * 标识蓝牙连接状态（断开状态和执行任务状态）
     */
    private int bleState = 0;

    /**
     * Receives connect success, failure and service discovery; set only by connectDevice.
     */
    private MMBleGattCallback callback;

    private IScanCallback mIScanCallback;
    /**
     * Replaced by every IDeviceCallback-taking method here; each report checks it for null and is
     * silently dropped if it is unset.
     */
    private IDeviceCallback mIDeviceCallback;


    /**
     * Step totals shared by getStepHistoryData and mOnStepChangeListener; they persist across
     * connections, so when a query returns null the previous values are reported again with an
     * empty date.
     */
    private int mSteps = 0;
    private float mDistance = 0;
    private int mCalories = 0;

    /**
     * Delegates with a null MMBluetooth.
     */
    public TTSHSdkInfo2(Context context) {
        this(context, null);
    }

    /**
     * Fields are already initialised when this body runs, so the default name and empty MAC are
     * pushed to the superclass before initSDK registers this object as the scan listener.
     */
    public TTSHSdkInfo2(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initSDK();
    }

    /**
     * Sets up only what scanning needs; the connection-side listeners are added later by
     * initConnect. The result of isSupportBle4_0 is discarded.
     */
    public void initSDK() {
        isConnect = false;
        sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBLEServiceOperate.isSupportBle4_0();
        mBLEServiceOperate.setDeviceScanListener(this);
    }

    /**
     * Runs on every connectDevice call, re-attaching all SDK callbacks to this instance before the
     * connect request, so status and data callbacks can reach OnResult and the listeners. The
     * receivers flag keeps both broadcast registrations to a single time for the object's
     * lifetime, and the day-rollover check runs each time.
     */
    private void initConnect() {
        //init data
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        mBLEServiceOperate.setServiceStatusCallback(this);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
        }

        //蓝牙连接后要进行注册
        if (!receiversRegistered) {
            mRegisterReceiver();
        }
        //获取单例操作，已经连接上的操作
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);

        //升级状态管理
        mUpdates = Updates.getInstance(mContext);
        mUpdates.setHandler(mainHandler);
        // Checked a second time because mRegisterReceiver does not set the flag; setting it here
        // covers both registrations at once.
        if (!receiversRegistered) {
            mUpdates.registerBroadcastReceiver();
            receiversRegistered = true;
        }
        mUpdates.setOnServerCallbackListener(this);

        BleLog.d(TAG, "initSdk   mUpdates  =" + mUpdates);

        //接受数据，计步，心率，睡眠分析工具
        mDataProcessing = DataProcessing.getInstance(mContext);
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
        mDataProcessing.setOnRateListener(mOnRateListener);
        JudgeNewDayWhenResume();

    }

    /**
     * Values of msg.what handled by mainHandler; each must be distinct from the other message
     * constants, including those declared near the end of the class.
     */
    private final int UPDATE_SLEEP_UI_MSG = 0x1;
    private final int UPDATE_SLEEP_HISTORY_MSG = 0x2;
    private final static int NEW_DAY_MSG = 0x3;

    private final int DISCONNECT_MSG = 0x12;

    /**
     * Guards both the context receiver and the Updates receiver, since a second registration of
     * the same receiver would be added again rather than replaced.
     */
    private boolean receiversRegistered = false;

    /**
     * 注册广播接收器
     */
    private void mRegisterReceiver() {
        // Filters for the battery and firmware-version actions defined by the SDK's
        // GlobalVariable.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        mFilter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        // Registered once, on the first connectDevice call through initConnect. The receiver
        // ignores every broadcast it gets.
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Reads today's sleep row, converts minutes to seconds and reports it as a deviceType 2 JSON
     * object; it runs on mainHandler each time the sleep listener fires, with no once-only guard.
     */
    private void querySleepInfo() {
        SleepTimeInfo sleepTimeInfo;
        BleLog.d(TAG, "begin querySleepInfo =");
        sleepTimeInfo = mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));
        BleLog.d(TAG, "querySleepInfo =" + sleepTimeInfo);

        // These zeros are what get reported when no row exists, so the JSON then carries zero
        // durations and no start_at or end_at.
        double total_hour = 0;
        int deep_hour = 0;
        int deep_minute = 0;
        int light_hour = 0;
        int light_minute = 0;
        int active_count = 0;


        if (sleepTimeInfo != null) {

            int deepTime = sleepTimeInfo.getDeepTime();
            int lightTime = sleepTimeInfo.getLightTime();
            int awakeCount = sleepTimeInfo.getAwakeCount();
            int sleepTotalTime = sleepTimeInfo.getSleepTotalTime();
            // Total stays fractional: 435 minutes gives 7.25 hours, later multiplied back to
            // 26100.0 seconds for duration.
            total_hour = sleepTotalTime / 60f;
            DecimalFormat df1 = new DecimalFormat("0.0");
            // Splits minutes into hours and remainder, e.g. deepTime 95 gives 1 hour 35 minutes,
            // reported as 3600 + 2100 = 5700 seconds.
            deep_hour = deepTime / 60;
            deep_minute = deepTime - (deep_hour * 60);
            light_hour = lightTime / 60;
            light_minute = lightTime - (light_hour * 60);
            active_count = awakeCount;
            String total_hour_str = df1.format(total_hour);
            if (total_hour_str.equals("0.0")) {
                total_hour_str = "0";
            }
            BleLog.d(TAG, "total_hour_str =" + total_hour_str);
            BleLog.d(TAG, "deep_hour =" + deep_hour + " " + deep_minute + " ");
            BleLog.d(TAG, "light_hour =" + light_hour + " " + light_minute + " ");
            BleLog.d(TAG, "total_hour_str =" + active_count);
        } else {
            BleLog.d(TAG, "sleepTimeInfo =" + sleepTimeInfo);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", 2);
            jsonObject.put("deepSleep", deep_hour * 3600 + deep_minute * 60);
            jsonObject.put("lightSleep", light_hour * 3600 + light_minute * 60);
            // Effective sleep is deep plus light; takeOff is whatever part of the total is left
            // over, e.g. 26100.0 minus 20400 gives 5700.0.
            long effectDuration = deep_hour * 3600 + deep_minute * 60 + light_hour * 3600 + light_minute * 60;
            jsonObject.put("effectDuration", effectDuration);
            jsonObject.put("duration", total_hour * 3600);
            jsonObject.put("takeOff", total_hour * 3600 - effectDuration);
            if (sleepTimeInfo != null) {
                int startTime = sleepTimeInfo.getBeginTime();
                int endTime = sleepTimeInfo.getEndTime();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so it is incremented to build the one-based month
                // expected by dateToStamp's pattern.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                if (month == 12) {
                    month = 0;
                } else {
                    month++;
                }
                // begin and end times are minutes after midnight; endTime 430 becomes hour 7,
                // minute 10 on today's date.
                String endDateTime = year + "-" + month + "-" + day + " " + (endTime / 60) + ":" + (endTime % 60);
                String endStamp = dateToStamp(endDateTime);
                Log.i("test", "endStamp == "+endStamp);
                int startHour = startTime / 60;
                int startMin = startTime % 60;
                // 入睡时间在18点之后则算作前一天
                if(startHour > 18) {
                    // The test is strictly greater than 18, so a 18:xx start stays on today. Day 0
                    // is accepted by the lenient Calendar and rolls back to the last day of the
                    // previous month, which is why year, month and day are all re-read.
                    calendar.set(Calendar.DAY_OF_MONTH, day-1);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    if (month == 12) {
                        month = 0;
                    } else {
                        month++;
                    }
                    day = calendar.get(Calendar.DATE);
                }
                // If parsing fails, dateToStamp returns an empty string and that is what gets
                // stored under start_at or end_at.
                String startDateTime = year + "-" + month + "-" + day + " " + startHour + ":" + startMin;
                String startStamp = dateToStamp(startDateTime);
                Log.i("test", "startStamp == "+startStamp);
                jsonObject.put("start_at", startStamp);
                jsonObject.put("end_at", endStamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
        }
    }

    /**
     * Looks up one fixed calendar key and only logs its total in hours rounded to one decimal;
     * nothing from it is reported to a callback.
     */
    private void getSleepHistoryData() {
        SleepTimeInfo sleepTimeInfo1;

        sleepTimeInfo1 = mySQLOperate.querySleepInfo("20170731");
        if (sleepTimeInfo1 != null) {
            int sleepTotalTime = sleepTimeInfo1.getSleepTotalTime();
            double total_hour = sleepTotalTime / 60f;
            DecimalFormat df1 = new DecimalFormat("0.0");
            String total_hour_str = df1.format(total_hour);
            if (total_hour_str.equals("0.0")) {
                total_hour_str = "0";
            }
            BleLog.d(TAG, "total_hour_str1 =" + total_hour_str);
        }
    }

    /**
     * Reports today's step row as deviceType 1 when the sleep history message arrives; it shares
     * the getStepData flag with mOnStepChangeListener, so whichever runs first after a connect is
     * the only step report.
     */
    private void getStepHistoryData(){

            if (getStepData) {
                return;
            }
            // Set before the callback is checked, so a report dropped for lack of an
            // IDeviceCallback still uses up the one step report.
            getStepData = true;
            StepInfo stepInfo = mySQLOperate.queryStepInfo(getDate());
        String date="";
            if (stepInfo != null) {
                mSteps = stepInfo.getStep();
                // The SDK distance is scaled by 1000 before reporting, so 1.25 becomes 1250.0.
                mDistance = stepInfo.getDistance() * 1000f;
                mCalories = stepInfo.getCalories();
                date = stepInfo.getDate();

            }
            BleLog.d("onStepHandler", "mSteps =" + mSteps + ",mDistance =" + mDistance + ",mCalories =" + mCalories);
            JSONObject sportObject = new JSONObject();
            try {
                sportObject.put("deviceType", 1);
                sportObject.put("step", mSteps);
                sportObject.put("calorie", mCalories);
                sportObject.put("dist", mDistance);
                sportObject.put("startMinutes", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BleLog.d(TAG, "mIDeviceCallback  =" + mIDeviceCallback);
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, sportObject.toString(), true);
            }

    }
    /**
     * Both flags are reset by connectDevice, giving each connection a fresh chance to report.
     */
    private boolean getStepData = false;
    private boolean getRateData = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Its only action is removing itself from mainHandler; SERVER_CALL_BACK_OK_MSG also removes it
     * from the queue.
     */
    private Runnable mDialogServerRunnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(mDialogServerRunnable);
        }
    };

    /**
     * Runs the superclass teardown before asking the SDK service to disconnect.
     */
    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        mBLEServiceOperate.disConnect();
    }

    /**
     * The overridden setters below call the superclass setters again and also update the local
     * fields used for scan filtering and connecting.
     */
    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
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
     * Clears results from any earlier scan so each callback delivers only devices seen in this
     * scan.
     */
    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long timeoutMillis) {
        this.mIScanCallback = mIScanCallback;
        mScanDeviceLists.clear();
        scanLeDevice(true, timeoutMillis);
    }

    /**
     * The timeout runnable stops the SDK scan and delivers the entire collected map in one
     * callback. Nothing is reported before the timeout. Each call replaces the timeout runnable
     * queued by an earlier call.
     */
    private void scanLeDevice(final boolean enable, long timeoutMillis) {
        // Clears the pending-connect flag so a status-39 event during scanning does not start a
        // connection.
        isConnect = false;
        if (enable) {
            // Removing the previous runnable first means only the latest scan's timeout fires;
            // removeCallbacks with the initial null does nothing.
            mainHandler.removeCallbacks(mScanTimeoutRunnable);
            mScanTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                    if (mIScanCallback != null) {
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            };
            // The timeout is queued before scanning starts, so the scan always ends after
            // timeoutMillis even if no device is found.
            mainHandler.postDelayed(mScanTimeoutRunnable, timeoutMillis);
            mScanning = true;
            mBLEServiceOperate.startLeScan();
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }
    }

    /**
     * Detects a change of day since the values last stored in preferences and updates the SDK
     * tables accordingly, then stores today's values. A first run only records today; a move to
     * the next day, or any change landing on day-of-year 1, posts NEW_DAY_MSG; a larger gap saves
     * the stale day's steps directly and resets the stored hourly step counters.
     */
    private void JudgeNewDayWhenResume() {

        /**
         * 跨天是否同步一天的数据
         * 标识是否是第一次进入应用
         */
        boolean isFirstOpenAPK;

        /**
         * sp存储的当日数字
         */
        int lastDay;
        /**
         * sp存储的当日日历
         */
        String lastDayString;
        /**
         * 当前数字日期
         */
        int currentDay;
        /**
         * 当前日历日期
         */
        String currentDayString;
        // Local preferences handle that shadows the field; both refer to the same settings file,
        // so the field editor's writes are visible here.
        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        isFirstOpenAPK = sp.getBoolean("first_open_apk", true);
        // Cleared immediately so only the very first call takes the first-open branch, even if the
        // rest of this method throws.
        editor.putBoolean("first_open_apk", false);

        editor.commit();

        lastDay = sp.getInt("last_day_number", 0);
        lastDayString = sp.getString("last_day_calendar", "20101201");

        // Day of year ranges from 1 to 366, so comparing it alone ignores the year.
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        currentDayString = CalendarUtils.getCalendar(0);

        if (isFirstOpenAPK) {
            lastDay = currentDay;
            lastDayString = currentDayString;
            editor = sp.edit();
            editor.putInt("last_day_number", lastDay);
            editor.putString("last_day_calendar", lastDayString);
            editor.commit();
        } else {
            // Example: stored 100, now 101 posts NEW_DAY_MSG; stored 100, now 103 takes the gap
            // branch; stored 365, now 1 counts as the next day through the second test.
            if (currentDay != lastDay) {
                if (lastDay + 1 == currentDay || currentDay == 1) {
                    mainHandler.sendEmptyMessage(NEW_DAY_MSG);
                } else {
                    // Saves the steps kept under the stored calendar key before the hourly
                    // counters below are zeroed.
                    mySQLOperate.insertLastDayStepSQL(lastDayString);
                    mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));

                    editor.putInt("unfinish_hour_step", 0);
                    editor.putInt("unfinish_hour_value", 0);
                    editor.putInt("last_hour_step", 0);
                    editor.commit();
                }

                // Stored in both branches so the rollover work is done only once per day change.
                lastDay = currentDay;
                lastDayString = currentDayString;
                editor.putInt("last_day_number", lastDay);
                editor.putString("last_day_calendar", lastDayString);
                editor.commit();
            } else {
                Log.d("b1offline", "currentDay == lastDay");
            }
        }

    }
    /**
     * True only between connectDevice and the first status-39 event or the next scan; it lets
     * OnServiceStatuslt retry the connection once when the SDK service becomes ready.
     */
    private boolean isConnect = false;

    /**
     * Stores the callbacks, resets the one-shot report flags and wires all SDK listeners before
     * requesting the connection; progress then arrives through OnResult and OnServiceStatuslt
     * rather than as a return value.
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View view) {
        BleLog.e(TAG, "connextDevice deviceMac====" + deviceMac);
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        isConnect = true;
        getStepData = false;
        getRateData = false;
        initConnect();
        // This local shadows the field of the same name and is only logged; the field stays true
        // until OnServiceStatuslt or a scan clears it.
        boolean isConnect = mBLEServiceOperate.connect(deviceMac);
        BleLog.e(TAG, "===isConnect====" + isConnect);
    }
    /**
     * Sends height and weight from the superclass's personBean along with fixed settings; it runs
     * 20 ms after the status-6 event, so personBean must be filled before then.
     */
    public void setUserInfo(){
        //发送User信息
        mWriteCommand.sendStepLenAndWeightToBLE(personBean.getHeight(),personBean.getWeight(), 5, 10000, true, true, 150);
    }


    /**
     * Queries today's rate summary and discards the result.
     */
    private void UpdateUpdataRateMainUI(String calendar) {
        UTESQLOperate mySQLOperate = UTESQLOperate.getInstance(mContext);
        mySQLOperate.queryRateOneDayMainInfo(calendar);
    }

    /**
     * Formats with the default time zone; the result is the key passed to queryStepInfo and
     * queryRateOneDayMainInfo.
     */
    private String getDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        BleLog.e(TAG, "格式化后的日期：" + dateNowStr);
        return dateNowStr;
    }

    /**
     * Storing the callback here is what enables every later JSON report, since all of them check
     * it for null.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * Like the other IDeviceCallback methods below, this only replaces the stored callback; no
     * data is written or read, and the SDK drives all traffic.
     */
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
     * Always returns null; results are pushed as JSON through mIDeviceCallback instead.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }

    /**
     * Posted for every OnServerCallback code, whatever its value.
     */
    private final int SERVER_CALL_BACK_OK_MSG = 0x1F;

    /**
     * MyHandler处理线程传过来的msg
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so construction must happen on a thread with a Looper, usually the main one; all posted
        // sync commands and reports then run on that thread.
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_SLEEP_UI_MSG:    //更新睡眠信息
                    querySleepInfo();
                    Log.d("getSleepInfo", "UPDATE_SLEEP_UI_MSG");
                    break;
                case UPDATE_SLEEP_HISTORY_MSG:
                    getSleepHistoryData();
                    getStepHistoryData();

                    break;
                // Lets the SDK roll its step and rate tables over to the new day.
                case NEW_DAY_MSG:
                    mySQLOperate.updateStepSQL();
                    mySQLOperate.updateRateSQL();
                    mySQLOperate.isDeleteRefreshTable();
                    break;
                // Sent when OnResult receives status 19; it reports failure through the callback
                // stored by connectDevice.
                case DISCONNECT_MSG:
                    BleLog.i(TAG, "disconnect or connect falie", 0);
                    callback.onConnectFailure(null);
                    break;
                case CONNECTED_MSG:
                    mBluetoothLeService.setRssiHandler(mainHandler);
                    // Polls RSSI about once a second; setRssiHandler directs the readings to
                    // mainHandler. The thread loops until its interrupted flag is seen set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!Thread.interrupted()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.readRssi();
                                }
                            }
                        }
                    }).start();
                    break;
                // Reached after OnResult status 23: it reports today's average rate, then sends
                // the rate test command, whose live readings go to mOnRateListener.
                case RATE_SYNC_FINISH_MSG:
                    UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                    BleLog.i(TAG, "Rate sync finish");
                    getRateHistoryData();
                    mWriteCommand.sendRateTestCommand(2);
                    break;
                // Triggered by OnDataResult code 32; the APDU reply comes back through
                // OnDataResult.
                case OPEN_CHANNEL_OK_MSG:
                    mWriteCommand.sendAPDUToBLE(WriteCommandToBLE.hexString2Bytes(testKey1));
                    break;
                case TEST_CHANNEL_OK_MSG:
                    mWriteCommand.closeBLEchannel();
                    break;
                // Reads the locally stored firmware version name, "0" when none is saved, and asks
                // Updates for its status, which is only logged.
                case SERVER_CALL_BACK_OK_MSG:
                    if (mDialogServerRunnable != null) {
                        mainHandler.removeCallbacks(mDialogServerRunnable);
                    }

                    sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);

                    String localVersion = sp.getString("img_local_version_name", "0");
                    int VersionStatus = mUpdates.getBLEVersionStatus(localVersion);
                    Log.d(TAG, "固件升级 VersionStatus =" + VersionStatus);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Pushes step totals from the SDK as deviceType 1, at most once per connection through the
     * flag shared with getStepHistoryData.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(StepOneDayAllInfo stepOneDayAllInfo) {
            if(getStepData){
                return;
            }
            getStepData = true;
            BleLog.d(TAG, "mOnStepChangeListener StepOneDayAllInfo =" + stepOneDayAllInfo);
            String date = "";
            if (stepOneDayAllInfo != null) {
                mSteps = stepOneDayAllInfo.getStep();
                mDistance = stepOneDayAllInfo.getDistance() * 1000f;
                mCalories = stepOneDayAllInfo.getCalories();

                // Run and walk breakdowns are kept in fields but are not part of the JSON report.
                mRunSteps    = stepOneDayAllInfo.getRunSteps();
                mRunCalories = stepOneDayAllInfo.getRunCalories();
                mRunDistance = stepOneDayAllInfo.getRunDistance();

                mRunDurationTime = stepOneDayAllInfo.getRunDurationTime();

                mWalkSteps = stepOneDayAllInfo.getWalkSteps();
                mWalkCalories = stepOneDayAllInfo.getWalkCalories();
                mWalkDistance = stepOneDayAllInfo.getWalkDistance();
                mWalkDurationTime = stepOneDayAllInfo.getWalkDurationTime();
                date = stepOneDayAllInfo.getCalendar();
            }
            JSONObject sportObject = new JSONObject();
            try {
                sportObject.put("deviceType", 1);
                sportObject.put("step", mSteps);
                sportObject.put("calorie", mCalories);
                sportObject.put("dist", mDistance);
                sportObject.put("startMinutes", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BleLog.d(TAG, "mIDeviceCallback  =" + String.valueOf(mIDeviceCallback));
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, sportObject.toString(), true);
            }
        }
    };

    /**
     * Reports a live heart-rate reading as deviceType 8; rateStatus is not used.
     */
    private RateChangeListener mOnRateListener = new RateChangeListener() {
        @Override
        public void onRateChange(int tempRate, int rateStatus) {
            if(getRateData){
                return;
            }
            int rate = tempRate;
            Log.i(TAG, "Rate_tempRate =" + tempRate);
            JSONObject heartRateObject = new JSONObject();
            try {
                heartRateObject.put("deviceType", 8);
                heartRateObject.put("HeartRate", rate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is set only when the report is actually delivered, so readings arriving
            // before a callback is stored do not use up the single live report.
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
                getRateData=true;
            }
        }
    };

    /**
     * Reports today's average rate, 0 when no row exists, as deviceType 8. It checks getRateData
     * but never sets it, so a later live reading can still be reported once.
     */
    private void getRateHistoryData(){
        if(getRateData){
            return;
        }
        RateOneDayInfo rateOneDayInfo = mySQLOperate.queryRateOneDayMainInfo(getDate());
        BleLog.e(TAG, "rateOneDayInfo============：" + rateOneDayInfo);
        int tempRate = 0;
        if (rateOneDayInfo != null) {
            tempRate = rateOneDayInfo.getVerageRate();
            Log.d(TAG, "getRate =" + rateOneDayInfo.getRate());
        }

        Log.d(TAG, "getVerageRate =" + tempRate);
        JSONObject heartRateObject = new JSONObject();
        try {
            heartRateObject.put("deviceType", 8);
            heartRateObject.put("HeartRate", tempRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
        }
    }
    /**
     * Run and walk breakdowns written by mOnStepChangeListener; no other shown code reads them.
     */
    private int mRunSteps = 0;
    private int mRunCalories = 0;
    private float mRunDistance = 0;
    private int mRunDurationTime = 0;

    private int mWalkSteps = 0;
    private int mWalkCalories = 0;
    private float mWalkDistance = 0;
    private int mWalkDurationTime = 0;
    /**
     * Moves sleep reporting onto mainHandler, so querySleepInfo always runs on the handler's
     * thread.
     */
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {
        @Override
        public void onSleepChange() {
            mainHandler.sendEmptyMessage(UPDATE_SLEEP_UI_MSG);
        }
    };

    /**
     * Only resets bleState and logs; the SDK scan itself is stopped by the timeout runnable in
     * scanLeDevice.
     */
    @Override
    public void stopScanBluetooth() {
        bleState = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }

    /**
     * Called by the SDK for each advertisement while scanning; matching devices are added to
     * mScanDeviceLists and nothing is reported until the scan timeout.
     */
    @Override
    public void LeScanCallback(final BluetoothDevice bluetoothDevice, final int rssi) {
        BleLog.e(TAG, "bluetoothDevice ================== " + bluetoothDevice.getName());
        // Each result is filtered on its own new thread, so entries are added to the map from
        // threads other than the one delivering the timeout result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bluetoothDevice != null && bluetoothDevice.getName() != null && bluetoothDevice.getName().contains(deviceName)) {
                    String tempDeviceName = bluetoothDevice.getName();
                    String tempDeviceMac = bluetoothDevice.getAddress();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("device", null);
                    hashMap.put("name", tempDeviceName);
                    hashMap.put("mac", tempDeviceMac);
                    // The key joins name and MAC, e.g. "MH28B-01:AA:BB:..", so repeated
                    // advertisements from the same device keep the first entry; the "device" entry
                    // is always null.
                    if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                        mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                    }
                }
            }
        }).start();
    }

    /**
     * Dispatches SDK status codes. After status 6, user info is sent; statuses 8, 2 and 5 each
     * start the next sync step (steps, sleep, then sleep/step history plus rate); status 23 ends
     * with the rate report. Each step is posted to mainHandler 20 ms later rather than being
     * called inline.
     */
    @Override
    public void OnResult(boolean result, int status) {
        BleLog.e(TAG, "result=" + result + ",status=" + status);
        switch (status) {
            // Starts the sleep sync.
            case 2:
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWriteCommand.syncAllSleepData();
                    }
                },20);
                break;
            // Queues the history message that reports sleep and steps, then starts the rate sync,
            // each 20 ms later.
            case 5:
                mainHandler.sendEmptyMessageDelayed(UPDATE_SLEEP_HISTORY_MSG,20);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWriteCommand.syncAllRateData();
                    }
                }, 20);
                break;
            // Reports discovery to the connect callback first, then sends user info 20 ms later.
            case 6://设备服务被发现（已连接）
                if (callback != null) {
                    callback.onServicesDiscovered(null, 3);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setUserInfo();
                    }
                },20);

                break;
            // Starts the step sync.
            case 8:
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWriteCommand.syncAllStepData();
                    }
                }, 20);
                break;
            case 19://连接失败
                mainHandler.sendEmptyMessage(DISCONNECT_MSG);
                break;
            case 20://连接成功
                // Clears all SDK tables on every successful connection, so the following syncs
                // refill them from the device.
                mySQLOperate.isDeleteAllSQLTable();
                if (callback != null) {
                    callback.onConnectSuccess(null, 2);
                }
                break;
            case 21:
                Log.d(TAG, "摇一摇拍照");
                break;
            // Moves the rate-finished work onto mainHandler.
            case 23:
                Log.d(TAG, "====OFFLINE_RATE_SYNC_OK====");
                mainHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
                break;
            // Statuses 36 and 37 answer with a vibration command, passing 1 and 5 respectively.
            case 36:
                mWriteCommand.sendQQWeChatVibrationCommand(1);
                break;
            case 37:
                mWriteCommand.sendQQWeChatVibrationCommand(5);
                break;
            case 40:
                Log.d(TAG, "没设置过密码，请设置4位数字密码");
                break;
            case 41:
                Log.d(TAG, "已设置过密码，请输入已设置的4位数字密码");
                break;
            case 42:
                Log.d(TAG, "验证成功或者设置密码成功");
                break;
            case 43:
                Log.d(TAG, "验证失败或者设置密码失败，请重新输入4位数字密码，如果已设置过密码，请输入已设置的密码");
                break;
            case 44:
                Log.d(TAG, "游泳数据同步中");
                break;
            case 45:
                Log.d(TAG, "游泳数据同步完成");
                mainHandler.sendEmptyMessage(OFFLINE_SWIM_SYNC_OK_MSG);
                break;
            case 46:
                Log.d(TAG, "血压数据同步中");
                break;
            case 47:
                Log.d(TAG, "血压数据同步完成");
                mainHandler.sendEmptyMessage(OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG);
                break;
            case 52:
                Log.d(TAG, "音乐播放/暂停");
                break;
            case 53:
                Log.d(TAG, "音乐下一首");
                break;
            case 54:
                Log.d(TAG, "音乐上一首");
                break;
            case 55:
                Log.d(TAG, "跳绳数据同步中");
                break;
            case 56:
                Log.d(TAG, "跳绳数据同步完成");
                break;
            case 57:
                Log.d(TAG, "打开相机ok");
                break;
            case 58:
                Log.d(TAG, "关闭相机ok");
                break;
            default:
                break;
        }
    }

    /**
     * Logs any payload as uppercase hex, e.g. bytes 0x0A, 0xFF become "0AFF", and turns codes 32,
     * 33 and 34 into handler messages; other codes are only logged.
     */
    @Override
    public void OnDataResult(boolean result, int code, byte[] data) {
        BleLog.d(TAG, "OnDataResult =" + code);
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X", byteChar));
            BleLog.d(TAG, "BLE---->APK data =" + stringBuilder.toString());
        }
        if (code == 32) {
            mainHandler.sendEmptyMessage(OPEN_CHANNEL_OK_MSG);
        } else if (code == 33) {
            mainHandler.sendEmptyMessage(CLOSE_CHANNEL_OK_MSG);
        } else if (code == 34) {
            mainHandler.sendEmptyMessage(TEST_CHANNEL_OK_MSG);
        }
    }

    /**
     * More msg.what values for mainHandler; they must not collide with the constants declared
     * earlier in the class.
     */
    private final int CONNECTED_MSG = 0x13;
    private final int RATE_SYNC_FINISH_MSG = 0x15;
    private final int OPEN_CHANNEL_OK_MSG = 0x16;
    private final int CLOSE_CHANNEL_OK_MSG = 0x17;
    private final int TEST_CHANNEL_OK_MSG = 0x18;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 0x19;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 0x1E;

    @Override
    public void onCharacteristicWriteCallback(int resultCode) {
        Log.d(TAG, "Write System callback status = " + resultCode);

    }

    @Override
    public void onIbeaconWriteCallback(boolean isWrite, int interval, int rssi, String uuid) {

    }

    @Override
    public void onQueryDialModeCallback(boolean isSuccess, int hour, int minute, int mode) {

    }

    @Override
    public void onControlDialCallback(boolean isSuccess, int hour, int minute) {

    }

    /**
     * Every code, including failures, leads to the same firmware version check.
     */
    @Override
    public void OnServerCallback(int code) {
        Log.d(TAG, "服务器回调 OnServerCallback status =" + code);
        mainHandler.sendEmptyMessage(SERVER_CALL_BACK_OK_MSG);
    }

    /**
     * Status 39 with a connect pending retries the connection to deviceMac, first fetching the SDK
     * service and attaching this callback if initConnect found none.
     */
    @Override
    public void OnServiceStatuslt(int status) {
        BleLog.e(TAG, "=====status=========== " + status);
        if (status == 39) {
            if (isConnect) {
                if (mBluetoothLeService == null) {
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    mBluetoothLeService.setICallback(this);
                }
                mBLEServiceOperate.connect(deviceMac);
                // Cleared so later status-39 events do not reconnect again until connectDevice is
                // called.
                isConnect = false;
            }
        }
    }

    /**
     * Parses "year-month-day hour:minute" in the default time zone and returns epoch milliseconds
     * as text; the default lenient parsing accepts single-digit fields such as "7:5".
     */
    private String dateToStamp(String dateTime) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the date stays null and an empty string is returned.
        if (date!=null) {
            long ts = date.getTime();
            res = String.valueOf(ts);
        }
        return res;
    }
}
