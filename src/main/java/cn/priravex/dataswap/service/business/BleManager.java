/*
 * Wraps the Miao health SDK for Bluetooth health devices: it starts the SDK and registers the
 * user, then scans, checks, binds, unbinds and connects devices, and turns SDK callbacks into app
 * broadcasts. A single instance, created by getInstance with the first context it receives, keeps
 * that context for every broadcast and a main-looper Handler for relaying listener calls. Scan
 * results and connection states are sent under BROADCAST_ACTION_BLE. Each device reading becomes a
 * JSON string with a deviceType code and is sent under the action for its data type. All of these
 * go out through the sendBroadcast overloads, which delegate to CommonServiceUtil.
 */
package cn.priravex.dataswap.service.business;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.utils.CommonDeviceSign;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;
import cn.priravex.utils.CommonTimeUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.brisavan.util.MiaoStandardizationInitListener;
import com.brisavan.util.Standardization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*蓝牙连接设备 */
public class BleManager {
    private final String TAG = this.getClass().getName();
    /**
     * Action used for free-form device messages that onBleDeviceMsg forwards from the SDK.
     */
    public final static String ACTION_MIAO_BLE_DEVICE_MSG = "MIAO.BLE.DEVICE.MSG";
    /**
     * These are the "what" codes carried in every broadcast. In the code shown, connect callbacks
     * use 1, 2, 3 and 5, scan results use 4 and readings use 6.
     */
    public static final int WHAT_INT_BLUETOOTH_BIND = 8; //用户绑定或者解绑
    public static final int WHAT_INT_BLUETOOTH_CONNECT_SUCCESS = 1; //连接上蓝牙
    public static final int WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED = 2; //搜索到服务
    public static final int WHAT_INT_BLUETOOTH_CONNECT_FAILURE = 3; //连接失败
    public static final int WHAT_INT_BLUETOOTH_SCAN = 4; //扫描蓝牙设备
    public static final int WHAT_INT_BLUETOOTH_CONNECT_STATIC = 5; //连接状态
    public static final int WHAT_INT_BLUETOOTH_DATA = 6; //蓝牙数据返回
    public static final int WHAT_INT_BLUETOOTH_OPEN_STATIC = 7; //蓝牙开关



    //设备播报
    public static final String BLE_TEMPERATURE_DATA_SOURCE_CHANGED = "cn.funtlk.miao.action.ble.TEMPERATURE.CHANGED";//来源改变接收器



    /**
     * Besides scans and connection states, this is also the fallback action for a reading whose
     * data type matches none of the branches in onBleDataResponse.
     */
    public static final String BROADCAST_ACTION_BLE = "cn.funtlk.miao.action.ble"; //蓝牙连接、扫描广播
    public static final String BROADCAST_ACTION_BLE_TEMPERATURE = "cn.funtlk.miao.action.ble.TEMPERATURE";//体温广播
    public static final String BROADCAST_ACTION_BLE_SLIMMING = "cn.funtlk.miao.action.ble.SLIMMING";//体重广播
    public static final String BROADCAST_ACTION_BLE_BLOOD_PREES = "cn.funtlk.miao.action.ble.BLOOD_PREES";//血压广播
    public static final String BROADCAST_ACTION_BLE_SLEEP = "cn.funtlk.miao.action.ble.SLEEP"; //睡眠广播
    public static final String BROADCAST_ACTION_BLE_SPORT = "cn.funtlk.miao.action.ble.SPORT"; //运动广播
    public static final String BROADCAST_ACTION_BLE_HEART = "cn.funtlk.miao.action.ble.HEART"; // 心率广播
    public static final String BROADCAST_ACTION_BLE_BLOOD_GLUCOSE = "cn.funtlk.miao.action.ble.BLOOD_GLUCOSE"; // 血糖广播

    /*
     * 扫描设备和连接设备
     */
    public static final int BLE_TYPE_UNKNOWN = -1;
    public static final int BLE_TYPE_NOT_SUPPORT = 0;
    /**
     * scanBluetooth and connectDevice return this value on every path, including an aborted
     * connect, so callers cannot detect failure from the return value and must rely on the
     * broadcasts.
     */
    public static final int BLE_TYPE_BLE_PLUGIN = 1;
    public static final int BLE_TYPE_BLE_PLUGIN_NOT_SUPPORT = 2;
    public static final int BLE_TYPE_API_QR_CODE = 3;
    public static final int BLE_TYPE_API_AUTH = 4;
    public static final int BLE_TYPE_SPECIAL_API_QR_CODE = 5;


    /**
     * Whatever context first reaches getInstance is kept for the life of the singleton and used
     * for every broadcast.
     */
    private Context context;
    private static BleManager bleManager;
    /**
     * Bound to the main looper, so the check, bind and unbind relays below always deliver to the
     * caller's listener on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BleManager(Context context) {
        this.context = context;
    }

    /**
     * Lazy creation with no locking. The context argument is ignored once an instance exists.
     */
    public static BleManager getInstance(Context context) {
        if (bleManager == null)
            bleManager = new BleManager(context);
        return bleManager;
    }



    public void initBrisaVan() {
        // Binds the device service at the app's start: the device screens send to it at once, and
        // the manager's first call only starts the binding.
        CommonServiceManager.getInstance(context);
        // The SDK is initialized with the app id and secret from AppConfig. User registration is
        // chained into onSuccess, so when init fails the error is only logged and no registration
        // is attempted.
        Standardization.getInstance().init(
                (Application) context.getApplicationContext(),
                AppConfig.MIAO_PLUS_APPID, AppConfig.MIAO_PLUS_SECRET,
                new MiaoStandardizationInitListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.w(TAG, message + code);
                    }

                    @Override
                    public void onSuccess() {
                        registerUserIdentity();
                    }
                });
    }

    //注册健康平台
    public void registerUserIdentity() {
        // The profile id is turned into a String by concatenating it with "". Success and failure
        // are only logged and nothing is reported to callers.
        MiaoApplication.getMiaoHealthManager().registerUserIdentity("" + UserManager.getInstance(Utils.getApp()).getProfile_id(), new MiaoRegisterListener() {
            @Override
            public void onSuccess() {
                CommonLog.e(TAG, "妙+注册成功");
            }

            @Override
            public void onError(int i, String s) {
                CommonLog.e(TAG, "妙+注册失败");
            }
        });
    }

    /**
     * 扫描蓝牙设备列表
     *
     * @param device_sn
     * @return
     */
    public int scanBluetooth(int connectType, final String device_sn) {
        // The type string is built from the connect type, so connectType 3 gives "MiaoHealth_3".
        // Its UTF-8 bytes then go through CommonDeviceSign.encodeHex. If that throws, the plain
        // string is passed to the SDK unchanged.
        String blueToothType = "MiaoHealth_" + connectType;
        try {
            byte[] signStr = blueToothType.toString().getBytes("utf-8");
            blueToothType = new String(CommonDeviceSign.encodeHex(signStr));
        } catch (Exception e) {
        }
        // 1000 * 10 = 10000 is passed as the scan duration argument. Scan errors are ignored, so a
        // failed scan produces no broadcast at all.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(blueToothType, device_sn, 1000 * 10, new MiaoScanBleListener() {
            @Override
            public void onScanbleResponse(ArrayList<HashMap<String, String>> arrayList) {
                // ArrayList is Serializable but not Parcelable, so this call resolves to the
                // Serializable overload of sendBroadcast.
                sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_SCAN, arrayList);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        CommonLog.e(TAG, "scanBluetooth 扫描蓝牙  " + connectType);
        return BLE_TYPE_BLE_PLUGIN;
    }


    /**
     * 检查设备绑定状态
     *
     * @param deviceSn
     * @param deviceNo
     * @param miaoCheckBindListener
     */
    public void checkDevice(String deviceSn, String deviceNo, final MiaoCheckBindListener miaoCheckBindListener) {
        // Both callbacks are re-posted through the main-looper handler before they reach the
        // caller's listener, whatever thread the SDK uses.
        MiaoApplication.getMiaoHealthManager().checkDevice(deviceSn, deviceNo, new MiaoCheckBindListener() {
            @Override
            public void onCheckBindRespone(final int result) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoCheckBindListener.onCheckBindRespone(result);
                    }
                });
            }

            @Override
            public void onError(final int status, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoCheckBindListener.onError(status, message);
                    }
                });

            }
        });
    }

    /**
     * 绑定设备
     *
     * @param deviceSn
     * @param deviceNo
     * @param miaoBindListener
     */
    public void bindDevice(String deviceSn, String deviceNo, final MiaoBindListener miaoBindListener) {
        // Same main-thread relay as checkDevice. The string from a successful bind is passed
        // through to the caller unchanged.
        MiaoApplication.getMiaoHealthManager().bindDevice(deviceSn, deviceNo, new MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(final String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoBindListener.onBindDeviceSuccess(s);
                    }
                });
            }

            @Override
            public void onError(final int status, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoBindListener.onError(status, message);
                    }
                });
            }
        });
    }

    /**
     * 解绑设备
     *
     * @param deviceSn
     * @param deviceNo
     */
    public void unbindDevice(String deviceSn, String deviceNo, final MiaoUnBindListener miaoUnBindListener) {
        // Both callbacks are relayed to the caller on the main thread through the handler.
        MiaoApplication.getMiaoHealthManager().unbindDevice(deviceSn, deviceNo, new MiaoUnBindListener() {
            @Override
            public void onUnBindResponse(final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoUnBindListener.onUnBindResponse(status);
                    }
                });
            }

            @Override
            public void onError(final int status, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoUnBindListener.onError(status, message);
                    }
                });
            }
        });
    }

    /**
     * 解绑老人设备
     *
     * @param deviceSn
     * @param deviceNo
     */
    public void unbindElderDevice(String deviceSn, String deviceNo, final MiaoUnBindListener miaoUnBindListener) {
        // This calls the same SDK unbindDevice with the same relaying as unbindDevice above.
        MiaoApplication.getMiaoHealthManager().unbindDevice(deviceSn, deviceNo, new MiaoUnBindListener() {
            @Override
            public void onUnBindResponse(final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoUnBindListener.onUnBindResponse(status);
                    }
                });
            }

            @Override
            public void onError(final int status, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        miaoUnBindListener.onError(status, message);
                    }
                });
            }
        });
    }


    /**
     * 连接设备
     *
     * @param device_sn
     * @return
     */
    public int connectDevice(int connectType, final String device_sn, final String device_no) {
        // The type is built and encoded exactly as in scanBluetooth, but here an encoding failure
        // jumps to the catch and cancels the connect.
        String blueToothType = "MiaoHealth_" + connectType;
        HashMap<String, Object> params = new HashMap<>();
        try {
            byte[] signStr = blueToothType.toString().getBytes("utf-8");

            blueToothType = new String(CommonDeviceSign.encodeHex(signStr));
            // These profile values are sent to the SDK as connect parameters. A failure while
            // reading any of them also cancels the connect.
            params.put("sex", UserManager.getInstance(CommonPackageUtil.context).getSex());
            params.put("age", UserManager.getInstance(CommonPackageUtil.context).geMLoginInfo().getAge());
            params.put("height", UserManager.getInstance(CommonPackageUtil.context).getHeight());
            // The weight is cast to int, so any fractional part is dropped before it is sent.
            params.put("weight", (int) UserManager.getInstance(CommonPackageUtil.context).getWeight());
            // device_no must look like a MAC address such as "AA:BB:CC:DD:EE:FF", otherwise no
            // connect is attempted. The toast asks the user to unbind and bind again, and no
            // broadcast is sent on this path.
            if (!isMacaddress(device_no)) {
                MToast.showToast("您更换了手机，请解绑后重新绑定");
                return BLE_TYPE_BLE_PLUGIN;
            }
        } catch (Throwable e) {
            // Any exception while reading the profile or encoding the type also aborts the connect,
            // and the caller is told by the same state broadcast as on a connect error.
            sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_CONNECT_STATIC, false);
            return BLE_TYPE_BLE_PLUGIN;
        }
        // Every SDK event from this connection is turned into an app broadcast by the listener
        // below.
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(blueToothType, device_sn, device_no, params, 0, null, null, new MiaoConnectBleListener() {
            @Override
            public void onBleStatusChange(int status, String errorMsg) {
                // SDK status 1 is sent as CONNECT_SUCCESS, 2 as SERVICE_DISCOVERED, 3 as
                // CONNECT_FAILURE and 5 as CONNECT_STATIC with false. Any other status produces no
                // broadcast.
                if (status == 1) {
                    sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_CONNECT_SUCCESS);
                } else if (status == 2) {
                    sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED);
                } else if (status == 3) {
                    sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_CONNECT_FAILURE);
                } else if (status == 5) {
                    sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_CONNECT_STATIC, false);
                }
            }

            @Override
            public void onBleDeviceMsg(int i, Object o) {
                // The payload is cast to String so that the String overload carries it. The SDK's
                // code is passed as the "what" value.
                sendBroadcast(ACTION_MIAO_BLE_DEVICE_MSG, i, (String) o);
            }

            @SuppressWarnings("unused")
            @Override
            public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataType, T t) {
                // The default action stays in place when no data-type branch matches. In that case
                // an empty JSON object "{}" is broadcast under BROADCAST_ACTION_BLE.
                String action = BROADCAST_ACTION_BLE;
                try {
                    JSONObject obj = new JSONObject();
                    // Each branch sets a deviceType code (sport 1, sleep 2, blood pressure 3,
                    // glucose 4, temperature 5, heart 6, weight 7) and its own action. The value
                    // fields are added only when the bean is non-null.
                    if (dataType == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                        obj.put("deviceType", 4);
                        action = BROADCAST_ACTION_BLE_BLOOD_GLUCOSE;
                        BloodGlucoseBean boodglucoseBean = (BloodGlucoseBean) t;
                        if (boodglucoseBean != null) {
                            obj.put("glucoseValue", boodglucoseBean.getGlucose_value());
                        }
                    } else if (dataType == DataTypeEnum.DATA_TEMPERATURE) {
                        obj.put("deviceType", 5);
                        action = BROADCAST_ACTION_BLE_TEMPERATURE;
                        TemperatureBean temperatureBean = (TemperatureBean) t;
                        if (temperatureBean != null) {
                            obj.put("temperature", temperatureBean.getTemperature());
                        }
                    } else if (dataType == DataTypeEnum.DATA_SLIMMING) {//体重
                        obj.put("deviceType", 7);
                        action = BROADCAST_ACTION_BLE_SLIMMING;
                        SlimmingBean slimmingBean = (SlimmingBean) t;
                        if (slimmingBean != null) {
                            obj.put("unit", "kg");
                            obj.put("operationType", slimmingBean.getOperationType());
                            obj.put("weight", slimmingBean.getWeight() + "");
                            obj.put("bodyFat", slimmingBean.getFat_scale());
                            // The body-composition fields are added only when the fat ratio is
                            // non-zero. Otherwise the JSON carries just the unit, operation type,
                            // weight (as a string) and body fat.
                            if (slimmingBean.getFat_ratio() != 0) {
                                obj.put("operationType", slimmingBean.getOperationType());
                                obj.put("bone", slimmingBean.getBone_mass());
                                obj.put("inFat", slimmingBean.getFat_ratio());
                                obj.put("water", slimmingBean.getMoisture());
                                obj.put("muscle", slimmingBean.getMuscle());
                                obj.put("bmr", slimmingBean.getMetabolism());
                            }
                        }
                    } else if (dataType == DataTypeEnum.DATA_BLOOD_PRESSURE) {//血压
                        obj.put("deviceType", 3);
                        action = BROADCAST_ACTION_BLE_BLOOD_PREES;
                        BloodPressureBean blood = (BloodPressureBean) t;
                        if (blood != null) {
                            obj.put("gaoya", blood.getHigh_press());//高压
                            obj.put("diya", blood.getLow_press());//低压
                            obj.put("xinlv", blood.getHeart_rate());
                        }
                    } else if (dataType == DataTypeEnum.DATA_SLEEP) {//睡眠
                        obj.put("deviceType", 2);
                        action = BROADCAST_ACTION_BLE_SLEEP;
                        SleepBean sleepBean = (SleepBean) t;
                        if (sleepBean != null) {
                            obj.put("deepSleep", sleepBean.getDeep_time());//深睡时间
                            obj.put("duration", sleepBean.getDuration());//睡眠时长
                            // Timestamps shorter than 10 characters are skipped. A 10-character
                            // value is treated as seconds and padded to milliseconds, so
                            // "1234567890" becomes "1234567890000" before it is formatted.
                            if (!TextUtils.isEmpty(sleepBean.getEnd_at()) && sleepBean.getEnd_at().length() >= 10) {
                                if (sleepBean.getEnd_at().length() == 10) {
                                    // This writes the padded value back into the bean, so the bean
                                    // itself now holds milliseconds.
                                    sleepBean.setEnd_at(sleepBean.getEnd_at() + "000");
                                }
                                obj.put("end_at", CommonTimeUtil.fomateTime(Long.valueOf(sleepBean.getEnd_at()), "yyyy-MM-dd HH:mm:ss"));//起床时间
                            }
                            if (!TextUtils.isEmpty(sleepBean.getStart_at()) && sleepBean.getStart_at().length() >= 10) {
                                if (sleepBean.getStart_at().length() == 10) {
                                    sleepBean.setStart_at(sleepBean.getStart_at() + "000");
                                }
                                obj.put("start_at", CommonTimeUtil.fomateTime(Long.valueOf(sleepBean.getStart_at()), "yyyy-MM-dd HH:mm:ss")); //入睡时间
                            }
                        }
                    } else if (dataType == DataTypeEnum.DATA_SPORT) {
                        obj.put("deviceType", 1);
                        action = BROADCAST_ACTION_BLE_SPORT;
                        SportBean sportBean = (SportBean) t;
                        if (sportBean != null) {
                            obj.put("step", sportBean.getSteps());
                            obj.put("calorie", sportBean.getCalories());
                            obj.put("dist", sportBean.getDistance());
                        }
                    } else if (dataType == DataTypeEnum.DATA_HEART) {
                        // Only the deviceType code and the action are set for heart data, so its
                        // JSON carries no measured values.
                        obj.put("deviceType", 6);
                        action = BROADCAST_ACTION_BLE_HEART;
                        HeartBean hearBean = (HeartBean) t;
                    }
                    // If anything above throws, the exception is caught and this reading is not
                    // broadcast.
                    sendBroadcast(action, WHAT_INT_BLUETOOTH_DATA, obj.toString());
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // SDK errors are reported with the same CONNECT_STATIC/false broadcast that the
                // aborted-connect path sends.
                sendBroadcast(BROADCAST_ACTION_BLE, WHAT_INT_BLUETOOTH_CONNECT_STATIC, false);
            }
        });
        return BLE_TYPE_BLE_PLUGIN;
    }


    /**
     * 停止扫描
     */
    public void stopScan() {
        // The call returns quietly when MiaoApplication has no health manager, so it can run
        // before the SDK is set up.
        if (MiaoApplication.getMiaoHealthManager() == null)
            return;

        MiaoApplication.getMiaoHealthManager().stopScanBLEDevice();

    }

    /*停止链接*/
    public void disConnected() {
        // Besides the null check, any throwable from the disconnect is caught, so a caller never
        // sees an error from it.
        try {
            if (MiaoApplication.getMiaoHealthManager() == null)
                return;
            MiaoApplication.getMiaoHealthManager().disConnectAll();
        } catch (Throwable e) {
        }

    }


    //发送广播
    public void sendBroadcast(String action, int what, boolean state) {
        // The five overloads differ only in their payload type. Java picks the overload from the
        // argument's static type, for example a boolean literal selects this one.
        CommonServiceUtil.sendBroadcast(context, action, what, state);
    }

    public void sendBroadcast(String action, int what) {
        CommonServiceUtil.sendBroadcast(context, action, what);
    }

    public void sendBroadcast(String action, int what, String content) {
        CommonServiceUtil.sendBroadcast(context, action, what, content);
    }

    public void sendBroadcast(String action, int what, Parcelable content) {
        CommonServiceUtil.sendBroadcast(context, action, what, content);
    }

    public void sendBroadcast(String action, int what, Serializable content) {
        CommonServiceUtil.sendBroadcast(context, action, what, content);
    }


    /**
     * 验证MAC地址是否合法
     *
     * @param macaddress
     * @return
     */
    private boolean isMacaddress(String macaddress) {
        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(macaddress)) {
            return false;
        }
        // This pattern matches exactly six pairs of hex digits separated by colons, with either
        // letter case allowed. The ^ and $ anchors make find() match only the whole string.
        String patternMac = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$";
        // The pattern is compiled again on every call.
        Pattern pa = Pattern.compile(patternMac);
        boolean isMatch = pa.matcher(macaddress).find();
        return isMatch;
    }

}
