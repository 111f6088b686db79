/*
 * Adapts a vendor BLE watch SDK (BLEManager, BluetoothLERequest) to the DeviceInfo interface. A
 * timed search, started from scanBluetooth or connectDevice, either collects found devices for an
 * IScanCallback or, in connect mode, connects to the device whose address contains deviceMac. When
 * the globally registered listener reports a connection, the code syncs time and then runs a chain
 * of SDK requests: step summary list, step data, step count data, heart-rate list, heart-rate
 * file. It reports step and heart-rate results as JSON to mIDeviceCallback. The connect flags,
 * totalStep and isEzonS are shared state that this chain reads and writes.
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

/**
 * 易湛科技
 */
public class EzonSdkInfo extends DeviceInfo {
    private final String TAG = EzonSdkInfo.class.getSimpleName();

    //设备
    private String deviceName = "";
    /**
     * Matched by substring against each found address in searchLis, so it must be set through
     * setDevice or setDeviceMac before connectDevice starts the search.
     */
    private String deviceMac = "";
    private IScanCallback mIScanCallback;
    /**
     * Receives the step and heart-rate JSON; it is set by any of the read, write or notification
     * overrides and stays null until one of them is called.
     */
    private IDeviceCallback mIDeviceCallback;

    //是否在连接设备
    private boolean connectDevice = false;
    //是否已找到目标设备并开始连接
    private boolean isConnecting = false;
    // 是否是S系列设备
    private boolean isEzonS = false;
    /**
     * Runs the scan timeout on the main thread; scanDevice clears every pending message on it
     * before posting a new timeout.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Refilled on each successful summary response; only its last element is requested.
     */
    private List<FileStepSummaryHolder> stepData = new ArrayList<>();
    private List<FileBPMNameHolder> bpmData = new ArrayList<>();
    /**
     * Written by parseStepData and read later by getStepCountData, so step data must be parsed
     * before the count request is handled.
     */
    private int totalStep = 0;
    /**
     * Set true by connectDevice so that the first failed connect state after it is not reported;
     * later failures are.
     */
    private boolean firstNotice = true;


    /**
     * Set by connectDevice; while it is null, connect success does not start the time sync or the
     * data chain.
     */
    private MMBleGattCallback callback;

    public EzonSdkInfo(Context c) {
        this(c, null);
    }

    /**
     * The empty name and MAC are pushed to the superclass so both copies start equal, then the SDK
     * is initialised once per instance.
     */
    public EzonSdkInfo(Context c, final MMBluetooth mmBluetooth) {
        super(c, mmBluetooth);
        mContext = c;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        // The cast requires the context's application context to be an Application instance,
        // otherwise a ClassCastException is thrown here.
        BLEManager.initApplication((Application) c.getApplicationContext());
        BLEManager.getInstance().debugMode(true);
    }



    /**
     * Calls the overridden setters after super so the local name and MAC copies used by searchLis
     * match the superclass values.
     */
    @Override
    public void setDevice(String name, String mac) {
        super.setDevice(name, mac);
        BleLog.e(TAG, "deviceName   " + name);
        BleLog.e(TAG, "deviceMac  " + mac);
        setDeviceName(name);
        setDeviceMac(mac);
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
     * Handles SDK search events: state 0 only logs, and state 1 carries one found device that is
     * either connected to or recorded.
     */
    private OnBluetoothDeviceSearchListener searchLis = new OnBluetoothDeviceSearchListener() {
        @Override
        public void onSearch(int state, BluetoothDeviceSearchResult bluetoothDeviceSearchResult) {
            if (state == 0) {
                BleLog.i(TAG, "准备搜索");
            } else if (state == 1) {
                BleLog.i(TAG, "设备" + bluetoothDeviceSearchResult.getDevice().getName());
                BleLog.i(TAG, "设备" + bluetoothDeviceSearchResult.getDevice().getAddress());
                // isEzonS is rewritten for every found device, so it reflects the most recent
                // result; it is later passed to the step requests.
                String tempDeviceName = bluetoothDeviceSearchResult.getName();
                if (tempDeviceName.startsWith("S") || tempDeviceName.startsWith("C")) {
                    isEzonS = true;
                } else {
                    isEzonS = false;
                }
                String tempDeviceMac = bluetoothDeviceSearchResult.getDevice().getAddress();
                // Connect mode only. Setting isConnecting before stopping the search tells the
                // pending timeout not to report a connect failure.
                if (connectDevice && tempDeviceMac != null && tempDeviceMac.contains(deviceMac)) { //连接设备
                    isConnecting = true;
                    BLEManager.getInstance().stopSearch();
                    // The per-call listener is empty; connect results are handled by listener,
                    // which connectDevice registers globally.
                    BLEManager.getInstance().connect(bluetoothDeviceSearchResult, new OnDeviceConnectListener() {
                        @Override
                        public void onConnect(int state, BluetoothDeviceSearchResult bluetoothDeviceSearchResult) {

                        }
                    }, true);
                } else { //记录扫描到的设备
                    // The device entry is null because this SDK hands back its own result type
                    // rather than a BluetoothDevice.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("device", null);
                    map.put("name", tempDeviceName);
                    map.put("mac", tempDeviceMac);
                    // Keyed by "name:mac"; a repeated sighting keeps the first map and is not
                    // overwritten.
                    if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                        mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, map);
                    }
                }
            }
        }
    };

    /**
     * State 0 is success. On success it tells the gatt callback the link is up, then syncs time
     * and starts the data chain; other states count as failure.
     */
    private OnDeviceConnectListener listener =
            new OnDeviceConnectListener() {
                @Override
                public void onConnect(int state, BluetoothDeviceSearchResult bluetoothDeviceSearchResult) {
                    if (state == 0) {
                        BleLog.i(TAG, "连接成功");
                        if (callback != null) {
                            callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
                            callback.onServicesDiscovered(null, 3);
                            // getDataList runs whether the sync succeeded or not; the boolean only
                            // changes the log text.
                            BluetoothLERequestExt.syncTime(true, new OnSyncTimeListener() {
                                @Override
                                public void onSyncTime(boolean b) {
                                    BleLog.i(TAG, b ? "同步成功" : "同步失败");
                                    getDataList();
                                }
                            });
                        }
                    } else {
                        BleLog.i(TAG, "连接失败");
                        // Skips the first failure after connectDevice, then reports the later
                        // ones; firstNotice is cleared on the first failure either way.
                        if (callback != null && !firstNotice) {
                            callback.onConnectFailure(null);
                        }
                        firstNotice = false;
                    }
                }
            };


    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Removing the global listener means a later connection must go through connectDevice
        // again to register it.
        BLEManager.getInstance().disconnect();
        BLEManager.getInstance().removeGlobalListener(listener);
    }

    /**
     * 扫描蓝牙设备
     */
    @Override
    public void scanBluetooth(IScanCallback iScanCallback, long scanTimeMillis) {
        // Scan mode: clearing connectDevice makes searchLis record devices instead of connecting,
        // and the list is emptied so only this scan's results are reported.
        connectDevice = false;
        mIScanCallback = iScanCallback;
        mScanDeviceLists.clear();
        scanDevice(scanTimeMillis);
    }

    /**
     * 扫描指定时长，到时停止并回调
     */
    private void scanDevice(long scanTimeMillis) {
        // Reset so a previous connect cannot suppress this run's failure report.
        isConnecting = false;
        BLEManager.getInstance().startSearch(searchLis);
        // Each call replaces any pending timeout with its own. It stops the search whatever
        // happened before.
        mainHandler.removeCallbacksAndMessages(null);
        // When the timer fires, the search is stopped, then either a connect failure or the
        // collected devices are reported.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BLEManager.getInstance().stopSearch();
                // Failure only when connecting was requested and no matching address was seen; a
                // matched connect, or plain scan mode, goes to onScanResult instead.
                if (connectDevice && !isConnecting) {
                    //没有连接上,连接失败
                    if (callback != null) {
                        callback.onConnectFailure(null);
                    }
                } else {
                    if (mIScanCallback != null) {
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            }
        }, scanTimeMillis);
    }


    /**
     * Only logs; a search ends when the timeout fires or when searchLis finds the target device.
     */
    @Override
    public void stopScanBluetooth() {
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }

    /**
     * 连接蓝牙
     */
    @Override
    public void connectDevice(final MMBleGattCallback callback, final IScanCallback scanCallBack, final Activity activity, View view) {
        // Flags are set before scanDevice so the first search result already sees connect mode;
        // firstNotice is reset so the first failure is skipped.
        this.callback = callback;
        mIScanCallback = scanCallBack;
        connectDevice = true;
        firstNotice = true;
        // A fixed 10 second window (10 * 1000 ms) for the target to appear before the timeout
        // reports failure.
        scanDevice(10 * 1000);
        BLEManager.getInstance().registerGlobalListener(listener);
    }

    /**
     * First step of the sync chain. A non-zero code, a null list or an empty list stops the chain
     * here, so no step or heart-rate JSON is sent.
     */
    private void getDataList() {
        BluetoothLERequest.getStepSummaryList(isEzonS, new OnBleRequestCallback<List<FileStepSummaryHolder>>() {
            @Override
            public void onCallback(int i, List<FileStepSummaryHolder> fileStepSummaryHolders) {
                if (i == 0) {
                    stepData.clear();
                    if (fileStepSummaryHolders != null) {
                        stepData.addAll(fileStepSummaryHolders);
                    }
                    if (stepData.size() > 0) {
                        getStepData(stepData.get(stepData.size() - 1));
                    }
                }
            }
        });
    }

    /**
     * On success the step data is parsed before the count request, because getStepCountData reads
     * the totalStep that parseStepData sets; on failure the chain stops.
     */
    private void getStepData(final FileStepSummaryHolder summaryHolder) {
        BluetoothLERequest.getStepData(summaryHolder, isEzonS, new OnBleRequestCallback<FileStepDataHolder>() {
            @Override
            public void onCallback(int i, FileStepDataHolder fileStepDataHolder) {
                if (i == 0) {
                    parseStepData(fileStepDataHolder);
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
            public void onEnd(boolean b) {
                BleLog.i(TAG, b ? "同步成功" : "同步失败");
            }
        });
    }

    private void getStepCountData(FileStepSummaryHolder summaryHolder) {
        BluetoothLERequest.getStepCountData(summaryHolder, new OnBleRequestCallback<FileStepCountDataHolder>() {
            @Override
            public void onCallback(int i, FileStepCountDataHolder fileStepCountDataHolder) {
                if (i == 0) {
                    int distance = fileStepCountDataHolder.getDistance();
                    // Integer division truncates the SDK value, e.g. 257 becomes 25.
                    int kcal = fileStepCountDataHolder.getKcal() / 10;
                    BleLog.i(TAG, "distance  ====" + distance);
                    BleLog.i(TAG, "kcal   =====" + kcal);
                    int hight = personBean.getHeight();
                    double sl = 0;//步长
                    if (hight > 175) {
                        sl = 0.0;
                    } else if (hight < 168) {
                        sl = 0.0;
                    } else {
                        sl = 0.0;
                    }
                    // Recomputed from height and totalStep; the cast truncates before the
                    // multiply. Height 170 and 1000 steps: 170*7/14 = 85, then 85*1000/100 = 850.
                    distance = (int) ((hight * (7 - sl)) / 14) * totalStep / 100;
                    // Fallback only when the watch reports no calories: distance 850 gives
                    // round(850 * 0.033840625) = round(28.76) = 29.
                    if (kcal == 0) {
                        kcal = (int) Math.round(distance * 0.033840625d);
                    }

                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("deviceType", 1);
                        jo.put("step", totalStep);
                        jo.put("calorie", kcal);
                        jo.put("dist", distance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jo.toString(), true);
                    }
                } else {
                    BleLog.i(TAG, "getStepCountData   同步失败");
                }
                // Heart-rate sync starts whether or not the step count request succeeded.
                getHeartRateData();
            }
        });
    }

    // 解析数据
    private void parseStepData(FileStepDataHolder fileStepDataHolder) {
        // Sums the step values across keys "0" to "79" into totalStep, counts the non-zero entries
        // as minutes, and records the first non-zero position as index * 18 + position.
        String date = fileStepDataHolder.getFileStepSummaryHolder().getFileDate();
        int timezone = fileStepDataHolder.getFileStepSummaryHolder().getTimezone();
        HashMap<String, List<Integer>> map = fileStepDataHolder.getReviceMap();
        List<Integer> list;
        // Reset before summing so a second sync does not add onto the previous total; if an
        // exception is thrown mid-loop, the partial sum is kept.
        totalStep = 0;
        int totalMin = 0;
        int firstTime = -1;
        try {
            for (int index = 0; index < 80; index++) {
                list = map.get("" + index);

                if (list != null) {
                    for (int hour = 0; hour < list.size(); hour++) {
                        int mstep = list.get(hour);
                        totalStep += mstep;
                        if (mstep > 0) {
                            totalMin++;
                            if (firstTime == -1) {
                                firstTime = index * 18 + hour;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // firstTime stays -1 when no step was found, and getTime turns that into "0000".
        String startTime = getTime(firstTime);

        String data = "日期: " + date + "，时区：" + timezone + "，总步数：" + totalStep + "，总分钟数：" + totalMin;
    }


    // 把一天中的分钟数转时间类型
    // 如：
    // 角标值          中间值        时间
    // 0              0             0000
    // 5              5             0005
    // 60             60            0100
    private String getTime(int minutes) {
        // Zero and negative inputs, including the -1 used for no steps, give "0000". For 65: h =
        // 1, m = 5, so the result is "0105".
        if (minutes <= 0) {
            return "0000";
        }
        StringBuffer time = new StringBuffer();
        // 小时
        int h = minutes / 60;
        // 分钟数
        int m = minutes % 60;
        if (h < 10) {
            time.append("0");
        }
        time.append(h);


        if (m < 10) {
            time.append("0");
        }
        time.append(m);
        return time.toString();
    }


    /**
     * Same pattern as getDataList: only the last entry of a successful, non-empty list is fetched,
     * otherwise the chain ends here.
     */
    private void getHeartRateData() {
        BluetoothLERequest.getBPMSummaryList(new OnBleRequestCallback<List<FileBPMNameHolder>>() {
            @Override
            public void onCallback(int i, List<FileBPMNameHolder> fileStepSummaryHolders) {
                if (i == 0) {
                    bpmData.clear();
                    if (fileStepSummaryHolders != null) {
                        bpmData.addAll(fileStepSummaryHolders);
                    }
                    if (bpmData.size() > 0) {
                        getBPMData(bpmData.get(bpmData.size() - 1));
                    }
                }
            }
        });
    }

    /**
     * Only a successful response is averaged; on failure nothing is reported and the connection is
     * left open.
     */
    private void getBPMData(final FileBPMNameHolder summaryHolder) {
        BluetoothLERequest.getBPMFileData(summaryHolder, new OnBleRequestCallback<FileBPMDataHolder>() {
            @Override
            public void onCallback(int i, FileBPMDataHolder detailHolder) {
                if (i == 0) {
                    insertBPM(detailHolder);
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
            public void onEnd(boolean b) {
                BleLog.i(TAG, b ? "同步成功" : "同步失败");
            }
        });
    }

    /**
     * Averages non-zero heart-rate values over keys "0" to "239", sends the result as JSON and
     * then disconnects.
     */
    private void insertBPM(FileBPMDataHolder currBpmData) {
        if (currBpmData == null) {
            return;
        }
        int bpm = 0;
        int avbpm = 0;
        int bpmSum = 0;
        int bpmCount = 0;
        HashMap<String, List<Integer>> map = currBpmData.getReviceMap();
        for (int hour = 0; hour < 240; hour++) {
            List<Integer> list = map.get("" + hour);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    bpm = list.get(i);
                    BleLog.i(TAG, "bpm=======" + bpm);
                    if (bpm != 0) {
                        // Zero samples are skipped. Non-zero samples are summed and counted, so
                        // 60 then 80 gives (60+80)/2 = 70.
                        bpmSum += bpm;
                        bpmCount++;
                    }
                }
            }
        }
        // The guard avoids division by zero when every sample is zero or the map has no lists.
        avbpm = bpmCount > 0 ? bpmSum / bpmCount : 0;
        JSONObject jo = new JSONObject();
        // A zero average returns before reporting or disconnecting, so the connection stays open
        // in that case.
        if (avbpm == 0) {
            return;
        }
        try {
            jo.put("deviceType", 8);
            jo.put("HeartRate", avbpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, jo.toString(), true);
        }
        // Ends the sync by disconnecting and removing the global listener.
        closeBluetoothGatt();
    }

    /**
     * This and the following read, write and notification overrides only store the callback; no
     * bytes are sent, because data arrives through the SDK request chain.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] bytes) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] bytes) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public String parse(int i, String s) {
        return null;
    }
}
