/*
 * Adapts a watch that is driven through the BLEManager library to the shared DeviceInfo interface,
 * so it can be scanned, connected and read. A scan or a connect request starts a library search
 * with a main-thread timeout; in connect mode, the first device whose address contains the stored
 * MAC is connected. The connect listener then drives a chain of asynchronous requests: time sync,
 * then the latest step summary, step detail, step totals, the latest heart-rate file, and finally
 * a disconnect. The step and heart-rate results are sent as JSON strings to whichever
 * IDeviceCallback was stored last.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.ezon.sportwatch.ble.BLEManager;
import com.ezon.sportwatch.ble.BluetoothLERequest;
import com.ezon.sportwatch.ble.BluetoothLERequestExt;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMDataHolder;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMNameHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepCountDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepSummaryHolder;
import com.ezon.sportwatch.ble.callback.BluetoothDeviceSearchResult;
import com.ezon.sportwatch.ble.callback.OnBleProgressListener;
import com.ezon.sportwatch.ble.callback.OnBleRequestCallback;
import com.ezon.sportwatch.ble.callback.OnBluetoothDeviceSearchListener;
import com.ezon.sportwatch.ble.callback.OnDeviceConnectListener;
import com.ezon.sportwatch.ble.callback.OnSyncTimeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EzonGSdkInfo extends DeviceInfo {
    /**
     * Log tag taken from the class name.
     */
    private final String TAG = EzonGSdkInfo.class.getSimpleName();

    /**
     * Local copies kept alongside the base-class values; deviceMac is what the search listener
     * matches against when connecting.
     */
    private String deviceName = "";
    private String deviceMac = "";

    //是否连接后获取运动数据
    private boolean connectDevice = false;
    /**
     * Set when a matching device is found during a connect scan, so the scan timeout knows not to
     * report a connect failure.
     */
    private boolean isConnecting = false;
    /**
     * Set from the name of each discovered device and passed to the step requests; at connect time
     * it holds the value from the matched device's report.
     */
    private boolean isEzonS = false;//手表类型
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    private IDeviceCallback mIDeviceCallback;
    /**
     * Bound to the main looper, so the scan timeout runs on the UI thread whatever thread started
     * the scan.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each successful summary request; only its last element is fetched in detail.
     */
    private List<FileStepSummaryHolder> stepData = new ArrayList<>(); //步数摘要信息
    private List<FileBPMNameHolder> bpmData = new ArrayList<>(); //心率
    /**
     * Written by parseStepData and read later by getStepCountData, so step detail must be parsed
     * before the totals callback builds its JSON.
     */
    private int totalStep = 0;//总步数
    /**
     * Lets connectDevice suppress the first non-zero connect code it receives; after that, each
     * failure is reported.
     */
    private boolean firstNotice = true;//首次连接

    /**
     * The BLEManager singleton is initialised with the application context, not the passed one, so
     * it does not hold an Activity; the cast requires that getApplicationContext returns an
     * Application.
     */
    public EzonGSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        // Pushes the initial field values through the overridden setters, so the base class and
        // this class start with the same name and MAC.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        BLEManager.initApplication((Application) context.getApplicationContext());
        BLEManager.getInstance().debugMode(true); // 打开debug模式,这样在debug期间就会有log输出利于定位.
    }

    public EzonGSdkInfo(Context context) {
        this(context, null);
    }

    /**
     * The base setDevice runs first, then the overridden setters update both the base class and
     * the local copies, which keeps the MAC used for matching in sync.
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
     * Plain scan mode: clearing connectDevice makes the timeout deliver the collected list instead
     * of a connect failure. Clearing the map first means each scan reports only the devices found
     * in that scan.
     */
    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long mScanPeriod) {
        connectDevice = false;
        this.mIScanCallback = mIScanCallback;
        mScanDeviceLists.clear();
        scanDevice(mScanPeriod);
    }

    /**
     * Starts a search, and after mScanPeriod milliseconds stops it and reports. Removing all
     * pending callbacks first cancels any earlier timeout, so only the newest scan's timer fires.
     * In connect mode, the timeout reports a failure only if no matching device was seen.
     * Otherwise, including a connect mode in which a match was found, the scan callback receives
     * the map.
     */
    private void scanDevice(long mScanPeriod) {
        isConnecting = false;
        BLEManager.getInstance().startSearch(searchLis);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BLEManager.getInstance().stopSearch();
                if (connectDevice && !isConnecting) {
                    if (callback != null) {
                        callback.onConnectFailure(null);
                    }
                } else {
                    if (mIScanCallback != null) {
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            }
        }, mScanPeriod);
    }

    @Override
    public void stopScanBluetooth() {
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }

    /**
     * Stores the callbacks, arms the suppression of the first failure, and scans for 10 000 ms.
     * The global listener registered here is what receives connect results; the listener passed to
     * connect in the search callback has an empty body.
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View view) {
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        connectDevice = true;
        firstNotice=true;
        scanDevice(10 * 1000);
        BLEManager.getInstance().registerGlobalListener(listener);
    }

    /**
     * Disconnects and unregisters the global listener, so later connect events no longer reach
     * this object until connectDevice registers it again. insertBPM calls this once heart rate has
     * been sent.
     */
    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        BLEManager.getInstance().disconnect();
        BLEManager.getInstance().removeGlobalListener(listener);
    }

    /**
     * Type 0 only logs. Type 1 is a discovered device, and other types are ignored.
     */
    private OnBluetoothDeviceSearchListener searchLis = new OnBluetoothDeviceSearchListener() {
        public void onSearch(final int type, final BluetoothDeviceSearchResult discoveryResult) {
            switch (type) {
                case 0:
                    BleLog.i(TAG, "准备搜索");
                    break;
                case 1:
                    BleLog.i(TAG, "设备" + discoveryResult.getDevice().getName());
                    BleLog.i(TAG, "设备" + discoveryResult.getDevice().getAddress());
                    String tempDeviceName = discoveryResult.getName();
                    //如果是S系列手表，首字母为S或者C
                    if (tempDeviceName.startsWith("S") || tempDeviceName.startsWith("C")) {
                        isEzonS = true;
                    } else {
                        isEzonS = false;
                    }
                    // In connect mode, an address that contains deviceMac as a substring stops the
                    // search and connects immediately. Every other device goes into the scan map
                    // instead.
                    String tempDeviceMac = discoveryResult.getDevice().getAddress();
                    //如果是连接模式
                    if (connectDevice && tempDeviceMac != null && tempDeviceMac.contains(deviceMac)) {
                        isConnecting = true;
                        BLEManager.getInstance().stopSearch();
                        BLEManager.getInstance().connect(discoveryResult, new OnDeviceConnectListener() {
                            @Override
                            public void onConnect(int code, BluetoothDeviceSearchResult discoverResult) {

                            }
                        }, true);
                    } else {
                        // The key is name:mac; for a repeated key, the first entry is kept and
                        // later reports are dropped.
                        HashMap<String, Object> tempHashMap = new HashMap<>();
                        tempHashMap.put("device", null);
                        tempHashMap.put("name", tempDeviceName);
                        tempHashMap.put("mac", tempDeviceMac);
                        if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                            mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, tempHashMap);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Code 0 reports success to the gatt callback and starts the data chain. getDataList runs
     * after time sync whether the sync worked or not.
     */
    private OnDeviceConnectListener listener = new OnDeviceConnectListener() {
        @Override
        public void onConnect(int code, BluetoothDeviceSearchResult discoverResult) {
            switch (code) {
                // 连接成功
                case 0:
                    BleLog.i(TAG, "连接成功");
                    if (callback != null) {
                        callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
                        // The callback is told that services were discovered, with the value 3,
                        // directly after connecting; nothing is discovered in this class.
                        callback.onServicesDiscovered(null, 3);
                        BluetoothLERequestExt.syncTime(true, new OnSyncTimeListener() {
                            @Override
                            public void onSyncTime(boolean isOk) {
                                BleLog.i(TAG, isOk ? "同步成功" : "同步失败");
                                getDataList();
                            }
                        });
                    }
                    break;
                // Any non-zero code is a failure. The first one after connectDevice only clears
                // firstNotice, and each later one reaches callback.onConnectFailure.
                default:
                    BleLog.i(TAG, "连接失败");
                    if (callback != null && !firstNotice){
                        callback.onConnectFailure(null);
                    }

                    firstNotice = false;
                    break;
            }
        }
    };

    //获取数据列表
    private void getDataList() {
        BluetoothLERequest.getStepSummaryList(isEzonS, new OnBleRequestCallback<List<FileStepSummaryHolder>>() {
            @Override
            public void onCallback(int code, List<FileStepSummaryHolder> resultObject) {
                if (code == 0) {
                    stepData.clear();
                    if (resultObject != null) {
                        stepData.addAll(resultObject);
                    }
                    if (stepData.size() > 0) {
                        getStepData(stepData.get(stepData.size() - 1));
                    }
                }
            }
        });
    }

    //解析步数数据
    private void getStepData(final FileStepSummaryHolder summaryHolder) {
        // On success, parses the detail into totalStep before requesting the totals for the same
        // summary, which keeps the order getStepCountData depends on. On failure, it only logs and
        // the chain ends.
        BluetoothLERequest.getStepData(summaryHolder, isEzonS, new OnBleRequestCallback<FileStepDataHolder>() {
            @Override
            public void onCallback(int code, FileStepDataHolder resultObject) {
                if (code == 0) {
                    parseStepData(resultObject);
                    getStepCountData(summaryHolder);
                } else {
                    BleLog.i(TAG, "tipFail=======");
                }
            }
        }, new OnBleProgressListener() {
            @Override
            public void onStart() {
                BleLog.i(TAG, "同步中..");
            }

            @Override
            public void onProgress(int i) {
                BleLog.i(TAG, "计步数据同步进度." + i + "%");
            }

            @Override
            public void onEnd(boolean success) {
                BleLog.i(TAG, success ? "同步成功" : "同步失败");
            }
        });
    }

    private void getStepCountData(FileStepSummaryHolder summaryHolder) {
        // Builds the step JSON from totalStep and the device's calorie value. The device's
        // distance is only logged, and dist is computed from the user's height instead. The
        // heart-rate request follows whether this call succeeded or not.
        BluetoothLERequest.getStepCountData(summaryHolder, new OnBleRequestCallback<FileStepCountDataHolder>() {
            @Override
            public void onCallback(int code, FileStepCountDataHolder countDataHolder) {
                if (code == 0) {
                    int currDistance = countDataHolder.getDistance(); // 距离m
                    // Integer division by 10 drops the remainder, for example 1234 becomes 123.
                    int currCalory = countDataHolder.getKcal() / 10; //卡路里

                    BleLog.i(TAG, "distance  ===="+currDistance);
                    BleLog.i(TAG, "kcal   ====="+currCalory);

                    // personBean is not declared in this class; its height drives the per-step
                    // length.
                    int hight = personBean.getHeight();
                    double ganerMult = 0;
                    if (hight > 175) {
                        ganerMult = 0;
                    } else if (hight < 168) {
                        ganerMult = 0;
                    } else {
                        ganerMult = 0;
                    }
                    // 单步距离
                    int stepDist = (int) (((double) 7 - ganerMult) * hight / 14);

                    //总步数
                    int step = totalStep;
                    // 总距离
                    int dist = stepDist * step / 100;
                    // 组装成json之后给用户数据

                    JSONObject sportObject = new JSONObject();
                    try {
                        sportObject.put("deviceType", 1);
                        sportObject.put("step", step);
                        sportObject.put("calorie", currCalory);
                        sportObject.put("dist", dist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The result is dropped if none of the IDeviceCallback setters has been called
                    // yet.
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, sportObject.toString(), true);
                    }


                } else {
                    BleLog.i(TAG, "getStepCountData   同步失败");
                }
                getHeartRateData(); // 获取心率数据


            }
        });

    }

    /**
     * Walks string keys "0" to "79" in the file's map, summing every value into totalStep and
     * counting the non-zero entries as totalTime. startIndex is the first non-zero entry's
     * position, i * 18 + k; for example key 2, entry 3 gives 39. Any exception stops the walk, and
     * totalStep keeps the sum reached so far.
     */
    private void parseStepData(FileStepDataHolder stepDataHolder) {
        String fileDate = stepDataHolder.getFileStepSummaryHolder().getFileDate();
        int timeZone = stepDataHolder.getFileStepSummaryHolder().getTimezone();
        HashMap<String, List<Integer>> realMap = stepDataHolder.getReviceMap();
        totalStep = 0;
        int totalTime = 0;
        int startIndex = -1;
        try {
            for (int i = 0; i < 80; i++) {
                List<Integer> cacheList = realMap.get(i + "");
                if (cacheList != null && cacheList.size() > 0) {
                    for (int k = 0; k < cacheList.size(); k++) {
                        int step = cacheList.get(k);
                        totalStep += step;
                        if (step > 0) {
                            totalTime++;
                            if (startIndex == -1) {
                                startIndex = i * 18 + k;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getTime(startIndex);
        String tip = "日期: " + fileDate + "，时区：" + timeZone + "，总步数：" + totalStep + "，总分钟数：" + totalTime;
    }

    /**
     * Formats an index as hhmm by dividing it into hours and minutes. For example, 75 becomes hour
     * 1 and minute 15, giving "0115". An index of 0, which is also what a first entry at key 0,
     * position 0 gives, or -1, meaning no steps, returns "0000".
     */
    private String getTime(int startIndex) {
        if (startIndex <= 0) {
            return "0000";
        }
        StringBuffer sb = new StringBuffer();
        int hour = startIndex / 60;
        int minute = startIndex % 60;

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);

        return sb.toString();
    }


    /**
     * Mirrors getDataList: if the request succeeds and the list is not empty, only the newest
     * heart-rate file is fetched.
     */
    private void getHeartRateData() {
        //发送请求 心率服务
        BluetoothLERequest.getBPMSummaryList(new OnBleRequestCallback<List<FileBPMNameHolder>>() {
            @Override
            public void onCallback(int code, List<FileBPMNameHolder> data) {
                if (code == 0) {
                    bpmData.clear();
                    if (data != null) {
                        bpmData.addAll(data);
                    }
                    if (bpmData.size() > 0) {
                        getBPMData(bpmData.get(bpmData.size() - 1));
                    }
                }
            }
        });
    }

    /**
     * On a non-zero code, nothing more happens: no result is sent and the connection is left open.
     */
    private void getBPMData(final FileBPMNameHolder fileBPMNameHolder) {
        BluetoothLERequest.getBPMFileData(fileBPMNameHolder, new OnBleRequestCallback<FileBPMDataHolder>() {
            @Override
            public void onCallback(int code, FileBPMDataHolder resultObject) {
                if (code == 0) {
                    insertBPM(resultObject);
                }
            }
        }, new OnBleProgressListener() {
            @Override
            public void onStart() {
                BleLog.i(TAG, "同步中..");
            }

            @Override
            public void onProgress(int i) {
                BleLog.i(TAG, "心率数据同步进度." + i + "%");
            }

            @Override
            public void onEnd(boolean success) {
                BleLog.i(TAG, success ? "同步成功" : "同步失败");
            }
        });
    }

    /**
     * Walks string keys "0" to "239" and averages the non-zero readings with integer division. For
     * example, readings 60, 0 and 70 give 130 / 2 = 65.
     */
    private void insertBPM(FileBPMDataHolder currBpmData) {
        if (currBpmData == null)
            return;
        HashMap<String, List<Integer>> realMap = currBpmData.getReviceMap();
        int resultBpm = 0;
        int bpmCount = 0;
        for (int i = 0; i < 240; i++) {
            List<Integer> cacheList = realMap.get(i + "");
            if (cacheList != null && cacheList.size() > 0) {
                for (int k = 0; k < cacheList.size(); k++) {
                    int bpm = cacheList.get(k);
                    BleLog.i(TAG, "bpm=======" + bpm);
                    if (bpm != 0) {
                        // Nonzero readings are summed here and averaged after the loop. Zero
                        // readings are skipped.
                        resultBpm += bpm;
                        bpmCount++;
                    }
                }
            }
        }

        if (bpmCount > 0) {
            resultBpm = resultBpm / bpmCount;
        }
        JSONObject heartRateObject = new JSONObject();
        // If no reading was non-zero, the method returns before sending anything and before
        // closeBluetoothGatt, so the connection stays open.
        if (resultBpm == 0) {
            return;
        }
        try {
            heartRateObject.put("deviceType", 8);
            heartRateObject.put("HeartRate", resultBpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
        }
        closeBluetoothGatt(); // 获取心率之后 断开链接

    }

    /**
     * These callback methods only store mIDeviceCallback; it is the target for both JSON results,
     * and the last one stored is the one used.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] conmmand) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] conmmand) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * Always returns null; results are sent through the stored callback instead.
     */
    @Override
    public String parse(int type, String parseData) {
        return null;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

}
