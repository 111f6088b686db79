/*
 * Connects the app's DeviceInfo model to a watch driven by SuperBleSDK. The constructor binds
 * BleService, registers one SDK listener and switches the SDK to type 4. connectDevice then scans
 * and, through messages on the main-thread handler, connects to deviceMac. Once connected, the
 * handler queues a time sync plus requests for real-time and history data. A history index reply
 * triggers a fetch of its last record, and readings become JSON passed to
 * mIDeviceCallback.onParseCallback. ECG samples are buffered in lastList, drawn into ecgMainView
 * and turned into an image string that is reported with the person's profile and the last average
 * heart rate.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jalvovio.core.lib.bluetooth.BleManager;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.utils.BitmapUtil;
import cn.jalvovio.core.lib.bluetooth.view.ECGMainView;

import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.bluetooth.IDataReceiveHandler;
import com.melsavia.blemidautumn.bluetooth.SuperBleSDK;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ProtoBufSendBluetoothCmdImpl;
import com.melsavia.blemidautumn.bluetooth.impl.BleService;
import com.melsavia.blemidautumn.task.BackgroundThreadManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LePuWatch1Info extends DeviceInfo {


    /**
     * Field initializers such as mHandler and mServiceConnection run after super() and before this
     * body, so the bind and the listener below already see non-null objects. mService stays null
     * until the bind completes asynchronously.
     */
    public LePuWatch1Info(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceMac(deviceMac);
        setDeviceName("le W1-");
        setDeviceName("le B1-");
        lastList = new ArrayList<Float>();
        ecgMainView = new ECGMainView(mContext);
        // Every parsed result from this class goes to the BleManager singleton, not to a per-call
        // callback.
        mIDeviceCallback = BleManager.getInstance();
        //绑定服务
        Intent intent = new Intent(mContext, BleService.class);
        mContext.stopService(intent);
        // BIND_AUTO_CREATE creates the service if needed, and mServiceConnection later stores it
        // in mService.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        SuperBleSDK.addBleListener(mContext, new IDataReceiveHandler() {
            @Override
            public void noCallback() {

            }

            @Override
            public void onConnectionStateChanged(int state, int newState) {

            }

            @Override
            public void onSdkAutoReconnectTimesOut() {

            }

            @Override
            public void onPreConnect() {

            }

            @Override
            public void onBluetoothError() {

            }

            @Override
            public void onCharacteristicChange(String result) {

            }

            @Override
            public void onDiscoverCharacter(String result) {

            }

            @Override
            public void onDiscoverService(String result) {
                // The SDK hands over no gatt object, so null is passed and the callback gets only
                // the fixed status value.
                if (mmBleGattCallback != null) {
                    mmBleGattCallback.onServicesDiscovered(null, 3);
                }
            }

            @Override
            public void connectStatue(boolean isconnect) {
                // Connection events are dropped until connectDevice has stored a callback.
                if (mmBleGattCallback != null) {
                    if (isconnect) {
                        mmBleGattCallback.onConnectSuccess(null, 2);
                    } else {
                        mmBleGattCallback.onConnectFailure(null);
                    }
                }
                //连接成功，发送同步时间指令
                if (isconnect && mService != null) {
                    // What 2000 is handled as case 0x07D0 one second later, which queues the time
                    // sync and the data requests. It is only sent when the service is bound.
                    mHandler.sendEmptyMessageDelayed(2000, 1000);
                }
            }

            @Override
            public void onBluetoothInit() {

            }

            @Override
            //扫描到设备后广播手环对象
            public void onScanResult(WristBand dev) {
                // The local broadcast reaches only receivers registered with LocalBroadcastManager
                // in this process.
                Intent intent = new Intent("com.melsavia.app.ON_SCAN_RESULT");
                intent.putExtra("com.melsavia.app.BLE_SCAN_RESULT_DEVICE", dev);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            //往设备写命令
            public void onCommonSend(byte[] result) {

            }

            @Override
            //设备返回的数据
            public void onCmdReceive(byte[] result) {

            }

            @Override
            public void onDataArrived(int cmd, int bleKey, String result) {
                Log.e(TAG, "onDataArrived ..... " + bleKey);
                Log.e(TAG, "data : " + result);
                //得到回传的数据
                JSONObject resultJson = new JSONObject();
                // Any parse or JSON error is swallowed here, so a malformed payload produces no
                // callback at all.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (bleKey) {
                        case 0x70:
                            //运动数据
                            int step = jsonObject.optInt("steps");
                            // optInt returns 0 for a missing key, so an absent or zero step count
                            // reports nothing.
                            if (step > 0) {
                                //距离
                                int distance = jsonObject.optInt("distance");
                                //卡路里
                                double calorie = jsonObject.optDouble("calorie");
                                resultJson.put("deviceType", 1);
                                resultJson.put("step", step);
                                resultJson.put("calorie", calorie);
                                resultJson.put("dist", distance);
                                resultJson.put("calorie", calorie);
                                Log.e(TAG, "运动数据 : " + resultJson.toString());
                                if (mIDeviceCallback != null) mIDeviceCallback.onParseCallback(0, resultJson.toString(), true);
                            }
                            break;
                        case 0x80:
                            //历史数据
                            int hisDataCase = jsonObject.optInt("hisDataCase");
                            //历史数据 类型
                            int hisDataType = jsonObject.optInt("hisDataType", -1);
                            switch (hisDataCase) {
                                case 3://获取历史数据索引
                                    JSONArray indexList = jsonObject.optJSONArray("indexList");
                                    //取最后一条索引
                                    if (indexList != null && indexList.length() > 0) {
                                        JSONObject optJSONObject = indexList.optJSONObject(indexList.length() - 1);
                                        // Only the last index entry is fetched, over the range
                                        // endSeq-1 to endSeq. For example, endSeq 42 gives
                                        // startHisData(type, 41, 42).
                                        byte[] bytes = ProtoBufSendBluetoothCmdImpl.getInstance().startHisData(hisDataType, optJSONObject.optInt("endSeq") - 1, optJSONObject.optInt("endSeq"));
                                        BackgroundThreadManager.getInstance().addWriteData(mContext, bytes);
                                    }
                                    break;
                                case 4://获取历史数据
                                    if (hisDataType == 3) {
                                        //心率数据
                                        JSONObject heartRate = jsonObject.optJSONObject("heartRate");
                                        if (heartRate != null) {
                                            resultJson.put("deviceType", 8);
                                            // avgHr keeps the value for the later ECG report.
                                            // getInt throws when avg_bpm is missing, and the outer
                                            // catch then drops the whole message.
                                            avgHr = heartRate.getInt("avg_bpm");
                                            resultJson.put("HeartRate",heartRate.optInt("avg_bpm"));
                                            Log.e(TAG, "心率数据 : " + resultJson.toString());
                                            if (mIDeviceCallback != null) mIDeviceCallback.onParseCallback(0, resultJson.toString(), true);
                                        }
                                    } else if (hisDataType == 5) {//心电
                                        JSONArray ecg_data = jsonObject.optJSONArray("ecg_data");
                                        //进行记录数据 绘制图形
                                        if (ecg_data != null && ecg_data.length() > 0) {
                                            // Clearing first means the drawing shows only the
                                            // latest batch of samples.
                                            lastList.clear();
                                            for (int i = 0; i < ecg_data.length(); i++) {
                                                // Each raw sample is divided as a double, so 3000
                                                // becomes 1.5f and fractions are kept.
                                                float value = (float) (ecg_data.optLong(i) / (2000D));
                                                Log.e(TAG,"添加心电："+value);
                                                lastList.add(value);
                                            }
                                            // Message 3000 moves drawing and image creation onto
                                            // the main thread.
                                            mHandler.sendEmptyMessage(0x0BB8);
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Type 4 matches the setSDKType call made in connectDevice.
        SuperBleSDK.switchSDKTYpe(mContext, 4);

    }

    public LePuWatch1Info(Context mContext) {
        this(mContext, null);
    }

    /**
     * Set by mServiceConnection, and null before binding finishes or after the service
     * disconnects.
     */
    private BleService mService;
    /**
     * Starts at 0 until a heart-rate history record arrives.
     */
    private int avgHr = 0;
    /**
     * Stored by connectDevice. The SDK listener checks it for null before forwarding connection
     * events.
     */
    private MMBleGattCallback mmBleGattCallback;

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View view) {
        mmBleGattCallback = callback;
        ecgMainView.removeAllViews();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mService != null) mService.setSDKType(mContext, 4);
                SuperBleSDK.createInstance(mContext).startScan(false);
                mHandler.sendEmptyMessageDelayed(1000, 500);
            }
        }, mService == null ? 3000 : 0);
    }

    @Override
    public void delectConnectLinstance() {
        // Uses the same bound-or-wait delay rule as connectDevice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SuperBleSDK.createInstance(mContext).disconnect(deviceMac, true);
            }
        }, mService == null ? 3000 : 0);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {

    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // Results are delivered only through onParseCallback, never returned from here.
        return null;
    }

    /**
     * Bound to the main looper so SDK callbacks on other threads can hand off connecting, command
     * writing and view drawing. Message ids 1000, 2000 and 3000 appear below as hex.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x03E8:
                    // Only the address is set, which the SDK then connects to.
                    WristBand wristBand = new WristBand();
                    wristBand.setAddress(deviceMac);
                    SuperBleSDK.createInstance(mContext).setWristBand(wristBand);
                    SuperBleSDK.createInstance(mContext).connect();
                    break;
                case 0x07D0:
                    //设置时间
                    byte[] bytes = SuperBleSDK.getSDKSendBluetoothCmdImpl(mContext).setTime();
                    BackgroundThreadManager.getInstance().addWriteData(mContext, bytes);
                    //获取即时数据
                    byte[] realHealthData = ProtoBufSendBluetoothCmdImpl.getInstance().getRealHealthData();
                    BackgroundThreadManager.getInstance().addWriteData(mContext, realHealthData);
                    //获取历史数据
                    byte[] itHisData = ProtoBufSendBluetoothCmdImpl.getInstance().itHisData(0);
                    BackgroundThreadManager.getInstance().addWriteData(mContext, itHisData);
                    //获取类型 2 的历史数据
                    itHisData = ProtoBufSendBluetoothCmdImpl.getInstance().itHisData(2);
                    BackgroundThreadManager.getInstance().addWriteData(mContext, itHisData);
                    break;
                case 0x0BB8:
                    ecgMainView.setData(lastList,1,lastList.size());
                    String s = BitmapUtil.viewSaveToImage(mContext, ecgMainView);
                    // An empty result string means no ECG report is sent.
                    if (!TextUtils.isEmpty(s)){
                        JSONObject ecgObject = new JSONObject();
                        try {
                            ecgObject.put("deviceType",13);
                            // personBean comes from the superclass, and its birthday must be in
                            // yyyy-MM-dd form for getAge.
                            ecgObject.put("age",getAge(personBean.getBirthday()));
                            // Sex 1 maps to 0, and any other value maps to 1.
                            ecgObject.put("gender",personBean.getSex()==1?0:1);
                            ecgObject.put("height",personBean.getHeight());
                            ecgObject.put("weight",personBean.getWeight());
                            // Begin and end times are both the moment the image is made, not the
                            // recording span.
                            ecgObject.put("begin_time", Calendar.getInstance().getTimeInMillis());
                            ecgObject.put("end_time",Calendar.getInstance().getTimeInMillis());
                            ecgObject.put("avg_hr",avgHr);
                            ecgObject.put("ecg_img",s);
                            if (mIDeviceCallback != null)
                            mIDeviceCallback.onParseCallback(0, ecgObject.toString(), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                // If the binder is not a BleService.LocalBinder, the error is logged and mService
                // stays null, so connectDevice keeps using the 3000 ms wait.
                mService = ((BleService.LocalBinder) rawBinder).getService();
                Log.e(TAG, "蓝牙进行重连 : 绑定服务成功");
            } catch (Exception e) {
                Log.e(TAG, "初始化异常 : " + e.toString());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
        }
    };
    private volatile List<Float> lastList;
    private ECGMainView ecgMainView;

    /**
     * Returns whole years between the birthday and today, subtracting one when this year's
     * birthday has not yet come. For example, a year difference of 34 in the same month with
     * today's day 14 before the birth day 15 gives 33.
     */
    private int getAge(String birthDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthdayDate = null;
        try {
            birthdayDate = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        // 获取到当前的年月日
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);
        // When parsing fails, cal keeps today's date, so the birth fields equal the current ones
        // and the age comes out 0.
        if (birthdayDate != null) cal.setTime(birthdayDate);
        // 获取到出生日期的年月日
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // An earlier month always subtracts one, while the same month subtracts only if the day
        // has not been reached.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayNow < dayBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }
}
