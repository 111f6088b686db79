/*
 * Reads a blood-pressure monitor that sends its result across several notification packets.
 * onServicesDiscovered clears the buffers, writes start_cmd to the write characteristic and
 * enables notifications on the notify characteristic and its descriptor. parse joins packets into
 * frames of 50 hex characters in sb2, queues each full frame in list, and checks bytes 10 to 12 of
 * each queued frame. The first frame whose three values all lie between 1 and 254 triggers
 * stop_cmd, clears the queue and is returned as JSON; everything else returns "{}".
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XiMengBPInfo extends DeviceInfo {
    private String deviceName = "SPPLE";
    private String deviceMac = "68:9E:19:18:ED:96";

    private final String TAG = this.getClass().getSimpleName();

    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_NOTIFICATION_ID = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_WRITE_ID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    public static final byte[] start_cmd = {(byte) 0xFE, (byte) 0x81, 0x00, 0x00, 0x00, 0x01, 0x0f};
    public static final byte[] stop_cmd = {(byte) 0xFE, (byte) 0x82, 0x00, 0x00, 0x00, 0x02, 0x0f};
    /**
     * append, dataStr, sb2 and list carry a partly received frame across parse calls, and
     * onServicesDiscovered resets them together.
     */
    private boolean append = false;
    private ArrayList<String> list = new ArrayList<>();
    private String dataStr = "";
    private StringBuilder sb2 = new StringBuilder();

    public XiMengBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public XiMengBPInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Stored because parse later sends stop_cmd through this callback.
        this.mIDeviceCallback = mIDeviceCallback;
        list.clear();
        sb2.setLength(0);
        append = false;
        dataStr = "";
        writeDataToCharacteristic(mIDeviceCallback, start_cmd);
        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_WRITE_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_NOTIFICATION_ID, MI_SERVICE_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_NOTIFICATION_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_NOTIFICATION_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        BleLog.d(TAG, " parse " + UUID_TYPE + " " + data);
        JSONObject json = new JSONObject();
        if (UUID_TYPE == 4) {
            // The condition groups as (non-empty and starting with FF) or append, so once a frame
            // has begun every later type-4 packet is taken, whatever it starts with.
            if (!TextUtils.isEmpty(data) && data.replaceAll(" ", "").startsWith("FF") || append) {
                String tempStr = data.replaceAll(" ", "");
                // A packet identical to the one before is not appended again. dataStr is not reset
                // when a frame completes, so the comparison also covers the last packet of the
                // previous frame.
                if (!tempStr.equals(dataStr)) {
                    dataStr = tempStr;
                    sb2.append(tempStr);
                }
                append = true;
                BleLog.i(TAG, "======sb2===length" + sb2.length() + "   ===" + sb2);
                // 50 hex characters are 25 bytes; when the last packet overshoots, the extra
                // characters stay in that frame.
                if (sb2.length() >= 50) {//长度达到50
                    list.add(sb2.toString());
                    append = false;
                    sb2.delete(0, sb2.length());
                }
            }

            // Queued frames stay in list until one passes the check, so frames that failed are
            // scanned again on every later call.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    String s = list.get(i);
                    // Each queued frame holds at least 50 characters, so these offsets are always
                    // in range. Bytes "78 50 48" here give 120 systolic, 80 diastolic and a heart
                    // rate of 72.
                    String s1 = s.substring(20, 22);//第10个字节
                    String s2 = s.substring(22, 24);//第11个字节
                    String s3 = s.substring(24, 26);//第12个字节

                    BleLog.i(TAG, "======s1===" + s1);//收缩压
                    BleLog.i(TAG, "======s2===" + s2);//舒张压
                    BleLog.i(TAG, "======s3===" + s3);//心率

                    int value1 = Integer.parseInt(s1, 16);
                    int value2 = Integer.parseInt(s2, 16);
                    int value3 = Integer.parseInt(s3, 16);
                    // 0 and 255 both count as no reading, so a frame passes only when each value
                    // lies between 1 and 254.
                    if (0 != value1 && 0 != value2 && 0 != value3 && 255 != value1 && 255 != value2 && 255 != value3) {
                        // The method returns on the first passing frame, and the clear drops any
                        // frames queued after it.
                        writeDataToCharacteristic(mIDeviceCallback, stop_cmd);
                        list.clear();
                        try {
                            json.put("deviceType", 3);
                            json.put("gaoya", value1);
                            json.put("diya", value2);
                            json.put("xinlv", value3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return json.toString();
                    }
                }

            }

        }
        return json.toString();
    }

    private static int getInt(String str) {
        return Integer.parseInt(str, 16);
    }

    private static byte getbyte(String str) {
        return (byte) Integer.parseInt(str, 16);
    }

}
