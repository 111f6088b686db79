/*
 * Connects a BLE watch through the DeviceInfo contract, using the platform's LE scan to find
 * devices and the SmartBle library to connect and read data. scanBluetooth gathers matching
 * devices into mScanDeviceLists and reports them after a delay. connectDevice scans for the stored
 * name and MAC, hands the match to SmartBle, and the listener registered in the constructor
 * reports the outcome to the stored MMBleGattCallback. On connect it also starts getData, which
 * sends several protocol requests and turns their results into JSON strings for the stored
 * IDeviceCallback. The scan and protocol callbacks share bleState, steps, distance and cal.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.alvalin.SmartBle;
import com.alvalin.blecore.exception.BleException;
import com.alvalin.blecore.listener.AConnectionListener;
import com.alvalin.blecore.model.BluetoothLeDevice;
import com.alvalin.future.FailCallback;
import com.alvalin.future.FlatMapCallback;
import com.alvalin.future.Future;
import com.alvalin.future.FutureUtils;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.AlvalinDeviceProtocal;
import com.alvalin.protocal.exception.BusyException;
import com.alvalin.protocal.model.health.History;
import com.alvalin.protocal.model.health.StepsInfo;
import com.alvalin.protocal.model.sport.SportsHistory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its own copies of deviceName and deviceMac, which the setter overrides update together
 * with the base class copies, because the scan callbacks read these fields directly.
 */
public class ZhenshiWatchesSdkInfo extends DeviceInfo {
    private final String TAG = ZhenshiWatchesSdkInfo.class.getSimpleName();

    private final BluetoothManager bluetoothManager;
    private Context mContext;
    private MMBleGattCallback callback;
    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    /**
     * Used as a substring filter in both scans until setDeviceName replaces it, so any advertised
     * name containing it passes.
     */
    private String deviceName = "Alvalin";
    /**
     * With the empty default, the exact MAC comparison in connectDevice matches no real device
     * until setDevice or setDeviceMac has run.
     */
    private String deviceMac = "";
    /**
     * 0 after stopScanBluetooth, 1 once a scan starts or the GATT is closed, and 2 once
     * connectDevice has found its target. Value 2 blocks a second connect and stops the timeout
     * from reporting failure.
     */
    private int bleState = 0;
    /**
     * Posts to the main looper, so the delayed scan stop and the scan result delivery run on the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pending connect-scan timeout so that closeBluetoothGatt and a later connectDevice
     * call can remove it.
     */
    private Runnable cancelScanCallback;
    /**
     * Set by the step read in getData and copied into every activity message; it stays 0 until a
     * step read succeeds.
     */
    private int steps = 0;
    /**
     * distance and cal are summed from sports history entries in getData and reset to 0 at the
     * start of each successful history read.
     */
    private int distance = 0;
    private int cal = 0;

    public ZhenshiWatchesSdkInfo(Context context) {
        this(context, null);
    }

    public ZhenshiWatchesSdkInfo(Context context, MMBluetooth mMBluetooth) {
        super(context, mMBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);

        // Taken from the application context; both scan methods get their BluetoothAdapter from it
        // on every call.
        bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

        // Library settings are applied before init. The Alvalin protocol is set before any
        // connect, because getData reads getProtocal(). The listener registered here drives every
        // connect callback in this class.
        SmartBle.config()
                .setScanTimeout(-1)//扫描超时时间
                .setConnectTimeout(10 * 1000)//连接超时时间
                .setOperateTimeout(5 * 1000)//设置数据操作超时时间
                .setConnectRetryCount(3)//设置连接失败重试次数
                .setConnectRetryInterval(1000)//设置连接失败重试间隔时间
                .setOperateRetryCount(3)//设置数据操作失败重试次数
                .setOperateRetryInterval(1000)//设置数据操作失败重试间隔时间
                .setMaxConnectCount(3);//设置最大连接设备数
        SmartBle.getInstance().init(context.getApplicationContext());
        SmartBle.getInstance().setFunction(new AlvalinDeviceProtocal());
        SmartBle.getInstance().registerListener(mConnectListener);
    }

    @Override
    public void stopScanBluetooth() {
        // Only resets the state flag and does not call stopLeScan, so a scan started by
        // scanBluetooth ends when its own delayed task runs.
        bleState = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }


    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Closes the library connection, then removes the pending connect timeout so that it
        // cannot report a failure after the close.
        SmartBle.getInstance().close();
        mainHandler.removeCallbacks(cancelScanCallback);
        bleState = 1;
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        // The base class is updated first, then the overridden setters store the values locally;
        // they call the base setters again as they do so.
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

    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long SCAN_PERIOD) {
        // The parameter is stored in the field, but the delayed task below captures the parameter
        // itself.
        this.mIScanCallback = mIScanCallback;
        //清空
        mScanDeviceLists.clear();
        bleState = 1;
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();

        final BluetoothAdapter.LeScanCallback mCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        Log.e(TAG, "onSearchOneDevice,name:" + device.getName() + " mac:" + device.getAddress());
                        // A device that does not advertise a name is skipped, since the contains
                        // check below needs a non-null string.
                        if (device.getName() == null) {
                            return;
                        }
                        // Substring match: with the default filter, a device named "Alvalin W2"
                        // passes and one named "Watch" does not.
                        if (device.getName().contains(deviceName)) {
                            String tempDeviceName = device.getName();
                            String tempDeviceMac = device.getAddress();
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("device", null);
                            hashMap.put("name", tempDeviceName);
                            hashMap.put("mac", tempDeviceMac);

                            // Entries are keyed as "name:mac", for example "Alvalin
                            // W2:AA:BB:CC:DD:EE:FF". Repeated advertisements from the same device
                            // keep the first entry, and its "device" value is always null.
                            if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                                mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                            }
                        }
                    }
                };
        // Unfiltered scan: every advertisement reaches the callback above until the delayed task
        // stops it.
        adapter.startLeScan(mCallback);

        // After SCAN_PERIOD milliseconds the scan stops and the whole map is delivered at once.
        // This task is not stored, so closeBluetoothGatt does not cancel it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(mCallback);
                if (mIScanCallback != null) {
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        }, SCAN_PERIOD);
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity mActivity, View root_layout) {
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        bleState = 1;
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        final BluetoothAdapter.LeScanCallback mCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                        if (device.getName() == null) {
                            return;
                        }
                        // Needs both a name that contains the filter and an exact MAC match. The
                        // bleState check stops advertisements that arrive before stopLeScan takes
                        // effect from starting a second connect.
                        if (device.getName().contains(deviceName)
                                && device.getAddress().equals(deviceMac)
                                && bleState != 2) {
                            // Set before connect() so that any duplicate scan result is rejected
                            // by the check above.
                            bleState = 2;
                            SmartBle.getInstance().setBluetoothLeDevice(new BluetoothLeDevice(device));
                            SmartBle.getInstance().connect();
                            // Inside the anonymous class, this refers to the same LeScanCallback
                            // as mCallback, so the scan started below is the one stopped.
                            adapter.stopLeScan(this);
                        }

                    }
                };
        adapter.startLeScan(mCallback);
        // Removes any earlier timeout, so that only the latest connect attempt's timer can fire.
        mainHandler.removeCallbacks(cancelScanCallback);
        cancelScanCallback = new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(mCallback);
                // If bleState is 2 the device was found, and later outcomes come from
                // mConnectListener instead of this timer.
                if (bleState != 2 && ZhenshiWatchesSdkInfo.this.callback != null) {
                    ZhenshiWatchesSdkInfo.this.callback.onConnectFailure(null);
                }
            }
        };
        // Stops the connect scan after 15 seconds and reports a connect failure if the device was
        // never seen.
        mainHandler.postDelayed(cancelScanCallback, 1000 * 15);
    }

    /**
     * Returns the total local offset from UTC in seconds. For example, UTC+8 with no DST gives
     * (28800000 + 0) / 1000 = 28800.
     */
    public static int getTimeZoneOffset() {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        return (zoneOffset + dstOffset) / 1000;
    }

    public void getData() {
        // Sets the watch clock to the current Unix time in seconds along with the local offset.
        // The requests below are sent right away, without waiting for this result.
        SmartBle.getInstance().getProtocal().writeTime((int) (System.currentTimeMillis() / 1000), getTimeZoneOffset()).fail(new FailCallback() {
            @Override
            public void onFail(Throwable e) {
            }
        }).success(new SuccessCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }
        });

        // The window covers the last 24 hours (86400000 ms) and is converted to seconds for each
        // history request.
        long start = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        long end = System.currentTimeMillis();
        //获取步数
        SmartBle.getInstance().getProtocal().readStepsTarget().fail(new FailCallback() {
            @Override
            public void onFail(Throwable e) {

            }
        }).success(new SuccessCallback<StepsInfo>() {
            @Override
            public void onSuccess(StepsInfo stepsInfo) {
                // Stored asynchronously. The activity messages built below use whatever steps
                // holds at that moment, so they carry 0 or an older value unless this read
                // finished first.
                steps = stepsInfo.getStepCurrentTimezone();
            }
        });

        //获取运动数据
        SmartBle.getInstance().getProtocal().readSportsHistory((int) (start / 1000), (int) (end / 1000), 0, new IPaceProtocal.IProgress() {
            @Override
            public void onProgress(int total, int current) {
            }

            @Override
            public void onEnd(int total_time) {
            }
        }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable e) {
                // Whatever the failure type, one activity message with the current totals is still
                // sent.
                if (e instanceof TimeoutException) {
                } else if (e instanceof BusyException) {
                }

                JSONObject obj = new JSONObject();
                try {
                    // deviceType 1 marks an activity message, and the callback always receives
                    // type code 0 with the JSON as a string.
                    obj.put("deviceType", 1);
                    obj.put("step", steps);
                    obj.put("calorie", cal);
                    obj.put("dist", distance);
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }).success(new SuccessCallback<List<SportsHistory>>() {
            @Override
            public void onSuccess(List<SportsHistory> sportsHistories) {
                // Totals are added per history entry, and a JSON message is sent after each one,
                // so the last message carries the full sum. distance and cal start again from 0
                // on each getData call.
                distance = 0;
                cal = 0;
                for (int i = 0; i < sportsHistories.size(); i++) {
                    // Each entry's toString text is split on commas. A piece containing "distance"
                    // is parsed from character 10 on, and a piece containing "energy" from
                    // character 8 on. For example, " distance=120" gives 120 and " energy=35"
                    // gives 35. Any other layout makes parseInt throw.
                    String dataString = sportsHistories.get(i).toString();
                    String[] strarr = dataString.split(",");
                    for (String str : strarr) {
                        if (str.contains("distance")) {
                            // "distance" is tested first, so a piece containing both words counts
                            // only toward distance.
                            distance = distance + (Integer.parseInt(str.substring(10, str.length()).trim()));
                        } else if (str.contains("energy")) {
                            cal = cal + (Integer.parseInt(str.substring(8, str.length()).trim()));
                        }
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("deviceType", 1);
                        obj.put("step", steps);
                        obj.put("calorie", cal);
                        obj.put("dist", distance);
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // An empty history still produces one message, carrying steps and zero totals.
                if (sportsHistories.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("deviceType", 1);
                        obj.put("step", steps);
                        obj.put("calorie", cal);
                        obj.put("dist", distance);
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        //读取计步历史数据
        SmartBle.getInstance().getProtocal().readStepHistory((int) (start / 1000), (int) (end / 1000), 0, new IPaceProtocal.IProgress() {
            @Override
            public void onProgress(int total, int current) {

            }

            @Override
            public void onEnd(int total_time) {

            }
        }).flatMap(new FlatMapCallback<History, History>() {
            @Override
            public Future<History> onResult(History history) throws Exception {
                // Turns a null or empty history into an error, so that success only ever receives
                // a history with at least one sample.
                if (null == history || null == history.getDataArray() || history.getDataArray().length == 0) {
                    return FutureUtils.error(new RuntimeException("invalid result"));
                }
                int length = history.getDataArray().length;
                return FutureUtils.just(history);
            }
        }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable e) {
            }
        }).success(new SuccessCallback<History>() {
            @Override
            public void onSuccess(History history) {
            }
        });

        //获取历史心率
        SmartBle.getInstance().getProtocal().readHrmHistory((int) (start / 1000), (int) (end / 1000), 0, new IPaceProtocal.IProgress() {
            @Override
            public void onProgress(int total, int current) {

            }

            @Override
            public void onEnd(int total_time) {
                BleLog.i(TAG, "onEnd: " + total_time);
            }
        }).flatMap(new FlatMapCallback<History, History>() {
            @Override
            public Future<History> onResult(History history) throws Exception {
                if (null == history || null == history.getDataArray() || history.getDataArray().length == 0) {
                    return FutureUtils.error(new RuntimeException("invalid result"));
                }
                int length = history.getDataArray().length;
                return FutureUtils.just(history);
            }
        }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable e) {
                // On failure no heart rate message is sent.
                boolean busy = e instanceof BusyException;
            }
        }).success(new SuccessCallback<History>() {
            @Override
            public void onSuccess(History history) {
                int[] dataArry = history.getDataArray();
                // A running halving average that starts at 68 and skips zero samples, so later
                // samples weigh more. For example, [70, 0, 80] gives (68+70)/2 = 69, then
                // (69+80)/2 = 74 by integer division. The result is sent as deviceType 8.
                int heartRate = 68;
                for (int i = 0; i < dataArry.length; i++) {
                    int temp = dataArry[i];
                    if (temp != 0) {
                        heartRate = (heartRate + temp) / 2;
                    }
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("deviceType", 8);
                    obj.put("HeartRate", heartRate);
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // This method and the ones below only keep the callback; nothing is written to or read
        // from the device here. Whichever callback was stored last receives every message from
        // getData.
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] data) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] data) {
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
        // Always returns null; results reach callers only through onParseCallback.
        return null;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private AConnectionListener mConnectListener = new AConnectionListener() {
        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected() {
            if (callback != null) {
                // Reports connect success and services discovered at once with a null GATT and
                // codes 2 and 3, then starts reading data.
                callback.onConnectSuccess(null, 2);
                callback.onServicesDiscovered(null, 3);
            }
            getData();
        }

        @Override
        public void onDisconnected() {
            // A disconnect, a hard-to-connect signal and a connect failure are all reported the
            // same way, with null, and the BleException is not passed on.
            if (callback != null) {
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void onHardToConnect() {
            if (callback != null) {
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void onConnectFailure(BleException e) {
            if (callback != null) {
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void onMtuChanged(int mtu, int status) {

        }
    };


}
