/*
 * Reads a glucose meter over one service. Discovery enables notifications on the second
 * characteristic and its descriptor, and arms a one-shot flag. Writes go to the first
 * characteristic, while reads and notifications use the second. parse decodes notification text.
 * For the first result frame after each discovery, it emits JSON with deviceType 4 and a
 * glucoseValue; every other call returns an empty JSON object.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 百捷血糖仪
 */

public class BJGlucoseInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "00001000-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "00001001-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID2 = "00001002-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    private String deviceName;
    private String deviceMac;
    /**
     * One-shot gate: set true by discovery and cleared by the first result frame, so later result
     * notifications are ignored until the next discovery.
     */
    private boolean isGetResult = false;

    public BJGlucoseInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);


        deviceName = "BeneCheck";
        setDeviceName(deviceName);
        deviceMac = "";
        setDeviceMac(deviceMac);
    }

    public BJGlucoseInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);

        // Set after notifications are requested, arming parse to report a single result.
        isGetResult = true;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2);

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        BleLog.e(TAG, "UUID_TYPE==" + UUID_TYPE + " 百捷血糖仪 数据解析 " + data);
        //第4位为64或65时取结果，血糖值在第17-18位
        int notify[];
        double tran;

        JSONObject jsonObject = new JSONObject();
        if (UUID_TYPE == 4) {
            // Data is space-separated hex, and every token is parsed. A non-hex token throws
            // NumberFormatException, and a frame shorter than five tokens fails at notify[4].
            String[] bg = data.split(" ");
            BleLog.e(TAG, "bg.length==" + bg.length);

            notify = new int[bg.length];
            for (int i = 0; i < bg.length; i++) {
                notify[i] = Integer.parseInt(bg[i], 16);
            }
            BleLog.e(TAG, "notify[4]==" + notify[4]);
            // Byte 4 equal to 64 (0x40) or 65 (0x41) marks a result frame.
            if (notify[4] == 64 || notify[4] == 65) {
                if (isGetResult) {
                    isGetResult = false;
                    int index = 10;
                    // The value is little-endian at bytes 17 and 18, divided by 18: 0x7E 0x00
                    // gives 126 / 18 = 7.0. The frame needs at least 19 tokens.
                    tran = (notify[index + 7] + (notify[(index) + 8] * 256.0)) / 18;
                    BleLog.e(TAG, "test value==" + tran);

                    try {
                        jsonObject.put("deviceType", 4);
                        jsonObject.put("glucoseValue", tran);
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        // Returns "{}" when nothing was decoded, never null.
        return jsonObject.toString();
    }
}
