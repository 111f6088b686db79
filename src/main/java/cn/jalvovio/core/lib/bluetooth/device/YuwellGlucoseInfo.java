/*
 * Reads one blood glucose meter over BLE, fixing DeviceInfo's generic calls to one service,
 * characteristic and descriptor. The first service discovery stores the callback and enables
 * notifications on the characteristic and descriptor; later ones do nothing while that stored
 * callback is non-null. Type-4 packets reach parse as 13 space-separated hex tokens, from which a
 * value is decoded and range-checked into a JSON string.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class YuwellGlucoseInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "00001808-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "00002A18-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    private String deviceName = "Yuwell Glucose";
    private String deviceMac = "";

    public YuwellGlucoseInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public YuwellGlucoseInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // The inherited field acts as a once-only flag: it is set before enabling, so repeated
        // discovery callbacks do not enable notifications twice.
        if (this.mIDeviceCallback == null) {
            this.mIDeviceCallback = mIDeviceCallback;
            enableNotificationOfCharacteristic(mIDeviceCallback);
            enableNotificationOfDescriptor(mIDeviceCallback);
        }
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
        BleLog.e(TAG,"enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int type, String data) {
        BleLog.e(TAG, "UUID_TYPE==" + type + " 鱼跃血糖仪 数据解析 " + data);

        JSONObject jsonObject = new JSONObject();
        if (type == 4) {//鱼跃血糖仪
            double value = 0;
            String[] bg = data.split(" ");
            // Any other token count leaves value at 0, which the range check below turns into
            // deviceType -1.
            if (bg != null && bg.length == 13) {
                String bg1 = bg[11];
                String bg2 = bg[10];

                //前四位
                int per = -(0x10 - Integer.parseInt(bg1.substring(0, 1), 16));
                BleLog.e("test", "test per==" + per);
                //后四位
                String baseStr = bg1.substring(1, 2) + bg2;
                int baseValue = Integer.parseInt(baseStr, 16);
                BleLog.e("test", "test baseValue==" + baseValue);
                //科学计数法转成浮点
                value = baseValue * Math.pow(10, per) * 1000;
                BleLog.e("test", "test value==" + value);
            }

            BleLog.e(TAG, " 鱼跃血糖仪 血糖值 " + value);
            try {
                // Values below 1.1 or above 33.3, including the 0 from a packet of the wrong
                // length, are sent as deviceType -1 with no glucoseValue.
                if(value < 1.1 || value > 33.3){
                    jsonObject.put("deviceType",-1);
                }else {
                    jsonObject.put("deviceType", 4);
                    jsonObject.put("glucoseValue", value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Joins tokens 2 and 1 in that order into one hex number and scales it by 0.005, so "E8" and
     * "03" give 0x03E8 = 1000, formatted as "5.0". The pattern prints no leading zero, so 0.5
     * comes out as ".5", and null input returns "0.0".
     */
    private String displayData(String data) {
        String str = "0.0";
        if (data != null) {
            String[] ds = data.split(" ");
            str = ds[2] + ds[1];

            DecimalFormat df = new DecimalFormat("###.0");
            float s = Long.parseLong(str, 16);
            float roundByScale = s * 0.005f;
            return df.format(roundByScale) + "";
        }
        return str;
    }
}
