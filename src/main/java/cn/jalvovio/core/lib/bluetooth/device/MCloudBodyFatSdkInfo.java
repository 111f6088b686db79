/*
 * Adapts a body-fat scale that is driven through MeasureHelper rather than direct GATT calls.
 * connectDevice() registers this object as a MeasureHelper listener and opens the device. Progress
 * and results then arrive as Messages in handleMessage(). A connect event becomes success and
 * service-discovery calls on the MMBleGattCallback, after which a fixed user profile is stored in
 * BFData and data is queried. Result strings are split on colons in showData(), and the full
 * measurement layout is turned into a JSON record for the stored IDeviceCallback, whose read,
 * write and notify setters only record it.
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

import com.sellarel.mcloud.background.bodyfat.BFData;

import org.json.JSONObject;

public class MCloudBodyFatSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback {

    private String deviceName = "mCloud";
    private String deviceMac;
    protected IDeviceCallback mIDeviceCallback;
    private MeasureHelper mMeasureHelper = null;
    /**
     * connectDevice() must run before any status message arrives, since handleMessage() calls this
     * without a null check.
     */
    private MMBleGattCallback callback;
    private Context mContext;

    public MCloudBodyFatSdkInfo(Context mContext) { this(mContext, null); }

    public MCloudBodyFatSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.mContext = mContext;
        setDeviceName("mCloud");
        // deviceMac is still null at this point, so the base class receives null.
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    private void connect(){
        MeasureHelper.init(mContext); // binds the measuring service; open is sent once it is bound
        // When getInstance() returns null, no listener is added and the device is not opened.
        mMeasureHelper = MeasureHelper.getInstance();
        if(null != mMeasureHelper) {
            mMeasureHelper.addListener(this);
            mMeasureHelper.open(9);
        }
    }


    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback scanCallback, Activity mActivity, View btnView) {
        this.callback = callback;

        connect();

    }

    @Override
    public void closeBluetoothGatt() {
        if(mMeasureHelper!=null){
            // The helper is closed before the base class close runs.
            mMeasureHelper.close();
        }
        super.closeBluetoothGatt();
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }


    /**
     * 蓝牙连接状态
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        int mWhat = -1;
        int mSecondWhat = -1;
        String mResultValue = "";
        mWhat = msg.what;
        // msg.what selects the message group and arg1 the event within it. Group 512 carries
        // connection status; group 514 carries a result String in msg.obj.
        switch (mWhat) {
            case 512:
                mSecondWhat = msg.arg1;
                switch (mSecondWhat) {
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;

                    case 1012:
                        // The caller is told of connection and service discovery together. The
                        // profile below is then stored in BFData before queryData() asks for a
                        // measurement.
                        callback.onConnectSuccess(null,2);
                        callback.onServicesDiscovered(null,3);
                        BFData.getInstance().setPhysicalQuality(0);
                        BFData.getInstance().setSex(0);// male sex = 0
                        BFData.getInstance().setGroup(2);//group = 2
                        BFData.getInstance().setAge(25);
                        BFData.getInstance().setHeight(170);
                        if(mMeasureHelper != null) {
                            mMeasureHelper.queryData();
                        }
                        break;

                    case 1013:
                        BleLog.i(TAG, "connect failed");

                        callback.onConnectFailure(null);
                        break;
                    // Events 1007 and 1014 both report a failure, with no exception attached.
                    case 1007:
                        // fall-through
                    case 1014:
                        BleLog.i(TAG, "device disconnected");

                        callback.onConnectFailure(null);
                        break;
                    case 1006:
                        BleLog.i(TAG, "not found");
                        break;
                    case 1011:
                        BleLog.i(TAG, "connecting");
                        break;
                    default:
                        break;
                }
                break;
            case 514:
                mSecondWhat = msg.arg1;
                switch (mSecondWhat) {
                    // arg1 2 selects the full body-composition layout (type 0), and 3 selects the
                    // weight-only layout (type 1).
                    case 2:
                        mResultValue = (String) msg.obj;
                        showData(mResultValue, 0);
                        break;
                    case 3:
                        mResultValue = (String) msg.obj;
                        showData(mResultValue, 1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void showData(String data,int type){
        // Empty results and the timeout text are dropped without any callback.
        if (data.length() == 0)
            return;
        else {
            if ( data.equals("err time out")) {
                BleLog.i(TAG, "err time out");
                return;
            }
        }

        StringBuilder dataBuilder = new StringBuilder();

        // Layout type 0 needs at least eight fields in this order: weight, body fat %, muscle %,
        // water %, BMI, BMR, bone %, visceral fat. Fewer fields throw
        // ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
        String result[] = data.split(":");
        String weight = "";
        double bodyFat = 0;
        double water = 0;
        double bmi = 0;
        int bmr = 0;
        float bone = 0;
        float muscle = 0;

        // These values only reach the log. No JSON is sent for this layout.
        if(type != 0) {
            // Field 0 is logged as total weight and every later field as baby weight, so
            // "70.2:3.1" logs 70.2 and 3.1.
            for (int i = 0; i < result.length; i++) {
                if (i == 0) {
                    dataBuilder.append("total weight:").append(result[i]).append("kg\r\n");

                } else {
                    dataBuilder.append("baby weight:").append(result[i]).append("kg\r\n");
                }
            }
            if (mMeasureHelper != null) {
                // Runs once per result, whatever the number of fields.
                mMeasureHelper.closeDevice(); // 完成测量
            }
            BleLog.i(TAG,dataBuilder.toString());
            return;
        } else {
            weight = result[0];
            bodyFat = Double.parseDouble(result[1]);
            // Muscle and bone arrive as percentages and are converted to mass. With weight "60",
            // muscle "40" gives 24.0 and bone "5" gives 3.0.
            muscle = (float) (Float.parseFloat(result[2]) * Double.parseDouble(weight) / 100);
            water = Double.parseDouble(result[3]);
            bmi = Double.parseDouble(result[4]);
            // BMR must be an integer string; a value such as "1450.5" throws.
            bmr = Integer.parseInt(result[5]);
            bone = (float) (Float.parseFloat(result[6]) * Double.parseDouble(weight) / 100);
            // The log shows the raw percentages, while the JSON carries the converted masses.
            dataBuilder.append("weight:").append(result[0]).append("kg\r\n");
            dataBuilder.append("Body fat ratio:").append(result[1]).append("%\r\n");
            dataBuilder.append("Muscle mass:").append(result[2]).append("%\r\n");
            dataBuilder.append("Body moisture:").append(result[3]).append("%\r\n");
            dataBuilder.append("BMI:").append(result[4]).append("\r\n");
            dataBuilder.append("BMR:").append(result[5]).append("\r\n");
            dataBuilder.append("Bone mass:").append(result[6]).append("\r\n");
            // Visceral fat is only logged and does not appear in the JSON.
            dataBuilder.append("Visceral fat:").append(result[7]).append("\r\n");
            if (mMeasureHelper != null) {
                mMeasureHelper.closeDevice(); // 完成测量
            }
        }

        BleLog.i(TAG,dataBuilder.toString());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", 7);
            // weight stays the raw string from the device. bodyFat is always 1, and the body-fat
            // ratio travels as inFat.
            jsonObject.put("operationType", 1);
            jsonObject.put("weight", weight);
            jsonObject.put("unit","kg");
            jsonObject.put("bodyFat", 1);
            jsonObject.put("bone", bone);          //骨量
            jsonObject.put("inFat", bodyFat);
            jsonObject.put("water", water);        //水分率
            jsonObject.put("muscle", muscle);       //肌肉量
            jsonObject.put("bmr", bmr);          //BMR
            jsonObject.put("bmi", bmi);          //BMI
        }catch (Exception e){

        }
        // Without a stored IDeviceCallback, the record is built and then discarded.
        if(mIDeviceCallback!=null){
            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
        }
    }
}
