/*
 * Polls a device over GATT service 1810 and turns its replies into JSON. When services are
 * discovered, a start frame is written through the handler. A timer then writes a read frame every
 * 3 seconds, and the handler reads the reply characteristic 200 ms after each write. parse
 * converts a result or error reply and stops the timer. parseTag and the timer are shared by the
 * timer thread, the handler and parse, and closeBluetoothGatt cancels the timer so polling ends
 * with the connection.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShiXinBPInfo extends DeviceInfo {

    private String deviceName = "SX-BP";

    /**
     * Both characteristics belong to this service: writes go to 2a50 and replies are read from
     * 2a51.
     */
    private final static String MI_SERVICE_ID = "00001810-0000-1000-8000-00805f9b34fb";// 用来写任务
    private final static String MI_SERVICE_CHAR_WIRTE_ID = "00002a50-0000-1000-8000-00805f9b34fb";// 写，接收任务
    private final static String MI_SERVICE_CHAR_READ_ID = "00002a51-0000-1000-8000-00805f9b34fb";// 用于回馈结果 读

    // 标识是否要取消定时器
    private boolean parseTag;

    public ShiXinBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);

        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public ShiXinBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

        BleLog.e(TAG, "发现服务回调");
        try {
            // Keeps the first callback it is given; later calls do not replace it.
            if (this.mIDeviceCallback == null) {
                this.mIDeviceCallback = mIDeviceCallback;
            }
            // 发送握手和同步信息
            mUIHandler.sendEmptyMessage(1);
            // 定时发送获取测量信息（直到成功为止）
            startTimer();

        } catch (Exception e) {
            BleLog.e(TAG, "onServicesDiscovered catch >>>>> " + e.getMessage());
        }
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Cancelling here stops the polling task from writing after the connection is closed.
        cancelTimer();
    }

    private void cancelTimer() {
        // parseTag is set even when there is no timer, so parse ignores any reply that arrives
        // after a close.
        parseTag = true;
        if (mTimer != null && mTimeTask != null) {
            mTimeTask.cancel();
            mTimer.cancel();
            mTimeTask = null;
            mTimer = null;
        }
    }

    private Timer mTimer;
    /**
     * This first task is never scheduled. startTimer cancels and replaces it, because a TimerTask
     * can be scheduled only once.
     */
    private TimerTask mTimeTask = new TimerTask() {

        @Override
        public void run() {

            if (!isConnected()) {
                cancelTimer();
            } else if (mIDeviceCallback != null) {
                sendReadByte();
            }
        }
    };

    private void startTimer() {
        parseTag = false;
        // The timer is reused across restarts. A new one is created only after parse or
        // cancelTimer has dropped the old one.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimer != null && mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;

        }

        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                // A lost connection stops the polling from inside the timer thread itself.
                if (!isConnected()) {
                    cancelTimer();
                } else if (mIDeviceCallback != null) {
                    sendReadByte();
                }
            }
        };
        // The first read comes 1 s after start, then one every 3 s, until parse sees a reply or
        // the link drops.
        mTimer.schedule(mTimeTask, 1000L, 3000L);
    }


    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {

        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_WIRTE_ID,
                UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID,
                MI_SERVICE_CHAR_READ_ID);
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

    private void sendStartByte() {
        byte[] sendByte = cmdStart();
        writeDataToCharacteristic(mIDeviceCallback, sendByte);
    }

    private void sendReadByte() {
        byte[] sendByte = cmdRead();
        writeDataToCharacteristic(mIDeviceCallback, sendByte);
        // The write runs on the timer thread. The read follows 200 ms later on the handler's
        // thread.
        mUIHandler.sendEmptyMessageDelayed(2, 200L);
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created this object. what 1
     * sends the start frame and what 2 reads the reply characteristic.
     */
    private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                sendStartByte();
            } else if (msg.what == 2) {
                readDataFromCharacteristic(mIDeviceCallback);
            }
        }


    };

    private byte[] cmdStart() {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0xfa;
        cmd[1] = 0x20;
        cmd[2] = 0x00;
        cmd[3] = (byte) 0xe6;
        cmd[4] = (byte) 0xfa;
        return cmd;
    }

    private byte[] cmdRead() {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xfa;
        cmd[1] = 0x21;
        cmd[2] = (byte) 0xe5;
        cmd[3] = (byte) 0xfa;
        return cmd;
    }

    /**
     * Handles only UUID_TYPE 1 and expects data as space-separated hex bytes. If the third token
     * is 40, tokens 6, 8 and 10 are parsed as hex into gaoya, diya and xinlv and reported with
     * deviceType 3; for example 78, 50 and 48 give 120, 80 and 72. A third token of 46 reports
     * deviceType -1. Either case stops the timer and sets parseTag, so only the first such reply
     * is reported. Any other input, or any exception, returns null.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {

        if (UUID_TYPE != 1) {
            return null;
        }
        BleLog.e(TAG, " parse ------ UUID_TYPE : " + UUID_TYPE + " ,data : " + data);

        JSONObject jsonObject = new JSONObject();
        if (data != null) {
            try {
                String[] tempString = data.split(" ");
                if (tempString != null && tempString.length > 0) {
                    if ("40".equals(tempString[2]) && !parseTag) {
                        mTimer.cancel();
                        mTimer = null;
                        parseTag = true;
                        //高压
                        int gaoya = Integer.parseInt(tempString[6], 16);
                        //低压
                        int diya = Integer.parseInt(tempString[8], 16);
                        //心率
                        int xinlv = Integer.parseInt(tempString[10], 16);

                        jsonObject.put("deviceType", 3);
                        jsonObject.put("gaoya", gaoya);
                        jsonObject.put("diya", diya);
                        jsonObject.put("xinlv", xinlv);
                        return jsonObject.toString();
                    } else if ("46".equals(tempString[2]) && !parseTag) {
                        mTimer.cancel();
                        mTimer = null;
                        parseTag = true;
                        jsonObject.put("deviceType", -1);
                        return jsonObject.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
