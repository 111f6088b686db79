/*
 * Talks to a blood-pressure device over one service and characteristic used for both writes and
 * notifications. After services are discovered, it enables notifications on the characteristic and
 * its descriptor. It then writes one fixed eight-byte frame converted by StringToByteArray. parse
 * decodes frames whose third byte is 0x29 into JSON with deviceType 3 and the keys gaoya, diya and
 * xinlv. A flag byte can add 256 to each value.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 血压仪
 */

public class BaolaiteBPInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000fff4-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    private String deviceName;
    private String deviceMac;

    public BaolaiteBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);

        deviceName = "WBP";
        setDeviceName(deviceName);
        deviceMac = "20:91:48:C2:08:06";
        setDeviceMac(deviceMac);
    }

    public BaolaiteBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);

        // Written after the two notification setup calls; the text becomes bytes through
        // StringToByteArray.
        String write = "AA 06 78 00 00 00 00 7E";
        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(write));
    }

    /**
     * Converts space-separated hex text to bytes: "AA 06 78" gives {0xAA, 0x06, 0x78}, with 0xAA
     * held as -86. Each byte is logged, and a non-hex token throws NumberFormatException.
     */
    public byte[] StringToByteArray(String str) {
        String[] str_ary = str.split(" ");
        int n = str_ary.length;
        byte[] bt_ary = new byte[n];
        for (int i = 0; i < n; i++) {
            bt_ary[i] = (byte) Integer.parseInt(str_ary[i], 16);
            BleLog.e(TAG,"StringToByteArray　" +i+"  " + bt_ary[i]);
        }

        return bt_ary;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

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
    public String parse(int UUID_TYPE, String data) {

        int maxNum_yn = 0, minNum_yn = 0, HeartBeat_yn;
        JSONObject jsonObject = new JSONObject();
        if (UUID_TYPE == 4) {
            String parseResult = data;
            String[] ds = parseResult.split(" ");
            BleLog.e(TAG, " parse ------ " + parseResult);
            // Only frames whose third token is "29" are decoded. Token matching is case-sensitive,
            // so "aa" would not match the "AA" test below.
            if (ds[2].equals("29")) {
                // Token 3 is a flag byte: bit 0 adds 256 to gaoya, bit 1 to diya and bit 3 to
                // xinlv. E.g. flags "01" with token 5 "10" give 256 + 16 = 272. Shifting the
                // signed byte keeps the low bits, so the masks still work for flags above 0x7F.
                maxNum_yn = (getbyte(ds[3]) & 0b00000001) * 256 + getInt(ds[5]);
                minNum_yn = ((getbyte(ds[3]) >> 1) & 0b00000001) * 256 + getInt(ds[6]);
                HeartBeat_yn = ((getbyte(ds[3]) >> 3) & 0b00000001) * 256 + getInt(ds[8]);

                // When token 5 is "AA", diya and xinlv are read one position later, from tokens 7
                // and 9; gaoya still uses token 5.
                if (ds[5].equals("AA")) {
                    minNum_yn = ((getbyte(ds[3]) >> 1) & 0b00000001) * 256 + getInt(ds[7]);
                    HeartBeat_yn = ((getbyte(ds[3]) >> 3) & 0b00000001) * 256 + getInt(ds[9]);
                }

                try {
                    jsonObject.put("deviceType", 3);
                    jsonObject.put("gaoya", maxNum_yn);
                    jsonObject.put("diya", minNum_yn);
                    jsonObject.put("xinlv", HeartBeat_yn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Returns "{}" for other frames or UUID types, never null.
        return jsonObject.toString();
    }

    private static byte getbyte(String str) {
        // Signed result, e.g. "81" gives -127; only its low bits are tested.
        return (byte) Integer.parseInt(str, 16);
    }

    private static int getInt(String str) {
        // Unsigned 0..255 from two hex digits, e.g. "AA" gives 170.
        return Integer.parseInt(str, 16);
    }
}
