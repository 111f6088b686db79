/*
 * Connects a BLE thermometer to the thermometer parser from BleParseFactory.getTherHandle().
 * Notified text reaches parse(), which hands it to that parser, and the parser answers through the
 * IParseBack that the constructor registers. Each answer branch does one of three things: it
 * writes a reply hex string back to the device through write(), forwards the live temperature as
 * JSON to mIDeviceCallback, or only logs. mIDeviceCallback is shared by these paths and is set by
 * onServicesDiscovered and by each write and notification override. Before any of them runs it is
 * null, and temperature JSON is not delivered.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.bosma.blesdk.business.BleParseFactory;
import com.bosma.blesdk.business.bean.CommonSetBean;
import com.bosma.blesdk.business.bean.TempBean;
import com.bosma.blesdk.business.bean.TherConnectBean;
import com.bosma.blesdk.business.bean.TherHistoryBean;
import com.bosma.blesdk.business.bean.TherRealTimeBean;
import com.bosma.blesdk.business.interf.IParseBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BosmaThermometerSdkInfo extends DeviceInfo {
    /**
     * Every outgoing write uses this service with the write characteristic below, while
     * notifications and the descriptor write target the Bo_SERVICE_CHAR_DES_ID characteristic and
     * its Bo_NOTIFY_CHAR_DES_ID descriptor.
     */
    private static final String Bo_SERVICE_ID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_SERVICE_CHAR_DES_ID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_WRITE_CHAR_ID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";

    private static final String Bo_NOTIFY_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    private String deviceName = "Bosma";
    private String deviceMac = "";

    private Handler mHandler = new Handler();
    private IParseBack iParseBack;

    public BosmaThermometerSdkInfo(Context context) {
        this(context, null);
    }

    public BosmaThermometerSdkInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        // The parser callback is registered during construction, so responses can be handled as
        // soon as parse() starts receiving data.
        initBosma();
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
    }

    private void initBosma() {
        // The null check keeps this instance from building and registering a second callback.
        if (iParseBack == null) {
            iParseBack = new IParseBack() {
                @Override
                public void parseResp(int pFlag, Object pData) {
                    // Flags not listed here fall through the switch and are ignored.
                    switch (pFlag) {
                        case 20001: { //连接命令

                            TherConnectBean rData = (TherConnectBean) pData;
                            BleLog.e(TAG, " to ble: 连接命令返回" + rData.getParse());
                            BleLog.e(TAG, rData.toString());
                            // The connect reply produced by the parser is sent straight back to
                            // the device.
                            write(rData.getParse());
                        }
                        break;

                        case 21002: { //推送实时温度数据
                            TherRealTimeBean therRealTimeBean = (TherRealTimeBean) pData;
                            BleLog.e(TAG, "to ble:实时温度" + therRealTimeBean.getParse());
                            BleLog.e(TAG, therRealTimeBean.getTempObj().getTemp() + "  " + therRealTimeBean.getTempObj().getTime());

                            try {
                                JSONObject result = new JSONObject();

                                // deviceType 5 tags the payload for the consumer. The temperature
                                // is made a string by concatenation, so 36.5 becomes "36.5".
                                result.put("deviceType", 5);
                                result.put("temperature", "" + therRealTimeBean.getTempObj().getTemp());

                                BleLog.e(TAG, "mIDeviceCallback======" + String.valueOf(mIDeviceCallback));
                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, result.toString(), true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This write sits after the try block, so the reply is still sent when
                            // building the JSON failed.
                            write(therRealTimeBean.getParse());
                        }
                        break;

                        case 21003: { //获取历史温度
                            TherHistoryBean hisBean = (TherHistoryBean) pData;
                            BleLog.e(TAG, "to ble:历史温度" + hisBean.getParse());
                            // History entries are only logged, and nothing from this branch
                            // reaches mIDeviceCallback.
                            List<TempBean> lists = hisBean.getTempList();
                            for (int i = 0; i < lists.size(); i++) {
                                BleLog.e(TAG, lists.get(i).getTemp() + "  " + lists.get(i).getTime());
                            }

                            write(hisBean.getParse());
                        }
                        break;

                        case 21004: {//设置结果
                            CommonSetBean setData = (CommonSetBean) pData;
                            if (setData.isOk()) {
                                BleLog.e(TAG, "设置成功");
                            } else {
                                BleLog.e(TAG, "设置失败");
                            }
                        }
                        break;

                        case 10001: //error
                            BleLog.e(TAG, " error 数据错误" + pData);
                            break;
                    }
                }
            };

            BleParseFactory.getTherHandle().initIParseBack(iParseBack);
        }
    }

    /**
     * Converts the parser's hex text to bytes and sends them on the write characteristic with the
     * current mIDeviceCallback. Exceptions are caught and logged, so a failed write cannot escape
     * from inside the parser callback.
     */
    private void write(String hexData) {
        byte[] send = hexStringToBytes(hexData);
        try {
            super.writeDataToCharacteristic(mIDeviceCallback, Bo_SERVICE_ID, Bo_WRITE_CHAR_ID, send);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Upper-cases the text, then reads two hex digits per byte with the high digit first, so
     * "0a1F" gives {0x0A, 0x1F}. Null or empty input returns null. With an odd length the last
     * digit is dropped, because len is length / 2.
     */
    public byte[] hexStringToBytes(String s) {
        byte[] bytes;
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int len = s.length() / 2;
        bytes = new byte[len];
        char[] chars = s.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
        }
        return bytes;
    }

    private byte charToByte(char c) {
        // A digit's position in the upper-case table is its value, so 'C' gives 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Holds the last callback handed in by the framework; write() and the parser branches read it.
     */
    private IDeviceCallback mIDeviceCallback;

    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        // Notifications are enabled on the characteristic and then on its descriptor, and both
        // helpers also store the callback.
        enableNotificationOfCharacteristic(deviceCallback);
        enableNotificationOfDescriptor(deviceCallback);
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] UUID_CHAR_VALUE) {
        // Caller bytes always go to the fixed write characteristic, and the callback is kept for
        // later writes driven by the parser.
        mIDeviceCallback = deviceCallback;
        super.writeDataToCharacteristic(deviceCallback, Bo_SERVICE_ID, Bo_WRITE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        mIDeviceCallback = deviceCallback;
        super.writeDataToDescriptor(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID, Bo_NOTIFY_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
    }

    /**
     * Reads are no-ops, so device data only arrives as notifications passed to parse().
     */
    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
        super.enableNotificationOfCharacteristic(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
        super.enableNotificationOfDescriptor(deviceCallback, Bo_SERVICE_ID, Bo_SERVICE_CHAR_DES_ID, Bo_NOTIFY_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // Only UUID type 4 with non-empty text is parsed. The text is lower-cased and stripped of
        // spaces before it goes to the parser, so "AB 01" becomes "ab01". The JSON object is never
        // filled, so the method always returns "{}"; parsed values travel through the IParseBack
        // callback instead.
        JSONObject result = new JSONObject();
        if (UUID_TYPE == 4) {
            if (!TextUtils.isEmpty(data)) {
                data = data.toLowerCase().replace(" ", "");

                BleLog.e(TAG, " parse 2-Bosma-----data " + data);

                BleParseFactory.getTherHandle().parseFromBle(data);
            }
        }
        return result.toString();
    }
}
