/*
 * Records an ECG through the BLEConnection SDK object and reports the result as one JSON record.
 * The connect callback passes link status to the MMBleGattCallback stored by connectDevice and
 * stamps the start time. The SDK then feeds samples to update, which batches them into lastList
 * for setData to draw on ecgMainView in 99-sample passes. When the pass count reaches time,
 * setData disconnects and saveData renders the view to an image. saveData then sends the image
 * with the person's data, the times and the average heart rate to the stored IDeviceCallback.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.utils.BitmapUtil;
import cn.jalvovio.core.lib.bluetooth.view.ECGMainView;

import com.alibaba.fastjson.JSON;
import com.cynenix.micms.bean.CallResult;
import com.cynenix.micms.bean.SuccessResult;
import com.cynenix.micms.connection.BLEConnection;
import com.cynenix.micms.interfaces.ConnectCallBack;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.mirhythm.algthm.SArrhymiaResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睿康心电SDK 业务逻辑
 * Ecg workflow
 *
 */

public class RuiKangECGSdkInfo extends DeviceInfo implements IBLEWatcher {
    private final String TAG = RuiKangECGSdkInfo.class.getSimpleName();
    private String deviceName;
    private String deviceMac;
    private BLEConnection mBLEConnection;
    private MMBleGattCallback callback;
    private IDeviceCallback mIDeviceCallback;
    private Context mContext;
    private Activity activity;
    private ECGMainView ecgMainView;

    /**
     * Recording state: 0 while samples are accepted, 1 once the pass limit is reached, 2 once
     * saveData has begun; update buffers samples only while it is 0.
     */
    private int isStop;
    /**
     * Number of 99-sample passes drawn in this recording; setData compares it with time, and
     * connectDevice resets it.
     */
    private int dataCount;
    /**
     * Truncated mean of the non-zero heart rates, recomputed from heartSum and heartCount on each
     * reading.
     */
    private int avg_heart;
    private long heartSum;
    private int heartCount;
    /**
     * Set when the SDK reports a live connection; endTime is derived from it in saveData rather
     * than measured.
     */
    private long beganTime;
    private long endTime;
    private volatile List<Float> lastList;
    private volatile List<Float> lastListTemp;

    public RuiKangECGSdkInfo(Context mContext) {
        this(mContext, null);
    }

    /**
     * mConnectCallBack is a field initializer, so it is already set when initSdk registers it
     * here, because field initializers run before the constructor body.
     */
    public RuiKangECGSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.deviceName = "Rhythm";
        this.deviceMac = "";
        this.isStop = 0;
        this.avg_heart = 0;
        this.beganTime = 0;
        this.endTime = 0;
        this.mContext = mContext;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initSdk(mContext);
        lastList = new ArrayList<Float>();
        lastListTemp = new ArrayList<Float>();
        ecgMainView = new ECGMainView(mContext);
    }

    /**
     * True from the connect request until setData disconnects; closeBluetoothGatt acts only while
     * it is true.
     */
    private boolean isConnect = false;

    ConnectCallBack mConnectCallBack = new ConnectCallBack() {

        @Override
        public void connectResult(String str) {
            BleLog.i(TAG, "str=====" + str);
            // The SDK reports as a JSON string: code 0 with connected true is success, anything
            // else a failure. callback is only assigned in connectDevice, so results must follow
            // that call.
            CallResult result = JSON.parseObject(str, CallResult.class);
            if (result.getCode() == 0) {
                BleLog.i(TAG, "getSuccessResult===" + result.getSuccessResult());
                SuccessResult success = result.getSuccessResult();
                boolean isConn = success.isConnected();
                if (isConn) {
                    //设备回调当前设备已连接
                    callback.onConnectSuccess(null, 2);
                    //设备回调当前设备服务已建立
                    callback.onServicesDiscovered(null, 3);
                    // 记录开始时间
                    beganTime = System.currentTimeMillis();
                } else {
                    callback.onConnectFailure(null);
                }
            } else {
                BleLog.i(TAG, "getSuccessResult===" + result.getSuccessResult());
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void diagnoseResult(SArrhymiaResult result) {
            // Only logs the arrhythmia code; it never enters the saved record.
            BleLog.i(TAG, (int) result.geteArrhymiaCode() + "");
        }

        @Override
        public void recordTime(long l) {
            //录制一段时间时间的回调
            BleLog.i(TAG, "time====" + l);

        }
    };

    /**
     * Re-initialises the connection with the activity and attaches the view as its drawing
     * surface. The view must be a SurfaceView or the cast throws, and a null activity or view
     * leaves the setup from initSdk unchanged.
     */
    @Override
    public void initRuikangDevice(Activity act, View view) {
        BleLog.i(TAG, "activity=====" + act);
        BleLog.i(TAG, "view1=====" + view);

        if (view != null && act != null) {
            mBLEConnection.init(act, mConnectCallBack).addWatcher(this).setSurfaceView((SurfaceView) view);
        }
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
     * Disconnects only while a connect request is outstanding; any exception from the SDK is
     * printed and swallowed.
     */
    @Override
    public void closeBluetoothGatt() {
        if(mBLEConnection!=null && isConnect){
            try {
                mBLEConnection.disConnect();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initSdk(Context context) {
        // Registers this object as watcher, which is how the SDK reaches update with each sample.
        mBLEConnection = (BLEConnection) BLEConnection.getInstance();
        mBLEConnection.init(context, mConnectCallBack).addWatcher(this);
    }

    /**
     * Resets every per-recording counter and buffer and starts a fresh ecgMainView, so a new
     * recording inherits neither the old trace nor the old average. deviceMac must be set
     * beforehand, since the constructor leaves it empty.
     */
    @Override
    public void connectDevice(MMBleGattCallback gCallback, IScanCallback mIScanCallback, Activity a, View view) {
        BleLog.i(TAG, "connectDevice=====" + deviceMac);
        this.callback = gCallback;
        this.activity = a;
        this.isStop = 0;
        this.dataCount = 0;
        this.avg_heart = 0;
        this.heartSum = 0;
        this.heartCount = 0;
        lastList.clear();
        lastListTemp.clear();
//    设备连接设备/断开设备 方法必须要在init（）方法后使用
        ecgMainView.removeAllViews();
        ecgMainView = new ECGMainView(mContext);
        mBLEConnection.connect(deviceMac);//进行连接
        isConnect = true;
    }


    /**
     * Only stores the callback that saveData reports to; this device needs no GATT setup, so the
     * write, read and notify methods below at most store the callback.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
        BleLog.i(TAG, "onServicesDiscovered====" + deviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] value) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] value) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {

    }

    @Override
    public String parse(int uuidType, String value) {
        // Samples arrive through update, not as GATT values, so there is nothing to parse here.
        return "";
    }

    /**
     * Receives one sample per call. v is the trace sample and a non-zero heartRate is folded into
     * avg_heart. activity must be set by connectDevice first.
     */
    @Override
    public void update(short v, short i1, boolean b, int heartRate) {
        BleLog.i(TAG, "update===i==" + v + "  i1==" + i1 + "  b==" + b + "  i2==" + heartRate + " isStop==" + isStop);
        // The average of the non-zero readings: 80 and then 90 give 85. Zero readings are skipped.
        if (heartRate != 0) {
            heartSum += heartRate;
            heartCount++;
            // Integer division truncates: readings 80 and 85 give 82.
            avg_heart = (int) (heartSum / heartCount);
        }
        // Buffering and drawing are posted to the UI thread, while the heart-rate average above is
        // updated on the calling thread; activity must have been set by connectDevice first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStop == 0) {
                    BleLog.e(TAG, "lastListTemp===i==" + lastListTemp.size());
                    lastListTemp.add(Float.parseFloat(v + ""));
                    // Drawing is batched: 300 buffered samples move to lastList, where setData
                    // runs three 99-sample passes and keeps 3 samples for the next block.
                    if (lastListTemp.size() >= 300) {
                        BleLog.e(TAG, "addAll===i==" + lastListTemp.size());
                        lastList.addAll(lastListTemp);
                        lastListTemp.clear();
                        setData();
                    }
                }
            }
        });
    }

    /**
     * Whole years between a yyyy-MM-dd birthday and today, less one while this year's birthday is
     * still ahead. For example, years 30 apart with the birth month after the current month give
     * 29. A string that fails to parse leaves cal at today, giving 0.
     */
    private int getAge(String birDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDay = null;
        try {
            birthDay = sdf.parse(birDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        if (birthDay != null) {
            cal.setTime(birthDay);
        }
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Each pass hands the first 99 samples to the view with 2048 and 100.0f and keeps everything
     * from index 99 onward. Once dataCount reaches time, it stops sampling, disconnects and saves
     * instead, leaving any remaining samples undrawn.
     */
    private void setData() {
        while (lastList.size() >= 100) {
            BleLog.e(TAG, "dataCount===i==" + dataCount);
            if (dataCount < time) {
                dataCount++;
                ecgMainView.setData(lastList.subList(0, 99), 2048, 100.0f);
                lastList = new ArrayList<Float>(lastList.subList(99, lastList.size()));
            } else {
                // Setting isStop to 1 makes update drop any sample that still arrives before the
                // disconnect completes.
                isStop = 1;
                if (mBLEConnection != null) {
                    mBLEConnection.disConnect();
                    isConnect = false;
                }
                saveData();
                return;
            }
        }
    }

    private void saveData() {
        isStop = 2;
        // The end time is nominal, beganTime plus time times 1000 ms: time 30 gives beganTime +
        // 30000.
        endTime = beganTime + time * 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The capture waits 2000 ms on a background thread, then renders the view on
                    // the UI thread, where views are drawn.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleLog.e(TAG, "viewSaveToImage===i==" + isStop);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = BitmapUtil.viewSaveToImage(mContext,ecgMainView);
                        Log.i(TAG, "filePath=====" + filePath);
                        // An empty path means no image was produced, and then no record is sent.
                        if (!TextUtils.isEmpty(filePath)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("deviceType", 13);
                                // personBean comes from DeviceInfo and must be set before saving;
                                // sex 1 is sent as gender 0, every other value as 1.
                                jsonObject.put("age", getAge(personBean.getBirthday()));
                                jsonObject.put("gender", personBean.getSex() == 1 ? 0 : 1);
                                jsonObject.put("height", personBean.getHeight());
                                jsonObject.put("weight", personBean.getWeight());
                                jsonObject.put("begin_time", beganTime);
                                jsonObject.put("end_time", endTime);
                                jsonObject.put("avg_hr", avg_heart);
                                jsonObject.put("ecg_img", filePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Goes to the callback last stored by onServicesDiscovered or the
                            // write, read and notify methods; if none was stored, the recording
                            // ends without a report.
                            if (mIDeviceCallback != null) {
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
