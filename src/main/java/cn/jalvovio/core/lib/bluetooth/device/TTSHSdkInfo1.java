/*
 * Wraps a vendor pedometer SDK behind the DeviceInfo contract, turning scan results, connection
 * events and synced step and sleep data into the callbacks and JSON strings the rest of the
 * library expects. A scan collects devices whose names contain deviceName into the inherited map
 * and delivers the whole map when the timeout runnable fires. connectDevice builds the SDK
 * singletons in initConnect and then connects by MAC. From there, SDK status codes in OnResult
 * drive a chain: status 8 starts step sync, 2 starts sleep sync, 5 posts the sleep history
 * message, and 6 sends user info. Most work is posted to mainHandler. connectDevice must run
 * before anything that uses the database, command writer or updater objects.
 */
package cn.jalvovio.core.lib.bluetooth.device;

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

import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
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
 * 厂商SDK封装
 */
public class TTSHSdkInfo1 extends DeviceInfo implements DeviceScanInterfacer, ICallback, ServiceStatusCallback,
        OnServerCallbackListener {

    /**
     * what value for mainHandler that rolls the step and rate tables over; JudgeNewDayWhenResume
     * sends it when exactly one calendar day has passed.
     */
    private static final int NEW_DAY_MSG = 3;

    private final String TAG = TTSHSdkInfo1.class.getSimpleName();

    /**
     * Created in initSDK; the other SDK objects below are fetched in initConnect, so they stay
     * null until connectDevice has run.
     */
    private BLEServiceOperate mBLEServiceOperate;// BLE 服务操作类
    private BluetoothLeService mBluetoothLeService;// BLE 服务类
    private WriteCommandToBLE mWriteCommand;// 数据请求命令
    private UTESQLOperate mySQLOperate;// 数据库操作类
    private DataProcessing mDataProcessing;// 数据处理类
    private Updates mUpdates;// 更新固件类

    /**
     * editor is first created in initSDK from sp, and JudgeNewDayWhenResume writes its day
     * bookkeeping through it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Set true when scanLeDevice starts the SDK scan and false when its timeout runnable or the
     * disable branch stops it.
     */
    private boolean mScanning;// 是否正在扫描
    /**
     * Kept so that a later scan can cancel the timeout queued by an earlier one before it delivers
     * stale results.
     */
    private Runnable mScanTimeoutRunnable;
    /**
     * Keeps registerReceiver and unregisterReceiver paired; mRegisterReceiver sets it and
     * closeBluetoothGatt clears it.
     */
    private boolean mReceiverRegistered = false;
    private IScanCallback mIScanCallback;// 扫描回调接口
    /**
     * Receives every step and sleep JSON string; it is replaced by whichever DeviceInfo read,
     * write or notify method ran last.
     */
    private IDeviceCallback mIDeviceCallback;// 数据回调接口

    /**
     * Used as a substring filter in LeScanCallback, so a device named "M6-01" matches the default
     * value.
     */
    private String deviceName = "M6";
    /**
     * The address passed to the SDK connect call in connectDevice and again in OnServiceStatuslt.
     */
    private String deviceMac = "";

    private int bleState = 0;
    /**
     * Latest daily totals from the step listener; they keep their old values when an update
     * arrives with null info.
     */
    private int mSteps = 0;
    /**
     * Stored as the SDK distance times 1000, so 1.25 becomes 1250.0 in the "dist" JSON field.
     */
    private float mDistance = 0f;
    private int mCalories = 0;

    // 跑步
    private int mRunSteps;// 跑步步数
    /**
     * Copied from each step update together with the totals above.
     */
    private int mRunCalories; // 千卡
    private float mRunDistance;
    private int mRunDurationTime;// 运动时间 分钟
    // 步行
    private int mWalkSteps;// 步行步数
    private int mWalkCalories; // 千卡
    private float mWalkDistance;
    private int mWalkDurationTime;// 运动时间 分钟

    /**
     * Marks a pending connect: connectDevice sets it, and OnServiceStatuslt retries the connect
     * once and then clears it. initSDK and scanLeDevice also clear it.
     */
    private boolean isConnect = false;

    /**
     * Converted to bytes and sent as an APDU when the channel-open message arrives in mainHandler.
     */
    private final String testKey1 = "00a4040008A000000333010101000003330101010000333010101000033301010100003330101010000033301010100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100a4040008A0000003330101010000033301010100003330101010000333010101000033301010100000333010101003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101";

    /**
     * The what values handled by mainHandler; they must stay distinct from each other and from
     * NEW_DAY_MSG.
     */
    private final int UPDATE_SLEEP_UI_MSG = 0x01;
    private final int UPDATE_SLEEP_HISTORY_MSG = 0x02;

    private final int DISCONNECT_MSG = 0x12;
    private final int CONNECTED_MSG = 0x13;
    private final int RATE_SYNC_FINISH_MSG = 0x15;
    private final int OPEN_CHANNEL_OK_MSG = 0x16;
    private final int CLOSE_CHANNEL_OK_MSG = 0x17;
    private final int TEST_CHANNEL_OK_MSG = 0x18;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 0x19;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 0x1E;
    private final int SERVER_CALL_BACK_OK_MSG = 0x1F;

    /**
     * Used for SharedPreferences, receiver registration and fetching every SDK singleton.
     */
    private Context mContext;

    public TTSHSdkInfo1(Context context) {
        // Delegates with no MMBluetooth instance.
        this(context, null);
    }

    /**
     * The super constructor runs first. The name and MAC then go through the overrides so the base
     * class and the local fields hold the same defaults before initSDK starts the SDK.
     */
    public TTSHSdkInfo1(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initSDK();
    }

    // 初始化SDK
    public void initSDK() {
        // Opens the settings preferences and editor, gets the BLE singleton and registers this
        // object as scan listener, so LeScanCallback receives every advertised device.
        isConnect = false;
        sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);

        mBLEServiceOperate.isSupportBle4_0();
        mBLEServiceOperate.setDeviceScanListener(this);
    }

    // 初始化连接 BLE
    private void initConnect() {
        // Called from connectDevice, so every connect sets up the database, the command writer,
        // the updater and the data listeners again, registers mReceiver if it is not registered,
        // and registers the updater's receiver on the first connect only.
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        // Registering the status callback before the service is fetched lets OnServiceStatuslt
        // attach the ICallback and retry the connect if getBleService returns null here.
        mBLEServiceOperate.setServiceStatusCallback(this);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
        }
        mRegisterReceiver();
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);

        // mUpdates is null only before the first connect, so the updater's broadcast receiver is
        // registered once however often connectDevice is called.
        boolean updatesRegistered = mUpdates != null;
        mUpdates = Updates.getInstance(mContext);
        // The updater posts to mainHandler, and its server callback reaches OnServerCallback,
        // which posts SERVER_CALL_BACK_OK_MSG.
        mUpdates.setHandler(mainHandler);
        if (!updatesRegistered) {
            mUpdates.registerBroadcastReceiver();
        }
        mUpdates.setOnServerCallbackListener(this);
        BleLog.d(TAG, "initSdk   mUpdates  =" + mUpdates);

        // The step listener emits sport JSON directly, while the sleep listener only posts
        // UPDATE_SLEEP_UI_MSG so the database query runs on the handler's thread.
        mDataProcessing = DataProcessing.getInstance(mContext);
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
        // Must follow the mySQLOperate assignment, because the day check can write to the database
        // at once or post NEW_DAY_MSG, which uses it.
        JudgeNewDayWhenResume();// 判断是否需要处理计步存储问题

    }

    // 注册广播
    private void mRegisterReceiver() {
        // An early return keeps a single registration. closeBluetoothGatt clears the flag so the
        // next connect registers the receiver again.
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        mFilter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        mContext.registerReceiver(mReceiver, mFilter);
        mReceiverRegistered = true;
    }

    // 电量和固件版本广播接收器，收到后不做处理
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    // 处理消息
    private Handler mainHandler = new Handler() {
        // Built with the default Handler constructor, so it runs on the looper of the thread that
        // created this object. SDK callbacks, the listeners and the updater hand their work to it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the sleep listener after the SDK reports new sleep data.
                case UPDATE_SLEEP_UI_MSG:
                    querySleepInfo();
                    Log.d("getSleepInfo", "UPDATE_SLEEP_UI_MSG");
                    break;
                // Posted 20 ms after OnResult reports status 5.
                case UPDATE_SLEEP_HISTORY_MSG:
                    getSleepHistoryData();
                    break;
                // Rolls the stored step and rate data over to the new day and lets the database
                // decide whether to clear its refresh table.
                case NEW_DAY_MSG:
                    mySQLOperate.updateStepSQL();
                    mySQLOperate.updateRateSQL();
                    mySQLOperate.isDeleteRefreshTable();// 是否要删除刷新表
                    break;
                // Posted for status 19; it is reported as a connect failure with a null argument,
                // using the callback stored by connectDevice.
                case DISCONNECT_MSG:
                    BleLog.i(TAG, "disconnect or connect falie", 0);
                    callback.onConnectFailure(null);
                    break;
                // Hands the handler to the service for RSSI results and starts a thread that
                // requests RSSI once a second. Each time this message arrives, another polling
                // thread starts.
                case CONNECTED_MSG:
                    mBluetoothLeService.setRssiHandler(mainHandler);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!Thread.interrupted()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Checked on every loop because the field may be reassigned or
                                // unset between reads.
                                if (mBluetoothLeService != null)
                                    mBluetoothLeService.readRssi();
                            }
                        }
                    }).start();
                    break;
                case RATE_SYNC_FINISH_MSG:
                    BleLog.i(TAG, "Rate sync finish");
                    break;
                // Posted when OnDataResult reports status 32; the hex string is turned into bytes
                // and sent as an APDU.
                case OPEN_CHANNEL_OK_MSG:
                    mWriteCommand.sendAPDUToBLE(WriteCommandToBLE.hexString2Bytes(testKey1));
                    break;

                case CLOSE_CHANNEL_OK_MSG:
                    break;
                // Posted for status 34 and closes the channel; the close result comes back as
                // status 33.
                case TEST_CHANNEL_OK_MSG:
                    mWriteCommand.closeBLEchannel();
                    break;
                case OFFLINE_SWIM_SYNC_OK_MSG:
                    break;
                // Posted after each updater server callback. It cancels the pending runnable,
                // reads the stored local firmware version (defaulting to "0") and asks the updater
                // to compare it; the result is only logged.
                case SERVER_CALL_BACK_OK_MSG:
                    if (mDialogServerRunnable != null) {
                        mainHandler.removeCallbacks(mDialogServerRunnable);
                    }
                    sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
                    String localVersion = sp.getString("img_local_version_name", "0");
                    int status = mUpdates.getBLEVersionStatus(localVersion);
                    Log.d(TAG, "固件升级 VersionStatus =" + status);

                    break;
            }
        }
    };

    /**
     * Its only action is to remove itself from mainHandler's queue.
     */
    private Runnable mDialogServerRunnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(mDialogServerRunnable);
        }
    };

    /**
     * Builds the sport JSON with deviceType 1 from the latest totals and passes it to
     * onParseCallback with type 0. If the info is null, the previous totals are sent and
     * startMinutes is empty.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(StepOneDayAllInfo stepOneDayAllInfo) {
            BleLog.d(TAG, "mOnStepChangeListener StepOneDayAllInfo =" + stepOneDayAllInfo);
            String date = "";
            if (null != stepOneDayAllInfo) {
                mSteps = stepOneDayAllInfo.getStep();
                mDistance = stepOneDayAllInfo.getDistance() * 1000;
                mCalories = stepOneDayAllInfo.getCalories();

                // 跑步
                mRunSteps = stepOneDayAllInfo.getRunSteps();
                mRunCalories = stepOneDayAllInfo.getRunCalories();
                mRunDistance = stepOneDayAllInfo.getRunDistance();
                mRunDurationTime = stepOneDayAllInfo.getRunDurationTime();
                // 步行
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
            BleLog.d(TAG, "mIDeviceCallback  =" + mIDeviceCallback);
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, sportObject.toString(), true);
            }
        }
    };

    /**
     * The sleep data is read later from the database, so this listener only signals that the data
     * has changed.
     */
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {
        @Override
        public void onSleepChange() {
            mainHandler.sendEmptyMessage(UPDATE_SLEEP_UI_MSG);
        }
    };

    /**
     * Reads today's sleep record and emits a JSON object with deviceType 2 in seconds. For
     * example, deepTime 95 gives 1 h 35 min, which is 5700 s; lightTime 250 gives 15000 s;
     * effectDuration is 20700; a total of 420 minutes gives duration 25200.0 and takeOff 4500.0.
     * With no record every value is zero and no timestamps are added.
     */
    private void querySleepInfo() {
        double total_hour = 0.0;
        int deep_hour = 0;
        int deep_minute = 0;

        int light_hour = 0;
        int light_minute = 0;
        SleepTimeInfo sleepTimeInfo = mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));// 查询今天的
        BleLog.d(TAG, "querySleepInfo =" + sleepTimeInfo);
        if (null != sleepTimeInfo) {
            int deepTime = sleepTimeInfo.getDeepTime();
            int lightTime = sleepTimeInfo.getLightTime();
            int AwakeCount = sleepTimeInfo.getAwakeCount();
            int SleepTotalTime = sleepTimeInfo.getSleepTotalTime();
            int[] SleepStatueArray = sleepTimeInfo.getSleepStatueArray();
            int[] timeArray = sleepTimeInfo.getDurationTimeArray();
            int[] timePointArray = sleepTimeInfo.getTimePointArray();

            for (int i = 0; i < timeArray.length; i++) {
                BleLog.d(TAG, "timeArray =" + i + timeArray[i]);
            }

            for (int i = 0; i < timePointArray.length; i++) {
                BleLog.d(TAG, "timePointArray =" + i + timePointArray[i]);
            }

            // Float division keeps fractions of an hour, so 90 minutes becomes 1.5 before it is
            // scaled back to seconds below.
            total_hour = SleepTotalTime / 60f;
            DecimalFormat df1 = new DecimalFormat("0.0");
            // Splitting into hours and minutes and then recombining gives deepTime times 60
            // seconds for any non-negative value.
            deep_hour = deepTime / 60;
            deep_minute = deepTime - 60 * deep_hour;

            light_hour = lightTime / 60;
            light_minute = lightTime - 60 * light_hour;

            String total_hour_str = df1.format(total_hour);
            if (total_hour_str.equals("0.0")) {
                total_hour_str = "0";
            }

        } else {
            BleLog.d(TAG, "sleepTimeInfo =" + sleepTimeInfo);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", 2);
            jsonObject.put("deepSleep", deep_hour * 3600 + deep_minute * 60);
            jsonObject.put("lightSleep", light_hour * 3600 + light_minute * 60);

            long effectDuration = deep_hour * 3600 + deep_minute * 60 + light_hour * 3600 + light_minute * 60;
            jsonObject.put("effectDuration", effectDuration);
            jsonObject.put("duration", total_hour * 3600);// 睡眠总时长 h转为s
            // The part of the total sleep time that is neither deep nor light sleep, in seconds.
            double takeOff = total_hour * 3600 - effectDuration;
            jsonObject.put("takeOff", takeOff);

            // The begin and end times are read as minutes after midnight and turned into
            // millisecond timestamps.
            if (sleepTimeInfo != null) {
                int startTime = sleepTimeInfo.getBeginTime();
                int endTime = sleepTimeInfo.getEndTime();

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0 for January, so it is shifted by one before it goes
                // into the text date.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                if (month == 12) {
                    month = 0;
                } else {
                    month = month + 1;
                }

                // endTime 450 gives 7:30 on today's date. The fields are not zero-padded, which
                // SimpleDateFormat still parses for numeric fields.
                int endHour = endTime / 60;
                int endMin = endTime % 60;
                String endDateTime = year + "-" + month + "-" + day + " " + endHour + ":" + endMin;
                String endStamp = dateToStamp(endDateTime);
                Log.i("test", "endStamp == " + endStamp);

                int startHour = startTime / 60;
                int startMin = startTime % 60;
                // Sleep that starts after 18:00 is dated one day earlier. For example, startTime
                // 1350 (22:30) moves the date back, and the lenient Calendar rolls day 0 into the
                // last day of the previous month or year.
                if (startTime > 18 * 60) {// 18点后入睡，开始时间属于前一天
                    calendar.set(Calendar.DAY_OF_MONTH, day - 1);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);

                    if (month == 12) {
                        month = 0;
                    } else {
                        month = month + 1;
                    }
                    // Read after the roll, so a start on the first of a month gets the previous
                    // month's last day.
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                String startDateTime = year + "-" + month + "-" + day + " " + startHour + ":" + startMin;
                String startStamp = dateToStamp(startDateTime);
                Log.i("test", "startStamp == " + startStamp);

                // Both values are epoch-millisecond strings, or empty strings if parsing failed.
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

    // 获取睡眠历史数据
    private void getSleepHistoryData() {
        // Queries three fixed day keys and only logs the first one's total in hours; nothing is
        // sent to the callbacks.
        SleepTimeInfo sleepTimeInfo1 = mySQLOperate.querySleepInfo("20170731");
        SleepTimeInfo sleepTimeInfo2 = mySQLOperate.querySleepInfo("20170730");
        SleepTimeInfo sleepTimeInfo3 = mySQLOperate.querySleepInfo("20170728");
        BleLog.d(TAG, "sleepTimeInfo1 =" + sleepTimeInfo1);
        BleLog.d(TAG, "sleepTimeInfo2 =" + sleepTimeInfo2);
        BleLog.d(TAG, "sleepTimeInfo3 =" + sleepTimeInfo3);

        if (null != sleepTimeInfo1) {

            int SleepTotalTime = sleepTimeInfo1.getSleepTotalTime();

            double total_hour_double1 = SleepTotalTime / 60f;

            DecimalFormat df1 = new DecimalFormat("0.0");
            String total_hour_str1 = df1.format(total_hour_double1);
            if (total_hour_str1.equals("0.0")) {
                total_hour_str1 = "0";
            }

            BleLog.d(TAG, "total_hour_str1 =" + total_hour_str1);
        } else {
            BleLog.d(TAG, "sleepTimeInfo1 =" + sleepTimeInfo1);
        }

    }

    @Override
    public void closeBluetoothGatt() {
        // The base class closes first, then the SDK disconnects, then the receiver is unregistered
        // and its flag cleared so the next initConnect registers it again.
        super.closeBluetoothGatt();
        mBLEServiceOperate.disConnect();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        // The overrides below update both the base class and the local copies, so later scans
        // filter by the new name and connectDevice uses the new MAC.
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Keeps the local field in step with the base class for the scan filter.
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        // Keeps the local field in step with the base class for connect and reconnect.
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    /**
     * 扫描设备
     */
    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long timeout) {
        // Results from an earlier scan are cleared first. Found devices are delivered only once,
        // by the timeout runnable in scanLeDevice.
        this.mIScanCallback = mIScanCallback;
        mScanDeviceLists.clear();
        scanLeDevice(true, timeout);
    }

    /**
     * @param enable   开始/停止扫描
     * @param timeout 扫描时间
     */
    private void scanLeDevice(final boolean enable, final long timeout) {
        // Clearing the pending-connect flag stops OnServiceStatuslt from starting a reconnect
        // while a scan is running.
        isConnect = false;
        if (enable) {
            // After timeout milliseconds the scan stops and the whole collected map is delivered
            // at once. Each call replaces the timeout runnable queued by an earlier call.
            if (mScanTimeoutRunnable != null) {
                mainHandler.removeCallbacks(mScanTimeoutRunnable);
            }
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
            // postDelayed treats timeout as milliseconds.
            mainHandler.postDelayed(mScanTimeoutRunnable, timeout);

            mScanning = true;
            mBLEServiceOperate.startLeScan();
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }
    }

    //判断是否需要处理计步存储问题
    private void JudgeNewDayWhenResume() {

        // first_open_apk defaults to true and is set to false straight away, so only the first
        // call ever reads true.
        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        boolean isFirstOpenAPK = sp.getBoolean("first_open_apk", true);
        editor.putBoolean("first_open_apk", false);
        editor.commit();

        // Days are compared by day of year. 100 then 101 posts NEW_DAY_MSG. 365 then 1 also counts
        // as the next day. 100 then 103 is a gap, so the steps saved under lastDayString are
        // inserted and the hourly step keys are reset to 0.
        final int lastDay = sp.getInt("last_day_number", 0);
        final String lastDayString = sp.getString("last_day_calendar", "20101201");
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        String currentDayString = CalendarUtils.getCalendar(0);

        if (isFirstOpenAPK) {
            // Replaces the editor created in initSDK with a new one for the same preferences file.
            editor = sp.edit();
            editor.putInt("last_day_number", currentDay);
            editor.putString("last_day_calendar", currentDayString);
            editor.commit();
        } else if (currentDay != lastDay) {
            if (lastDay + 1 == currentDay || (currentDay == 1)) {
                mainHandler.sendEmptyMessage(NEW_DAY_MSG);
            } else {
                mySQLOperate.insertLastDayStepSQL(lastDayString);
                mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));
                editor.putInt("unfinish_hour_step", 0);
                editor.putInt("unfinish_hour_value", 0);
                editor.putInt("last_hour_step", 0);
                editor.commit();
            }

            // After any change of day, today's number and calendar string are stored for the next
            // comparison.
            editor.putInt("last_day_number", currentDay);
            editor.putString("last_day_calendar", currentDayString);
            editor.commit();
        } else {
            Log.d("b1offline", "currentDay == lastDay");
        }

    }

    /**
     * 连接设备
     */
    private MMBleGattCallback callback;

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View view) {
        BleLog.e(TAG, "connextDevice deviceMac====" + deviceMac);
        // The callbacks are stored before connecting because OnResult and mainHandler report
        // through them.
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        this.isConnect = true;
        // Runs on every connect, so the SDK objects and listeners are fetched again each time.
        initConnect();
        // A local variable that shadows the field and is only logged. A connect that cannot start
        // yet is retried by OnServiceStatuslt while the field is still true.
        boolean isConnect = mBLEServiceOperate.connect(deviceMac);
        BleLog.e(TAG, "===isConnect====" + isConnect);
    }

    public void setUserInfo() {

        // Uses personBean from the base class. It runs 20 ms after the time-sync status (6), once
        // the link is usable for commands.
        mWriteCommand.sendStepLenAndWeightToBLE(personBean.getHeight(),
                personBean.getWeight(), 5, 10000, true, true,
                150);

    }

    private String getDate() {
        // Returns today's date as eight digits, year then month then day, and logs it.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        BleLog.e(TAG, "格式化后的日期：" + dateNowStr);
        return dateNowStr;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // This method and the ones below only record the callback, so the most recent caller
        // receives all later step and sleep JSON.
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

    @Override
    public String parse(int UUID_TYPE, String data) {

        // Data is parsed by the SDK listeners, which push JSON to mIDeviceCallback, so this path
        // returns null.
        return null;
    }

    /**
     * 停止扫描
     */
    @Override
    public void stopScanBluetooth() {
        // Only resets the local state and logs; the SDK scan ends through the timeout runnable in
        // scanLeDevice.
        bleState = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }

    /**
     * 扫描过程回调
     */
    @Override
    public void LeScanCallback(final BluetoothDevice bluetoothDevice, int rssi) {
        // Filtering runs on a new thread for each result. The map key is name plus ":" plus MAC,
        // so repeated advertisements from one device keep their first entry, and "device" is
        // stored as null.
        BleLog.e(TAG, "bluetoothDevice ================== " + bluetoothDevice.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bluetoothDevice != null && bluetoothDevice.getName() != null) {
                    if (bluetoothDevice.getName().contains(deviceName)) {
                        String tempDeviceName, tempDeviceMac;
                        tempDeviceName = bluetoothDevice.getName();
                        tempDeviceMac = bluetoothDevice.getAddress();
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("device", null);
                        hashMap.put("name", tempDeviceName);
                        hashMap.put("mac", tempDeviceMac);
                        if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                            mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public void OnResult(boolean result, int status) {
        // Maps SDK status codes to actions. Sync steps are chained through 20 ms posts to
        // mainHandler, so each request is sent after the previous callback has returned.
        BleLog.e(TAG, "result=" + result + ",status=" + status);
        switch (status) {
            case 2:// 计步同步成功
                BleLog.e(TAG, "OFFLINE_STEP_SYNC_OK=" + result + ",status=" + status);
                // Step sync finished, so sleep sync is requested next.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWriteCommand.syncAllSleepData();
                    }
                }, 20);
                break;
            case 5:// 睡眠同步成功
                BleLog.e(TAG, "OFFLINE_SLEEP_SYNC_OK=" + result + ",status=" + status);
                mainHandler.sendEmptyMessageDelayed(UPDATE_SLEEP_HISTORY_MSG, 20);
                break;
            case 6:// 时间同步成功
                BleLog.e(TAG, "SYNC_TIME_OK=" + result + ",status=" + status);
                if (callback != null) {
                    // The connection is reported as ready to the caller with 3 as its second
                    // argument before user info is sent.
                    callback.onServicesDiscovered(null, 3);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 设置个人信息
                        setUserInfo();
                    }
                }, 20);
                break;
            case 8:
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the step sync, whose completion (status 2) leads to the sleep
                        // sync.
                        mWriteCommand.syncAllStepData();
                    }
                }, 20);
                break;
            case 19:// 断开连接
                mainHandler.sendEmptyMessage(DISCONNECT_MSG);
                break;
            case 20:// 连接成功
                if (callback != null) {
                    // Reports success with 2 as the second argument; no handler message is
                    // involved.
                    callback.onConnectSuccess(null, 2);
                }
                break;
            case 21:
                Log.d(TAG, "摇一摇拍照");
                break;
            case 23:// 心率同步完成
                mainHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
                break;
            case 36:
                // Status 36 sends the vibration command with 1 and status 37 sends it with 5.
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
            case 45:// 游泳同步成功
                Log.d(TAG, "游泳数据同步完成");
                mainHandler.sendEmptyMessage(OFFLINE_SWIM_SYNC_OK_MSG);
                break;
            case 46:
                Log.d(TAG, "血压数据同步中");
                break;
            case 47:// 血压同步成功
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

    @Override
    public void OnDataResult(boolean result, int status, byte[] data) {
        // Logs each byte as two uppercase hex digits, so {0x0A, 0xFF} logs as "0AFF"; null or
        // empty data skips the dump.
        Log.d(TAG, "OnDataResult =" + status);

        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X", byteChar));
            Log.d(TAG, "BLE---->APK data =" + stringBuilder.toString());
        }

        // Statuses 32, 33 and 34 map to the open, close and test channel messages handled in
        // mainHandler.
        if (status == 32) {
            mainHandler.sendEmptyMessage(OPEN_CHANNEL_OK_MSG);
        } else if (status == 33) {
            mainHandler.sendEmptyMessage(CLOSE_CHANNEL_OK_MSG);
        } else if (status == 34) {
            mainHandler.sendEmptyMessage(TEST_CHANNEL_OK_MSG);
        }
    }

    @Override
    public void onCharacteristicWriteCallback(int status) {
        Log.d(TAG, "Write System callback status = " + status);
    }

    @Override
    public void onIbeaconWriteCallback(boolean result, int status, int attackPower, String UUID) {

    }

    @Override
    public void onQueryDialModeCallback(boolean result, int status, int index, int mode) {

    }

    @Override
    public void onControlDialCallback(boolean result, int status, int index) {

    }

    /*升级服务器回调*/
    @Override
    public void OnServerCallback(int status) {
        // The same message is posted whatever status is reported; mainHandler then checks the
        // firmware version.
        Log.d(TAG, "服务器回调 OnServerCallback status =" + status);
        mainHandler.sendEmptyMessage(SERVER_CALL_BACK_OK_MSG);
    }

    @Override
    public void OnServiceStatuslt(int status) {
        // 服务状态为39且有待发起的连接时，重新连接设备
        if (status == 39 && isConnect) {
            // initConnect may have found no service; it is fetched here and given the ICallback so
            // OnResult receives events. Clearing the flag makes the retry happen only once per
            // connectDevice.
            if (mBluetoothLeService == null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setICallback(this);
            }
            mBLEServiceOperate.connect(deviceMac);
            isConnect = false;
        }
    }

    /**
     * date转时间戳
     */
    private String dateToStamp(String dateTime) {
        // Parses "yyyy-MM-dd HH:mm" in the default time zone and returns epoch milliseconds as
        // text; a parse failure is printed and an empty string is returned.
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            long ts = date.getTime();
            res = String.valueOf(ts);
        }
        return res;
    }


}
