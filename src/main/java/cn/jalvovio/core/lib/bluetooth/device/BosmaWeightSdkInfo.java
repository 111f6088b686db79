/*
 * Connects a BLE scale to the parser from BleParseFactory.getHandle() and turns its results into
 * weight JSON for mIDeviceCallback. initBosma() sets the parser up lazily after scanBluetooth or
 * connectDevice, using profile values from personBean. isInit stops repeat setup until
 * closeBluetoothGatt clears it. Once services are discovered, notifications are enabled and a fat
 * and unit setup command is written. Notified text then flows from parse() into the parser, whose
 * IParseBack writes commands back through write(), reports live or final weights, or logs.
 * mIDeviceCallback is shared by all these paths and is set by each override that takes a callback.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.bosma.blesdk.business.BleParseFactory;
import com.bosma.blesdk.business.bean.MeasureResp;
import com.bosma.blesdk.business.bean.RequestData;
import com.bosma.blesdk.business.interf.IParseBack;

import org.json.JSONObject;

public class BosmaWeightSdkInfo extends DeviceInfo {
    private static final String Bo_SERVICE_ID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_SERVICE_CHAR_DES_ID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_WRITE_CHAR_ID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_NOTIFY_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    private String deviceName = "JustFit";
    private String deviceMac = "";
    /**
     * True once the parser is initialized and its callback registered. It is public, and it is
     * cleared on close so that the next scan or connect re-reads personBean.
     */
    public boolean isInit = false;

    public BosmaWeightSdkInfo(Context context) {
        this(context, null);
    }

    public BosmaWeightSdkInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Clearing the flag makes initBosma() run again on the next scan or connect.
        isInit = false;
    }

    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long scanTimeout) {
        super.scanBluetooth(mIScanCallback, scanTimeout);
        // Setup runs after the base scan, and a second call does nothing while isInit is true.
        initBosma();
    }

    @Override
    public void connectDevice(MMBleGattCallback mmBleGattCallback, IScanCallback mIScanCallback, Activity activity, View parentView) {
        super.connectDevice(mmBleGattCallback, mIScanCallback, activity, parentView);
        // Connecting also triggers setup, so the parser is ready even when no scan came first on
        // this instance.
        initBosma();
    }

    private void initBosma() {
        if (isInit) return;
        RequestData data = new RequestData();

        // Without personBean, the request carries only the MAC. Profile values are turned into
        // strings by concatenation.
        if (personBean != null) {
            data.setUserid("" + personBean.getHeight());
            data.setHeight("" + personBean.getHeight());
            data.setAge("" + personBean.getAge());
            data.setGender("" + personBean.getSex());
        }
        data.setMac(deviceMac);

        //用身高、年龄、性别等计算参数初始化解析器
        BleParseFactory.getHandle().init("1", "0").initData(mContext.getApplicationContext(), data);

        // Each pFlag branch below handles one kind of parser output; unlisted flags are ignored.
        BleParseFactory.getHandle().initIParseBack(new IParseBack() {
            @Override
            public void parseResp(int pFlag, Object pData) {


                switch (pFlag) {
                    case 30001:// 返回测量体重；测量过程中实时刷新界面
                        // Live weight: pData is a Float that is halved, and BMI is that weight
                        // divided by the square of the height in metres. For pData 140.0 and
                        // height 175 this gives 70.0 kg and 70 / 3.0625 ≈ 22.86. Other body values
                        // are sent as 0. An exception, such as one from a null pData or personBean
                        // in the BMI line, is caught, and the JSON built so far is still sent.
                        BleLog.e(TAG, "测量体重是：" + pData);

                        JSONObject result = new JSONObject();
                        try {
                            // operationType 1 marks a live reading here, and 2 marks the final one
                            // below.
                            result.put("deviceType", 7);
                            result.put("operationType", 1);
                            if (pData != null) {
                                result.put("weight", ((Float) pData) / 2);
                            }
                            result.put("unit", "kg");
                            result.put("bodyFat", 1);
                            float bmi = (float) ((((Float) pData / 2)) / ((float) personBean.getHeight() / 100.0 * ((float) personBean.getHeight() / 100.0)));

                            result.put("bmi", bmi);
                            result.put("bone", 0);
                            result.put("inFat", 0);
                            result.put("water", 0);
                            result.put("muscle", 0);
                            result.put("bmr", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, result.toString(), true);
                        }
                        break;
                    case 30002://返回测量结束数据
                        // The final result takes its values from the MeasureResp getters, and
                        // operationType 2 tells the consumer the measurement is finished.
                        MeasureResp mesure = (MeasureResp) pData;

                        BleLog.e(TAG, "测量体脂是：" + (mesure.getBodyFat()));

                        JSONObject jsonObjectResult = new JSONObject();
                        try {
                            jsonObjectResult.put("deviceType", 7);
                            jsonObjectResult.put("operationType", 2);
                            if (pData != null) {
                                jsonObjectResult.put("weight", mesure.getWeight());
                            }
                            jsonObjectResult.put("unit", "kg");
                            jsonObjectResult.put("bodyFat", 1);
                            jsonObjectResult.put("inFat", mesure.getBodyFat());
                            jsonObjectResult.put("bone", mesure.getBone());
                            jsonObjectResult.put("water", mesure.getTbw());
                            jsonObjectResult.put("bmi", mesure.getBmi());
                            jsonObjectResult.put("bmr", mesure.getkCal());
                            // Muscle is the getBoneMuscle percentage applied to the weight, so 40
                            // and 70 give "28.0". A value that fails to parse throws into the
                            // empty catch, which leaves muscle out while the rest is still sent.
                            jsonObjectResult.put("muscle", "" + (Double.parseDouble(mesure.getBoneMuscle()) * Double.parseDouble(mesure.getWeight())) / 100);
                        } catch (Exception e) {

                        }
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, jsonObjectResult.toString(), true);
                        }
                        break;
                    case 20003://返回UNIT设置结果
                        String setData = (String) pData;
                        // Only the exact string "00" counts as success, and the result is logged,
                        // not forwarded.
                        if ("00".equals(setData)) {
                            BleLog.e(TAG, "测脂或单位设置成功");
                        } else {
                            BleLog.e(TAG, "测脂或单位设置失败");
                        }
                        break;
                    case 20001:  //需要发送给蓝牙的指令
                        // This flag and 20002 both write the parser's hex string to the device
                        // unchanged.
                        BleLog.e(TAG, "to ble :" + (String) pData);
                        write((String) pData);
                        break;
                    case 10001://解析失败
                        BleLog.e(TAG, "error:" + (String) pData);
                        break;
                    case 20002: //device to Bluetooth unit cmd  单位发送给蓝牙的指令
                        BleLog.e(TAG, "to ble : " + (String) pData);
                        write((String) pData);
                        break;
                    case 10002://请获取历史数据
                        // This request is only logged, and no history command is sent from here.
                        BleLog.e(TAG, (String) pData);
                        break;

                }
            }
        });
        // The flag is set only after both the parser init and the callback registration have run.
        isInit = true;
    }

    /**
     * Converts the parser's hex text to bytes and sends them on the write characteristic with the
     * current mIDeviceCallback. Exceptions are caught and logged, so a failed write inside a
     * parser branch does not stop the branch.
     */
    private void write(String hexData) {
        byte[] send = hexStringToBytes(hexData);
        try {
            super.writeDataToCharacteristic(mIDeviceCallback, Bo_SERVICE_ID, Bo_WRITE_CHAR_ID, send);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Upper-cases the text, then packs two hex digits per byte with the high digit first, so
     * "1a2B" gives {0x1A, 0x2B}. Null or empty input returns null, and an odd trailing digit is
     * dropped because len is length / 2.
     */
    public byte[] hexStringToBytes(String s) {
        byte[] bytes;
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int len = s.length() / 2;
        bytes = new byte[len];
        char[] chars = s.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
        }
        return bytes;
    }

    private byte charToByte(char c) {
        // A digit's index in the upper-case table is its value, so 'F' gives 15.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Holds the last callback handed in by the framework; write() and both weight branches read
     * it.
     */
    private IDeviceCallback mIDeviceCallback;

    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        // Notifications are enabled first and the callback is stored. Only then is the setup
        // command built with parseFatAndUnit("1", "1") and written, so write() passes the stored
        // callback.
        enableNotificationOfCharacteristic(deviceCallback);
        enableNotificationOfDescriptor(deviceCallback);
        mIDeviceCallback = deviceCallback;
        String cmd = BleParseFactory.getHandle().parseFatAndUnit("1", "1");//设置体脂测量与单位
        write(cmd);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] UUID_CHAR_VALUE) {
        // Caller bytes always go to the fixed write characteristic, and the callback is kept for
        // writes the parser triggers later.
        mIDeviceCallback = deviceCallback;
        super.writeDataToCharacteristic(deviceCallback, Bo_SERVICE_ID, Bo_WRITE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        mIDeviceCallback = deviceCallback;
        super.writeDataToDescriptor(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID, Bo_NOTIFY_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
        super.enableNotificationOfCharacteristic(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
        super.enableNotificationOfDescriptor(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID, Bo_NOTIFY_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // Only UUID type 4 with non-empty text is handed to the parser, lower-cased and with
        // spaces removed, so "0A FF" becomes "0aff". The returned JSON is never filled, so the
        // result is always "{}"; readings reach the consumer through the IParseBack branches
        // instead.
        JSONObject result = new JSONObject();
        if (UUID_TYPE == 4) {
            if (!TextUtils.isEmpty(data)) {
                data = data.toLowerCase().replace(" ", "");
                BleParseFactory.getHandle().parseFromBle(data);
            }
        }
        return result.toString();
    }
}
