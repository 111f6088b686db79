/*
 * Connects to a Bluetooth body-composition scale through an SDK BleService and turns its
 * measurement frames into a JSON result. The constructor registers three broadcast receivers on
 * the service's intent filter and binds the service, whose IBle handle (mBle) drives scanning,
 * connecting, reading and writing. Scan hits for the configured name collect in mScanDeviceLists;
 * once a connection reports its services, the result characteristic is subscribed and read, and
 * the set-user characteristic is kept. Incoming frames either carry a live weight, ask for the
 * user profile to be written, or are decoded with mUser and sent to mIDeviceCallback before
 * disconnecting. closeBluetoothGatt undoes the registrations and the binding once.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.BleGattService;
import com.landatia.sdk.ble.BleService;
import com.landatia.sdk.ble.EvaluationResultBean;
import com.landatia.sdk.ble.IBle;
import com.landatia.sdk.ble.ScalesUtils;
import com.landatia.sdk.ble.User;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义： 设备信息{@link DeviceInfo}
 */

public class MyBodydkInfo extends DeviceInfo {


    /**
     * All three receivers are registered with the same BleService filter, so each sees every
     * action and acts only on its own group.
     */
    private BroadcastReceiver mBleReceiver1;
    private BroadcastReceiver mBleReceiver2;
    private BroadcastReceiver mBleReceiver3;
    /**
     * Set by each override that takes an IDeviceCallback; the last one given receives the decoded
     * JSON from parseOldScaleData.
     */
    protected IDeviceCallback mIDeviceCallback;
    private static final long SCAN_PERIOD = 15000;// 搜索蓝牙设备的超时时间
    // Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * uuid分组
     */
    public static String BLE_SCALE_SERVICE_UUID = "f433bd80-75b8-11e2-97d9-0002a5d5c51b";
    /**
     * Characteristic that delivers measurement frames; it is subscribed and read only when it
     * offers NOTIFY.
     */
    public static String BLE_SCALE_TEST_RESULT_CHARACTERISTIC_UUID = "1a2ea400-75b9-11e2-be05-0002a5d5c51b";
    /**
     * Characteristic that takes the packed user profile written by writeValueToOldScale.
     */
    public static String BLE_SCALE_SET_USER_CHARACTERISTIC_UUID = "29f11080-75b9-11e2-8bf6-0002a5d5c51b";
    private String deviceName = "VScale";
    private String deviceMac;
    /**
     * Stays null until displayGattServices finds the set-user characteristic, and until then
     * writeValueToOldScale does nothing.
     */
    private BleGattCharacteristic mOldScaleConfigCharacteristic;
    /**
     * Profile both written to the scale and passed to decodeUpdata, so the two stay in step.
     */
    private User mUser = new User();
    private EvaluationResultBean data;
    //BLE连接回调
    private MMBleGattCallback callback;
    //BLE服务类
    private BleService mService;
    /**
     * The same context is used for binding, registering and later unregistering, as Android
     * requires the calls to match.
     */
    private Context mContext;
    /**
     * Assigned only in onServiceConnected and not cleared here, so calls before the binding
     * completes see null and skip their work.
     */
    private IBle mBle;
    //反馈数据回调
    private IScanCallback mIScanCallback;
    //延时执行停止搜索和连接
    private Handler mHandler = new Handler();
    /**
     * Set true on a name match or a connection and false on a disconnect.
     */
    private boolean found = false;
    //接收器和服务已释放
    private boolean released = false;
    //添加初始化缓存
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<String, HashMap<String, Object>>();


    /**
     * Builds an instance without an MMBluetooth for the base class.
     */
    public MyBodydkInfo(Context context) {
        this(context, null);
    }

    /**
     * Construction has side effects (three receivers and a service binding) that only
     * closeBluetoothGatt releases.
     */
    public MyBodydkInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        // deviceMac is still null here, so the connection and data receivers drop every broadcast
        // until a MAC is set.
        setDeviceMac(deviceMac);
        initUser();
        inieBleReceiver();
        bindService();

    }


    /**
     * The local copy is what the scan receiver matches names against, case-insensitively.
     */
    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    /**
     * The local copy filters the connection and data broadcasts by their ADDRESS extra and is the
     * target of connect, disconnect and write requests.
     */
    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }


    /**
     * This fixed profile is what the scale receives and what decodeUpdata uses to compute the body
     * values, until setUserData hands in the user's profile with a height.
     */
    private void initUser() {
        mUser.setAge(25);
        mUser.setHeight(175);
        mUser.setSex(1);
    }

    /**
     * The user's sex (1 male, 2 female), age and height replace the fixed profile. A profile
     * without a height keeps it, as decodeUpdata works nothing out for a height of 0.
     */
    @Override
    public void setUserData(PersonBean personBean) {
        super.setUserData(personBean);
        if (personBean.getHeight() > 0) {
            mUser.setAge(personBean.getAge());
            mUser.setHeight(personBean.getHeight());
            mUser.setSex(personBean.getSex());
        }
    }

    /**
     * Binding is asynchronous; BIND_AUTO_CREATE starts BleService if needed, and mBle becomes
     * usable only once onServiceConnected runs.
     */
    public void bindService() {
        // 绑定BLE服务
        Intent bindIntent = new Intent(mContext, BleService.class);
        mContext.bindService(bindIntent, mServiceConnection, mContext.BIND_AUTO_CREATE);
    }


    /**
     * The time argument is not used; the scan always lasts SCAN_PERIOD.
     */
    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long time) {
        this.mIScanCallback = mIScanCallback;
        scanLeDevice(true);
    }


    /**
     * Does nothing when the service is not yet bound or no MAC is set.
     */
    private void disconnectBle() {
        if (mBle != null && deviceMac != null) {
            mBle.disconnect(deviceMac);
        }
    }


    private void inieBleReceiver() {
        mBleReceiver1 = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if ("com.landatia.sdk.ble.not_supported".equals(action)) {
                } else if ("com.landatia.sdk.ble.device_found".equals(action)) {
                    // The found device arrives as the parcelable "DEVICE" extra.
                    final BluetoothDevice device = (BluetoothDevice) intent.getExtras().getParcelable("DEVICE");
                    BleLog.i(TAG, "发现设备" + device.getName());
                    // A null device name makes equalsIgnoreCase return false, so unnamed devices
                    // are only logged.
                    if (deviceName.equalsIgnoreCase(device.getName())) {
                        found = true;//已经发现设备
                        if (device.getAddress() != null) {
                            Log.d("pb", "device.getAddress() : " + device.getAddress());
                            Log.d("pb", "device.getName() : " + device.getName());
                            HashMap<String, Object> hashMapDevice = new HashMap<>();
                            hashMapDevice.put("device", device);
                            hashMapDevice.put("name", device.getName());
                            hashMapDevice.put("mac", device.getAddress());
                            // Keying by name plus address means repeated advertisements from one
                            // scale overwrite a single entry; the map is never cleared here, so
                            // entries from earlier scans remain.
                            mScanDeviceLists.put(device.getName() + ":" + device.getAddress(), hashMapDevice);
                            if (mIScanCallback == null)
                                return;
                            // The whole map is reported on every match, not just the new device.
                            mIScanCallback.onScanResult(mScanDeviceLists);
                        }
                    }
                } else if ("com.landatia.sdk.ble.no_bt_adapter".equals(action)) {
                }
            }
        };
        mBleReceiver2 = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras();
                // Passes only when deviceMac is set and equals the broadcast's ADDRESS, so events
                // for other devices are ignored.
                if (!(deviceMac == null) && !(!deviceMac.equals(data.getString("ADDRESS")))) {
                    final String action = intent.getAction();
                    if ("com.landatia.sdk.ble.gatt_connected".equals(action)) {
                        BleLog.d(TAG, "连接成功");
                        found = true;
                        callback.onConnectSuccess(null, 2);
                    } else if ("com.landatia.sdk.ble.gatt_disconnected".equals(action)) {
                        found = false;
                    } else if ("com.landatia.sdk.ble.service_discovered".equals(action)) {
                        BleLog.d(TAG, "发现服务");
                        callback.onServicesDiscovered(null, 3);
                        // Services are fetched 500 ms later on the handler, and only if the
                        // service handle exists then.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBle != null)
                                    displayGattServices(mBle.getServices(deviceMac));
                            }
                        }, 500);
                    }
                }
            }
        };
        mBleReceiver3 = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                final Bundle data = intent.getExtras();
                if (!(deviceMac == null) && !(!deviceMac.equals(data.getString("ADDRESS")))) {
                    final String action = intent.getAction();
                    // A read reply and a later notification take the same parsing path, so the
                    // first read and pushed updates are handled alike.
                    if ("com.landatia.sdk.ble.characteristic_read".equals(action) || "com.landatia.sdk.ble.characteristic_changed".equals(action)) {
                        byte[] val = data.getByteArray("VALUE");
                        parseOldScaleData(val);
                    } else if ("com.landatia.sdk.ble.characteristic_notification".equals(action) || "com.landatia.sdk.ble.characteristic_indication".equals(action)) {
                    } else if ("com.landatia.sdk.ble.characteristic_write".equals(action)) {
                    }
                }
            }
        };
        registerBleReceiver(mBleReceiver1);
        registerBleReceiver(mBleReceiver2);
        registerBleReceiver(mBleReceiver3);

    }

    /**
     * From API 33 the not-exported flag is passed, so the receiver takes no broadcasts from other
     * apps.
     */
    private void registerBleReceiver(BroadcastReceiver receiver) {
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, BleService.getIntentFilter(), RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            mContext.registerReceiver(receiver, BleService.getIntentFilter());
        }
    }


    private void displayGattServices(List<BleGattService> gattServices) {
        if (gattServices == null)
            return;
        for (BleGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            Log.d("pb", "uuid : " + uuid);
            // UUIDs are compared ignoring case, as toString may differ in case from the constants.
            if (BLE_SCALE_SERVICE_UUID.equalsIgnoreCase(uuid)) {
                List<BleGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Log.d("pb", " Characteristic uuid : " + gattCharacteristic.getUuid().toString());
                    if (BLE_SCALE_TEST_RESULT_CHARACTERISTIC_UUID.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                        int charaProp = gattCharacteristic.getProperties();
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // Subscribing and then reading at once means both the current value
                            // and later changes arrive through the data receiver.
                            mBle.requestCharacteristicNotification(deviceMac, gattCharacteristic);
                            mBle.requestReadCharacteristic(deviceMac, gattCharacteristic);
                        }
                    } else if (BLE_SCALE_SET_USER_CHARACTERISTIC_UUID.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                        //输入用户数据的服务
                        mOldScaleConfigCharacteristic = gattCharacteristic;
                    }
                }
            }
        }
    }


    /**
     * Frames are classified by the high nibble of the first byte, then by whether bytes 2 and 3
     * are zero.
     */
    public void parseOldScaleData(byte[] srcData) {
        if (srcData == null || srcData.length == 0) {
            return;
        }
        // For example a first byte of 0x1A masks to 0x10 (live weight), while 0xC3 masks to 0xC0
        // and falls to the other branches.
        int type = (srcData[0] & 0x00f0);
        Log.d("pb", "接收老秤数据 srcData" + ScalesUtils.bytesToHexString(srcData));
        if (type == 0x0010) {
            //实时体重数据
            ScalesUtils.parseWeight(srcData);
        } else {
            // A five-byte frame with zeros at bytes 2 and 3 matches here but does nothing, as the
            // limits need a sixth byte; frames of four bytes or fewer go to the decode path.
            if (srcData.length > 4 && srcData[2] == 0 && srcData[3] == 0) {
                //秤发送最大 最小 值
                if (srcData.length > 5) {
                    int h = srcData[4] & 0xff;
                    int l = srcData[5] & 0xff;
                    // Bytes 4 and 5 form a big-endian value in tenths: 0x05, 0xDC gives 5*256+220
                    // = 1500, which is 150.0.
                    float maxWeight = (float) ((h * 256 +
                            l)
                            / 10.0);
                    // A maximum of zero ends handling without sending the profile.
                    if (maxWeight == 0) {
                        return;
                    }
                    //秤处于连接状态，等待传输号结束
                    writeValueToOldScale(mUser);
                }
            } else if (srcData != null) {
                // A null result means decoding failed; either way the link is dropped below, so
                // each connection yields one measurement.
                data = ScalesUtils.decodeUpdata(srcData, mUser);
                if (data != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceType", 7);
                        //数据流水
                        jsonObject.put("operationType", "2");
                        //体测类型
                        jsonObject.put("bodyFat", 1);
                        //体重
                        jsonObject.put("weight", data.getWeight());
                        //骨量
                        jsonObject.put("bone", data.getBoneWeight());
                        //内脏脂肪
                        float intFat = data.getFatWeight();
                        // Values below 8 are raised by 8: 5.0 becomes 13.0, while 8.0 and above
                        // pass through unchanged.
                        if (intFat < 8) {
                            intFat += 8;
                        }
                        float muscleW = data.getMuscleWeight();
                        jsonObject.put("inFat", intFat);
                        //水分
                        jsonObject.put("water", data.getWaterWeight());
                        //肌肉
                        jsonObject.put("muscle", muscleW);
                        //基础代谢
                        jsonObject.put("bmr", data.getBmr());
                        jsonObject.put("bmi", data.getBmi());
                        jsonObject.put("unit", "kg");
                        BleLog.e(TAG, "parseResult " + jsonObject.toString());
                        BleLog.e(TAG, "mIDeviceCallback ====" + mIDeviceCallback);
                        // With no callback the result is only logged, yet the disconnect still
                        // follows.
                        if (mIDeviceCallback != null)
                            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    BleLog.i(TAG, "测试失败，请重试");
                }
                disconnectBle();
            }
        }
    }

    /**
     * The profile is packed by ScalesUtils, stored on the characteristic and then sent in one
     * write request.
     */
    private void writeValueToOldScale(User userInfo) {
        if (mOldScaleConfigCharacteristic == null) return;
        byte[] data = ScalesUtils.packageDownData(userInfo);
        mOldScaleConfigCharacteristic.setValue(data);
        Log.d("lm_", "已经连接到手机，写数据方法" + System.currentTimeMillis() + "ms");
        mBle.requestWriteCharacteristic(deviceMac, mOldScaleConfigCharacteristic, "old");
    }


    /**
     * Only the callbacks are stored now; the connect is tried once after 2 seconds and is skipped
     * with no retry if mBle or deviceMac is still null then.
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View layout) {
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBle != null && deviceMac != null)
                    mBle.requestConnect(deviceMac);
            }
        }, 2000);
    }

    /**
     * Called when the device is let go of: besides disconnecting, the receivers and the service
     * binding are released once, so this instance no longer measures.
     */
    @Override
    public void closeBluetoothGatt() {
        // The released flag guards the unregister and unbind calls, which throw
        // IllegalArgumentException when repeated for a receiver or connection already released.
        super.closeBluetoothGatt();
        //断开连接
        disconnectBle();
        if (!released) {
            released = true;
            mContext.unregisterReceiver(mBleReceiver1);
            mContext.unregisterReceiver(mBleReceiver2);
            mContext.unregisterReceiver(mBleReceiver3);
            mContext.unbindService(mServiceConnection);
        }
    }


    /**
     * Without a bound service the current map, possibly empty, is reported at once and no scan
     * starts.
     */
    private void scanLeDevice(final boolean enable) {
        if (mBle == null) {
            if (mIScanCallback == null)
                return;
            mIScanCallback.onScanResult(mScanDeviceLists);
            return;
        }
        if (enable) {
            // The stop timer is posted before the scan starts and is not cancelled by later calls,
            // so each call adds its own timer that stops the scan and reports the map.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBle != null) {
                        mBle.stopScan();
                        if (mIScanCallback == null)
                            return;
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            }, SCAN_PERIOD);
            if (mBle != null) {
                BleLog.i(TAG, "开始搜索设备" + System.currentTimeMillis() + "ms");
                mBle.startScan();
            }
        } else {
            if (mBle != null) {
                mBle.stopScan();
            }
        }
    }


    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // The binder is cast to BleService.LocalBinder, which holds as long as the bound
            // service is BleService in this process.
            mService = ((BleService.LocalBinder) rawBinder).getService();
            mBle = mService.getBle();
            if (mBle != null)
                mBle.adapterEnabled();
        }

        // mBle is kept after the service drops, so later calls still reach the old handle.
        @Override
        public void onServiceDisconnected(ComponentName classname) {
            disconnectBle();
        }
    };

    /**
     * This and the following overrides only record the callback; reading, writing and
     * notifications are driven by the broadcasts instead.
     */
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


    /**
     * Always returns null; frames are decoded in parseOldScaleData.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }
}
