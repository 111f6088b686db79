/*
 * Connects a thermometer-type device through the MeasureHelper singleton and forwards its
 * temperature readings as deviceType 5 JSON. connectDevice keeps the gatt callback, initialises
 * and opens the helper, and registers this object to receive its messages in handleMessage. Status
 * codes drive connect success or failure and alternately start or cancel a measurement.
 * Measurement text goes through getDisplay, which keeps the first of several ;-separated fields,
 * strips the ℃ sign and sends the result to the IDeviceCallback stored last. connectDevice must
 * run before the helper reports any status.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.xinyun.MeasureHelper;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MCloudThermometerSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback{
    /**
     * Null until connectDevice runs, so closeBluetoothGatt and the measurement branches check it
     * first.
     */
    private MeasureHelper mMeasureHelper = null;
    private Context mContext;

    /**
     * Assigned only in connectDevice, and the status branches below dereference it without
     * checking.
     */
    private MMBleGattCallback callback;
    /**
     * Overwritten by each IDeviceCallback-taking method below. If it is null, getDisplay sends
     * nothing.
     */
    protected IDeviceCallback mIDeviceCallback;
    private String deviceName = "mCloud";
    private String deviceMac;
    /**
     * By this point the field initializers have run, so the base class gets "mCloud" and a null
     * MAC.
     */
    public MCloudThermometerSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }
    public MCloudThermometerSdkInfo(Context context) {
        this(context, null);
    }

    @Override
    public void setDeviceName(String name) {
        super.setDeviceName(name);
        this.deviceName = name;
    }

    @Override
    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        this.deviceMac = mac;
    }

    /**
     * Registration comes before open, and getInstance comes only after init.
     */
    private void connect() {
        MeasureHelper.init(mContext); // binds the measuring service; open is sent once it is bound
        mMeasureHelper = MeasureHelper.getInstance();
        if (mMeasureHelper != null) {
            mMeasureHelper.addListener(this);
            mMeasureHelper.open(8);// device type of the thermometer
        }
    }
    @Override
    public void connectDevice(MMBleGattCallback gattCallback, IScanCallback scanCallback, Activity activity, View root) {
        callback = gattCallback;
        connect();
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] data) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] data) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public String parse(int serviceType, String strData) {
        return null;
    }
    @Override
    public void closeBluetoothGatt(){
        if (mMeasureHelper !=null){
            mMeasureHelper.close();
        }
        super.closeBluetoothGatt();
    }

    /**
     * Starts false, so the first successful connection measures and the second cancels. Nothing in
     * this class resets it except a disconnect.
     */
    private boolean mMeasuring = false;

    @Override
    public void handleMessage(Message msg) {
        String data;
        switch (msg.what) {
            case 512: // connection status
                switch (msg.arg1) {
                    case 1013:
                        BleLog.i(TAG, "connect failed");
                        callback.onConnectFailure(null);
                        break;
                    case 1011:
                        BleLog.i(TAG, "connecting");
                        break;
                    case 1006:
                        // Unlike in the other two classes, 1006 also reports a failure here, and
                        // mMeasuring keeps its value.
                        callback.onConnectFailure(null);
                        BleLog.i(TAG, "not found");
                        break;
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;
                    case 1007:
                    case 1014:
                        BleLog.i(TAG, "device disconnected");
                        callback.onConnectFailure(null);
                        // Resetting here makes the next success start a measurement. For example,
                        // 1012 gives true, 1014 gives false, and the next 1012 calls measure.
                        mMeasuring = false;
                        break;

                    case 1012:
                        BleLog.i(TAG, "onConnectSuccess---");
                        callback.onConnectSuccess(null, 2);
                        // Connect success and service discovery are reported back to back, both
                        // with null first arguments.
                        callback.onServicesDiscovered(null, 3);
                        // each successful connection alternately starts or cancels a measurement
                        if (mMeasuring) {
                            if (mMeasureHelper != null) {
                                mMeasureHelper.cancelMeasure();
                            }
                        } else {
                            if (mMeasureHelper != null) {
                                mMeasureHelper.measure();
                            }
                        }
                        // The flag flips even without a helper, so it tracks connections, not
                        // commands sent.
                        mMeasuring = !mMeasuring;
                        break;

                    default:
                        break;
                }

                break;
            case 514: // command data
                // Matches 2 exactly, so an arg1 of 0x12 (18) is ignored here.
                if (msg.arg1 == 2) {//测量
                    data = (String) msg.obj;
                    getDisplay(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs at least four ;-separated fields and uses only the first. For example, "36.5℃;a;b;c"
     * sends "36.5", while "36.5℃" alone has one field and sends nothing.
     */
    private void getDisplay(String strData) {
        if (strData == null) {
            return;
        }
        String[] showData = strData.split(";");
        if (showData.length < 4) {
            return;
        }

        String str_wendu = showData[0]; // 温度
        // Only the ℃ sign is removed. The text is never parsed as a number, so any other
        // characters are passed on unchanged.
        str_wendu =str_wendu.replace("℃","");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", 5);
            jsonObject.put("temperature", str_wendu + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent even if put threw, though with these constant keys and values it
        // cannot.
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
        }
    }
}
