/*
 * Reads a blood-pressure monitor through plain GATT calls on one fixed service.
 * onServicesDiscovered enables notifications, writes READ_SYSTEM to a second characteristic and
 * sets the getResult flag. parse then turns the first valid notification frame into JSON holding
 * systolic, diastolic and heart-rate values. Every rejected input yields an empty JSON object
 * "{}".
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class XiEnBPInfo extends DeviceInfo {
    private String deviceName = "LD";
    private String deviceMac = "";

    private static final String MI_SERVICE_ID = "01000000-0000-0000-0000-000000000080";
    private static final String MI_SERVICE_CHAR_ID = "02000000-0000-0000-0000-000000000080";
    private static final String MI_SERVICE_CHAR_DES_ID = "";
    private static final String MI_SERVICE_CHAR_ID2 = "05000000-0000-0000-0000-000000000080";

    /**
     * Shared between onServicesDiscovered, which sets it, and parse, which requires it and clears
     * it.
     */
    private boolean getResult = false;


    public static final byte[] READ_SYSTEM = new byte[]{(byte) 0xFF, (byte) 0XFF, 0x05, (byte) 0x01, (byte) 0xFA};

    public XiEnBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public XiEnBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Notifications are enabled before the command is written, and parse accepts frames only
        // once the flag below is set.
        enableNotificationOfCharacteristic(mIDeviceCallback);
        writeDataToCharacteristic(mIDeviceCallback, READ_SYSTEM);
        getResult = true;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Writes go to MI_SERVICE_CHAR_ID2, while reads and notifications use MI_SERVICE_CHAR_ID.
        super.writeDataToCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID2,UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID,UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback,MI_SERVICE_ID,MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback,MI_SERVICE_ID,MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID,MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID,MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        JSONObject json = new JSONObject();
        // Only type 4 is parsed; any other type returns "{}" at once.
        if (UUID_TYPE != 4) {
            return json.toString();
        }
        BleLog.e(TAG, " parse ------ data " + data);
        String[] splits = data.split(" ");
        // data is space-separated hex. Token 0 is not checked, tokens 1 to 3 must be FF FF 49, and
        // at least eight tokens are needed so that index 7 exists. For "A5 FF FF 49 00 48 64 50"
        // this gives heart rate 0x48 = 72, systolic 0x64 + 30 = 130 and diastolic 0x50 + 30 = 110.
        if (splits.length <= 7 || !splits[1].equals("FF") || !splits[2].equals("FF") || !splits[3].equals("49") || !getResult) {
            return json.toString();
        }

        // 心率、收缩压、舒张压
        int value3 = getInt(splits[5]);
        // Each field is read as an unsigned byte, so 00 to FF give 0 to 255. Systolic and
        // diastolic then get 30 added: "78" gives 150 and "C8" gives 230.
        int value1 = getInt(splits[6]) + 30;
        int value2 = getInt(splits[7]) + 30;
        // The flag is cleared only when all three values are positive, so later frames are ignored
        // until the next onServicesDiscovered. A frame holding a zero value is still
        // returned below, and listening goes on.
        if (value3 > 0 && value1 > 0 && value2 > 0) {
            getResult = false;
        }

        try {
            json.put("deviceType", 3);
            json.put("gaoya", value1);
            json.put("diya", value2);
            json.put("xinlv", value3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static int getInt(String str) {
        // Parses the token as base 16; a token that is not hex throws NumberFormatException out of
        // parse.
        return Integer.parseInt(str, 16);
    }

    private static byte getbyte(String str) {
        return (byte) Integer.parseInt(str, 16);
    }

}
