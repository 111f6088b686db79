/*
 * Reads weight, BMI and body-composition values from a body-fat scale over BLE. On discovery it
 * enables indications on the measurement characteristic and, two seconds later, writes a fixed
 * command to the record access control point. parse decodes two frame shapes: a 19-token frame
 * fills mWeight and mBMI and returns null, and a later 16-token frame builds the JSON from its own
 * fat, metabolism and muscle fields plus those stored values. The weight frame must therefore
 * arrive first, or the result reports weight and BMI as 0.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 欧姆龙体脂秤
 */
public class OMLHBFInfo extends DeviceInfo {

    private String deviceName = "BLEsmart";

    private static final String MI_SERVICE_OMRON_OPTION_UUID = "5DF5E817-A945-4F81-89C0-3D4E9759C07C";

    private static final String MI_SERVICE_OMRON_MEASUREMENT_CHAR_ID = "8FF2DDFB-4A52-4CE5-85A4-D2F97917792A";

    private static final String MI_SERVICE_RECORD_ACCESS_CONTROL_POINT_CHAR_ID = "00002a52-0000-1000-8000-00805f9b34fb";
    /**
     * Weight in kg and BMI from the last 19-token frame, kept for the next 16-token frame.
     */
    private double mWeight;
    private double mBMI;

    public OMLHBFInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public OMLHBFInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "发现服务回调");
        // The setup below only runs while no callback is stored on this object.
        if (this.mIDeviceCallback==null) {
            super.enableIndicateOfCharacteristic(mIDeviceCallback, MI_SERVICE_OMRON_OPTION_UUID, MI_SERVICE_OMRON_MEASUREMENT_CHAR_ID);
            // Delayed so the command write comes after the indication setup rather than racing it.
            mUIHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Built without a looper, so it runs on the looper of the thread that created this object.
     */
    private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                writeCmd();
            }
        }
    };

    private void writeCmd(){
        // Uses the superclass write with explicit UUIDs, because this class's own
        // writeDataToCharacteristic override does nothing.
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_OMRON_OPTION_UUID,
                MI_SERVICE_RECORD_ACCESS_CONTROL_POINT_CHAR_ID, omlCmd());
    }

    /**
     * Left as no-ops; the only writes go through writeCmd.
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
        if (UUID_TYPE == 6) {
            BleLog.e(TAG, " parse ------ UUID_TYPE : " + UUID_TYPE + " ,data : " + data);
            try {
                if(data!=null) {
                    String tempString[] = data.split(" ");
                    // Frames are told apart by token count only; any other length is ignored and
                    // gives null.
                    if (tempString.length == 16) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("deviceType", 7);
                        jsonObject.put("bodyFat", 1);
                        jsonObject.put("operationType", "2");
                        jsonObject.put("weight", mWeight);
                        jsonObject.put("bmi", mBMI);

                        //体脂率 %
                        StringBuffer fat = new StringBuffer();
                        fat.append(tempString[6]);
                        fat.append(tempString[5]);
                        // Each field is little-endian, so the high token is put first: tokens 5
                        // and 6 of "FA" and "00" read as 0x00FA = 250, times 0.1 = 25.0 %.
                        // Rounding to one place also removes float noise such as
                        // 25.000000000000004.
                        final double fatPer = new BigDecimal(Integer.parseInt(fat.toString(), 16) * 0.1)
                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        jsonObject.put("inFat", fatPer);
                        BleLog.e(TAG, "体脂率 ：" + fatPer + "%");

                        //基础代谢    Kcal
                        StringBuffer metabolismStr = new StringBuffer();
                        metabolismStr.append(tempString[8]);
                        metabolismStr.append(tempString[7]);
                        // Divided by 4.184 and rounded to a whole number, for example 0x1A2C =
                        // 6700 gives 1601.
                        float metabolism = Integer.parseInt(metabolismStr.toString(), 16) / 4.184f;
                        final double metabolism_bmr = new BigDecimal(metabolism)
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        jsonObject.put("bmr", metabolism_bmr);
                        BleLog.e(TAG, "基础代谢 ：" + metabolism_bmr);

                        //肌肉率
                        StringBuffer muscleStr = new StringBuffer();
                        muscleStr.append(tempString[10]);
                        muscleStr.append(tempString[9]);
                        final double norMuscle = new BigDecimal(Integer.parseInt(muscleStr.toString(), 16) * 0.1)
                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        // The muscle percentage is turned into kilograms using the stored weight,
                        // for example 40.0 % of 50.0 kg gives 20.0.
                        final double muscle = new BigDecimal(mWeight * norMuscle / 100)
                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        jsonObject.put("muscle", muscle);
                        BleLog.e(TAG, "肌肉率 ：" + norMuscle + "%");
                        BleLog.e(TAG, "肌肉量 ：" + muscle + "kg");

                        // Water and bone are not in the frame and are always sent as 0.
                        jsonObject.put("water", 0);

                        jsonObject.put("bone", 0);

                        return jsonObject.toString();

                    } else if (tempString.length == 19) {
                        StringBuffer weightStr = new StringBuffer();
                        weightStr.append(tempString[6]);
                        weightStr.append(tempString[5]);
                        // The raw weight is in 0.005 kg steps, for example 0x2710 = 10000 gives
                        // 50.0 kg.
                        double weight = Integer.parseInt(weightStr.toString(), 16) * 0.005;
                        mWeight = new BigDecimal(weight)
                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        BleLog.e(TAG, "体重 ：" + mWeight + "kg");

                        StringBuffer bmiStr = new StringBuffer();
                        bmiStr.append(tempString[16]);
                        bmiStr.append(tempString[15]);
                        // Tokens 15 and 16 hold BMI in tenths, for example 0x00DC = 220 gives
                        // 22.0.
                        final double bmi = Integer.parseInt(bmiStr.toString(), 16) * 0.1;
                        mBMI = new BigDecimal(bmi)
                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        BleLog.e(TAG, "BMI ：" + mBMI);
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a token that is not hex, is logged here, and the
                // method then returns null.
                BleLog.e(TAG, "Exception ：" + e.getMessage());
                e.printStackTrace();
            }
        }
        return null;
    }

    private byte[] omlCmd() {
        byte[] cmd = {(byte) 0x04, (byte) 0x03, (byte) 0x01, (byte) 0x23, (byte) 0x00};
        return cmd;
    }

}
