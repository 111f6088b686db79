/*
 * Drives an ECG card through the EcgCardManager SDK behind the DeviceInfo interface. Scanning
 * collects found devices into a map that is reported to the IScanCallback, and connecting
 * registers a data listener and reports link state to the MMBleGattCallback. Filtered ECG packets
 * are forwarded to the IDeviceCallback and buffered, then drawn in chunks into an off-screen
 * ECGMainView until the inherited time count of chunks is reached, while heart rates feed a
 * running average. After that limit the next packet disconnects, and a background thread saves the
 * view as an image and sends a JSON summary. The IDeviceCallback has to be supplied through one of
 * the notify, read or write methods before packets arrive.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.utils.BitmapUtil;
import cn.jalvovio.core.lib.bluetooth.view.ECGMainView;

import com.torvolio.ecgcard.algorithm.bean.RealECGData;
import com.torvolio.ecgcard.connector.EcgCardManager;
import com.torvolio.ecgcard.connector.callback.DataListener;
import com.wms.ble.bean.ScanResult;
import com.wms.ble.callback.OnConnectListener;
import com.wms.ble.callback.OnScanListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiZiKeJiEDGSdkInfo extends DeviceInfo {
    private MMBleGattCallback callback;
    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    private String deviceName = "";
    /**
     * Found devices keyed by "name:mac", so a device seen again replaces its earlier entry instead
     * of adding a new one.
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<String, HashMap<String, Object>>();
    public Handler mHandler = new Handler();// 超时处理
    private EcgCardManager manager;
    private String deviceMac;
    private int avg_heart = 0;
    private ECGMainView ecgMainView;
    /**
     * Received ECG samples not yet drawn into ecgMainView; setData trims it from the front as
     * chunks are drawn.
     */
    private volatile List<Float> lastList;
    private Context mContext;
    private long beganTime = 0;
    private long endTime = 0;

    private int dataCount;
    /**
     * Capture state: 0 while collecting, 1 once setData has drawn time chunks, 2 once the summary
     * thread has been started.
     */
    private int isStop;
    private long heartSum;
    private int heartCount;
    private Runnable mScanStopRunnable;

    public ZhiZiKeJiEDGSdkInfo(Context context) {
        this(context, null);
    }

    public ZhiZiKeJiEDGSdkInfo(Context context, MMBluetooth mMBluetooth) {
        super(context, mMBluetooth);
        mContext = context;
        // Field initializers have already run here, so this pushes an empty name and a null mac
        // into the base class until the real values are set later.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        lastList = new ArrayList<>();
        ecgMainView = new ECGMainView(context);
        BleLog.e(TAG, "===connect time1===" + time);
        initSDK();
    }

    private void initSDK() {
        EcgCardManager.init(mContext.getApplicationContext());
    }

    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        this.deviceMac = mac;
    }

    @Override
    public void scanBluetooth(IScanCallback callback, long duration) {
        mIScanCallback = callback;
        BleLog.e(TAG, "===scanBluetooth===");
        scanDevice(duration);
    }

    private void scanDevice(long duration) {
        // Results from an earlier scan are dropped so that each scan reports only what it finds
        // itself.
        mScanDeviceLists.clear();
        // 停止扫描
        if (mScanStopRunnable != null) {
            mHandler.removeCallbacks(mScanStopRunnable);
        }
        // Although built as a Thread, this is only posted to the Handler as a Runnable, so run
        // executes on the Handler's looper and the thread is never started; it stops scanning and
        // sends the final map.
        mScanStopRunnable =
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EcgCardManager.stopScan();
                        if (mIScanCallback == null)
                            return;
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                });
        mHandler.postDelayed(mScanStopRunnable, duration);

        EcgCardManager.scanDevice(new OnScanListener() {
            @Override
            public void onDeviceFound(ScanResult scanResult) {

                BleLog.e(TAG, scanResult.getDevice().getName() + "----" + scanResult.getDevice().getAddress());
                final HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                deviceMap.put("device", scanResult.getDevice());
                deviceMap.put("name", scanResult.getDevice().getName());
                deviceMap.put("mac", scanResult.getDevice().getAddress());
                // The callback receives the whole accumulated map on every find, not just the new
                // device.
                mScanDeviceLists.put(scanResult.getDevice().getName() + ":" + scanResult.getDevice().getAddress(), deviceMap);
                if (mIScanCallback == null)
                    return;
                mIScanCallback.onScanResult(mScanDeviceLists);
            }

            @Override
            public void onScanStopped() {

            }

            @Override
            public void onScanCanceled() {

            }
        });
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback scanCallback, Activity activity, View view) {
        this.callback = callback;
        mIScanCallback = scanCallback;
        time = this.time;
        // Resetting the counters and the buffer lets a second measurement start clean on the same
        // instance.
        isStop = 0;
        dataCount = 0;
        avg_heart = 0;
        heartSum = 0;
        heartCount = 0;
        lastList = new ArrayList<>();
        BleLog.e(TAG, "connectDevice: mac = " + deviceMac);
        // Without a mac from setDeviceMac the call returns silently, and the callback gets neither
        // success nor failure.
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        doConnect();

    }

    private void doConnect() {
        BleLog.e(TAG, "deviceMac = " + deviceMac);
        manager = EcgCardManager.getInstance(deviceMac);
        manager.setDataListener(new com.torvolio.ecgcard.connector.callback.DataListener() {

            @Override
            public void receiveTouchMode(int i) {

                BleLog.e(TAG, "receiveTouchMode: mode = " + i);
            }

            // Each packet is forwarded with device type 13. While isStop is 0 its samples are
            // buffered and drawn, and the first packet after setData sets isStop to 1 starts the
            // finish; later packets are only forwarded.
            @Override
            public void receiveEcgFilterData(RealECGData ecgData, int i) {
                super.receiveEcgFilterData(ecgData, i);
                Log.i(TAG, "isStop===" + isStop);
                mIDeviceCallback.deviceMsgCallBack(13, ecgData);
                if (isStop == 1) {
                    // Moving to state 2 before any other work makes sure the disconnect and save
                    // run once, even if more packets arrive.
                    isStop = 2;
                    // The end time is derived from the connect time rather than read from the
                    // clock, treating time as seconds: a start of 1,000,000 ms with time 30 gives
                    // 1,030,000 ms.
                    endTime = beganTime + time * 1000;
                    closeBluetoothGatt();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The pause gives the view time to settle after the last chunk
                                // before it is rendered to an image.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "===开始保存图片===");
                            String path = BitmapUtil.viewSaveToImage(mContext, ecgMainView);
                            Log.i(TAG, "filePath=====" + path);
                            if (!TextUtils.isEmpty(path)) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("deviceType", 13);
                                    object.put("age", getAge(personBean.getBirthday()));
                                    // Sex 1 maps to gender 0, and every other value maps to 1.
                                    object.put("gender", (personBean.getSex() == 1) ? 0 : 1);
                                    object.put("height", personBean.getHeight());
                                    object.put("weight", personBean.getWeight());
                                    object.put("begin_time", beganTime);
                                    object.put("end_time", endTime);
                                    object.put("avg_hr", avg_heart);
                                    object.put("ecg_img", path);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // The summary goes out only when an image path exists; otherwise
                                // nothing is reported.
                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, object.toString(), true);
                                }
                            }
                        }
                    }).start();

                } else if (isStop == 0) {
                    lastList.addAll(ecgData.ecgData);
                    setData();
                }
            }

            @Override
            public void receiverHeartRate(int heart) {
                BleLog.e(TAG, "当前心跳:" + heart);
                // Zero readings are skipped so they do not pull the average down; integer division
                // truncates, so 70, 72 and 75 give 217 / 3 = 72.
                if (heart != 0) {
                    heartSum += heart;
                    heartCount++;
                    avg_heart = (int) (heartSum / heartCount);
                }
            }

            @Override
            public void receiveEcgSourceData(List<Float> list) {
            }

            @Override
            public void signalInterference(int strength) {
                BleLog.e(TAG, "信号强度:" + strength);

            }

            @Override
            public void receiveBFR(Integer bfr) {
            }

            @Override
            public void receiveBattery(Integer battery) {
                BleLog.e(TAG, "电量:" + battery);

            }

            @Override
            public void receiveSerial(String s) {
                BleLog.e(TAG, "序列号:" + s);
            }

            @Override
            public void receiveHardVersion(String s) {
                BleLog.e(TAG, "固件版本:" + s);
            }
        });

        manager.connectEcgCard(new OnConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Connection is reported as connected and then as services discovered with status
                // 3, so the caller proceeds without real GATT objects, passing null in their
                // place.
                callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
                callback.onServicesDiscovered(null, 3);

                // The session start used for begin_time and end_time is taken when the link comes
                // up, not when the first data arrives.
                beganTime = System.currentTimeMillis();
            }

            @Override
            public void onConnectFaild() {
                callback.onConnectFailure(null);
            }

            @Override
            public void onDisconnect() {
                // A disconnect is reported the same way as a failed connect.
                callback.onConnectFailure(null);
            }
        });
    }

    /**
     * Draws 499 samples per pass while at least 500 are buffered, keeping the rest. With 1200
     * buffered, a dataCount of 0 and time 30, two passes run and leave 1200 - 998 = 202 samples.
     * Once dataCount reaches time, it sets isStop to 1 and leaves the buffer as it is.
     */
    private void setData() {

        while (lastList.size() >= 500) {
            if (dataCount >= time) {
                isStop = 1;
                return;
            }
            dataCount++;
            ecgMainView.setData(lastList.subList(0, 499), 2, 500.0F);
            // Copying the tail into a new list detaches it from the old backing list, so later
            // subList calls do not depend on the discarded head.
            lastList = new ArrayList<>(lastList.subList(499, lastList.size()));
        }

    }


    /**
     * Expects a yyyy-MM-dd date. Calendar months are zero-based on both sides, so they compare
     * directly: born in March when it is now January gives yearNow - yearBirth minus one. If
     * parsing fails, the birth fields read today's date and the age is 0.
     */
    private int getAge(String date) {
        int age = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        int yearNow = today.get(Calendar.YEAR);
        int monthNow = today.get(Calendar.MONTH) ;
        int dayOfMonthNow = today.get(Calendar.DAY_OF_MONTH);
        Date birthDate = null;
        try {
            birthDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (birthDate != null) {
            today.setTime(birthDate);
        }
        int yearBirth = today.get(Calendar.YEAR);
        int monthBirth = today.get(Calendar.MONTH);
        int dayOfMonthBirth = today.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;
        // 如果当前月份小于等于生日月份，判断是否还没过生日
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // 如果月份等于生日月份 判断日期 小于就自减
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // 如果当前月份小于生日月份 自减
                age--;
            }
        }
        return age;
    }

    private void doDisconnect() {
        if (manager != null) {
            manager.disConnect(deviceMac);
        }
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        doDisconnect();
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback callback) {
        // This and the similar methods below only store the callback, which receives both the
        // per-packet data and the final summary; the byte values passed are not sent to the
        // device.
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] values) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] values) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public String parse(int mDataType, String value) {
        return null;
    }

}
