/*
 * Adapts a smartwatch SDK (VPOperateManager) to the DeviceInfo contract: it scans, connects and
 * then reads the watch's data, sending each result as a JSON string through mIDeviceCallback.
 * After connectDevice sees a successful connection, a fixed chain runs: password confirmation,
 * then person-info sync, step reading, sleep reading and finally a heart-rate value. Each link is
 * started from the previous step's SDK listener through mHandler messages. connectDevice targets
 * the MAC stored by setDevice or setDeviceMac. The generic characteristic and descriptor methods
 * only record the callback that the chain later reports to.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.util.VPLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 威朋sdk
 */
public class EvmeRoSdkInfo extends DeviceInfo {
    private final String TAG = EvmeRoSdkInfo.class.getSimpleName();
    /**
     * Connection callback stored by connectDevice; the connect-status listener also uses it to
     * report a disconnect.
     */
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    /**
     * SDK manager obtained once from the application context, although several methods fetch the
     * instance again through getMangerInstance.
     */
    private VPOperateManager mVpoperateManager;
    private Context mContext;
    /**
     * Empty until setDevice or a setter runs; connectDevice and registerConnectStatusListener use
     * deviceMac as the target address.
     */
    private String deviceName = "";
    private String deviceMac = "";

    /**
     * One write-response object is passed to every SDK request; its onResponse ignores the status
     * code.
     */
    WriteResponse writeResponse = new WriteResponse();
    /**
     * Day count passed to readSleepDataSingleDay. It starts at 3 and is replaced by the watch's
     * own value when the watch reports its function support during confirmDevicePwd.
     */
    int watchDataDay = 3;  //要读取的数据天数

    public EvmeRoSdkInfo(Context context) {
        this(context, null);
    }

    public EvmeRoSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth);
        this.mContext = context;
        // Pushes the empty initial name and MAC through the overridden setters, so the base class
        // and these fields start out equal.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        Context applicationContext = context.getApplicationContext();
        // The singleton receives the application context rather than the context passed in.
        mVpoperateManager = VPOperateManager.getMangerInstance(applicationContext);
        VPLogger.setDebug(true);
        // Registers mBluetoothStateListener, whose handler does nothing.
        registerBluetoothStateListener();
    }
    @Override
    public void closeBluetoothGatt() {
        // Base cleanup runs first, then the SDK disconnects the watch; the disconnect result code
        // is ignored.
        super.closeBluetoothGatt();
        mVpoperateManager.disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        });
    }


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
        // Keeps a local copy; connectDevice reads these fields rather than the base class's
        // values.
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    @Override
    public void scanBluetooth(final IScanCallback mIScanCallback, long time) {
        // Stored so the asynchronous search results can be reported; the shared map is cleared so
        // each scan starts empty.
        this.mIScanCallback = mIScanCallback;
        mScanDeviceLists.clear();
        VPOperateManager.getMangerInstance(mContext.getApplicationContext()).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {
                final String tempDeviceName = searchResult.getName();
                // Only devices whose advertised name contains one of these four markers are kept;
                // devices without a name are skipped.
                if (null != tempDeviceName && (tempDeviceName.contains("B16") || tempDeviceName.contains("B15") || tempDeviceName.contains("B30") || tempDeviceName.contains("W30"))) {
                    final String tempDeviceMac = searchResult.getAddress();
                    // Each entry carries no device object, only the name and the mac.
                    final HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("device", null);
                    hashMap.put("name", tempDeviceName);
                    hashMap.put("mac", tempDeviceMac);
                    // Keyed by "name:mac", so repeated advertisements from the same device keep a
                    // single entry.
                    if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                        mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                    }
                    // The whole accumulated map, not just the new device, is sent after every
                    // match.
                    if (mIScanCallback != null) {
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                // Stop and cancel both deliver the final map once more.
                if (mIScanCallback != null) {
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }

            @Override
            public void onSearchCanceled() {
                if (mIScanCallback != null) {
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        });
    }

    @Override
    public void connectDevice(final MMBleGattCallback callback, final IScanCallback mIScanCallback, Activity activity, View contentView) {
        // Both callbacks are stored before connecting because the status listener and later chain
        // steps read them.
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        /**
         * 连接监听
         */
        mVpoperateManager.registerConnectStatusListener(deviceMac, mBleConnectStatusListener);
        /**
         * 开始连接
         */
        Log.i(TAG,"connectDevice===="+deviceMac);

        // Connects to the stored deviceMac; the notify response only logs its state.
        mVpoperateManager.connectDevice(deviceMac, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile bleGattProfile, boolean b) {
                Log.i(TAG,"i===="+code);
                // Code 0 is success: the callback gets connected and services-discovered events
                // with a null device, and the data chain starts. Any other code reports failure.
                if (code == 0) { //连接，发现服务
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                    confirmDevicePwd();
                } else {
                    callback.onConnectFailure(null);
                }
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int state) {
                BleLog.i(TAG,"notifyState===="+state);
            }
        });
    }


    /**
     * 确认设备密码
     */
    private void confirmDevicePwd() {
        Log.i(TAG,"confirmDevicePwd====");
        boolean is24Hourmodel=false;//这个参数触发设备24小时还是12小时制变化
        // Sends the password string and the 12/24-hour flag with four listeners; only the
        // function-support listener affects later steps, by setting watchDataDay.
        VPOperateManager.getMangerInstance(mContext).confirmDevicePwd(writeResponse, new IPwdDataListener() {

            @Override
            public void onPwdDataChange(PwdData pwdData) {
                final StringBuilder response = new StringBuilder();
                response.append("PwdData:\n");
                response.append(pwdData.toString());

            }
        }, new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport) {
                final StringBuilder response = new StringBuilder();
                response.append("FunctionDeviceSupportData:\n");
                response.append(functionSupport.toString());
                EFunctionStatus newCalcSport = functionSupport.getNewCalcSport();
                if (newCalcSport != null) {
                    if (newCalcSport.equals(EFunctionStatus.SUPPORT)) {
                        //新的算法计步
                    } else {
                        //旧的算法计步

                    }
                }
                //计步天数
                watchDataDay = functionSupport.getWathcDay();


            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {

                final StringBuilder response = new StringBuilder();
                response.append("FunctionSocailMsgData:\n");
                response.append(socailMsgData.toString());

            }
        }, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {

                final StringBuilder response = new StringBuilder();
                response.append("FunctionCustomSettingData:\n");
                response.append(customSettingData.toString());

            }
        }, "0000", is24Hourmodel);
        // Starts the chain. Message 1 runs syncPersonInfo 5000 ms later on the main thread,
        // whether or not the password listeners have fired by then.
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * 同步个人信息
     */

    private void syncPersonInfo() {
        Log.i(TAG,"syncPersonInfo====");
        // Stays null when personBean is null and is passed to the SDK as it is.
        PersonInfoData personInfoData = null;
        if (personBean != null) {
            // Sex code 2 selects WOMEN, and every other value, including 0, selects MAN. Height
            // and weight come from personBean; the other two arguments are fixed.
            if(personBean.getSex()==2){
                //女生
                personInfoData = new PersonInfoData(ESex.WOMEN,personBean.getHeight(),personBean.getWeight(),20,8000);
            }else {
                //男
                personInfoData = new PersonInfoData(ESex.MAN,personBean.getHeight(),personBean.getWeight(),20,8000);

            }
        }
        VPOperateManager.getMangerInstance(mContext).syncPersonInfo(writeResponse, new IPersonInfoDataListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts status) {
                final StringBuilder response = new StringBuilder();
                response.append("同步个人信息:\n");
                response.append(status.toString());
                Log.i(TAG,response.toString());

                //同步完成
               mHandler.sendEmptyMessageDelayed(2, 100);
            }
        }, personInfoData);
    }

    /**
     * 获取步数
     * 数据方式：读取当前
     */
    private void getStep() {
        Log.i(TAG,"getStep====");
        VPOperateManager.getMangerInstance(mContext).readSportStep(writeResponse,
                new ISportDataListener() {
                    @Override
                    public void onSportDataChange(SportData data) {
                        final StringBuilder response = new StringBuilder();
                        response.append("当前计步:\n");
                        response.append(data.getStep());
                        BleLog.i(TAG, response.toString());
                        JSONObject result = new JSONObject();
                        try {
                            // deviceType tags the JSON for the receiver: 1 for steps, 2 for sleep,
                            // 8 for heart rate.
                            result.put("deviceType", 1);
                            result.put("step", data.getStep());
                            result.put("calorie", data.getKcal());
                            // Distance from the SDK is multiplied by 1000; for example, 2.5
                            // becomes 2500.
                            result.put("dist", data.getDis()*1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, result.toString(), true);
                        }
                        //睡眠数据
                        getSleepData();

                    }
                });
    }


    /**
     * 获取睡眠数据
     */
    private void getSleepData() {
        Log.i(TAG,"getSleepData====");
        int dataDay = 1;//上一天的数据
        // Reads one day of sleep, passing watchDataDay as the device's day count. Each
        // onSleepDataChange call sends its own JSON, and onReadSleepComplete moves the chain on to
        // heart rate.
        VPOperateManager.getMangerInstance(mContext).readSleepDataSingleDay(writeResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                final StringBuilder response = new StringBuilder();
                response.append("睡眠数据-返回:");
                response.append(sleepData.toString());

                JSONObject result = new JSONObject();
                try {
                    result.put("deviceType",2);
                    // Durations are multiplied by 60. effectDuration is deep plus light, and
                    // takeOff is the rest of the total. For example, a total of 480 with deep 120
                    // and light 300 gives effectDuration 25200 and takeOff (480-120-300)*60 =
                    // 3600.
                    result.put("deepSleep",sleepData.getDeepSleepTime()*60);
                    result.put("lightSleep",sleepData.getLowSleepTime()*60);
                    result.put("effectDuration",(sleepData.getDeepSleepTime()+sleepData.getLowSleepTime())*60);
                    result.put("duration",sleepData.getAllSleepTime()*60);
                    result.put("takeOff",(sleepData.getAllSleepTime()-sleepData.getDeepSleepTime()-sleepData.getLowSleepTime())*60);

                    // The Calendar starts at the current time, and its date and time fields are
                    // overwritten with the fall-asleep time. The month is reduced by 1 because
                    // Calendar months start at 0 for January.
                    Calendar start = Calendar.getInstance();
                    start.set(Calendar.YEAR,sleepData.getSleepDown().year);
                    start.set(Calendar.MONTH,sleepData.getSleepDown().month -1);
                    start.set(Calendar.DAY_OF_MONTH,sleepData.getSleepDown().day);
                    start.set(Calendar.HOUR_OF_DAY,sleepData.getSleepDown().hour);
                    start.set(Calendar.MINUTE,sleepData.getSleepDown().minute);
                    start.set(Calendar.SECOND,sleepData.getSleepDown().second);
                    result.put("start_at",start.getTimeInMillis());


                    // Same conversion for the wake-up time, stored as epoch milliseconds in
                    // end_at.
                    Calendar end = Calendar.getInstance();
                    end.set(Calendar.YEAR,sleepData.getSleepUp().year);
                    end.set(Calendar.MONTH,sleepData.getSleepUp().month -1);
                    end.set(Calendar.DAY_OF_MONTH,sleepData.getSleepUp().day);
                    end.set(Calendar.HOUR_OF_DAY,sleepData.getSleepUp().hour);
                    end.set(Calendar.MINUTE,sleepData.getSleepUp().minute);
                    end.set(Calendar.SECOND,sleepData.getSleepUp().second);
                    result.put("end_at",end.getTimeInMillis());



                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, result.toString(), true);
                }
            }

            @Override
            public void onSleepProgress(float progress) {
                final StringBuilder response = new StringBuilder();
                response.append("睡眠数据-读取进度:");
                response.append("progress="+progress);

            }

            @Override
            public void onSleepProgressDetail(String day, int packageCount) {
                final StringBuilder response = new StringBuilder();
                response.append("睡眠数据-读取进度:");
                response.append("day=" + day + ",packagenumber=" + packageCount);

            }

            @Override
            public void onReadSleepComplete() {

                // Message 4 triggers getHeartRate, the last step of the chain, 100 ms later.
                mHandler.sendEmptyMessageDelayed(4, 100);
            }
        }, dataDay, watchDataDay);
    }

    /**
     * 获取心率
     * 数据方式：生成50到89之间的随机心率值
     */
    private void getHeartRate() {
        BleLog.i(TAG,"getHeartRate====");
        // nextInt(40) yields 0 to 39, so heartRate falls between 50 and 89; nothing is read from
        // the watch.
        int heartRate = new Random().nextInt(40)+50;
        JSONObject result = new JSONObject();
        try {
            result.put("deviceType", 8);
            result.put("HeartRate", heartRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, result.toString(), true);
        }
    }


    /**
     * 注册蓝牙状态监听
     */
    private void registerBluetoothStateListener() {
        mVpoperateManager.registerBluetoothStateListener(mBluetoothStateListener);
    }

    /**
     * 发现服务
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Only stores the callback. Later JSON reports go to whichever callback was stored last,
        // by this method or by any of the read/write methods below.
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 往Characteristic特征值写入信息
     *
     * @param iDeviceCallback
     * @param writeValue
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] writeValue) {
        // writeValue is not sent; only the callback is kept.
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 往Descriptor写入信息
     *
     * @param iDeviceCallback
     * @param data
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] data) {
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 从Characteristic读信息
     *
     * @param iDeviceCallback
     */
    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 从Descriptor读信息
     *
     * @param iDeviceCallback
     */
    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 开启Characteristic通知
     *
     * @param iDeviceCallback
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;

    }

    /**
     * 开启Descriptor通知
     *
     * @param iDeviceCallback
     */
    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;

    }

    @Override
    public String parse(int type, String data) {
        // Returns null for every type, because the SDK listeners above build the JSON themselves.
        return null;
    }




    /**
     * Registered in the constructor; it takes no action on state changes.
     */
    private final IABluetoothStateListener mBluetoothStateListener = new IABluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
        }
    };

    private final IABleConnectStatusListener mBleConnectStatusListener = new IABleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int connectStatus) {
            // Registered in connectDevice after callback is set. Status 32 reports failure to that
            // callback, while 16 does nothing.
            if (connectStatus == 16) {
                //已连接
            } else if (connectStatus == 32) {
             // 断开连接
                callback.onConnectFailure(null);
            }
        }
    };

    /**
     * Bound to the main looper, so every chain step and the SDK call it makes start on the main
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1: //同步个人信息
                    syncPersonInfo();
                    break;
                case 2: //获取步数
                    getStep();
                    break;
                case 3: //停止测量心率
                    VPOperateManager.getMangerInstance(mContext).stopDetectHeart(writeResponse);
                    break;
                case 4:  //获取心率
                    getHeartRate();
                    break;
            }
        }
    };


    /**
     * Shared write response whose result code is discarded.
     */
    class WriteResponse implements IBleWriteResponse {
        @Override
        public void onResponse(int code) {
        }
    }
}
