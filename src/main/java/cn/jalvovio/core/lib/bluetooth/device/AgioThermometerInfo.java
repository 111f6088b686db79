/*
 * Polls a thermometer over a single GATT characteristic used for both writes and notifications. On
 * service discovery, it enables notifications, writes set_time_cmd and starts a Timer. While the
 * link stays connected, the Timer writes get_temperature_cmd every 10 s after a 10 s delay. parse
 * turns temperature frames into JSON and drives the start handshake: an FF1300FE reply triggers a
 * write of start_cmd. Polling stops when isConnected reports false or when closeBluetoothGatt
 * runs.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 爱国者体温计
 */

public class AgioThermometerInfo extends DeviceInfo {
    private static final String MI_SERVICE_ID = "00005500-d102-11e1-9b23-00025b00a5a5";
    private static final String MI_SERVICE_CHAR_ID = "00005501-d102-11e1-9b23-00025b00a5a5";

    /**
     * Command frames sent as they are; each begins with 0xFF and ends with 0xFE.
     */
    public static byte[] set_time_cmd = {(byte) 0xff, 0x13, 0x02, 0x09, (byte) 0xff, (byte) 0xfe};
    public static byte[] start_cmd = {(byte) 0xff, 0x11, 0x00, (byte) 0xfe};
    public static byte[] get_temperature_cmd = {(byte) 0xff, 0x01, 0x00, (byte) 0xfe};

    private String deviceName;
    private String deviceMac;
    /**
     * Created on the first onServicesDiscovered; while it is non-null, later discoveries skip
     * scheduling.
     */
    private Timer timer;

    public AgioThermometerInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);

        deviceName = "aigo";
        setDeviceName(deviceName);
        deviceMac = "";
        setDeviceMac(deviceMac);
    }

    public AgioThermometerInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

        // Kept in the field so that parse and the polling task can write later.
        this.mIDeviceCallback = mIDeviceCallback;

        //开启通知其实等于开启设备自已上报数据
        enableNotificationOfCharacteristic(mIDeviceCallback);
        // The device's FF1300FE answer arrives through parse, which then sends start_cmd.
        writeDataToCharacteristic(mIDeviceCallback, set_time_cmd);


        if (timer == null) {
            timer = new Timer();
            if(task == null){
                task = new TimerTask(){
                    @Override
                    public void run() {

                        if(!isConnected()){
                            if(null != timer) {
                                timer.cancel();
                            }
                            return;
                        }

                        if (null != mIDeviceCallback)
                            writeDataToCharacteristic(mIDeviceCallback, get_temperature_cmd);

                    }
                };

            }
            // First poll comes after 10 s, then one every 10 s on the timer's background thread.
            timer.schedule(task, 10 * 1000, 10 * 1000);

        }
    }


    // 定时请求温度，断开连接后停止定时器
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // Cancelling from inside run ends this and all future runs, so a dropped link stops
            // polling without any outside call.
            if (!isConnected()) {
                if (null != timer) {
                    timer.cancel();
                }
                return;
            }

            // Reads the field, so it writes through whichever callback the latest
            // onServicesDiscovered stored.
            if (null != mIDeviceCallback)
                writeDataToCharacteristic(mIDeviceCallback, get_temperature_cmd);

        }
    };

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Stops the poller once the GATT is closed, so no further get_temperature_cmd writes are
        // attempted.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // All writes, reads and notifications in this class share one service and characteristic.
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
        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        BleLog.e(TAG, " 爱国者体温计数据解析 " + data);
        JSONObject jsonObject = new JSONObject();
        // Empty data yields no bytes, and the method returns null.
        String[] arrs = new String[]{};
        if (data.length() > 0)
            arrs = data.split(" ");
        byte[] myData = new byte[arrs.length];
        for (int i = 0; i < arrs.length; i++) {
            byte b = (byte) Integer.parseInt(arrs[i], 16);
            myData[i] = b;
        }

        if (myData.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(myData.length);
            for (byte byteChar : myData)
                stringBuilder.append(String.format("%02X ", byteChar));

            String HexResult = stringBuilder.toString().trim().replace(" ", "");
            BleLog.d("cjy", HexResult);

            if (HexResult.startsWith("FF0102")) {//返回的温度数据

                // Characters 6..9 are bytes 3 and 4, big-endian, in tenths: "FF0102016DFE" gives
                // 0x016D = 365, i.e. "36.5". Readings below 320 are raised to 320, so the lowest
                // reported value is "32.0".
                int temperature = Integer.parseInt(HexResult.substring(6, 10), 16);
                if(temperature < 320){
                    temperature = 320;
                }
                String result = new DecimalFormat("0.0").format(temperature / 10.0f);
                try {
                    jsonObject.put("deviceType", 5);
                    // Temperature is stored as a formatted string, not a number.
                    jsonObject.put("temperature", result + "");

                    return jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (HexResult.equalsIgnoreCase("FF1300FE")) {
                BleLog.d("cjy", "设置测量时间成功！");

                // Second step of the handshake: once set_time_cmd is acknowledged, start_cmd is
                // written; the device's FF110101FE answer is only logged.
                writeDataToCharacteristic(mIDeviceCallback, start_cmd);

            } else if (HexResult.equalsIgnoreCase("FF110101FE")) {
                BleLog.d("cjy", "开始测量！");
            }

        }
        // Reached for handshake replies, unknown frames, empty input or a JSONException.
        return null;
    }
}
