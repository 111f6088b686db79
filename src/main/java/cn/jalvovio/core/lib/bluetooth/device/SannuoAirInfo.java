/*
 * Handles a device that sends framed hex over one notify and write characteristic, and reports its
 * measurement through the stored IDeviceCallback rather than through the return value of parse. On
 * the first service discovery it stores the callback and enables notifications. parse then reacts
 * to three frame kinds. One schedules the fixed cmd write 5.5 s later on the main thread, one
 * carries the measurement, and one closes the connection. The remaining GATT hooks do nothing.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import org.json.JSONObject;

/**
 * 三诺空气仪 业务逻辑
 * sanNuo air workflow
 *
 */
public class SannuoAirInfo extends DeviceInfo {
    private String deviceName;
    private static final String MI_SERVICE_ID = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000ffb2-0000-1000-8000-00805f9b34fb";

    public SannuoAirInfo(Context mContext) {
        this(mContext, null);
    }

    public SannuoAirInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.deviceName = "WEIXIN";
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Later discoveries are ignored because the callback is already set, so notifications are
        // enabled once per instance.
        if (mIDeviceCallback == null) {
            this.mIDeviceCallback = iDeviceCallback;
            super.enableNotificationOfCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
        }
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] value) {
        super.writeDataToCharacteristic(iDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, value);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] value) {
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {

    }

    /**
     * Fixed request written to the characteristic each time the handler receives message 1000.
     */
    byte[] cmd = new byte[]{0x53, 0x4E, 0x06, 0x00, 0x12, 0x04, 0x00, 0x00, 0x1C};
    /**
     * Bound to the main looper, so the delayed write runs on the UI thread whatever thread called
     * parse.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    writeDataToCharacteristic(mIDeviceCallback,cmd);
                    break;
            }
        }
    };

    @Override
    public String parse(int uuidType, String value) {
        String[] strings = value.split(" ");
        JSONObject jsonObject;
        // Tokens are compared as upper-case two-digit hex, so frames must arrive in that form.
        if (strings.length>=7 && "53".equals(strings[0]) && "4E".equals(strings[1]) && "06".equals(strings[2])
                 && "00".equals(strings[3]) && "12".equals(strings[4]) && "03".equals(strings[5])) {
            // Each such frame queues one more write of cmd 5500 ms later.
            mHandler.sendEmptyMessageDelayed(1000, 5500);
        } else if (strings.length>=20 && "53".equals(strings[0]) && "4E".equals(strings[1]) &&
                "12".equals(strings[4]) &&"04".equals(strings[5])) {
            //浓度
            StringBuffer stringBuffer = new StringBuffer();
            // Tokens 12 and 13 form a big-endian value in tenths, sent as deviceType 4 with key
            // glucoseValue: "01" and "F4" give 500, so 50.0. A token that is not hex is caught,
            // and nothing is sent.
            stringBuffer.append(strings[12]);
            stringBuffer.append(strings[13]);
            jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceType", 4);
                jsonObject.put("glucoseValue", Integer.valueOf(stringBuffer.toString(),16).intValue()/10.0);
                if(mIDeviceCallback!=null)
                    mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(strings.length >= 9 && "53".equals(strings[0]) && "4E".equals(strings[1]) && "06".equals(strings[2])
                && "00".equals(strings[3]) && "12".equals(strings[4]) && "0B".equals(strings[5])
                && "00".equals(strings[6]) && "00".equals(strings[7]) && "23".equals(strings[8])){
            // 关机
            closeBluetoothGatt();
        }
        // Always returns null; the measurement goes out only through the callback above.
        return null;

    }

}
