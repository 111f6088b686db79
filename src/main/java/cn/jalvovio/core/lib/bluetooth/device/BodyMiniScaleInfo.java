/*
 * Reads a scale over plain GATT by polling: after service discovery a setup frame is written to
 * the bca2 characteristic, then mUIhandler reads the bca1 characteristic every 1.5 s until the
 * link drops or closeBluetoothGatt clears the queue. parse receives each read as space-separated
 * hex bytes and branches on the third byte: 2 starts a new result with weight and BMI, 3 adds body
 * composition to that same result, and each is acknowledged with a reply frame. Decoding body
 * composition also closes the connection, which ends the polling.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同方mini体重秤 蓝牙serviceUUID、characterUUID等信息
 */
public class BodyMiniScaleInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "0000bca0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_READ_ID = "0000bca1-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_CONFIG_ID = "0000bca2-0000-1000-8000-00805f9b34fb";

    private static final int READ_TIME = 1500;
    private String deviceName = "BodyMini";
    private String deviceMac = "00:A0:50:18:15:2C";
    /**
     * Result shared by a weight frame and the composition frame that follows; replaced at each
     * weight frame.
     */
    private JSONObject jsonObject;

    /**
     * Each message carries the IDeviceCallback and, after reading, reschedules itself with what 0,
     * forming a loop that ends when isConnected is false at delivery or when closeBluetoothGatt
     * removes pending what 0 messages.
     */
    private final Handler mUIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isConnected()) {
                return;
            }
            IDeviceCallback callback = (IDeviceCallback) msg.obj;
            readDataFromCharacteristic(callback);
            Message msg2 = new Message();
            msg2.obj = callback;
            msg2.what = 0;
            mUIhandler.sendMessageDelayed(msg2, READ_TIME);
        }
    };

    public BodyMiniScaleInfo(Context context) {
        this(context, null);
    }

    public BodyMiniScaleInfo(Context context, MMBluetooth mMMBluetooth) {
        super(context, mMMBluetooth);
        this.setDeviceName(deviceName);
        this.setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback callback) {
        mIDeviceCallback = callback;
        writeDataToCharacteristic(callback, packageInfoDownData());
        Message msg = new Message();
        msg.obj = callback;
        msg.what = 0;
        mUIhandler.sendMessageDelayed(msg, READ_TIME);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        mUIhandler.removeMessages(0);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] value) {
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback callback) {
        super.readDataFromCharacteristic(callback, MI_SERVICE_ID, MI_SERVICE_CHAR_READ_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback callback) {
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback callback) {
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] orderNo) {
        super.writeDataToCharacteristic(callback, MI_SERVICE_ID, MI_SERVICE_CHAR_CONFIG_ID, orderNo);
    }

    @Override
    public String parse(int orderNo, String data) {

        // The same object is reused until a weight frame starts a new result, so the body
        // composition frame adds to the weight of the same measurement.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            // bodyFat is set to 1 on every path; for empty data the current result is returned
            // with only that change.
            jsonObject.put("bodyFat", 1);

            if (TextUtils.isEmpty(data)) {
                return jsonObject.toString();
            }

            // Frames end with a four-byte trailer; everything from its last occurrence on is cut
            // before splitting.
            if (data.contains("D4 C6 C8 D4")) {
                data = data.substring(0, data.lastIndexOf("D4 C6 C8 D4"));
            }

            BleLog.e(TAG, "同方mini体重秤，数据解析:" + data);
            String[] srcData = data.split(" ");
            if (srcData != null && srcData.length > 0) {

                // The third token selects the frame kind. Fewer than three tokens or a non-hex
                // token throws and is caught below, giving null; a kind other than 2 or 3 also
                // ends with null.
                int srcIntData2 = Integer.parseInt(srcData[2], 16);
                if (srcIntData2 == 2) {
                    jsonObject = new JSONObject();
                    jsonObject.put("bodyFat", 1);
                    float mass = parseWeight(srcData);
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("unit", "kg");
                    jsonObject.put("operationType", "1");
                    jsonObject.put("weight", mass + "");
                    // BMI is weight over the square of height/100; for example weight 60.5 and
                    // height 170 give 60.5 / 2.89 ≈ 20.93. Like weight, it is stored as text.
                    jsonObject.put("bmi", (float) (mass / (((float) personBean.getHeight() / 100.0) * ((float) personBean.getHeight() / 100.0)))
                            + "");
                    //回复反馈数据
                    writeDataToCharacteristic(mIDeviceCallback, replyWeightData());
                    return jsonObject.toString();
                } else if (srcIntData2 == 3) {
                    //回复反馈数据
                    writeDataToCharacteristic(mIDeviceCallback, replyFatData());
                    parseBodyFat(srcData, jsonObject);
                    jsonObject.put("operationType", "2");
                    BleLog.e(TAG, "同方称体脂数据 " + jsonObject.toString());
                    return jsonObject.toString();
                }
            } else {
                return jsonObject.toString();
            }
        } catch (Exception tr) {
        }
        return null;
    }


    /**
     * Setup frame written once after discovery; it ends with the same four-byte trailer that parse
     * strips from incoming frames.
     */
    private byte[] packageInfoDownData() {
        byte[] sendDate = new byte[11];
        sendDate[0] = (byte) 0xBC;
        sendDate[1] = 0x01;
        sendDate[2] = (byte) 0x81;
        sendDate[3] = 0x3;
        sendDate[4] = (byte) 0x31;
        sendDate[5] = (byte) 0x19;
        sendDate[6] = (byte) 0xAA;

        sendDate[7] = (byte) 0xD4;
        sendDate[8] = (byte) 0xC6;
        sendDate[9] = (byte) 0xC8;
        sendDate[10] = (byte) 0xD4;

        return sendDate;
    }

    /**
     * Acknowledges a weight frame; only the first eight of the eleven bytes are set, so the last
     * three stay zero.
     */
    private byte[] replyWeightData() {
        byte[] sendDate = new byte[11];
        sendDate[0] = (byte) 0xBC;
        sendDate[1] = (byte) 0x01;
        sendDate[2] = (byte) 0x82;
        sendDate[3] = (byte) 0x00;
        sendDate[4] = (byte) 0xD4;
        sendDate[5] = (byte) 0xC6;
        sendDate[6] = (byte) 0xC8;
        sendDate[7] = (byte) 0xD4;
        return sendDate;
    }

    /**
     * Acknowledges a composition frame; same layout as the weight reply, differing only in the
     * third byte.
     */
    private byte[] replyFatData() {
        byte[] sendDate = new byte[11];
        sendDate[0] = (byte) 0xBC;
        sendDate[1] = (byte) 0x01;
        sendDate[2] = (byte) 0x83;
        sendDate[3] = (byte) 0x00;
        sendDate[4] = (byte) 0xD4;
        sendDate[5] = (byte) 0xC6;
        sendDate[6] = (byte) 0xC8;
        sendDate[7] = (byte) 0xD4;
        return sendDate;
    }

    /**
     * 解析体重
     */
    private float parseWeight(String[] srcData) {
        // Fewer than seven tokens gives 0. Tokens 5 and 6 are taken as hundreds and units; token
        // 7, when present, is integer-divided by 10 and then divided by 10 again, so only its tens
        // digit survives. Example: tokens 5 to 7 = 00 3C 32 give 0*100 + 60 + (50/10)/10 = 60.5,
        // which the rounding up to one decimal leaves as 60.5.
        if (srcData == null || srcData.length < 7) {
            return 0;
        }
        int srcIntData5 = Integer.parseInt(srcData[5], 16);
        int srcIntData6 = Integer.parseInt(srcData[6], 16);
        int srcIntData7 = srcData.length > 7 ? Integer.parseInt(srcData[7], 16) : 0;
        srcIntData7 = srcIntData7 / 10;

        float mass = (float) srcIntData5 * 100 + (float) srcIntData6 + (float) srcIntData7 / 10;
        //保留一位小数
        return (float) Math.ceil(mass * 10) / 10;
    }

    /**
     * Decodes into the shared result, then closes the connection, which also stops the read loop;
     * the next measurement needs a new connection.
     */
    private void parseBodyFat(String[] srcData, JSONObject jsonObject) throws JSONException {
        decodeUpdata(srcData, jsonObject);
        closeBluetoothGatt();
    }

    /**
     * Reads 61 four-token groups starting at token 4: a sign token (1 means negative), then
     * hundreds, units and hundredths. Example: group 00 00 2A 19 gives 0 + 42 + 25/100 = 42.25. At
     * least 248 tokens are needed; fewer throws an index error that the JSONException catch does
     * not handle, so parse returns null and the connection is not closed.
     */
    private void decodeUpdata(String[] data, JSONObject jsonObject) {
        Log.e(TAG, "decodeUpdata: "+ Arrays.toString(data));
        if (data == null) {
            return;
        }

        float[] arrayOfFloat = new float[61];
        for (int i = 0; i < 61; i++) {
            int j = i * 4 + 4;
            int k = Integer.parseInt(data[j], 16);
            Log.e(TAG, "decodeUpdata: " + i + " " + j+" "+data[j]+" "+k);

            float i_tmp = Integer.parseInt(data[j + 1], 16) * 100;
            Log.e(TAG, "decodeUpdata: " + i + " " + j+" "+data[j+1]+" "+i_tmp);

            float j_tmp = Integer.parseInt(data[j+2], 16);
            Log.e(TAG, "decodeUpdata: " + i + " " + j+" "+data[j+2]+" "+j_tmp);

            float k_tmp = (float)Integer.parseInt(data[j+3], 16)/100;

            if (k == 1) {
                arrayOfFloat[i] = 0.0F - (i_tmp + j_tmp + k_tmp);
            }else {
                arrayOfFloat[i] = i_tmp + j_tmp + k_tmp;
            }
            Log.e(TAG, "decodeUpdata: " + i + " " +arrayOfFloat[i] +" "+  k+" "+i_tmp+" "+j_tmp+" "+k_tmp);
        }

        try {
            // Only slots 3, 9, 12, 18 and 28 are kept, as muscle, bone, water, inFat and bmr; the
            // other decoded values are only logged.
            jsonObject.put("muscle",Float.valueOf(arrayOfFloat[3]));
            jsonObject.put("bone",Float.valueOf(arrayOfFloat[9]));
            jsonObject.put("water",Float.valueOf(arrayOfFloat[12]));
            jsonObject.put("inFat",arrayOfFloat[18]);
            jsonObject.put("bmr",arrayOfFloat[28]);
            Log.e(TAG, "decodeUpdata:  arrayOfFloat[29] " + arrayOfFloat[29]);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }
}
