/*
 * Connects a LeYu thermometer to the DeviceInfo model. Read, write and notify calls target one
 * fixed service and characteristic through superclass helpers. Incoming text reaches parse as
 * space-separated hex, which is converted to bytes and fed to LeYuClass. LeYuClass calls back with
 * decoded readings, and each real-time or logged reading becomes JSON with deviceType 5 and the
 * temperature as a string. That JSON goes to the callback most recently handed to one of the GATT
 * methods.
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

public class LeYuThermometerInfo extends DeviceInfo {
    /**
     * Created once by initLeyu from the constructor and set to null by closeBluetoothGatt. Nothing
     * shown recreates it, so later bytes are dropped in parse.
     */
    private LeYuClass leyuclass;
    private String deviceName = "MN58";
    private String deviceMac = "";

    private static final String MI_SERVICE_ID = "0000FFF0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000FFF1-0000-1000-8000-00805f9b34fb";

    /**
     * Overwritten by each GATT method, and readings that arrive while it is null are dropped.
     */
    private IDeviceCallback mIDeviceCallback;

    public LeYuThermometerInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        initLeyu();
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public LeYuThermometerInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        if (leyuclass != null) {
            leyuclass = null;
        }
    }

    private void initLeyu() {
        BleLog.e(TAG, "initLeyu=======");
        if (leyuclass == null) {
            leyuclass = new LeYuClass();
            leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {
                @Override
                public void onData(Object data) {
                    BleLog.e(TAG, "test====== data:" + data);
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The exact class match means instances of any other class, including
                        // subclasses, are ignored.
                        if (data.getClass().equals(LeYuRealData.class)) {
                            LeYuRealData leyuobj = (LeYuRealData) data;
                            BleLog.e(TAG, "test====== 实时" + "温度:" + leyuobj.Temp + "°C");
                            try {
                                jsonObject.put("deviceType",5);
                                // The temperature is stored as a string through concatenation, not
                                // as a number.
                                jsonObject.put("temperature",leyuobj.Temp+"");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mIDeviceCallback!=null){
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }

                        } else if (data.getClass().equals(LeYuDataLog.class)) {
                            LeYuDataLog leyuobj = (LeYuDataLog) data;
                            BleLog.e(TAG, "DataLog" + "温度:" + leyuobj.Temp + "°C");
                            try {

                                jsonObject.put("deviceType",5);
                                jsonObject.put("temperature",leyuobj.Temp+"");

                            } catch (JSONException e) {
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
        this.mIDeviceCallback=mIDeviceCallback;
        // Notifications are enabled as soon as services are found, so readings begin arriving
        // through parse.
        enableNotificationOfCharacteristic(mIDeviceCallback);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback=mIDeviceCallback;
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback=mIDeviceCallback;
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }


    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback=mIDeviceCallback;
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        JSONObject jsonObject = new JSONObject();
        switch (UUID_TYPE) {
            // Only type 4 feeds bytes to the library. The method always returns "{}" because the
            // JSON object is never filled.
            case 4:
                BleLog.e(TAG, " parse -leyu-----data "+data);
                byte[] bytes = StringToByteArray(data);
                if (leyuclass != null) {
                    leyuclass.AddMeterBuffer(bytes);
                }
                break;
        }
        return jsonObject.toString();
    }

    /**
     * Splits on single spaces and parses each token as hex, so "0A FF" becomes {10, -1}. A double
     * space yields an empty token, and any non-hex token throws NumberFormatException.
     */
    public byte[] StringToByteArray(String str) {
        byte[] bt_ary = null;
        String[] str_ary = str.split(" ");
        bt_ary = new byte[str_ary.length];
        for (int i = 0; i < str_ary.length; i++) {
            bt_ary[i] = (byte) Integer.parseInt(str_ary[i], 16);
        }
        return bt_ary;
    }
}
