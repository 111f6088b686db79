/*
 * Drives a glucose meter named "JHBG" through one characteristic of service FFE0: after services
 * are discovered it enables notifications on that characteristic and its descriptor, and parse
 * turns each notified frame into a JSON string. Frames arrive as space-separated hex bytes, and
 * the fourth byte selects the handling. One frame type makes it write a fixed reply back through
 * the same characteristic. isGetResult gates reporting, so one glucose value is emitted each time
 * the flag has been set.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YiAanGlucoseInfo extends DeviceInfo {

    private String deviceName = "JHBG";
    private String deviceMac = "";

    private static final String MI_SERVICE_ID = "0000FFE0-0000-1000-8000-00805f9b34fb";

    private static final String MI_SERVICE_CHAR_ID = "0000FFE1-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Set on service discovery and by a type 0x02 frame, and cleared once a glucose value has been
     * returned.
     */
    private boolean isGetResult = false;

    public YiAanGlucoseInfo(Context context) {
        this(context, null);
    }

    public YiAanGlucoseInfo(Context context, MMBluetooth ble) {
        super(context, ble);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback cb) {
        enableNotificationOfCharacteristic(cb);
        enableNotificationOfDescriptor(cb);
        isGetResult = true;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback cb, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback cb, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback cb) {
        super.readDataFromCharacteristic(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback cb) {
        super.readDataFromDescriptor(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback cb) {
        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback cb) {
        super.enableNotificationOfDescriptor(cb, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int uuidType, String data) {
        BleLog.e(TAG, "UUID_TYPE==" + uuidType + " 一安血糖仪 数据解析 " + data);
        JSONObject outJson = new JSONObject();
        // Only uuidType 4 is handled, and every other type returns "{}". Each token is read as
        // hex, so "A5 1A" gives 165 and 26; a malformed token throws NumberFormatException, and a
        // frame with fewer than four bytes throws ArrayIndexOutOfBoundsException.
        if (uuidType == 4) {
            String[] recDara = data.split(" ");
            int[] notifyarr = new int[recDara.length];
            for (int i = 0; i < recDara.length; i++) {
                notifyarr[i] = Integer.parseInt(recDara[i], 16);

            }
            int type = notifyarr[3];
            BleLog.e(TAG, " 一安血糖仪 type ===" + type);
            switch (type) {
                case 0x02:
                    isGetResult = true;
                    break;
                // A type 0x04 frame yields JSON holding only deviceType -1.
                case 0x04:
                    int flag = notifyarr[4];
                    if (flag == 0x01) {

                    }
                    try {
                        outJson.put("deviceType", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x06:
                    if (isGetResult) {
                        // Big-endian value from bytes 11 and 12 in tenths: bytes 0x01 and 0x2C
                        // give (1*256+44)/10 = 30.0.
                        double gg = (notifyarr[11] * 256 + notifyarr[12]) / 10.0;
                        BleLog.e(TAG, " 一安血糖仪 血糖值 " + gg);
                        try {
                            outJson.put("deviceType", 4);
                            outJson.put("glucoseValue", gg);
                            isGetResult = false;
                            return outJson.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 0x08:
                    // A type 0x08 frame is answered with this fixed command through the stored
                    // callback, and parse itself returns "{}".
                    String command = "A5 1A 03 80 10 93";
                    writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(command));
                    break;
            }
        }
        return outJson.toString();
    }

    /**
     * Converts space-separated hex tokens to bytes, parsing each as int and then narrowing it:
     * "93" is 147, stored as byte -109.
     */
    public byte[] StringToByteArray(String s) {
        String[] str_ary = s.split(" ");
        int int_length = str_ary.length;
        byte[] bt_ary = new byte[int_length];
        for (int i = 0; i < int_length; i++) {
            bt_ary[i] = (byte) Integer.parseInt(str_ary[i], 16);
            BleLog.e(TAG, "StringToByteArray　" + i + "  " + bt_ary[i]);
        }
        return bt_ary;
    }

}
