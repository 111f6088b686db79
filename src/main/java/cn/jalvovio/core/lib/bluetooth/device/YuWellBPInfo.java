/*
 * Connects one blood pressure meter by binding DeviceInfo's generic read, write and notification
 * calls to a fixed service, characteristic and descriptor. After service discovery it turns on
 * indications of the characteristic. Readings then come to parse as space-separated hex text and
 * leave as a JSON string with deviceType 3.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YuWellBPInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "00001810-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "00002a35-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    public final static byte[] ENABLE_INDICATION_VALUE = new byte[]{0x02, 0x00};
    private String deviceName = "Yuwell";


    public YuWellBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        BleLog.e(TAG, "deviceName =" + deviceName);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public YuWellBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Only the characteristic step runs here; the descriptor override below is not called
        // during discovery.
        enableNotificationOfCharacteristic(mIDeviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] value) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, value);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] value) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, value);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        // Unlike the other overrides, this maps the notification request onto the base indication
        // call, so values from this meter arrive as indications.
        super.enableIndicateOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int type, String data) {
        //报文解析
        JSONObject jsonObject = new JSONObject();

        // Only type 6 is parsed, and anything else returns "{}". The packet needs at least sixteen
        // tokens because ds[15] is read, or the index throws.
        if (type == 6) {

            BleLog.e(TAG, " parse ------ data " + data);

            String[] ds = data.split(" ");

            // Each value is two hex tokens, low byte first. For example "2C" and "01" give 300.
            int shous_H = getInt(ds[1]) + (getInt(ds[2]) << 8);// 高压
            int shuzhang = getInt(ds[3]) + (getInt(ds[4]) << 8);//低压
            int i = getInt(ds[5]) + (getInt(ds[6]) << 8);
            // Heart rate sits apart at tokens 14 and 15, so "48" and "00" give 72; the tokens in
            // between are skipped.
            int xinlv = getInt(ds[14]) + (getInt(ds[15]) << 8);

            try {
                jsonObject.put("deviceType", 3);
                jsonObject.put("gaoya", shous_H);
                jsonObject.put("diya", shuzhang);
                jsonObject.put("xinlv", xinlv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


    /**
     * 直接转byte
     */
    private static byte getbyte(String str) {
        return (byte) Integer.parseInt(str, 16);
    }

    /**
     * Integer.valueOf parses in base 16 and unboxes to int, so "FF" gives 255 with no sign
     * extension, unlike getbyte, which narrows it to -1.
     */
    private static int getInt(String str) {
        return Integer.valueOf(str, 16);
    }



}
