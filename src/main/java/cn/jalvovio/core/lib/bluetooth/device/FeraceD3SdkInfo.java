/*
 * Adapts a wristband SDK's singleton manager to the DeviceInfo interface: scanning, connecting to
 * a chosen MAC, and turning SDK data callbacks into JSON strings for the app. Construction
 * initializes the SDK, and once that succeeds it registers this object as connection and data
 * listener. scanBluetooth and connectDevice share one scan path, and the isConnect flag decides
 * whether the scan timeout reports the collected device list or a connect failure. When service
 * discovery completes a bind command is written; a successful bind and every sports result then
 * schedule sync requests through mainHandler. Sleep, sports and heart-rate results go out as JSON
 * to the most recently stored IDeviceCallback.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.android.mltcode.blecorelib.bean.BindResult;
import com.android.mltcode.blecorelib.bean.HeartrateBean;
import com.android.mltcode.blecorelib.bean.Sleep;
import com.android.mltcode.blecorelib.bean.SleepBean;
import com.android.mltcode.blecorelib.bean.SportsBean;
import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.imp.CmdHandler;
import com.android.mltcode.blecorelib.listener.BleDataListener;
import com.android.mltcode.blecorelib.listener.IAutoConnectListener;
import com.android.mltcode.blecorelib.listener.IConnectListener;
import com.android.mltcode.blecorelib.listener.InitializeListener;
import com.android.mltcode.blecorelib.listener.OnReplyCallback;
import com.android.mltcode.blecorelib.listener.WristScannerListener;
import com.android.mltcode.blecorelib.manager.BluetoothWristManager;
import com.android.mltcode.blecorelib.manager.DataManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;
import com.android.mltcode.blecorelib.mode.CallbackMode;
import com.android.mltcode.blecorelib.mode.ResultMode;
import com.android.mltcode.blecorelib.mode.SyncDataMode;
import com.android.mltcode.blecorelib.scanner.BluetoothDeviceUUIDFilter;
import com.android.mltcode.blecorelib.scanner.ExtendedBluetoothDevice;
import com.android.mltcode.blecorelib.utils.DebugLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeraceD3SdkInfo extends DeviceInfo implements IConnectListener,
        BleDataListener, IAutoConnectListener, WristScannerListener {

    private final String TAG = FeraceD3SdkInfo.class.getSimpleName();
    private Context mContext;
    private IScanCallback mIScanCallback;
    /**
     * Receiver of every JSON result; replaced by whichever GATT-style method or
     * onServicesDiscovered was called last, so only that last caller gets data.
     */
    private IDeviceCallback mIDeviceCallback;
    /**
     * Set only by connectDevice; receives connect success or failure and the service-discovery
     * notice from onConectListener and the scan timeout.
     */
    private MMBleGattCallback callback;
    private String deviceName = "";
    private String deviceMac = "";
    /**
     * True when the current scan was started by connectDevice, false for a plain scan; the scan
     * timeout reads it to choose what to report.
     */
    private boolean isConnect = false;
    /**
     * Set when service discovery completes and reset at the start of each scan; while false, a
     * connect-mode scan timeout reports failure.
     */
    private boolean connectSuccess = false;
    /**
     * Written into the matched device's rssi field just before connecting to it.
     */
    private static final int CONNECT_RSSI = 23; //连接信号

    /**
     * Holds the command last built by initCommand; each call replaces it.
     */
    private Command command = null;
    private int sleepDeepY = 0;
    private int sleepLightY = 0;
    private int takeOffY = 0;
    private String start_at = "";
    private String end_at = "";

    public FeraceD3SdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.mContext = mContext;
        // Field initializers, including mainHandler, run after super returns and before this body,
        // so the handler exists before initSdk posts anything. Name and MAC start empty here and
        // in the base until setDevice is called.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initSdk();
    }

    public FeraceD3SdkInfo(Context mContext) {
        // Passes a null MMBluetooth to the base constructor.
        this(mContext, null);
    }

    /**
     * Listeners are registered only in the success callback; if initialization fails nothing is
     * registered and no connection or data events ever reach this object.
     */
    private void initSdk() {
        BluetoothWristManager.getInstance().initialize(mContext.getApplicationContext(), new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                BluetoothWristManager.getInstance().getBleDevice().registerConnectListener(FeraceD3SdkInfo.this);
                BluetoothWristManager.getInstance().getBleDevice().registerDataListenr(FeraceD3SdkInfo.this);
                // Turns on the SDK's auto connect with this object as its state listener; its
                // state changes are ignored below.
                BluetoothWristManager.getInstance().getBleDevice().setAutoConnect(true, 5, FeraceD3SdkInfo.this);
            }

            @Override
            public void onInitializeFailure(String s) {

            }
        });
    }

    @Override
    public void closeBluetoothGatt() {
        // Disconnects through the SDK only when it has a device; with none this does nothing.
        if(BluetoothWristManager.getInstance().getBleDevice() != null){
            BluetoothWristManager.getInstance().getBleDevice().disconnect();
        }
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        // The MAC stored through setDeviceMac is what onScanSuccess matches against, so it must be
        // set before connectDevice.
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName" + "   " + deviceName);
        BleLog.e(TAG, "deviceMac" + "  " + deviceMac);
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


    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long timeOut) {
        // Plain scan mode: the list is emptied first so results from an earlier scan are not
        // reported again.
        this.mIScanCallback = mIScanCallback;
        mScanDeviceLists.clear();
        isConnect = false;
        connectSuccess = false;
        scanDevice(timeOut);
    }

    /**
     * The pending timeout task, kept so a new scan can cancel the old one instead of letting two
     * timeouts fire.
     */
    private Runnable scanTimeout;

    private void scanDevice(long time) {
        // The SDK reports each found device to onScanSuccess on this object.
        BluetoothWristManager.getInstance().startWristScanner(new BluetoothDeviceUUIDFilter(), this);
        if (scanTimeout != null) mainHandler.removeCallbacks(scanTimeout);
        scanTimeout = new Runnable() {
            public void run() {
                BluetoothWristManager.getInstance().stopWristScanner();
            // In connect mode the list is not reported; failure is signalled only if services were
            // not yet discovered, so a connection that got that far counts as success even though
            // the timer still fires.
            if (isConnect) {
                if (callback != null && !connectSuccess) {
                    BleLog.e(TAG, "onConnectFailure1111" + "  ");
                    callback.onConnectFailure(null);
                }

            }else {
                // In plain scan mode the whole map gathered by onScanSuccess is delivered once,
                // when time runs out.
                if (mIScanCallback != null) mIScanCallback.onScanResult(mScanDeviceLists);
            }

            }
        };
        // time is in milliseconds because it goes straight to postDelayed.
        mainHandler.postDelayed(scanTimeout, time);
    }
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback iScanCallback, Activity activity, View root) {
        this.callback = callback;
        this.mIScanCallback = iScanCallback;
        isConnect = true;
        connectSuccess = false;
        // A connect attempt gets a fixed 15000 ms budget: the target must be found, connected and
        // have its services discovered within it.
        scanDevice(15000);

    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns epoch milliseconds as a
     * string; unparseable input yields an empty string after the stack trace is printed.
     */
    private String dateToStamp(String dateStr) {
        String time = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            long ts = date.getTime();
            time = String.valueOf(ts);
        }
        return time;
    }

    // 以下方法只保存回调，数据由 SDK 的监听返回
    @Override
    public void onServicesDiscovered(IDeviceCallback callback) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] data) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] data) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback callback) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback callback) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
        this.mIDeviceCallback = callback;
    }


    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback callback) {
        this.mIDeviceCallback = callback;
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }





    @Override
    public void onDataCallback(com.android.mltcode.blecorelib.manager.Callback callback) {
        BleLog.i(TAG, "callback.mode===" + callback.mode);
        // 绑定结果
        if (callback.mode == CallbackMode.BIND_RESULT) {
            if (((BindResult) callback.data).result == ResultMode.SUCCESS) {
                BleLog.i(TAG, "绑定成功,userId");
                // A successful bind starts the sync chain: message 1 after 2000 ms requests sports
                // data.
                mainHandler.sendEmptyMessageDelayed(1, 2000);
            } else if (((BindResult) callback.data).result == ResultMode.WAIT) {
                BleLog.i(TAG, "请在手环上点击确定");
            } else {
                BleLog.i(TAG, "绑定失败");
            }
        }

        if (callback.mode == CallbackMode.SLEEP_DATA) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SleepBean sleepBean = (SleepBean) callback.data;
            BleLog.i(TAG, "sleepbean start time=" + format.format(new Date(sleepBean.getStartTime())));
            BleLog.i(TAG, "sleepbean end time=" + format.format(new Date(sleepBean.getEndTime())));
            BleLog.i(TAG, "sleepBean.getDeepSleepTime()==" + sleepBean.getDeepSleepTime());
            BleLog.i(TAG, "sleepBean.getLightSleepTime()==" + sleepBean.getLightSleepTime());
            BleLog.i(TAG, "sleepBean.getWakeupTime()==" + sleepBean.getWakeupTime());
            BleLog.i(TAG, "sleepBean.getDate()==" + sleepBean.getDate());
            BleLog.i(TAG, "-------------------------------------------------------");
            JSONObject jsonObject = new JSONObject();
            try {
                // Durations below are seconds from getTime; for deep "02:00", light "03:30" and
                // wake "00:15" this gives 7200, 12600 and 900, so effectDuration is 19800 and
                // duration 20700.
                jsonObject.put("deviceType", 2);
                long deepSleeptime = getTime(sleepBean.getDeepSleepTime());
                long lightSleeptime = getTime(sleepBean.getLightSleepTime());
                long wakeuptime = getTime(sleepBean.getWakeupTime());
                jsonObject.put("deepSleep", deepSleeptime);
                jsonObject.put("lightSleep", lightSleeptime);
                jsonObject.put("effectDuration", deepSleeptime + lightSleeptime);
                jsonObject.put("duration", deepSleeptime + lightSleeptime + wakeuptime);
                jsonObject.put("takeOff", wakeuptime);
                // Start and end are the bean's raw values, not converted.
                jsonObject.put("start_at", sleepBean.getStartTime());
                jsonObject.put("end_at", sleepBean.getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If a put threw, the object is still sent with only the fields put before the
            // failure.
            if(mIDeviceCallback != null){
                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
            }

            // The per-segment list is only logged, never forwarded.
            for (Sleep mSleep : sleepBean.getSleepList()) {
                BleLog.i(TAG, "sleep start time=" + format.format(new Date(mSleep.getStartTime())));
                BleLog.i(TAG, "sleep end time=" + format.format(new Date(mSleep.getEndTime())));
            }
            DebugLogger.e(TAG, "------------------------------------------------------------");
        }

        // 运动数据
        if (callback.mode == CallbackMode.SPORTS_DATA) {
            SportsBean sportsBean = (SportsBean) callback.data;
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so the else branch adds one to get the usual month
            // number.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            if (month == 12) {
                month = 0;
            } else {
                month = month + 1;
            }

            // Builds year-MM-d: the month is padded to two digits but the day is not, so a result
            // matches only when the SDK's date string has that same form.
            String date = year + "-" + String.format("%02d", month) + "-" + day;
            BleLog.i(TAG, "date=" + date);
            BleLog.i(TAG, "sportsBean.getDate()=" + sportsBean.getDate());
            // Every sports result, whether or not it is for today, queues the heart-rate sync
            // request in 2000 ms.
            mainHandler.sendEmptyMessageDelayed(3, 2000);
            // Only today's totals are forwarded; results for other days are logged and dropped.
            if (date.equals(sportsBean.getDate())) {
                BleLog.i(TAG, "step=" + sportsBean.getStep());
                JSONObject sportObject = new JSONObject();
                try {
                    sportObject.put("deviceType", 1);
                    sportObject.put("step", sportsBean.getStep());
                    sportObject.put("calorie", sportsBean.getCalorie());
                    sportObject.put("dist", sportsBean.getDistance());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(mIDeviceCallback != null){
                    mIDeviceCallback.onParseCallback(0, sportObject.toString(), true);
                }
            }
        }

        // 心率数据
        if (callback.mode == CallbackMode.HEART_RATE) {
            HeartrateBean heartrateBean = (HeartrateBean) callback.data;
            BleLog.i(TAG, "getHeartrate=" + heartrateBean.getHeartrate());
            // A reading of zero is dropped and nothing is forwarded.
            if (heartrateBean.getHeartrate() == 0) {
                return;
            }
            BleLog.i(TAG, "------------------------------------------------------------");
            JSONObject heartRateObject = new JSONObject();
            try {
                heartRateObject.put("deviceType", 8);
                heartRateObject.put("HeartRate", heartrateBean.getHeartrate());

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mIDeviceCallback != null){
                mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
            }
        }
    }

    /**
     * Uses the Looper of the thread that built this object; what values 1 to 3 each ask the SDK to
     * sync. Nothing shown sends 2.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initCommand(DataManager.getSyncRealdateBytes(SyncDataMode.SPORT, true));
            } else if (msg.what == 2) {
                initCommand(DataManager.getSyncRealdateBytes(SyncDataMode.SLEEP, true));
            } else if (msg.what == 3) {
                initCommand(DataManager.getSyncRealdateBytes(SyncDataMode.HEARTRATE, true));
            }
        }
    };

    /**
     * Turns an "H:M" string into seconds: "07:30" gives 7*3600 + 30*60 = 27000. Empty or
     * colon-free input gives 0, a string with other than two parts also gives 0, and non-numeric
     * parts throw NumberFormatException.
     */
    private long getTime(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) return 0;
        String[] times = time.split(":");
        int hour = 0;
        int min = 0;
        if (times.length == 2) {
            hour = Integer.parseInt(times[0]);
            min = Integer.parseInt(times[1]);
        }
        return hour * 60 * 60 + min * 60;
    }

    private void initCommand(byte[] datas) {
        // The logged value is true when a device is present.
        BleLog.i(TAG, "initCommand====" + !isEmptyDevice());
        command = Command.newInstance();
        command.data = datas;
        // The write is skipped without notice when there is no SDK device or the built data is
        // null.
        if (command != null && command.data != null && BluetoothWristManager.getInstance().getBleDevice() != null) {
            BluetoothWristManager.getInstance().getBleDevice().writeData(new OnReplyCallback() {
                // The reply callbacks only log; nothing is retried or reported to the app.
                @Override
                public void success(CmdHandler cmdHandler, Command command, Object o) {
                    Log.e("callback", "callback success;" + command.tag);
                }

                @Override
                public void error(CmdHandler cmdHandler, Command command, String s) {
                    Log.e("callback", "commandTag:" + command.tag + ";errorMsg:" + s);
                }

                @Override
                public boolean timeout(CmdHandler cmdHandler, Command command) {
                    Log.e("callback", "callback timeout;" + command.tag);
                    return false;
                }
            }, command);
        }
    }

    /**
     * Returns true when the SDK has a device, logging a bind-first hint when it has none.
     */
    private boolean isEmptyDevice() {
        if (BluetoothWristManager.getInstance().getBleDevice() == null) {
            BleLog.i(TAG, "请先绑定设备");
        }
        return BluetoothWristManager.getInstance().getBleDevice() != null;
    }
    /**
     * SDK callback failures are ignored.
     */
    @Override
    public void onCallbackFailure(String s) {

    }

    /**
     * Auto-connect state changes are ignored; connection status arrives through onConectListener.
     */
    @Override
    public void onAutoConnectStateChange(boolean isAutoConnect, int state) {
    }

    @Override
    public void onConnectFailure(String s) {

    }

    @Override
    public void onConectListener(IBleDevice.DeviceStatus deviceStatus) {
        // callback is the one stored by connectDevice. All status changes, including DISCONNECT
        // and NONE, are forwarded to it once it is set.
        if (deviceStatus == IBleDevice.DeviceStatus.CONNECTED) {
            BleLog.i(TAG, "连接成功");
            if (callback != null) callback.onConnectSuccess(null, 2);
        } else if (deviceStatus == IBleDevice.DeviceStatus.CONNECTING) {
            BleLog.i(TAG, "连接中...");
        } else if (deviceStatus == IBleDevice.DeviceStatus.DISCOVERSERVICESING) {
            BleLog.i(TAG, "正在获取服务...");
        } else if (deviceStatus == IBleDevice.DeviceStatus.DISCONNECT || deviceStatus == IBleDevice.DeviceStatus.NONE) {
            // Only CONNECTED, DISCONNECT or NONE, and DISCOVERSERVICES_COMPLETED reach callback;
            // CONNECTING and DISCOVERSERVICESING are only logged.
            if (callback != null) callback.onConnectFailure(null);
            BleLog.e(TAG, "onConnectFailure222" + "  ");
            BleLog.i(TAG, "未连接...");
        } else if (deviceStatus == IBleDevice.DeviceStatus.DISCOVERSERVICES_COMPLETED) {
            BleLog.i(TAG, "绑定...");
            // The bind write runs on its own thread so this listener returns at once; its result
            // comes back later as BIND_RESULT in onDataCallback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Command command = Command.newInstance();
                    command.data = DataManager.getBindDeviceBytes(String.valueOf(123), "A1:45:88:33:DD:22", false);
                    BluetoothWristManager.getInstance().getBleDevice().writeData(command);
                }
            }).start();
            // connectSuccess is set after notifying, and it keeps the still-pending scan timeout
            // from also reporting failure.
            if (callback != null) callback.onServicesDiscovered(null, 3);
            connectSuccess = true;
        }
    }

    /**
     * Scanner status, failure and stop are not acted on; a plain scan always ends through the
     * timeout.
     */
    @Override
    public void onScannerStatus(ScannerStatus scannerStatus) {

    }

    @Override
    public void onScanFailure(String s) {

    }

    @Override
    public void onScanSuccess(ExtendedBluetoothDevice extendedBluetoothDevice) {
        BluetoothDevice device = extendedBluetoothDevice.device;
        if (device != null) {
            Log.e(TAG, "onSearchOneDevice,name:" + device.getName() + " mac:" + device.getAddress());
            String tempDeviceName = device.getName();
            String tempDeviceMac = device.getAddress();
            // Only an exact, case-sensitive match with the stored MAC connects; with no MAC set,
            // every device goes into the list instead.
            if (tempDeviceMac != null && tempDeviceMac.equals(deviceMac)) {
                BluetoothWristManager.getInstance().
                        stopWristScanner();
                extendedBluetoothDevice.isBonded = true;
                // Marks the device bonded and sets its rssi before connect, so the SDK sees these
                // values when connecting.
                extendedBluetoothDevice.rssi = CONNECT_RSSI;
                extendedBluetoothDevice.connect();
            } else {
                // The "device" entry is always null; callers get only name and MAC.
                HashMap<String, Object> map_ = new HashMap<>();
                map_.put("device", null);
                map_.put("name", tempDeviceName);
                map_.put("mac", tempDeviceMac);
                // Keyed by name and MAC joined with ":", so repeat reports keep the first entry; a
                // device with no name gets the key "null:" plus its MAC.
                if(!mScanDeviceLists.containsKey(tempDeviceName+":"+tempDeviceMac)) {
                    mScanDeviceLists.put(tempDeviceName+":"+tempDeviceMac, map_);
                }
            }
        }
    }
}
