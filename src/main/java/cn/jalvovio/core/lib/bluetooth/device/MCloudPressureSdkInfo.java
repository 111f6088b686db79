/*
 * Connects a pressure device through the MeasureHelper singleton and turns its readings into
 * deviceType 3 JSON with gaoya, diya and xinlv fields. connectDevice keeps the gatt callback,
 * initialises the helper, registers this object as listener and opens it with a type code. The
 * helper then calls handleMessage. Status codes become connect success or failure and start or
 * cancel a measurement. Semicolon-separated measurement text goes through showData to the
 * IDeviceCallback stored most recently. connectDevice must run before any status arrives, and
 * readings are dropped while no IDeviceCallback is stored.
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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MCloudPressureSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback{

    /**
     * Stays null until connectDevice runs, so the close and measurement paths check it before use.
     */
    private MeasureHelper mMeasureHelper = null;
    private Context mContext;

    /**
     * Set only in connectDevice, and the status branches use it without a null check.
     */
    private MMBleGattCallback callback;
    /**
     * Every IDeviceCallback-taking method below only overwrites this field, so the last call
     * decides who receives readings.
     */
    protected IDeviceCallback mIDeviceCallback;
    private String deviceName = "mCloud";
    private String deviceMac;
    /**
     * Field initializers have run by this point, so the base class receives the name "mCloud" and
     * a null MAC.
     */
    public MCloudPressureSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }
    public MCloudPressureSdkInfo(Context context) {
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
     * getInstance is called only after init, and the listener is registered before open is
     * requested.
     */
    private void connect() {
        MeasureHelper.init(mContext); // binds the measuring service; open is sent once it is bound
        mMeasureHelper = MeasureHelper.getInstance();
        if (mMeasureHelper != null) {
            mMeasureHelper.addListener(this);
            mMeasureHelper.open(13);// device type of the blood pressure monitor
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
     * Starts false, so the first successful connection measures and the second cancels. A device
     * disconnect resets it to false.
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
                        BleLog.i(TAG, "not found");
                        break;
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;
                    case 1007:
                    case 1014:
                        BleLog.i(TAG, "device disconnected");
                        // Resetting here means the next 1012 measures again. For example, 1012
                        // gives true, 1007 gives false, and the next 1012 calls measure.
                        mMeasuring = false;
                        callback.onConnectFailure(null);
                        break;

                    case 1012:
                        // Success and service discovery are reported together, with null first
                        // arguments.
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
                        // The flag toggles even when mMeasureHelper is null, so it counts
                        // connections rather than commands sent.
                        mMeasuring = !mMeasuring;
                        break;

                    default:
                        break;
                }

                break;
            case 514: // command data
                switch (msg.arg1) {
                    // arg1 must equal 2 exactly, and the text is parsed only when arg2 is 0. Any
                    // other arg2 discards it.
                    case 2://测量
                        data = (String) msg.obj;
                        if (msg.arg2 == 0) {
                            showData(data);
                        }
                        break; //测量
                    case 5:
                        // obj is cast to CharSequence, so a value of any other type would throw
                        // here.
                        BleLog.i(TAG, (CharSequence) msg.obj);
                        break;

                    default:
                        break;
                }
            default:
                break;
        }
    }


    /**
     * The pattern must match the whole string and allows zero digits. So "" counts as numeric,
     * while "-5" and " 72" do not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Expects three ;-separated integers. For example, "120;80;72" gives gaoya 120, diya 80 and
     * xinlv 72. Text with no ';' returns without calling back.
     */
    private void showData(String data) {
        if (data == null || !data.contains(";")) {
            return;
        }
        int xinlv = 0;
        int diya = 0;
        int gaoya = 0;
        try {
            // split drops trailing empty strings, so "120;80;" yields only two fields and returns
            // at the length check.
            String[] showData = data.split(";");
            if (showData.length < 3) {
                return;
            }
            // A non-numeric third field leaves xinlv at 0, so "120;80;--" sends 120, 80 and 0. An
            // empty third field, as in "120;80;;7", counts as numeric, so parseInt throws and the
            // catch returns.
            if (!isNumeric(showData[2])) {
                gaoya = Integer.parseInt(showData[0]);
                diya = Integer.parseInt(showData[1]);
            } else {
                gaoya = Integer.parseInt(showData[0]);
                diya = Integer.parseInt(showData[1]);
                xinlv = Integer.parseInt(showData[2]);
                // Values above 65280 keep only their low byte. For example, 65281 & 0xFF gives 1,
                // while 65280 itself is kept.
                if (xinlv > 255 * 256) {
                    xinlv = xinlv & 0xFF;
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and no result is sent.
            e.printStackTrace();
            return;
        }

        // This is reached only after every parse succeeded, so a partial reading is never sent.
        JSONObject jsonDxt = new JSONObject();
        try {
            jsonDxt.put("deviceType", 3);
            jsonDxt.put("gaoya", gaoya);
            jsonDxt.put("diya", diya);
            jsonDxt.put("xinlv", xinlv);

            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, jsonDxt.toString(), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
