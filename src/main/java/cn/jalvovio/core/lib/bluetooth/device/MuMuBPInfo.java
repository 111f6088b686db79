/*
 * Drives a BLE blood-pressure device through DeviceInfo's GATT helpers, pinning every operation to
 * one fixed service and its characteristics. Once services are discovered, it writes three command
 * frames and issues one read. parse turns a space-separated hex dump of a reply into three
 * comma-joined numbers.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONObject;

public class MuMuBPInfo extends DeviceInfo {

    private String deviceName = "MUMU-BLE";// 默认的设备名称
    private String deviceMac = "";// 默认设备MAC

    /**
     * Writes and notifications use MI_SERVICE_CHAR_ID, while reads use MI_SERVICE_CHAR_ID2.
     */
    private static final String MI_SERVICE_ID = "00001810-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "00002a50-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID2 = "00002a51-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "";

    /**
     * Command frames written by onServicesDiscovered, with START_TEST sent last.
     */
    public static final byte[] READ_SYSTEM = {(byte) 0xfa, (byte) 0x01, (byte) 0x05, (byte) 0xfa};
    public static final byte[] READ_DIANCHI = {(byte) 0xfa, (byte) 0x02, (byte) 0x04, (byte) 0xfa};
    public static final byte[] START_TEST = {(byte) 0xfa, (byte) 0x20, (byte) 0x00, (byte) 0x1a, (byte) 0xfa};

    public MuMuBPInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public MuMuBPInfo(Context context) {
        this(context, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Calls are made in this order: READ_SYSTEM, READ_DIANCHI, a read of MI_SERVICE_CHAR_ID2,
        // then START_TEST.
        writeDataToCharacteristic(iDeviceCallback, READ_SYSTEM);
        writeDataToCharacteristic(iDeviceCallback, READ_DIANCHI);
        readDataFromCharacteristic(iDeviceCallback);
        writeDataToCharacteristic(iDeviceCallback, START_TEST);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        String parseResult = null;

        JSONObject jsonObject = new JSONObject();

        // Only UUID_TYPE 4 is decoded; any other type returns null.
        if (UUID_TYPE == 4) {
            // data must hold at least 16 hex tokens separated by single spaces, and token 0 is not
            // used; fewer tokens or a non-hex token throws.
            BleLog.e(TAG, " parse ------ data " + data);

            //解析血压，血压值，脉搏的逻辑
            String[] ds = data.split(" ");

            // Each value is two unsigned bytes, low byte first: "78" and "00" give 120.
            int shous_H = getInt(ds[1]) | (getInt(ds[2]) << 8);
            int shuzhang = getInt(ds[3]) | (getInt(ds[4]) << 8);//舒张压
            int i = getInt(ds[5]) | (getInt(ds[6]) << 8);
            // Tokens 14 and 15, low byte first: "48 00" gives 72.
            int xinlv = getInt(ds[14]) | (getInt(ds[15]) << 8);//心率

            // The three values joined by commas, for example "120,80,72".
            parseResult = shous_H + "," + shuzhang + "," + xinlv;
        }
        return parseResult;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Every command goes to MI_SERVICE_CHAR_ID, whatever it is.
        super.writeDataToCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        // Reads go to MI_SERVICE_CHAR_ID2, not to the write characteristic.
        super.readDataFromCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        super.readDataFromDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        super.enableNotificationOfCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        super.enableNotificationOfDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    /**
     * 十六进制字符转字节
     */
    private static byte getbyte(String str) {
        return (byte) Integer.parseInt(str, 16);
    }

    /**
     * 十六进制字符转整数
     */
    private static int getInt(String str) {
        // Parses one hex token, so "ff" gives 255; a null or non-hex token throws
        // NumberFormatException.
        return Integer.parseInt(str, 16);
    }

}
