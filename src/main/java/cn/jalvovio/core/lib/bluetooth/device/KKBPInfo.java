/*
 * Drives a blood-pressure device over BLE on service FFF0. On discovery, it enables notifications
 * on FFF1 through its 2902 descriptor and writes the one-byte command AMDA to FFF2. Replies reach
 * parse as space-separated hex tokens. Tokens 2, 3 and 4 become the xinlv, gaoya and diya values
 * of a JSON object with deviceType 3, unless the diya value is one of the codes isCheckError
 * rejects.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class KKBPInfo extends DeviceInfo {
    private static final String UUID_SERVICE_YMETECH = "0000fff0-0000-1000-8000-00805f9b34fb";

    private static final String UUID_YMETECH_READ = "0000fff1-0000-1000-8000-00805f9b34fb";

    private static final String UUID_YMETECH_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    private static final String UUID_YMETECH_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

    private String deviceName = "YMETECH";
    private String deviceMac;

    public KKBPInfo(Context mContext) {
        this(mContext,null);
    }

    public KKBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }


    //单字节指令
    public final static byte[] AMDA = getValue("A");
    public final static byte[] AMDB = getValue("B");

    /**
     * Values above FF keep only their low byte.
     */
    private static byte[] getValue(String str){
        byte[] MyByte ={ (byte)(Integer.parseInt(str, 16) & 0xFF)};
        return MyByte;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Notification on FFF1 is requested before AMDA is written to FFF2.
        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);
        writeDataToCharacteristic(mIDeviceCallback,AMDA);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Writes go to FFF2, while reads and notifications use FFF1.
        super.writeDataToCharacteristic(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_WRITE, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_READ, UUID_YMETECH_DESCRIPTOR, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_READ);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_READ, UUID_YMETECH_DESCRIPTOR);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_READ);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, UUID_SERVICE_YMETECH, UUID_YMETECH_READ, UUID_YMETECH_DESCRIPTOR);
    }


    @Override
    public String parse(int UUID_TYPE, String data) {
        // A fresh object is created per call, so no values carry over between frames.
        JSONObject jsonObject = new JSONObject();
        if(UUID_TYPE== 4) {
            BleLog.e(TAG, " parse ------ data " + data);
            if (!TextUtils.isEmpty(data)) {
                String[] ds = data.split(" ");
                // Tokens 0 and 1 are not read. For tokens 2-4 of 48 78 50, xinlv is 72, gaoya is
                // 120 and diya is 80.
                if (ds.length >= 5) {
                    int shous_H = getInt(ds[3]);      //收缩压 高压
                    int shuzhang = getInt(ds[4]);      //舒张压 低压
                    int xinlv = getInt(ds[2]);       //心率

                    // Only the diya value is screened: 80 passes, while 0x02 in that position
                    // makes parse return null.
                    if (!isCheckError(shuzhang)) {
                        try {
                            jsonObject.put("deviceType", 3);
                            jsonObject.put("gaoya", shous_H);      //收缩压 高压
                            jsonObject.put("diya", shuzhang);      //舒张压 低压
                            jsonObject.put("xinlv", xinlv);

                            return jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }


    private static int getInt(String str){
        // Parses base 16; a non-hex token throws NumberFormatException, which parse does not
        // catch.
        return Integer.valueOf(str,16);
    }


    //检测过程中会有一些错误编码
    public static boolean isCheckError(int code){
        boolean isError = false;

        // 0x04 is not among the rejected codes, so a diya of 4 is returned as a reading.
        if(code == 0xE1 || code == 0xE2 || code == 0xE3 || code == 0xE4 || code == 0x01 || code == 0x02 ||code == 0x03 ||code == 0x05)
            isError = true;

        return isError;
    }
}
