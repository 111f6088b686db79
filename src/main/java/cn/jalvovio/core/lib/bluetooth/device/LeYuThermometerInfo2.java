/*
 * Adapts a thermometer that streams readings over one notify characteristic to the shared
 * DeviceInfo interface. After service discovery the class subscribes to characteristic fff1 of
 * service fff0. Incoming data reaches parse() as space-separated hex text, which is turned into
 * bytes and handed to a LeYuClass decoder. The decoder reports readings through the callback
 * installed in initLeyu(), which wraps each temperature in JSON. That JSON goes to the
 * IDeviceCallback most recently passed to onServicesDiscovered(), the characteristic read or
 * write, or the notification call. closeBluetoothGatt() drops the decoder and nothing here creates
 * it again, so bytes parsed after closing are ignored.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.cem.leyulib.LeYuClass;
import com.cem.leyulib.LeYuDataCallback;
import com.cem.leyulib.LeYuDataLog;
import com.cem.leyulib.LeYuRealData;

import org.json.JSONException;
import org.json.JSONObject;

public class LeYuThermometerInfo2 extends DeviceInfo {

    /**
     * UUIDs of the service and characteristic used for every read, write and notification
     * subscription this class makes.
     */
    private final static String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private final static String MI_SERVICE_CHAR_ID = "0000fff1-0000-1000-8000-00805f9b34fb";

    private String deviceName = "LEYU";
    private String deviceMac = "";
    /**
     * Decoder fed by parse(). It is created once in the constructor and set to null on close.
     */
    private LeYuClass leyuclass;
    /**
     * Receiver of decoded readings, overwritten by each operation that takes one. Readings decoded
     * before any is set are logged but not delivered.
     */
    private IDeviceCallback mIDeviceCallback;

    public LeYuThermometerInfo2(Context mContext) {
        this(mContext, null);
    }

    public LeYuThermometerInfo2(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        initLeyu();
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // With the decoder released, later parse() calls skip AddMeterBuffer and the bytes are
        // lost.
        leyuclass = null;
    }

    private void initLeyu() {
        if (leyuclass == null) {
            leyuclass = new LeYuClass();
            leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {

                @Override
                public void onData(Object data) {
                    LeYuDataLog leyuobj;
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The class must match exactly, so a subclass of either data type is
                        // ignored. Real-time and logged readings produce the same JSON, for
                        // example {"deviceType":5,"temperature":"36.5"}, with the temperature
                        // stored as a string.
                        if (data.getClass().equals(LeYuRealData.class)) {
                            LeYuRealData leyuobj1 = (LeYuRealData) data;
                            //实时读取的数据_____________________________________________________________________________
                            BleLog.e(TAG, "test====== 实时温度:" + leyuobj1.Temp + "°C");
                            try {
                                jsonObject.put("deviceType", 5);
                                jsonObject.put("temperature", leyuobj1.Temp + "");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                            if (mIDeviceCallback!=null){
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        } else if (data.getClass().equals(LeYuDataLog.class)) {
                            //流水的数据_____________________________________________________________________________
                            leyuobj = (LeYuDataLog) data;
                            BleLog.e(TAG, "DataLog温度:" + leyuobj.Temp + "°C");
                            try {
                                jsonObject.put("deviceType", 5);
                                jsonObject.put("temperature", leyuobj.Temp + "");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            if (mIDeviceCallback!=null){
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
        // Subscribing here is what starts data flowing into parse().
        enableNotificationOfCharacteristic(mIDeviceCallback);
    }

    /**
     * 写入“特征”操作数据
     *
     * @param mIDeviceCallback
     * @param UUID_CHAR_VALUE
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    /**
     * 写入“配置”操作数据
     *
     * @param mIDeviceCallback
     * @param UUID_DESCRIPTOR_VALUE
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    /**
     * 读取“特征”操作数据
     *
     * @param mIDeviceCallback
     */
    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    /**
     * 读取“配置”操作数据
     *
     * @param mIDeviceCallback
     */
    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    /**
     * 订阅“特征”操作（获取设备发送过来数据）
     *
     * @param mIDeviceCallback
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    /**
     * 订阅“配置”操作
     *
     * @param mIDeviceCallback
     */
    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    /**
     * 解析数据
     *
     * @param UUID_TYPE
     * @param data
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        JSONObject jsonObject = new JSONObject();
        byte[] bytes = new byte[0];
        // Only type 4 carries the device stream; any other type is ignored.
        switch (UUID_TYPE) {
            case 4:
                bytes = StringToByteArray(data);
                if (null != leyuclass) {
                    leyuclass.AddMeterBuffer(bytes);
                }
                break;
        }
        // The object is never filled, so the result is always "{}". Readings leave through the
        // decoder callback instead.
        return jsonObject.toString();
    }

    /**
     * Converts text such as "0A FF 1B" into {0x0A, -1, 0x1B}. Tokens must be separated by exactly
     * one space. An empty string or a doubled space yields an empty token, and parseInt then
     * throws NumberFormatException. A token above FF keeps only its low eight bits, so "1FF"
     * becomes -1.
     */
    public byte[] StringToByteArray(String leyudata) {
        String[] strarr = leyudata.split(" ");
        int i;
        byte[] leyubyte = new byte[strarr.length];
        for (i = 0; i < strarr.length; i++) {
            leyubyte[i] = (byte) Integer.parseInt(strarr[i], 16);
        }
        return leyubyte;
    }

}
