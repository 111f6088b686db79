/*
 * Bluetooth traffic for a body-composition scale goes through the shared ICDeviceManager SDK, so
 * the GATT read, write and notification overrides are empty and parse returns null. The
 * constructor makes this object the SDK delegate and initialises the SDK. connectDevice then
 * registers the current deviceMac together with the user's profile. The SDK answers through the
 * delegate methods: a connected state becomes the onConnectSuccess and onServicesDiscovered calls
 * on the stored MMBleGattCallback, and each stabilised weight reading becomes a JSON string passed
 * to the IDeviceCallback saved by onServicesDiscovered. closeBluetoothGatt unregisters the device
 * again.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * This one object implements the SDK delegate and both the add-device and remove-device result
 * callbacks.
 */
public class WoLaiInfo extends DeviceInfo implements ICDeviceManagerDelegate, ICConstant.ICAddDeviceCallBack, ICConstant.ICRemoveDeviceCallBack {
    private String deviceName = "galvilio";
    private String deviceName1 = "SWAN";

    /**
     * Created by the first connectDevice and reused afterwards; later calls only change its MAC
     * address, and closeBluetoothGatt uses it to unregister.
     */
    private ICDevice icDevice;
    /**
     * Stays null until connectDevice saves it, so connection changes reported before that are not
     * forwarded.
     */
    private MMBleGattCallback mmBleGattCallback;

    public WoLaiInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceName(deviceName1);
        ICDeviceManager.shared().setDelegate(this);
        initSDK();
    }

    public WoLaiInfo(Context mContext) {
        this(mContext, null);
    }

    /**
     * Builds the config from the inherited context and starts the shared manager; onInitFinish
     * reports the outcome, which is only logged.
     */
    private void initSDK() {
        //设置SDK初始化的参数（上下文）
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = mContext;
        //设置SDK代理（ICDeviceManagerDelegate）
        ICDeviceManager.shared().setDelegate(this);
        //调用初始化接口
        ICDeviceManager.shared().initMgrWithConfig(config);
    }

    //更新用户信息（用户设置对于体脂称接入十分重要，不设置体脂部分测量数据可能是不正确的）
    private void updateUserInfo() {
        // Reads the inherited personBean, so it has to be set before connectDevice calls this
        // method. The kitchen and ruler units are fixed whatever the person's data.
        ICUserInfo userInfo = new ICUserInfo();
        userInfo.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG; //厨房秤单位g
        userInfo.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;  //软尺单位是inch
        userInfo.age = personBean.getAge(); //年龄
        userInfo.weight = personBean.getWeight();  //体重
        userInfo.height = personBean.getHeight();  //身高
        // A sex value of 1 maps to male; every other value, including 0, maps to female.
        if (personBean.getSex() == 1) {
            userInfo.sex = ICConstant.ICSexType.ICSexTypeMale;         //性别
        } else {
            userInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;       //性别
        }

        userInfo.userIndex = 1;
        //体脂算法类型
        userInfo.bfaType = ICConstant.ICBFAType.ICBFATypeNoContainWater;
        //普通人
        userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        //更新用户数据
        ICDeviceManager.shared().updateUserInfo(userInfo);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        Log.e(TAG, "onServicesDiscovered =====");
        // A null argument keeps the previously stored callback, so weight readings still go to the
        // last non-null one.
        if (mIDeviceCallback != null) {
            this.mIDeviceCallback = mIDeviceCallback;
        }
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity mContext, View dialogView) {
        Log.e(TAG, "connectDevice ===== mac : " + deviceMac);
        // Kept so that onDeviceConnectionChanged can report the SDK connection as a GATT
        // connection; the scan callback, activity and dialog view are not used.
        mmBleGattCallback = callback;
        if (icDevice == null) {
            icDevice = new ICDevice();
        }
        // deviceMac comes from the base class and must already hold the target address.
        icDevice.setMacAddr(deviceMac);
        updateUserInfo();
        // Removing before adding makes a repeated connectDevice register the address anew instead
        // of relying on an earlier registration of the same object.
        ICDeviceManager.shared().removeDevice(icDevice, this);
        ICDeviceManager.shared().addDevice(icDevice, this);
    }

    /**
     * Left empty because device traffic runs inside the SDK; the same holds for the other read,
     * write and notification overrides below.
     */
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
        // Returns null, not JSON; readings reach the IDeviceCallback straight from
        // onReceiveWeightData and never pass through parse.
        return null;
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Skips removal when no device was ever registered or its address is empty.
        if (icDevice != null && !TextUtils.isEmpty(icDevice.getMacAddr())) {
            ICDeviceManager.shared().removeDevice(icDevice, this);
        }
    }

    @Override
    public void onInitFinish(boolean bSuccess) {
        Log.e(TAG, "onInitFinish ===== " + bSuccess);
    }

    @Override
    public void onBleState(ICConstant.ICBleState state) {
        Log.e(TAG, "onBleState ===== ");
    }

    @Override
    public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState connectState) {
        Log.e(TAG, "onDeviceConnectionChanged ===== ");
        if (mmBleGattCallback != null) {
            // Only the connected state is forwarded; disconnects and other states are logged and
            // not passed on. Both calls pass a null gatt, so the receiving callback must work
            // without one.
            if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                mmBleGattCallback.onConnectSuccess(null, 2);
                mmBleGattCallback.onServicesDiscovered(null, 3);
            }
        }

    }

    @Override
    public void onReceiveWeightData(ICDevice device, ICWeightData data) {
        Log.e(TAG, "onReceiveWeightData ===== ");
        if (data != null) {
            boolean hasStabilzed = data.isStabilized;
            double weight_kg = data.weight_kg;//体重 kg
            double bmi = data.bmi;
            double bodyfat = data.bodyFatPercent;//脂肪%
            double muscle = data.musclePercent;//肌肉%
            double bone = data.boneMass;//骨量
            double waterPercent = data.moisturePercent;//水分
            // Read only for the log below; it is not put into the JSON.
            double visceralFat = data.imp;
            int kcal = data.bmr;//基础代谢

            // Unstable readings are dropped without building JSON or logging; only stabilised ones
            // are reported.
            if(hasStabilzed){
                // Muscle is sent as a mass: musclePercent 40 with weight 70 kg gives 0.40 × 70 =
                // 28.0. Bone and BMI go through formatDouble, while weight, fat and water are sent
                // unrounded.
                JSONObject json = new JSONObject();
                try {
                    // deviceType 设备类型
                    json.put("deviceType", 7);
                    json.put("bodyFat", 1);
                    json.put("operationType", 1);
                    // weight 当前体重
                    json.put("weight", weight_kg);
                    // inFat 当前脂肪%
                    json.put("inFat", bodyfat);
                    // muscle 当前肌肉  体重*肌肉%
                    json.put("muscle", formatDouble((muscle/100.0) * weight_kg));
                    // bone 当前骨量
                    json.put("bone", formatDouble(bone));
                    // water 当前水分%
                    json.put("water", waterPercent);
                    // bmr 基础代谢
                    json.put("bmr", kcal);
                    // bmi 当前BMI
                    json.put("bmi", formatDouble(bmi));
                    // Without a callback from onServicesDiscovered the reading is built and logged
                    // but not delivered.
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, json.toString(),true);
                    }

                } catch (Exception e) {
                    // JSONObject.put throws for NaN or infinite doubles, so such a reading skips
                    // the callback; the log lines after the block still run.
                    e.printStackTrace();
                }

                Log.e(TAG, "isStabilized ===== " + hasStabilzed);
                Log.e(TAG, "weight ===== " + weight_kg);
                Log.e(TAG, "bmi ===== " + bmi);
                Log.e(TAG, "bodyFatPercent ===== " + bodyfat);
                Log.e(TAG, "musclePercent ===== " + muscle);
                Log.e(TAG, "boneMass ===== " + bone);
                Log.e(TAG, "moisturePercent ===== " + waterPercent);
                Log.e(TAG, "imp ===== " + visceralFat);
            }

        }
    }

    private double formatDouble(double d) {
        // RoundingMode.UP rounds away from zero at two decimals: 21.341 becomes 21.35 and -1.231
        // becomes -1.24. Values with two or fewer decimals pass unchanged.
        BigDecimal bg = BigDecimal.valueOf(d).setScale(2, RoundingMode.UP);
        return bg.doubleValue();
    }

    @Override
    public void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) {
        Log.e(TAG, "onReceiveKitchenScaleData ===== ");
    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) {
        Log.e(TAG, "onReceiveKitchenScaleUnitChanged ===== ");
    }

    @Override
    public void onReceiveCoordData(ICDevice device, ICCoordData data) {
        Log.e(TAG, "onReceiveCoordData ===== ");
    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData data) {
        Log.e(TAG, "onReceiveRulerData ===== ");
    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {
        Log.e(TAG, "onReceiveWeightCenterData ===== ");
    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {
        Log.e(TAG, "onReceiveWeightUnitChanged ===== ");
    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {
        Log.e(TAG, "onReceiveRulerUnitChanged ===== ");
    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {
        Log.e(TAG, "onReceiveRulerMeasureModeChanged ===== ");
    }

    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        Log.e(TAG, "onReceiveMeasureStepData ===== ");
    }

    @Override
    public void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data) {
        Log.e(TAG, "onReceiveWeightHistoryData ===== ");
    }

    /**
     * 添加设备时的回调
     *
     * @param device 添加的设备
     * @param code   回调code
     */
    @Override
    public void onCallBack(ICDevice device, ICConstant.ICAddDeviceCallBackCode code) {
        // Add results are only logged, so a failed registration is not reported to the caller.
        Log.e(TAG, "ICAddDeviceCallBack ===== ");
    }

    /**
     * 移除设备时的回调
     *
     * @param device 移除的设备
     * @param code   回调code
     */
    @Override
    public void onCallBack(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode code) {
        Log.e(TAG, "ICRemoveDeviceCallBack ===== ");
    }

}
