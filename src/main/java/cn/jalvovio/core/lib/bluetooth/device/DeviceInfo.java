/*
 * Base class for one kind of BLE device. It holds the target's name fragments, MAC address,
 * BluetoothDevice and callback, and drives connection through the shared MMBluetooth.
 * connectDevice and getHeartRate pick a path from this state: report an existing link, connect to
 * a known device, scan for a known MAC, or scan for names and report the matches. The GATT read,
 * write, notify and indicate helpers all turn any returned bytes into a hex string and pass it
 * through onParseCallback into the subclass's parse. Notify and indicate requests are not run at
 * once; they are posted as messages to a main-thread Handler with a one-second delay.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;
import cn.jalvovio.core.lib.bluetooth.conn.BleCharactCallback;
import cn.jalvovio.core.lib.bluetooth.conn.BleConnector;
import cn.jalvovio.core.lib.bluetooth.conn.BleDescriptorCallback;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodMacScanCallback;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;
import cn.jalvovio.core.lib.bluetooth.utils.BluetoothUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the service, characteristic and descriptor UUIDs through the abstract no-UUID
 * overloads, and decode payloads in parse; this class handles connection state and callback
 * routing.
 */
public abstract class DeviceInfo {
    public static final String KEY_SERVICE_ID = "key_service_id";
    public static final String KEY_CHAR_ID = "key_char_id";
    public static final String KEY_DES_ID = "key_des_id";
    /**
     * 开启指示（indication）所用的描述符值
     */
    public static final byte[] ENABLE_INDICATION_VALUE = new byte[]{0x02, 0x00};
    /**
     * Assigned only inside the services-discovered callbacks of connectDevice and getHeartRate, so
     * it stays null until a connect through a known BluetoothDevice reaches service discovery.
     */
    public BluetoothGatt bluetoothGatt;
    public String deviceMac;
    public String separator = "|";
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name, not DeviceInfo.
     */
    protected String TAG = getClass().getSimpleName();
    public Context mContext;
    protected MMBluetooth mBluetooth;
    protected IDeviceCallback mIDeviceCallback;
    /**
     * Fragments, not full names: checkName accepts an advertised name if it contains any entry as
     * a substring.
     */
    protected ArrayList<String> deviceNames = new ArrayList<>();
    protected BluetoothDevice mBluetoothDevice;
    /**
     * Set by delectConnectLinstance and cleared at the start of connectDevice and getHeartRate;
     * while true, onParseCallback delivers nothing.
     */
    protected boolean isClose = false;
    protected PersonBean personBean;
    protected int time;
    /**
     * 扫描到的匹配设备，键为 "名称:MAC"
     **/
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<String, HashMap<String, Object>>();


    /**
     * mBluetooth may be null here; every operation that needs it calls getBluetooth first, which
     * fills it from the MMBluetooth singleton.
     */
    public DeviceInfo(Context mContext, MMBluetooth mBluetooth) {
        this.mContext = mContext;
        this.mBluetooth = mBluetooth;
    }

    /**
     * Detaches the caller by marking the instance closed and swapping in a callback whose methods
     * all do nothing. Any later use of mIDeviceCallback is therefore a no-op, until
     * setDeviceCallback installs a new one.
     */
    public void delectConnectLinstance() {
        isClose = true;
        mIDeviceCallback=new IDeviceCallback() {
            @Override
            public void bluetoothStateCallback(boolean isOpen) {

            }

            @Override
            public void connectStateCallback(boolean isConnected) {

            }

            @Override
            public void onParseCallback(int UUID_TYPE, String dataValue, boolean isReslut) {

            }

            @Override
            public void deviceMsgCallBack(int msgType, Object msgTypeObj) {

            }
        };

    }

    /**
     * Leaves mBluetooth null, so the first operation gets it lazily through getBluetooth.
     */
    public DeviceInfo(Context context) {
        this(context, null);
    }

    public void setUserData(PersonBean personBean) {
        this.personBean = personBean;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void startMeasure() {

    }

    public void stopMeasure() {

    }

    public ArrayList<String> getDeviceName() {
        return deviceNames;
    }

    public void setDevice(String deviceName, String deviceMac) {
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public void setDeviceName(String deviceName) {
        BleLog.e(TAG, "setDeviceName " + deviceName);
        // Exact duplicates are skipped, so calling setDevice again with the same name does not
        // grow the list.
        if (!deviceNames.contains(deviceName)) {
            deviceNames.add(deviceName);
        }
    }

    public void setDeviceMac(String deviceMac) {
        // Switching to a different MAC closes the current GATT and drops the cached device, so the
        // next connect scans for the new address. When a MAC is already stored, the new value must
        // be non-null, because equals is called on it.
        if (!TextUtils.isEmpty(this.deviceMac) && !deviceMac.equals(this.deviceMac)) {
            closeBluetoothGatt();
            mBluetoothDevice = null;
        }
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        // Prefers the address of the resolved device and falls back to the MAC set by hand before
        // one is found.
        if (mBluetoothDevice == null) {
            return deviceMac;
        }
        return mBluetoothDevice.getAddress();
    }

    public void initRuikangDevice(Activity activity, View view) {

    }

    public IDeviceCallback getDeviceCallback() {

        return mIDeviceCallback;
    }

    public void setDeviceCallback(IDeviceCallback iDeviceCallback) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.mBluetoothDevice = device;
        // Keeps deviceMac in step with the device, so a null device also clears the MAC. The next
        // connect then falls through to the name scan.
        if (this.mBluetoothDevice != null) {
            deviceMac = device.getAddress();
        } else {
            deviceMac = null;
        }
    }

    public void closeBluetoothGatt() {
        if (mBluetooth != null) {
            mBluetooth.closeBluetoothGatt();
        }
    }

    /**
     * Needs both a Bluetooth manager and a resolved device; with only a MAC set, this reports
     * false even if a link exists.
     */
    public boolean isConnected() {
        if (mBluetooth == null) {
            return false;
        }
        if (mBluetoothDevice == null) {
            return false;
        }
        BleLog.e(TAG, "mBluetooth  " + mBluetooth + " mBluetoothDevice " + mBluetoothDevice + "  mBluetooth.isConnected(mBluetoothDevice) " + mBluetooth.isConnected(mBluetoothDevice));
        return mBluetooth.isConnected(mBluetoothDevice);
    }


    /**
     * Entry point that picks a path in order: already connected; known BluetoothDevice; known MAC;
     * name list. The MAC path re-enters this method once the device is found, so it ends in the
     * known-device branch. The name path does not call callback at all; its result goes to
     * mIScanCallback after the scan times out.
     */
    public void connectDevice(final MMBleGattCallback callback, final IScanCallback mIScanCallback, Activity activity, View view) {
        isClose = false;
        mBluetooth = getBluetooth();
        BleLog.e(TAG, "connectDevice 1 ");
        // callback must be non-null on this path, because it is used without a null check. Both
        // success methods fire at once with a null gatt and a fixed status 3.
        if (isConnected()) {
            callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
            callback.onServicesDiscovered(null, 3);
            BleLog.e(TAG, "蓝牙已连接 ，回调发现服务");
            return;
        }
        BleLog.e(TAG, "蓝牙未连接 ");
        if (mBluetoothDevice != null) {

            BleLog.e(TAG, "蓝牙未连接 mBluetoothDevice 不为空");
            // Wraps the caller's callback, so GATT close and failure-exception defaults are
            // handled here before anything is forwarded.
            mBluetooth.connect(mBluetoothDevice, false, new MMBleGattCallback() {
                @Override
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    // Starts discovery only if MMBluetooth has not already seen services; that
                    // discovery later arrives in onServicesDiscovered below.
                    if (!mBluetooth.isServiceDiscoered()) {
                        gatt.discoverServices();
                    }
                    // Checks the manager's own connection flag instead of trusting the callback,
                    // and treats a mismatch as a failed connection.
                    if (mBluetooth.isConnected()) {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：连接成功...");
                        if (callback != null) {
                            callback.onConnectSuccess(gatt, status);
                        }
                    } else {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：连接失败...");
                        // Closes the GATT first and then sends the failure through this wrapper's
                        // onConnectFailure, which closes again and supplies a default exception.
                        closeBluetoothGatt();
                        onConnectFailure(null);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // Caches the gatt even when discovery is reported as failed, so bluetoothGatt
                    // may point to a link whose services are missing.
                    bluetoothGatt = gatt;
                    BluetoothUtil.printServices(gatt);
                    // The caller sees a null gatt when MMBluetooth has no discovered services; the
                    // status is passed on either way.
                    if (mBluetooth.isServiceDiscoered()) {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：服务发现...");
                        if (callback != null) {
                            callback.onServicesDiscovered(gatt, status);
                        }
                    } else {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：服务丢失...");
                        if (callback != null) {
                            callback.onServicesDiscovered(null, status);
                        }
                    }
                }


                @Override
                public void onConnectFailure(BleException exception) {
                    BleLog.d(TAG, " ：设备连接失败...");
                    closeBluetoothGatt();
                    // A null exception becomes a ConnectException with a zero code, so
                    // callback.onConnectFailure here never receives null.
                    if (exception == null) {
                        exception = new ConnectException(null, 0);
                    }
                    if (callback != null) {
                        callback.onConnectFailure(exception);
                    }
                }
            });

        } else if (!TextUtils.isEmpty(deviceMac)) {
            // Scans for up to 10000 ms for the stored MAC only. Unlike the wrapper above, the
            // timeout path can pass a null exception to callback.onConnectFailure.
            mBluetooth.startLeScan(new PeriodMacScanCallback(deviceMac, 10000) {
                @Override
                public void onScanTimeout() {
                    BleLog.d(TAG, deviceMac + " ：扫描时间结束，停止扫描...");
                    if (callback == null) {
                        return;
                    }
                    // A timeout can still report success if another path connected the device
                    // during the scan.
                    if (isConnected()) {
                        callback.onConnectSuccess(null, BluetoothGatt.STATE_CONNECTED);
                    } else {
                        callback.onConnectFailure(null);
                    }
                }

                @Override
                public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    BleLog.d(TAG, "发现设备[" + deviceMac + "]开始连接。。。");
                    // Stops scanning before connecting, and stores the device so that the
                    // re-entered connectDevice takes the known-device branch.
                    mBluetooth.stopScan(null);
                    setBluetoothDevice(bluetoothDevice);
                    try {
                        // Any exception from the re-entry is swallowed, so a failure here reaches
                        // the caller only through the callbacks it fires.
                        connectDevice(callback, mIScanCallback, activity, view);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // No device, no MAC and no names leave nothing to look for, so the caller is told it
            // failed at once (with a null exception).
            if (deviceNames == null || deviceNames.size() == 0) {
                BleLog.e("deviceName" + deviceNames);
                BleLog.e("deviceMac" + deviceMac);
                if (callback != null) {
                    callback.onConnectFailure(null);
                }
            } else {
                // Matches are not connected here; they are handed to mIScanCallback as a map after
                // 10000 ms, and the caller must choose one and call setBluetoothDevice or
                // setDeviceMac.
                scanBluetooth(mIScanCallback, 10000);
            }
        }

    }


    /**
     * 获取心率：连接流程与 connectDevice 相同，找到设备后重新进入本方法
     * @param callback
     * @param mIScanCallback
     */
    public void getHeartRate(final MMBleGattCallback callback, final IScanCallback mIScanCallback) {
        // Needs no Activity or View; a device found by MAC re-enters getHeartRate, so the same
        // callback pair carries through to the connected state.
        isClose = false;
        mBluetooth = getBluetooth();
        BleLog.e(TAG, "connectDevice 1 ");
        // As in connectDevice, callback must be non-null here, and both success methods fire with
        // a null gatt.
        if (isConnected()) {
            callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
            callback.onServicesDiscovered(null, 3);
            BleLog.e(TAG, "蓝牙已连接 ，回调发现服务");
            return;
        }
        BleLog.e(TAG, "蓝牙未连接 ");
        if (mBluetoothDevice != null) {

            BleLog.e(TAG, "蓝牙未连接 mBluetoothDevice 不为空");
            mBluetooth.connect(mBluetoothDevice, false, new MMBleGattCallback() {
                @Override
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    if (!mBluetooth.isServiceDiscoered()) {
                        gatt.discoverServices();
                    }
                    if (mBluetooth.isConnected()) {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：连接成功...");
                        if (callback != null) {
                            callback.onConnectSuccess(gatt, status);
                        }
                    } else {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：连接失败...");
                        closeBluetoothGatt();
                        onConnectFailure(null);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    bluetoothGatt = gatt;
                    BluetoothUtil.printServices(gatt);
                    if (mBluetooth.isServiceDiscoered()) {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：服务发现...");
                        if (callback != null) {
                            callback.onServicesDiscovered(gatt, status);
                        }
                    } else {
                        if (mBluetoothDevice != null)
                            BleLog.d(TAG, mBluetoothDevice.getName() + " ：服务丢失...");
                        if (callback != null) {
                            callback.onServicesDiscovered(null, status);
                        }
                    }
                }


                @Override
                public void onConnectFailure(BleException exception) {
                    BleLog.d(TAG, " ：设备连接失败...");
                    closeBluetoothGatt();
                    if (exception == null) {
                        exception = new ConnectException(null, 0);
                    }
                    if (callback != null) {
                        callback.onConnectFailure(exception);
                    }
                }
            });

        } else if (!TextUtils.isEmpty(deviceMac)) {
            mBluetooth.startLeScan(new PeriodMacScanCallback(deviceMac, 10000) {
                @Override
                public void onScanTimeout() {
                    BleLog.d(TAG, deviceMac + " ：扫描时间结束，停止扫描...");
                    if (callback == null) {
                        return;
                    }
                    if (isConnected()) {
                        callback.onConnectSuccess(null, BluetoothGatt.STATE_CONNECTED);
                    } else {
                        callback.onConnectFailure(null);
                    }
                }

                @Override
                public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    BleLog.d(TAG, "发现设备[" + deviceMac + "]开始连接。。。");
                    mBluetooth.stopScan(null);
                    setBluetoothDevice(bluetoothDevice);
                    try {
                        // Exceptions from the re-entry are swallowed, as in connectDevice.
                        getHeartRate(callback, mIScanCallback);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            if (deviceNames == null || deviceNames.size() == 0) {
                BleLog.e("deviceName" + deviceNames);
                BleLog.e("deviceMac" + deviceMac);
                if (callback != null) {
                    callback.onConnectFailure(null);
                }
            } else {
                scanBluetooth(mIScanCallback, 10000);
            }
        }

    }

    /**
     * 停止扫描蓝牙
     */
    public void stopScanBluetooth() {
        // Fetching the manager first means this works even before any connect has run.
        mBluetooth = getBluetooth();
        BleLog.e(TAG, "stopScanBluetooth ");
        if (mBluetooth != null) {
            mBluetooth.stopScan(null);
        }
    }

    /**
     * 扫描蓝牙
     *
     * @param mIScanCallback
     * @param timeOut
     */
    public void scanBluetooth(IScanCallback mIScanCallback, long timeOut) {
        mBluetooth = getBluetooth();
        BleLog.e(TAG, "scanBluetooth");
        // When already connected, the scan is skipped and mIScanCallback gets no result at all.
        if (isConnected()) {
            return;
        }
        if (mBluetooth != null) {
            // Cleared before every scan, so each result map holds only devices seen in this scan.
            mScanDeviceLists.clear();
            mBluetooth.startLeScan(new PeriodScanCallback(timeOut) {
                @Override
                public void onScanTimeout() {
                    BleLog.e(TAG, deviceMac + " ：扫描时间结束，停止扫描... " + mIScanCallback);
                    if (mIScanCallback == null) {
                        return;
                    }
                    // Called once, when the period ends, with the shared map itself; the next
                    // scanBluetooth call clears that same map.
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                    String tempDeviceName = device.getName();
                    String tempDeviceMac = device.getAddress();
                    BleLog.e(TAG, "device: " + tempDeviceName + "  mac: " + tempDeviceMac);
                    // Devices with no advertised name are ignored, since checkName rejects empty
                    // names.
                    if (checkName(tempDeviceName)) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("device", device);
                        hashMap.put("name", tempDeviceName);
                        hashMap.put("mac", tempDeviceMac);
                        // Keyed by name and MAC, so repeated adverts from one device overwrite a
                        // single entry. For example, "HR-01" at "AA:BB" is stored under
                        // "HR-01:AA:BB".
                        mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                    }
                }
            });
        } else {
            // Without a manager, no scan runs and the map is reported as it stands, without being
            // cleared.
            BleLog.e("deviceName" + deviceNames.toString());
            BleLog.e("deviceMac" + deviceMac);
            if (mIScanCallback == null) {
                return;
            }
            mIScanCallback.onScanResult(mScanDeviceLists);
        }

    }

    /**
     * Returns true on the first stored fragment found inside the name. For example, with
     * deviceNames ["HR"], "HR-123" matches and "BP-1" does not; null or empty names always give
     * false.
     */
    public boolean checkName(String tempDeviceName) {
        if (TextUtils.isEmpty(tempDeviceName)) {
            return false;
        }
        for (int i = 0; i < deviceNames.size(); i++) {
            // The match is case-sensitive, and a fragment stored as an empty string would match
            // every named device.
            if (tempDeviceName.contains(deviceNames.get(i))) {
                BleLog.e(TAG, "checkName " + tempDeviceName + " " + deviceNames.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily binds this instance to the process-wide MMBluetooth; once set, the field is reused
     * and not fetched again.
     */
    protected MMBluetooth getBluetooth() {
        if (mBluetooth == null) {
            mBluetooth = MMBluetooth.getInstance(mContext);
        }
        return mBluetooth;
    }

    /**
     * Writes a raw value to one characteristic. A successful write is parsed as type 0, the code
     * that parse must handle for characteristic writes.
     */
    public void writeDataToCharacteristic(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_WRITE, byte[] UUID_CHAR_VALUE) {
        BleLog.d(TAG, "writeDataToCharacteristic  start");
        mBluetooth = getBluetooth();
        // Without a link, the caller only gets connectStateCallback(false); no write is tried and
        // onParseCallback is not reached.
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        // The null third UUID tells the connector that no descriptor is involved.
        BleConnector mConnector = mBluetooth.newBleConnector().withUUIDString(UUID_SERVICE, UUID_CHAR_WRITE, null);
        mConnector.writeCharacteristic(UUID_CHAR_VALUE, new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                String data = null;
                if (characteristic != null && characteristic.getValue() != null) {
                    data = resolveData(characteristic.getValue());
                }
                BleLog.d(TAG, "writeDataToCharacteristic Success, DATA: " + data);
                // The reported value is whatever the characteristic holds after the write, turned
                // to hex; it may be null if that value is empty.
                onParseCallback(mIDeviceCallback, 0, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "writeDataToCharacteristic failure:" + exception.getDescription());
                // The failure path calls onParseCallback with isValid false, which leaves the
                // parsed result null, so mIDeviceCallback gets no onParseCallback for a failed
                // write.
                onParseCallback(mIDeviceCallback, 0);
            }
        });

    }

    /**
     * Same flow as writeDataToCharacteristic for a descriptor, reported as type 2.
     */
    public void writeDataToDescriptor(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_WRITE, String UUID_DESCRIPTOR_WRITE, byte[] UUID_DESCRIPTOR_VALUE) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        BleConnector connector = mBluetooth.newBleConnector();
        connector.withUUIDString(UUID_SERVICE, UUID_CHAR_WRITE, UUID_DESCRIPTOR_WRITE).writeDescriptor(UUID_DESCRIPTOR_VALUE, new BleDescriptorCallback() {
            @Override
            public void onSuccess(BluetoothGattDescriptor descriptor) {
                String data = null;
                if (descriptor != null && descriptor.getValue() != null) {
                    data = resolveData(descriptor.getValue());
                }
                BleLog.d(TAG, "writeDataToDescriptor Success, DATA: " + data);
                // Type 2 identifies descriptor writes to parse; the read and enable helpers use 1,
                // 3, 4, 5 and 6.
                onParseCallback(mIDeviceCallback, 2, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "writeDataToDescriptor failure");
                onParseCallback(mIDeviceCallback, 2);
            }
        });
    }

    /**
     * Reads one characteristic and reports the hex value as type 1; the connection check and
     * failure handling match the write helpers.
     */
    public void readDataFromCharacteristic(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        BleConnector mConnector = mBluetooth.newBleConnector().withUUIDString(UUID_SERVICE, UUID_CHAR_READ, null);
        mConnector.readCharacteristic(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                String data = null;
                if (characteristic != null && characteristic.getValue() != null) {
                    data = resolveData(characteristic.getValue());
                }
                BleLog.d(TAG, "readDataFromCharacteristic Success, DATA: " + data);
                onParseCallback(mIDeviceCallback, 1, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "readDataFromCharacteristic failure");
                onParseCallback(mIDeviceCallback, 1);
            }
        });
    }

    /**
     * Reads one descriptor and reports its hex value as type 3.
     */
    public void readDataFromDescriptor(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ, String UUID_DESCRIPTOR_READ) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        BleConnector connector = mBluetooth.newBleConnector();
        connector.withUUIDString(UUID_SERVICE, UUID_CHAR_READ, UUID_DESCRIPTOR_READ).readDescriptor(new BleDescriptorCallback() {
            @Override
            public void onSuccess(BluetoothGattDescriptor descriptor) {
                String data = null;
                if (descriptor != null && descriptor.getValue() != null) {
                    data = resolveData(descriptor.getValue());
                }
                BleLog.d(TAG, "readDataFromDescriptor Success, DATA: " + data);
                onParseCallback(mIDeviceCallback, 3, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "readDataFromDescriptor failure : " + exception);
                onParseCallback(mIDeviceCallback, 3);
            }
        });
    }

    /**
     * Subclasses bind these to their own UUIDs, usually by calling the UUID-taking helpers of the
     * same names.
     */
    public abstract void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] writeData);

    public abstract void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback);

    public abstract void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] writeData);

    public abstract void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback);

    public abstract void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback);

    public abstract void readDataFromDescriptor(IDeviceCallback mIDeviceCallback);

    /**
     * Hook for a subclass to start its own GATT setup once services are known.
     */
    public abstract void onServicesDiscovered(IDeviceCallback mIDeviceCallback);


    /**
     * Runs on the main thread from mUIHandler, message 4, about one second after
     * enableNotificationOfCharacteristic was called. Connection state is checked at run time, not
     * when the request was posted.
     */
    private void enableNotificationOfCharacteristicFormHandler(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        BleConnector mConnector = mBluetooth.newBleConnector().withUUIDString(UUID_SERVICE, UUID_CHAR_READ, null);
        mConnector.enableCharacteristicNotification(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                String data = null;
                if (characteristic != null && characteristic.getValue() != null) {
                    byte[] values = characteristic.getValue();

                    // Inlines the same hex conversion as resolveData; the result is passed on as
                    // type 4.
                    if (values != null && values.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder(values.length);
                        for (byte byteChar : values)
                            stringBuilder.append(String.format("%02X ", byteChar));
                        data = stringBuilder.toString();
                    }
                }
                BleLog.d(TAG, "enableNotificationOfCharacteristic Success, DATA: " + data);
                onParseCallback(mIDeviceCallback, 4, data, true);

            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "enableNotificationOfCharacteristic failure");
                onParseCallback(mIDeviceCallback, 4);
            }
        });
    }


    /**
     * 延迟 1 秒后在主线程开启特征值通知
     *
     * @param mIDeviceCallback
     * @param UUID_SERVICE
     * @param UUID_CHAR_READ
     */
    public void enableNotificationOfCharacteristic(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ) {
        // Posts to mUIHandler rather than calling the connector directly. The callback goes in
        // msg.obj and the UUID strings in the bundle under the KEY_ constants.
        Message msg = new Message();
        msg.what = 4;
        msg.obj = mIDeviceCallback;
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_SERVICE_ID, UUID_SERVICE);
        mBundle.putString(KEY_CHAR_ID, UUID_CHAR_READ);
        msg.setData(mBundle);
        // Several requests posted close together each wait their own second; nothing here orders
        // them or drops duplicates.
        mUIHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Main-thread target of message 5; it enables notification through the descriptor and reports
     * the result as type 5.
     */
    private void enableNotificationOfDescriptorFormHandler(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ, String UUID_DESCRIPTOR_READ) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return;
        }
        BleConnector connector = mBluetooth.newBleConnector();
        connector.withUUIDString(UUID_SERVICE, UUID_CHAR_READ, UUID_DESCRIPTOR_READ).enableDescriptorNotification(new BleDescriptorCallback() {
            @Override
            public void onSuccess(BluetoothGattDescriptor descriptor) {
                String data = null;
                if (descriptor != null && descriptor.getValue() != null) {
                    data = resolveData(descriptor.getValue());
                }
                BleLog.d(TAG, "enableNotificationOfDescriptor Success, DATA: " + data);
                onParseCallback(mIDeviceCallback, 5, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.d(TAG, "enableNotificationOfDescriptor failure : " + exception);
                onParseCallback(mIDeviceCallback, 5);
            }
        });
    }


    /**
     * Like enableNotificationOfCharacteristic, but it also carries the descriptor UUID under
     * KEY_DES_ID for the handler.
     */
    public void enableNotificationOfDescriptor(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ, String UUID_DESCRIPTOR_READ) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = mIDeviceCallback;
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_SERVICE_ID, UUID_SERVICE);
        mBundle.putString(KEY_CHAR_ID, UUID_CHAR_READ);
        mBundle.putString(KEY_DES_ID, UUID_DESCRIPTOR_READ);
        msg.setData(mBundle);
        // Runs after the same fixed 1000 ms delay used by the other deferred enable requests.
        mUIHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Main-thread target of message 6; it returns false when not connected, or else the
     * connector's own result.
     */
    private boolean enableIndicateOfCharacteristicFormHandler(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ) {
        mBluetooth = getBluetooth();
        if (!isConnected()) {
            if (mIDeviceCallback != null) {
                mIDeviceCallback.connectStateCallback(false);
            }
            return false;
        }
        BleConnector mConnector = mBluetooth.newBleConnector().withUUIDString(UUID_SERVICE, UUID_CHAR_READ, null);
        // The characteristic UUID is passed a second time as an extra argument to
        // enableCharacteristicIndicate. mUIHandler ignores the boolean this method returns.
        return mConnector.enableCharacteristicIndicate(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                String data = null;
                if (characteristic != null && characteristic.getValue() != null) {

                    byte[] values = characteristic.getValue();

                    if (values != null && values.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder(values.length);
                        for (byte byteChar : values)
                            stringBuilder.append(String.format("%02X ", byteChar));
                        data = stringBuilder.toString();
                    }

                }
                BleLog.i(TAG, "enableIndicateOfCharacteristic Success, DATA: " + data);
                onParseCallback(mIDeviceCallback, 6, data, true);
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.i(TAG, "enableNotificationOfCharacteristic failure");
                onParseCallback(mIDeviceCallback, 6);
            }
        }, UUID_CHAR_READ);
    }

    /**
     * Queues message 6 with the same bundle layout as message 4; the indication is enabled a
     * second later.
     */
    public void enableIndicateOfCharacteristic(final IDeviceCallback mIDeviceCallback, String UUID_SERVICE, String UUID_CHAR_READ) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = mIDeviceCallback;
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_SERVICE_ID, UUID_SERVICE);
        mBundle.putString(KEY_CHAR_ID, UUID_CHAR_READ);
        msg.setData(mBundle);
        mUIHandler.sendMessageDelayed(msg, 1000);
    }


    /**
     * 开启指示，默认为空实现，由子类按需覆盖
     *
     * @param mIDeviceCallback
     */
    public void enableIndicateOfCharacteristic(IDeviceCallback mIDeviceCallback) {
    }


    /**
     * Created for each instance on the main looper, so the deferred enable requests and their
     * connector calls run on the UI thread whatever thread posted them.
     */
    protected final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BleLog.e(TAG, "handleMessage " + ">>>>> " + msg.what);
            IDeviceCallback mIDeviceCallback = null;
            // A missing or wrongly typed obj leaves the callback null. The enable methods still
            // run, and only the results meant for the caller are lost.
            if (msg.obj != null && msg.obj instanceof IDeviceCallback) {
                mIDeviceCallback = (IDeviceCallback) msg.obj;
            }
            Bundle mBundle = msg.getData();
            // A message with no bundle is dropped; the enable methods in this class always attach
            // one.
            if (mBundle == null) {
                return;
            }

            // Only what codes 4, 5 and 6 are handled; any other message is logged and ignored.
            if (msg.what == 4) {
                String tempServiceID = mBundle.getString(KEY_SERVICE_ID);
                String tempCharID = mBundle.getString(KEY_CHAR_ID);
                enableNotificationOfCharacteristicFormHandler(mIDeviceCallback, tempServiceID, tempCharID);

            } else if (msg.what == 5) {
                String tempServiceID = mBundle.getString(KEY_SERVICE_ID);
                String tempCharID = mBundle.getString(KEY_CHAR_ID);
                String tempDesID = mBundle.getString(KEY_DES_ID);
                enableNotificationOfDescriptorFormHandler(mIDeviceCallback, tempServiceID, tempCharID, tempDesID);
            } else if (msg.what == 6) {
                String tempServiceID = mBundle.getString(KEY_SERVICE_ID);
                String tempCharID = mBundle.getString(KEY_CHAR_ID);
                enableIndicateOfCharacteristicFormHandler(mIDeviceCallback, tempServiceID, tempCharID);
            }
        }
    };

    /**
     * Each byte becomes two uppercase hex digits plus a space, so {0x1A, (byte)0xFF} gives "1A FF
     * " with a trailing space. A null or empty array gives null, not an empty string.
     */
    protected String resolveData(byte[] values) {
        String data = null;
        if (values != null && values.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(values.length);
            for (byte byteChar : values)
                stringBuilder.append(String.format("%02X ", byteChar));
            data = stringBuilder.toString();
        }
        return data;
    }

    /**
     * Single path by which operation results reach the caller: the subclass's parse decodes the
     * hex text, and only a non-empty decoded string is forwarded.
     */
    public void onParseCallback(final IDeviceCallback mIDeviceCallback, final int UUID_TYPE, String dataValue, boolean isValid) {
        // After delectConnectLinstance, results are discarded even for operations started earlier.
        if (!isClose) {
            String realResult = null;
            // Invalid results skip parse, so realResult stays null and the check below stops
            // delivery; parse also gets null dataValue when the device returned no bytes.
            if (isValid) {
                BleLog.d(TAG, "解析前的数据: " + dataValue + " " + isValid);
                realResult = parse(UUID_TYPE, dataValue);
                BleLog.d(TAG, "解析后的数据: " + realResult);
            }

            if (mIDeviceCallback == null) {
                return;
            }
            // Returning null or "" from parse suppresses the callback, which lets a subclass
            // swallow frames it does not care about.
            if (!TextUtils.isEmpty(realResult)) {
                mIDeviceCallback.onParseCallback(UUID_TYPE, realResult, isValid);
            }
        }
    }

    /**
     * Failure shortcut used by every helper's onFailure; with a null value and isValid false, it
     * delivers nothing to mIDeviceCallback.
     */
    public void onParseCallback(final IDeviceCallback mIDeviceCallback, final int UUID_TYPE) {
        onParseCallback(mIDeviceCallback, UUID_TYPE, null, false);
    }

    /**
     * Receives the type code (0 to 6 as set by the helpers above) and the space-separated hex from
     * resolveData; it is called only for successful operations.
     */
    public abstract String parse(int UUID_TYPE, String dataValue);
}
