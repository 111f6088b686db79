/*
 * Connects a temperature device through the MeasureHelper singleton and turns what it reports into
 * JSON for the caller. connectDevice keeps the gatt callback, initialises the helper, registers
 * this object as its listener and opens it with a type code. The helper then calls handleMessage.
 * Status codes become connect success or failure on the gatt callback, and they start or cancel a
 * measurement. Command data becomes a deviceType 5 JSON that goes to the IDeviceCallback stored
 * most recently. connectDevice must run before any status arrives. Readings that arrive before a
 * callback is stored are dropped.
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

public class MCloudEarSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback{

    /**
     * Obtained in connect() and null until connectDevice runs, which is why closeBluetoothGatt and
     * the measurement branches check it.
     */
    private MeasureHelper mMeasureHelper = null;
    private Context mContext;

    /**
     * Set only by connectDevice, and the status branches of handleMessage call it with no null
     * check.
     */
    private MMBleGattCallback callback;
    /**
     * Every IDeviceCallback-taking method below only overwrites this field, so the last one called
     * wins.
     */
    protected IDeviceCallback mIDeviceCallback;
    private String deviceName = "mCloud";
    private String deviceMac;
    /**
     * Field initializers run after super returns, so "mCloud" and a null MAC are what get pushed
     * to the base class here.
     */
    public MCloudEarSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }
    public MCloudEarSdkInfo(Context context) {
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
     * init must come before getInstance, and the listener is added before open is requested so
     * this object is already registered.
     */
    private void connect() {
        MeasureHelper.init(mContext); // binds the measuring service; open is sent once it is bound
        mMeasureHelper = MeasureHelper.getInstance();
        if (mMeasureHelper != null) {
            mMeasureHelper.addListener(this);
            mMeasureHelper.open(3);// device type of the ear thermometer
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
     * Starts false, so the first successful connection measures and the second cancels. It is reset
     * to false when the device disconnects.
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
                        // Reported with a null argument, and unlike the disconnect branch this one
                        // leaves mMeasuring unchanged.
                        callback.onConnectFailure(null);
                        break;
                    case 1011:
                        BleLog.i(TAG, "connecting");
                        break;
                    case 1006:
                        BleLog.i(TAG, "not found");
                        break;
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;
                    case 1007:
                    case 1014:
                        BleLog.i(TAG, "device disconnected");
                        // Clearing the toggle makes the next connection measure again. For
                        // example, 1012 sets it to true, 1014 clears it, and the next 1012 calls
                        // measure instead of cancelMeasure.
                        mMeasuring = false;
                        callback.onConnectFailure(null);
                        break;

                    case 1012:
                        BleLog.i(TAG, "onConnectSuccess---");
                        // Success and service discovery are reported back to back, both with null
                        // first arguments.
                        callback.onConnectSuccess(null, 2);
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
                        // The flag is flipped even when mMeasureHelper is null, so it follows
                        // connections, not whether a command was actually sent.
                        mMeasuring = !mMeasuring;
                        break;

                    default:
                        break;
                }

                break;
            case 514: // command data
                // Only the low four bits of arg1 are compared, so both 2 and 0x12 (18) count as
                // measurement data.
                if ((msg.arg1 & 0xf) == 2) {//测量
                    JSONObject jsonFree = new JSONObject();
                    // A message whose text contains this marker is dropped before any JSON is
                    // built. toString is called on obj, so obj must be non-null here.
                    if(msg.obj.toString().contains("终端")){
                        return;
                    }
                    // The raw text is stored as the temperature without being parsed as a number.
                    data = (String) msg.obj;
                    try {
                        jsonFree.put("deviceType", 5);
                        jsonFree.put("temperature", data + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonFree.toString(), true);
                    }
                }
                break;
            default:
                break;
        }
    }
}
