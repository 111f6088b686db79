/*
 * Connects a body-fat scale through the MoSDK library instead of raw GATT operations, and reports
 * its readings as JSON through the IDeviceCallback held by the base class. onServicesDiscovered
 * stores the callback and runs connectMODevice, which works in three steps: initialize the client
 * with the credentials, initialize the device by its MAC, then start a weighing session with the
 * profile from personBean. The flags isInit, tokenAnswered and tokenAwaited are shared between
 * connectMODevice and the token listener, so a token that arrives after initializeClient returns
 * can resume the connection from the listener. The GATT-style overrides only record the callback.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import com.zalsarel.android.api.DeviceInitListener;
import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.api.WeightStateListener;
import com.zalsarel.android.api.net.ClientTokenManager;
import com.zalsarel.android.api.net.dto.DTOGuestInfo;
import com.zalsarel.android.api.net.dto.DTOPersonalAnalyticsData;
import com.zalsarel.lib.core.BleScannerJB;

import org.json.JSONObject;

public class MOSdkInfo extends DeviceInfo {

    //初始化完成的标志
    private boolean isInit = false ;
    // 是否已收到 client token 的回调
    private boolean tokenAnswered = false ;
    // 连接是否在等待 client token 的回调后继续
    private boolean tokenAwaited = false ;
    /**
     * Its application context is cast to Application for each MoSDK.getInstance call below.
     */
    private Context mContext ;

    // 输入 业务后端申请到的 client id/clientSecret
    private static final String clientId   = "YOUR_CLIENT_ID";
    /**
     * Sent together with clientId to initializeClient on every connect attempt.
     */
    private static final String clientSecret = "YOUR_CLIENT_SECRET";

    /**
     * Field initializers run after super() and before the lines below, so the base class gets the
     * name M1 and a null MAC here.
     */
    public MOSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public MOSdkInfo(Context context) {

        this(context, null);
    }

    private String deviceName = "M1" ;

    private String deviceMac ;

    /**
     * mo sdk. 连接设备
     */
    private void connectMODevice(){
        // Read from the base class each time, so it is whatever setDeviceMac or setDevice stored
        // last; it must be non-null because colons are stripped from it below.
        String deviceMac = getDeviceMac() ;
        // Cleared before each initializeClient call, so the check after that call can tell whether
        // the listener has already answered during this attempt.
        tokenAnswered = false ;
        // 集成 MoSDK
        // 1. 初始化client, 需要开发者自行申请得到的clientId 和 clientSecret
        MoSDK.getInstance((Application) mContext.getApplicationContext()).initializeClient(
                clientId, clientSecret , new ClientTokenManager.OnClientTokenExpirationListener() {
                    // If this listener fires after initializeClient returns, connecting goes on
                    // from here.
                    @Override
                    public void onTokenAvailable() {
                        Log.e(TAG, "mo sdk init ok!!!");
                        isInit = true ;
                        tokenAnswered = true ;
                        // Only an attempt that returned early to wait is resumed; the flag is
                        // cleared before re-entering so a later token callback does not start a
                        // second connection.
                        if (tokenAwaited) {
                            tokenAwaited = false ;
                            connectMODevice() ;
                        }
                    }

                    @Override
                    public void onTokenInvalid(int errorId, String message) {
                        super.onTokenInvalid(errorId, message);
                        Log.e(TAG, "mo sdk init error!!!");
                        isInit = false ;
                        tokenAnswered = true ;
                        // Failure is reported here only when connectMODevice has already returned
                        // to wait; otherwise connectMODevice reports it itself after
                        // initializeClient returns.
                        if (tokenAwaited) {
                            tokenAwaited = false ;
                            if (mIDeviceCallback != null){
                                mIDeviceCallback.connectStateCallback(false);
                            }
                        }
                    }
                });
        // Every failure reports connectStateCallback(false) so the caller is not left waiting; a
        // token still on its way is awaited in the listener above.
        if(!isInit){
            if (!tokenAnswered){
                tokenAwaited = true ;
                return ;
            }
            // Reaching here means the token was refused while initializeClient was still running.
            if (mIDeviceCallback != null){
                mIDeviceCallback.connectStateCallback(false);
            }
            return ;
        }

        // Colons are stripped only to test that the MAC is not empty, e.g. AA:BB:CC:DD:EE:FF gives
        // AABBCCDDEEFF; initializeDevice still gets the MAC with colons, and an empty result skips
        // step 2.
        String initKey = deviceMac.replaceAll( ":" , "");
        Log.e(TAG, "initKey=" + initKey);
        boolean initFlag = !TextUtils.isEmpty(initKey);
        if( initFlag ){

            // 2. 初始化device
            MoSDK.getInstance((Application) mContext.getApplicationContext()).initializeDevice(
                    deviceMac ,
                    new DeviceInitListener() {
                        @Override
                        public void onDeviceInitSuccess() {
                            isInit = true ;
                        }

                        @Override
                        public void onDeviceInitFailure() {
                            isInit = false ;
                        }
                    });
        }

        // isInit still holds the token result here, so an empty MAC, or a device init whose
        // listener has not fired yet, leaves it true and weighing starts; only a failure reported
        // during initializeDevice stops here.
        if(!isInit){
            if (mIDeviceCallback != null){
                mIDeviceCallback.connectStateCallback(false);
            }
            return ;
        }
        // 3. 测量体重
        String  sessionId = System.currentTimeMillis() + "";
        // The user's profile is sent with every weighing: sex (1 is male), age and height (cm).
        DTOGuestInfo.Gender gender = personBean.getSex() == 1 ? DTOGuestInfo.Gender.MALE : DTOGuestInfo.Gender.FEMALE;
        int age = personBean.getAge();
        double height = personBean.getHeight();
        MoSDK.getInstance((Application) mContext.getApplicationContext()).startWeight(deviceMac , sessionId ,
                gender, age, height, new WeightStateListener() {
            @Override
            public void onWeighting(double weight) {
                // 称重中
                JSONObject jsonObject = new JSONObject();
                try {
                    // operationType 0 marks a live reading; the weight goes in unscaled as a
                    // string, such as 63.5.
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("operationType", 0);
                    jsonObject.put("weight", weight + "");
                    jsonObject.put("unit", "kg");
                }catch (Exception e){
                }
                if (mIDeviceCallback != null){
                    // Each live reading is forwarded at once, so the callback can receive many of
                    // them before the final record.
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString() , true);
                }
            }

            @Override
            public void onWeightCompleted(int totalMeasCnt, DTOPersonalAnalyticsData data) {
                // 称重完毕
                String showText = "称重完成：" + "\n"
                        + "errorCode=" + totalMeasCnt + "\n"
                        + "Weight:" + data.getWeight() + "\n"
                        + "BasalMetabolism:" + data.getBasalMetabolism()
                        + "\n" + "Bfp:" + data.getBfp() + "\n"
                        + "Bmi:" + data.getBmi() + "\n"
                        + "BodyBone:" + data.getBodyBone()
                        + "\n" + "BodyMuscle:" + data.getBodyMuscle() + "\n"
                        + "BodyWater:" + data.getBodyWater() + "\n";

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("operationType", 1);
                    // The final weight is divided by 1000, so 65300 becomes the string 65.3,
                    // unlike the unscaled live readings above.
                    jsonObject.put("weight", data.getWeight() / 1000.0 + "");
                    jsonObject.put("unit", "kg");
                    // bodyFat is 1 in this record, where MiScaleInfo's weight-only record sets it
                    // to 0.
                    jsonObject.put("bodyFat", 1);
                    jsonObject.put("bone", data.getBodyBone());
                    jsonObject.put("inFat", data.getBfp());
                    jsonObject.put("water", data.getBodyWater());
                    jsonObject.put("muscle", data.getBodyMuscle());
                    jsonObject.put("bmr", data.getBasalMetabolism());
                }catch (Exception e){
                }
                if (mIDeviceCallback != null){
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString() , true);
                }
            }

            @Override
            public void onIdle(BleScannerJB.ScaleMode scaleMode) {
                // 等待称重
                String showText = "等待上称";
                // Waiting for the user only logs; nothing reaches the callback until weighing
                // starts.
                Log.e(TAG, showText);
            }
        });
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // The only entry point that starts a connection; the callback is stored first because
        // every result and failure path of connectMODevice reports through it.
        this.mIDeviceCallback = mIDeviceCallback;
        Log.e(TAG, "开始启动MO体脂秤连接");
        connectMODevice() ;
    }


    /**
     * This device needs no raw GATT operations, so this and the following overrides only record
     * the latest callback.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] charValue) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] descriptorValue) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    /**
     * Readings arrive through WeightStateListener rather than as hex, so there is nothing to
     * parse.
     */
    @Override
    public String parse(int taskId, String hex) {
        return null;
    }

}
