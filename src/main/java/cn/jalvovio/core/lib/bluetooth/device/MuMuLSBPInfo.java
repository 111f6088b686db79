/*
 * Handles a BLE blood-pressure device that sends readings by indication on one characteristic of a
 * fixed service. When services are discovered it only subscribes, and parse turns a
 * space-separated hex dump of an indication into a JSON object with deviceType 3 and the gaoya,
 * diya and xinlv values. Descriptor writes and reads do nothing.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MuMuLSBPInfo extends DeviceInfo {

    private String deviceName = "LS BPM";// 默认的设备名称
    private String deviceMac = "";// 默认设备MAC

    private static final String MI_SERVICE_ID = "00001810-0000-1000-8000-00805f9b34fb";
    /**
     * Writes and the indication subscription use this characteristic; reads use MI_SERVICE_READ_ID
     * instead.
     */
    private static final String MI_SERVICE_CHAR_ID = "00002a35-0000-1000-8000-00805f9b34fb";
    // 读取数据的UUID
    private static final String MI_SERVICE_READ_ID = "00002a49-0000-1000-8000-00805f9b34fb";

    public MuMuLSBPInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public MuMuLSBPInfo(Context context) {
        this(context, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Subscribing is the only setup step and no command is written, so data arrives only when
        // the device sends an indication.
        enableNotificationOfCharacteristic(iDeviceCallback);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        String parseResult = null;
        // Every call is logged, whatever its type.
        BleLog.e(TAG, " parse ------ data   " + data);
        // Only UUID_TYPE 6 is decoded, and other types return null; data needs at least 15 hex
        // tokens because token 14 is the last one read, and fewer tokens throw.
        JSONObject jsonObject = new JSONObject();
        // 指示数据参数
        if (UUID_TYPE == 6) {
            //解析血压，血压值，脉搏的逻辑
            String[] ds = data.split(" ");
            // Tokens 1, 3 and 14 are each read as one unsigned byte, so values above 7f stay
            // positive: "78" gives 120.
            int gaoya = getbyte(ds[1]) & 0xff;
            int diya = getbyte(ds[3]) & 0xff;
            // Tokens 2 and 4 are not read, so each value ranges from 0 to 255.
            int xinlv = getbyte(ds[14]) & 0xff;
            try {
                jsonObject.put("deviceType", 3);
                jsonObject.put("gaoya", gaoya);// 高压
                jsonObject.put("diya", diya);// 低压
                jsonObject.put("xinlv", xinlv);// 心率
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // For example, {"deviceType":3,"gaoya":120,"diya":80,"xinlv":72}.
            parseResult = jsonObject.toString();
        }
        return parseResult;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        super.readDataFromCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_READ_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        // Whatever the method's name, this subscribes by indication, so onServicesDiscovered sets
        // up indications on MI_SERVICE_CHAR_ID.
        super.enableIndicateOfCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        super.enableNotificationOfDescriptor(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_READ_ID);
    }

    /**
     * 十六进制字符转字节
     */
    private static byte getbyte(String str) {
        // Keeps the low 8 bits of the parsed hex: "ff" becomes -1 as a byte, and the & 0xff in
        // parse turns it back into 255.
        return (byte) Integer.parseInt(str, 16);
    }
}
