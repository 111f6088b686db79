/*
 * Reads blood-pressure readings from a cuff over BLE and turns each indicated measurement into
 * JSON. When services are discovered it enables indications on one characteristic, and parse
 * decodes the space-separated hex bytes of each type 6 packet into the values gaoya, diya and
 * xinlv. Every read, write and descriptor call goes to the same service and characteristic UUIDs.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欧姆龙血压计
 */
public class OMLBPInfo extends DeviceInfo {
    private String deviceName = "BLEsmart";
    private static final String MI_SERVICE_ID = "00001810-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "00002a35-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    public final static byte[] ENABLE_INDICATION_VALUE = { 0x02, 0x00 };

    public OMLBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public OMLBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Discovery only turns on indications; readings then arrive through parse.
        enableNotificationOfCharacteristic(mIDeviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,  MI_SERVICE_CHAR_DES_ID,UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        // Despite the method name, indications are enabled, not notifications.
        super.enableIndicateOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // For any type other than 6 the empty object "{}" is returned.
        JSONObject jsonObject = new JSONObject();
        if (UUID_TYPE == 6) {
            BleLog.e(TAG, " parse ------ data " + data);
            // The packet must have at least 16 tokens, or indexing throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String ds[] = data.split(" ");
            // Each value is the low byte plus the high byte times 256, for example "78 00" gives 120 + 0 * 256 = 120.
            final int shous_H = getInt(ds[1]) + getInt(ds[2]) * 256;
            final int shuzhang = getInt(ds[3]) + getInt(ds[4]) * 256;
            final int i = getInt(ds[5]) + getInt(ds[6]) * 256;
            // xinlv is read from tokens 14 and 15, skipping the tokens in between.
            final int xinlv = getInt(ds[14]) + getInt(ds[15]) * 256;
            try {
                jsonObject.put("deviceType", 3);
                jsonObject.put("gaoya", shous_H);
                jsonObject.put("diya", shuzhang);
                jsonObject.put("xinlv", xinlv);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
    private static byte getbyte(String str){
        return (byte)Integer.parseInt(str,16);
    }
    private static int  getInt(String str){
        // Parses one hex token, for example "ff" gives 255; a token that is not hex throws
        // NumberFormatException.
        return Integer.valueOf(str, 16);
    }
}
