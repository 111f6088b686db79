/*
 * Drives one blood pressure meter over BLE by pinning each generic read, write and notification
 * call of DeviceInfo to one fixed service and characteristic. Once services are discovered it
 * enables notifications, then writes two fixed command frames built by StringToByteArray.
 * Notifications reach parse as space-separated hex text and are turned into a JSON string; only
 * type 4 with 0xCC in the fourth token yields readings.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YiAanlBPInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "0000FFF0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000FFF6-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "0000FFF6-0000-1000-8000-00805f9b34fb";
    /**
     * Instance initializers run after super() returns, so this value is already set when the
     * constructor passes it to setDeviceName, while deviceMac is still null then.
     */
    private String deviceName = "FSRKB_BT";
    private String deviceMac;

    public YiAanlBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public YiAanlBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Notifications are switched on before the two writes below, so the commands go out only
        // after the characteristic is set up to report back.
        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);

        //BE B0 01 B0 ce/BE B0 01 C0 36
        String value = "BE B0 01 B0 ce";
        // Each command text becomes one byte per hex token, and both frames go to the same
        // characteristic, this one first, then value2.
        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));

        String value2 = "BE B0 01 C0 36";
        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value2));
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
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }


    @Override
    public String parse(int type, String data) {

        JSONObject jsonObject = new JSONObject();

        // Other types return the empty object "{}". Every token must be hex, and at least seven
        // are needed once notify[3] is 0xCC, or parseInt or the array index throws.
        if (type == 4) {

            BleLog.e(TAG, " parse ------ data " + data);

            String[] ds = data.split(" ");
            int[] notify = new int[ds.length];
            for (int i = 0; i < ds.length; i++) {
                notify[i] = Integer.parseInt(ds[i], 16);
            }

            // For "BE B0 01 CC 78 50 48" this gives deviceType 3 with gaoya 120, diya 80 and xinlv
            // 72; any other fourth token leaves the object empty.
            if (notify[3] == 0xcc) {
                int shous_H = notify[4];
                int shuzhang = notify[5];
                int xinlv = notify[6];
                // A non-zero first value with the other two zero is reported only as deviceType
                // -1, with no values attached.
                if (shous_H != 0x00 && shuzhang == 0x00 && xinlv == 0x00) {
                    try {
                        jsonObject.put("deviceType", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        jsonObject.put("deviceType", 3);
                        jsonObject.put("gaoya", shous_H);
                        jsonObject.put("diya", shuzhang);
                        jsonObject.put("xinlv", xinlv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return jsonObject.toString();
    }

    /**
     * Parses each token in base 16 and narrows it to a byte, so "0A FF" gives {10, -1}; a token
     * above FF keeps only its low eight bits, and a non-hex token throws NumberFormatException.
     */
    public byte[] StringToByteArray(String str) {
        String[] str_ary = str.split(" ");
        int n;

        n = str_ary.length;
        byte[] bt_ary = new byte[n];

        for (int i = 0; i < n; i++) {
            bt_ary[i] = (byte) Integer.parseInt(str_ary[i], 16);
            BleLog.e(TAG, "StringToByteArray　" + i + "  " + bt_ary[i]);
        }

        return bt_ary;
    }
}
