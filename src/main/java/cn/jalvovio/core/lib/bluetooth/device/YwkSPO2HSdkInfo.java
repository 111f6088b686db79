/*
 * Wraps a band vendor SDK (BandService) behind the DeviceInfo interface: it scans, connects to one
 * device by MAC, authenticates it with a PIN and then streams readings as JSON strings. The
 * connect path runs connectDevice → scanYwkDevice(true) → a discovery whose MAC matches →
 * blConnect → after a successful connect, a delayed BINDEVICE message on bandHandler → binDevice →
 * connectYwkDevice. A single StopRunnable posted on bandHandler ends each scan after its period,
 * then reports either a connect failure or the collected scan map, depending on needNotifyFail.
 * Readings reach whichever IDeviceCallback the data-callback overrides stored last.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.cysavia.band.model.BodyInfoBean;
import com.cysavia.band.model.ICTDeviceScanBean;
import com.cysavia.band.model.SportBean;
import com.cysavia.band.service.BandService;
import com.cysavia.band.service.IBandService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Construction tries to initialise the SDK at once; if Bluetooth is off or absent, the attempt is
 * repeated on every scanBluetooth or connectDevice call.
 */
public class YwkSPO2HSdkInfo extends DeviceInfo {
    private Context mContext;
    private final String TAG = YwkSPO2HSdkInfo.class.getSimpleName();
    private BandService bandService = null;
    private StopRunnable stopRunnable = new StopRunnable();
    /**
     * deviceName filters discovered names by case-insensitive substring. deviceMac starts empty,
     * so in connect mode nothing matches until setDevice supplies a MAC, and the scan ends in
     * failure.
     */
    private String deviceName = "iCT", deviceMac = "";
    private int bleState = 0;
    private MMBleGattCallback callback;
    private final long timeoutMillis = 10 * 1000;
    /**
     * Message code that bandHandler turns into a binDevice call carrying the PIN in msg.obj.
     */
    private final int BINDEVICE = 10000;
    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    /**
     * True while a connect-mode scan has not yet matched its MAC; StopRunnable reads it to choose
     * failure over delivering scan results.
     */
    private boolean needNotifyFail = false;
    /**
     * spO2 and heartRate keep their last values across batches, so each JSON sent carries the
     * latest known value of both.
     */
    private double spO2 = 0.0;
    private double heartRate = 0.0;
    /**
     * Stays true until validateResult reports 0, so a failed or skipped initialisation is retried
     * on the next scan or connect.
     */
    private boolean neeInitSdk = true;

    public YwkSPO2HSdkInfo(Context context) {
        this(context, null);
    }

    public YwkSPO2HSdkInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initBandSDK();
    }

    @SuppressLint("HandlerLeak")
    public Handler bandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only BINDEVICE is acted on; the empty message with code 1 sent by scanYwkDevice
            // falls through.
            if (msg.what == BINDEVICE) {
                String pin = (String) msg.obj;
                binDevice(pin);
            }
        }
    };

    /**
     * 初始化sdk
     */
    private void initBandSDK() {
        // mBluetooth comes from the superclass; a null or disabled adapter leaves bandService
        // unset, and the SDK calls below then throw inside their try blocks.
        if (!neeInitSdk || mBluetooth == null || !mBluetooth.isEnabled()) {
            return;
        }
        bandService = BandService.getInstance();
        bandService.setDEBUG(true);
        if (stopRunnable == null) stopRunnable = new StopRunnable();
        try {
            // bandService is assigned before the key is validated, and validation reports
            // asynchronously, so later calls may reach the SDK before neeInitSdk changes.
            BandService.getInstance().initWithVendorKey(mContext.getApplicationContext(), "YOUR_VENDOR_KEY", new IBandService.ICTBandListener() {
                /**
                 * 返回key的验证结果
                 * @param ret ret 为0表示初始化成功 非0均为失败
                 */
                @Override
                public void validateResult(int ret) {
                    if (ret == 0) {
                        neeInitSdk = false;
                        BleLog.e(TAG, "初始化成功!", 1);
                    } else {
                        neeInitSdk = true;
                        BleLog.e(TAG, "初始化失败!", 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 方法描述：stopScan用于停止ble扫描
     */
    public void stopScan() {
        // bandService is null when initialisation never ran.
        if (bandService != null) {
            bandService.stopScanning();
        }
    }

    /**
     * 方法描述：关闭并释放蓝牙资源，断开设备连接
     */
    @Override
    public void closeBluetoothGatt() {
        // The pending PIN message and scan timeout are removed after disconnecting, so neither can
        // fire against a closed device.
        super.closeBluetoothGatt();
        blDisConnect();
        bandHandler.removeMessages(BINDEVICE);
        bandHandler.removeCallbacks(stopRunnable);
    }

    /**
     * 方法描述：设置设备名称和MAC地址
     *
     * @param deviceName    设备名称
     * @param deviceMac     设备mac
     */
    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    /**
     * 方法描述：设置设备广播名称
     */
    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    /**
     * 方法描述：设置设备MAC地址
     */
    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    /**
     * 方法描述：开启扫描，靠广播
     */
    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long SCAN_PERIOD) {
        this.mIScanCallback = mIScanCallback;
        initBandSDK();
        // Scan-only mode: matches are collected and reported, and nothing is connected.
        scanYwkDevice(false, SCAN_PERIOD);
    }

    /**
     * 方法描述：扫描远程设备
     *
     * @param SCAN_PERIOD    需要扫描的时间，超时后停止扫描并执行回调
     * @param needConnect    是否需要监听到设备后连接设备
     */
    private void scanYwkDevice(final boolean needConnect, final long SCAN_PERIOD) {
        // In connect mode the flag starts true, so the timeout reports failure unless a MAC match
        // clears it first.
        needNotifyFail = needConnect;
        // The map is cleared and any earlier timeout and SDK scan are cancelled, so each scan
        // starts empty with exactly one timer.
        mScanDeviceLists.clear();
        bandHandler.sendEmptyMessage(1);
        bandHandler.removeCallbacks(stopRunnable);
        stopScan();
        try {
            // The timer is posted before the scan starts, so it still fires if
            // startScanWithICTBandType throws.
            bandHandler.postDelayed(stopRunnable, SCAN_PERIOD);
            bandService.startScanWithICTBandType(new int[]{0}, new IBandService.DiscoveryICTBandListener() {
                @Override
                public void discoveryICTBand(final ICTDeviceScanBean mICTDeviceScanBean) {
                    // The SDK callback is re-posted to bandHandler so the scan map and callbacks
                    // are touched only on the handler's thread.
                    bandHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String name = mICTDeviceScanBean.getDeviceName();
                            // Devices that advertise an empty name are skipped entirely.
                            if (!TextUtils.isEmpty(name)) {
                                // Substring match ignoring case: with deviceName "iCT", an
                                // advertised "MyICT01" passes and "Band01" is dropped.
                                if (!name.toLowerCase().contains(deviceName.toLowerCase())) {
                                    return;
                                }
                                String mac = mICTDeviceScanBean.getMacAddress();
                                if (needConnect) {
                                    BleLog.e(TAG, "deviceMac=============" + deviceMac);
                                    // The MAC must equal deviceMac exactly, including case.
                                    if (!TextUtils.isEmpty(mac) && mac.equals(deviceMac)) {
                                        // Clearing the flag and removing the timeout stops
                                        // StopRunnable from reporting a failure for a device that
                                        // was found.
                                        needNotifyFail = false;
                                        bandHandler.removeCallbacks(stopRunnable);
                                        stopScan();
                                        String serialNumber = mICTDeviceScanBean.getSerialNumber();
                                        // A serial of four characters or fewer yields no PIN, and
                                        // no connection is attempted.
                                        if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() > 4) {
                                            int lenght = serialNumber.length();
                                            // pin码取序列号的后4位
                                            String pin = serialNumber.trim().substring(lenght - 4, lenght);
                                            blConnect(mICTDeviceScanBean, pin);
                                        }
                                    }
                                } else {
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("device", mICTDeviceScanBean);
                                    hashMap.put("name", name);
                                    hashMap.put("mac", mICTDeviceScanBean.getMacAddress());
                                    // Keying by name:mac means a device that advertises again
                                    // replaces its own entry; the whole map is passed to the
                                    // callback each time.
                                    mScanDeviceLists.put(mICTDeviceScanBean.getDeviceName() + ":" + mICTDeviceScanBean.getMacAddress(), hashMap);
                                    if (mIScanCallback == null)
                                        return;
                                    mIScanCallback.onScanResult(mScanDeviceLists);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：扫描并连接指定的设备
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, View container) {
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        initBandSDK();
        // Connect mode always scans for a fixed 10 000 ms before StopRunnable reports failure.
        scanYwkDevice(true, 10000);
    }

    /**
     * 方法描述：绑定成功之后开始测量并读取运动数据
     */
    private void connectYwkDevice() {
        // bleState 2 is written once binding has succeeded; stopScanBluetooth resets it to 0.
        bleState = 2;
        try {
            bandService.beginMeasuring((short) 7, 0, new IBandService.ICTBandMeasureListener() {
                /**
                 * 测量的体征数据回调
                 * @param list 体征数据，需要判断类型才可使用
                 */
                @Override
                public void measureDatas(List<BodyInfoBean> list) {
                    for (BodyInfoBean b : list) {
                        // Only IDs 2 and 4 update stored values, yet a JSON is sent for every
                        // bean. For example, list [ID 2 = 72, ID 4 = 98] sends heartRate 72 with
                        // spO2 0.0 first, then spO2 98 with heartRate 72.
                        switch (b.getBodyParID()) {
                            case 1:
                                break;
                            case 2:
                                heartRate = b.getBodyParValues();
                                break;
                            case 4:
                                spO2 = b.getBodyParValues();
                                break;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // deviceType 9 marks measurement JSON and 1 marks sports JSON, which
                            // is how a receiver tells the two apart.
                            jsonObject.put("deviceType", 9);
                            jsonObject.put("spO2", spO2);
                            jsonObject.put("heartRate", heartRate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BleLog.e(TAG, "spO2============" + b.getBodyParID());
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The sports read is requested right after measuring begins; both listeners deliver
            // through the same mIDeviceCallback.
            bandService.getSportsData(new IBandService.ICTBandSportListener() {
                /**
                 * 读取的运动数据回调
                 * @param bandBean 运动数据
                 */
                @Override
                public void receiveSportData(SportBean bandBean) {
                    // A null result is only logged, and nothing is delivered.
                    if (bandBean == null) {
                        BleLog.e(TAG, "读取运动数据失败");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceType", 1);
                            jsonObject.put("step", bandBean.getCrtSteps());
                            jsonObject.put("calorie", bandBean.getCalorie());
                            jsonObject.put("dist", bandBean.getDistance());
                            if (mIDeviceCallback != null) {
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BleLog.e(TAG, "步数——" + bandBean.getCrtSteps() + "\n距离——" + bandBean.getDistance() + "\n卡路里——" + bandBean.getCalorie());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定设备
     */
    private void binDevice(String pin) {
        try {
            // callback is the one stored by connectDevice; binDevice is reached only through that
            // path.
            bandService.sendWithPwdToBand(pin, new IBandService.PasswordAuthenticationListener() {
                /**
                 * @param AuthenticationCode 结果码 为0表示成功 可用
                 */
                @Override
                public void passwordAuthenticationState(int AuthenticationCode) {
                    if (AuthenticationCode == 0) {
                        BleLog.e(TAG, "passwordAuthenticationState绑定成功！");
                        // The connect and services-discovered callbacks fire before measuring
                        // starts, so the caller learns of the link before any data arrives.
                        callback.onConnectSuccess(null, 2);
                        callback.onServicesDiscovered(null, 3);
                        connectYwkDevice();
                    } else {
                        BleLog.e(TAG, "passwordAuthenticationState绑定失败！");
                        callback.onConnectFailure(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An SDK exception is reported the same way as a rejected PIN.
            callback.onConnectFailure(null);
        }
    }

    /**
     * 方法描述：连接指定的设备
     */
    public void blConnect(ICTDeviceScanBean mICTDeviceScanBean, final String pin) {
        try {
            bandService.connectICTBand(mICTDeviceScanBean, new IBandService.ConnectedICTBandStateListener() {
                /**
                 *
                 * @param connectCode 连接结果码 0表示成功 非0都是失败
                 */
                @Override
                public void connectedState(int connectCode) {
                    BleLog.e(TAG, "connectCode=====" + connectCode);
                    if (connectCode == 0) {
                        try {
                            // Authentication is requested first; the PIN follows 8000 ms later
                            // through bandHandler, and closeBluetoothGatt cancels that message if
                            // it is still pending.
                            bandService.requestAuthenticationPwd();
                            Message msg = new Message();
                            msg.what = BINDEVICE;
                            msg.obj = pin;
                            bandHandler.sendMessageDelayed(msg, 8000);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        BleLog.e(TAG, "获取pin码值失败");
                        // Any non-zero connect code is reported as a connect failure.
                        callback.onConnectFailure(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onConnectFailure(null);
        }
    }

    /**
     * 方法描述：断开指定的设备
     */
    public void blDisConnect() {
        try {
            // Exceptions here, including a bandService never set, are caught and printed.
            bandService.disconnectICTBand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // This and the other data-callback overrides only store the callback; the most recent call
        // wins, and their other arguments are ignored.
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    /**
     * 方法描述：保存数据回调
     */
    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // Always returns null; readings arrive already formatted as JSON through the SDK
        // listeners.
        return null;
    }

    /**
     * 方法描述：停止扫描
     */
    @Override
    public void stopScanBluetooth() {
        // The scan timeout is not removed here, so StopRunnable still runs when its period ends.
        bleState = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
        stopScan();
    }

    private class StopRunnable implements Runnable {

        @Override
        public void run() {
            // On timeout the SDK scan stops; a connect that found no match reports failure, and
            // otherwise the collected map, possibly empty, is delivered.
            stopScan();
            if (needNotifyFail) {
                callback.onConnectFailure(null);
            } else {
                if (mIScanCallback == null)
                    return;
                mIScanCallback.onScanResult(mScanDeviceLists);
            }
        }
    }
}
