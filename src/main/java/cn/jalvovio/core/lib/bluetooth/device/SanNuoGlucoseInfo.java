/*
 * Binds a glucose meter to one fixed service, characteristic and descriptor on top of the generic
 * GATT operations of DeviceInfo, and turns its notification frames into a JSON reading. On service
 * discovery it enables notifications on the characteristic and then through its descriptor. Every
 * read or write in the class targets the same UUIDs. parse receives each frame as space-separated
 * hex bytes and reports glucoseValue for type 4 frames.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三诺血糖仪 业务逻辑
 * sanNuo glucose workflow
 *
 */
public class SanNuoGlucoseInfo extends DeviceInfo {
    private String deviceName;
    private String deviceMac;
    private static final String MI_SERVICE_ID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * The standard Client Characteristic Configuration descriptor, through which notifications of
     * the characteristic above are switched on.
     */
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    public SanNuoGlucoseInfo(Context mContext) {
        this(mContext, null);
    }

    public SanNuoGlucoseInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.deviceName = "Sinocare";
        this.deviceMac = "";
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Notification is enabled on the characteristic first and then through its descriptor.
        enableNotificationOfCharacteristic(iDeviceCallback);
        enableNotificationOfDescriptor(iDeviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] value) {
        super.writeDataToCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, value);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] value) {
        super.writeDataToDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, value);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        super.readDataFromCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        super.readDataFromDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        super.enableNotificationOfDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int uuidType, String value) {
        BleLog.e(TAG, "UUID_TYPE==" + uuidType + " 三诺WL_1血糖仪 数据解析 " + value);
        JSONObject jsonObject = new JSONObject();
        // Only type 4 values are read; any other type returns an empty JSON object.
        if (uuidType == 4) {
            double glucoseValue = 0;
            String[] strings = value.split(" ");
            // A byte 5 of 4 marks a reading, which then needs at least 13 tokens. Shorter frames
            // and other frames report glucoseValue 0.
            if (strings.length >= 13 && strToByte(strings[5]) == 4) {
                String glucose1 = strings[11];
                String glucose2 = strings[12];
                BleLog.e(TAG, glucose1 + " " + (strToByte(glucose1)) * 256);
                BleLog.e(TAG, glucose2 + " " + (Integer.parseInt(glucose2, 16)));
                // Tokens 11 and 12 form a big-endian value in tenths: "00" and "5A" give 90, so
                // 9.0. A token that is not hex throws NumberFormatException, which is not caught
                // here.
                glucoseValue = (Integer.parseInt(glucose1, 16) * 256 + Integer.parseInt(glucose2, 16)) / 10.0;
                BleLog.e("test","test value=="+glucoseValue);
            }
            BleLog.e(TAG, " 三诺WL_1血糖仪 血糖值 " + glucoseValue);
            try {
                jsonObject.put("deviceType", 4);
                jsonObject.put("glucoseValue", glucoseValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();

    }

    /**
     * Reads tokens 2 and 1 as one little-endian hex value, scales it by 0.005 and formats it with
     * one decimal. For example, "C8" at index 1 and "00" at index 2 give 0x00C8 = 200, so "1.0". A
     * null input yields "0.0".
     */
    private String displayData(String glucose){
        String temp = "0.0";
        if (glucose!=null){
            String[] strings = glucose.split(" ");
            temp = strings[2] + strings[1];
            DecimalFormat df = new DecimalFormat("###.0");
            double tempFloat = Long.parseLong(temp,16)*0.005f;
            temp = df.format(tempFloat)+"";
        }
        return temp;
    }

    /**
     * The cast to byte makes tokens above 7F negative, so the check against 4 in parse matches
     * only the token 04.
     */
    private static byte strToByte(String str){
        return (byte) Integer.parseInt(str, 16);
    }
}
