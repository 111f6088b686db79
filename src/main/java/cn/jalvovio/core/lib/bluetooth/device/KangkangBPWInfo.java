/*
 * Drives a BLE blood pressure device named BPW1 over one GATT service with separate write and
 * notify characteristics. On service discovery it enables notifications once, then posts a message
 * whose handler writes a fixed start command. parse turns each notification, a string of
 * space-separated hex bytes, into a JSON result. The systolic value is kept in a field between
 * packets.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONObject;

public class KangkangBPWInfo extends DeviceInfo {

    private String deviceName = "BPW1";

    private static final String MI_SERVICE_ID = "69400001-b5a3-f393-e0a9-e50e24dcca99";
    private static final String MI_SERVICE_CHAR_WIRTE_ID = "69400002-b5a3-f393-e0a9-e50e24dcca99";
    private static final String MI_SERVICE_CHAR_NOTIFICATION_ID = "69400003-b5a3-f393-e0a9-e50e24dcca99";

    /**
     * The no-argument Handler binds to the looper of the thread constructing this object; 0x01 is
     * the only message handled.
     */
    private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    sendStartByte();
                    break;
            }
        }
    };

    public KangkangBPWInfo(Context context) {
        this(context, null);
    }

    public KangkangBPWInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "发现服务回调");
        // Only the first discovery stores the callback and enables notifications; later ones keep
        // that callback but still send the start command.
        if (this.mIDeviceCallback == null) {
            this.mIDeviceCallback = mIDeviceCallback;
            super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID,
                    MI_SERVICE_CHAR_NOTIFICATION_ID);
        }
        // Posting instead of writing here lets the notification request go out first; the write
        // runs on a later pass of the handler's looper.
        mUIHandler.sendEmptyMessage(0x01);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, final byte[] UUID_CHAR_VALUE) {
        // Every write goes to the fixed write characteristic of the fixed service.
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_WIRTE_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, final byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_WIRTE_ID, "", UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
    }



    /**
     * Last decoded values. mSyshSysl starts at 0 and persists across packets, so a result arriving
     * before any systolic packet reports gaoya 0.
     */
    private int mDia;
    private int mPul;
    private int mSyshSysl;

    @Override
    public String parse(final int UUID_TYPE, final String data) {
        BleLog.e(TAG, " parse ------ UUID_TYPE : " + UUID_TYPE  + " ,data : " + data);
        JSONObject jsonObject = new JSONObject();
        if (data != null) {

            try {
                // A short packet throws at its first missing index, and the catch keeps whatever
                // was already put. So a three-token packet without 0A still returns pressure
                // values, while one marked 0A returns an empty object.
                String[] tempString = data.split(" ");

                if("0A".equals(tempString[2])){
                    mSyshSysl = Integer.parseInt(tempString[9],16);
                    BleLog.e(TAG, "高压 >>>>> " + mSyshSysl);
                }
                // A second field of "00" skips the result; gaoya is this packet's systolic when it
                // carries one, read above, else the last one read.
                if(!"00".equals(tempString[1])){
                    mDia = Integer.parseInt(tempString[0],16);
                    mPul = Integer.parseInt(tempString[1],16);
                    BleLog.e(TAG, "低压 >>>>> " + mDia);
                    BleLog.e(TAG, "心率 >>>>> " + mPul);
                    //填入测量结果deviceType
                    jsonObject.put("deviceType", 3);
                    jsonObject.put("gaoya", mSyshSysl);
                    jsonObject.put("diya", mDia);
                    jsonObject.put("xinlv", mPul);
                }

                // Checked last, so a token 3 of 52 replaces deviceType 3 with -1 and leaves the
                // values already put.
                if("52".equals(tempString[3])){
                    BleLog.e(TAG, "测量不规范 >>>>> " + data);
                    jsonObject.put("deviceType", -1);
                }



            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return jsonObject.toString();
    }

    private void sendStartByte() {
        // Writes through the callback saved by onServicesDiscovered.
        byte[] sendByte = cmdStart();
        writeDataToCharacteristic(mIDeviceCallback, sendByte);
    }

    /**
     * Returns a new six-byte array on each call.
     */
    private  byte[] cmdStart() {
        byte[] bfrString = {(byte) 0x5a,(byte)0x00,(byte)0x02,(byte)0x00,(byte)0x00,(byte)0x02};
        return bfrString;
    }

}
