/*
 * Runs the Bluetooth Low Energy layer as a lazily created singleton. It turns ICBlePublishEvent
 * requests from ICNotificationCenter into Android scan and GATT calls and reports outcomes back as
 * ICBleUploadEvent posts. Advertisements are filtered and classified in onDiscoverPeripheral,
 * stored in _periperals under a generated identifier and persisted through ICCacheManager; later
 * commands address devices by that identifier. Scanning is reference counted across callers, and
 * each device has at most one pending 3000 ms timeout in _timeOutList, which a newer command for
 * that device replaces. GATT callbacks hop to the worker thread through ICThreadManager before
 * building events, while connectGatt itself runs on the main thread.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCacheManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICScanRecord;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.manager.err.ICErrorManager;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSearchModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUConnectModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadRSSIModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanServiceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUWriteDataResultModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Receives BLE publish events and global events through onNotificationCallBack. Both subscriptions
 * are made once, in initEvent, when shared() first builds the instance.
 */
public class ICBleHandler implements ICNotificationCenter.ICNotificationCallBack {

    // ble handler
    private static ICBleHandler ___gBleHandler = null;
    /**
     * Boxed Integer used as the monitor in shared(). STOP_SCAN is assigned this same object, which
     * is why its value is 1.
     */
    private static final Integer ___lock = 1; // multi thread sync flag

    /**
     * Keys are the generated identifiers from addPeripheral or readBLECache, not MAC addresses, so
     * a lookup by MAC walks every value with ICCommon.isEqualMac. No shown path removes entries,
     * so reInit and Bluetooth restarts keep every known device.
     */
    private HashMap<String, ICPeripheral> _periperals;  // <uuid, ICPeripheral>  save scaned peripheral
    /**
     * Counts startScan calls not yet matched by a stopScan, filtered or not, and the platform
     * scanner is stopped only when it reaches zero. startScan and stopScan both clamp a negative
     * value back to 0.
     */
    private Integer _scanRefCount;      // scan refence count, when 0 ,no scan
    /**
     * Counts outstanding unfiltered starts, meaning a null or empty service list. While it is
     * above zero, getScanServiceUUIDs returns null and no service filter is applied for anyone.
     */
    private Integer _scanAllRefCount; // scan all service refence count
    /**
     * stopScan compares these lists as sets with case-insensitive matching, so [A, B] is released
     * by [b, a]. Overlapping lists merge into one filter set in getScanServiceUUIDs.
     */
    private ArrayList<List<String>> _scanServices;  // service lists being scanned, one per scan ref
    /**
     * True from a startScan until the stopScan that brings the count to zero. startScan uses it to
     * stop the running scan before restarting it with rebuilt filters.
     */
    private boolean _isScanning;

    private BluetoothAdapter _bleAdapter; // bluetooth adapter;
    private BluetoothManager _bleManager; // bluetooth manager;
    private BluetoothLeScanner _bleScanner; // ble scanner for android >= 5.0
    private BluetoothAdapter.LeScanCallback _scanCallback; // ble scan callback android < 5.0
    private ScanCallback _scanCallback2; // ble scan callback android >= 5.0
    /**
     * Rebuilt by every refreshBluetooth; each connectGatt call hands over whichever instance is
     * current at that moment.
     */
    private BluetoothGattCallback _gattCallback; // ble gatt callback
    private ICConstant.ICBleState _bleState;    //  updated by onUpdateBleState
    private BluetoothStateBroadcastReceiver _bleStateReceiver; // ble receiver for bluetooth

    /**
     * Values of _curScanOpr that scanTimeout uses to alternate between its two actions. They are
     * compared as ints after unboxing.
     */
    private static final Integer START_SCAN = 0;
    private static final Integer STOP_SCAN = ___lock;

    /**
     * Milliseconds each per-device timer in _timeOutList waits before running its callback.
     */
    private static final Integer BLE_DEFAULT_TIMEOUT_TIME = 3000;
    /**
     * Milliseconds between scan interval ticks, and also the minimum gap since _lastScanOprTime
     * before scanTimeout will act.
     */
    private static final Integer BLE_DEFAULT_SCAN_TIME = 4000;
    /**
     * MACs normalized by ICCommon.prettyMacAddr in onHandleEvent whose search still waits for an
     * advertisement. Each entry holds one unfiltered scan reference until it is matched or
     * cancelled.
     */
    private ArrayList<String> _searchMacList;

    /**
     * Subscribes to BLE and global publish events and registers the adapter state receiver on the
     * configured Context. ICConfigManager must already hold a Context, because this runs from
     * initHandler inside shared().
     */
    private void initEvent() {
        ICNotificationCenter.subscribe(ICBlePublishEvent.class, this);
        ICNotificationCenter.subscribe(ICGPublishEvent.class, this);

        // Register for broadcasts on BluetoothAdapter state change
        _bleStateReceiver = new BluetoothStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        ICConfigManager.shared().getContext().registerReceiver(_bleStateReceiver, filter);
    }



    /**
     * The only scan interval timer: startScanInterval replaces it and stopScanInterval clears it,
     * so at most one runs at a time.
     */
    private ICTimer _scanTimer;

    /**
     * Stops any existing timer before creating a fresh 4000 ms one. Each startScan therefore
     * pushes the next scanTimeout back instead of stacking timers.
     */
    private void startScanInterval() {
        if (_scanTimer != null) {
            _scanTimer.stop();
            _scanTimer = null;
        }

        _scanTimer = ICTimer.create(BLE_DEFAULT_SCAN_TIME, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                scanTimeout();
            }
        });
        _scanTimer.start();
        ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan interval timer");
    }

    /**
     * Rearms the timer first, so ticks keep coming until stopScanInterval runs. It acts only when
     * at least 4000 ms have passed since the last scan start or final stop. For example, with
     * _lastScanOprTime at 10000 ms, a tick at 13990 ms returns early and one at 14005 ms acts.
     */
    private void scanTimeout() {
        ICLoggerHandler.logInfo(MOUDLE_NAME, "scan interval timeout");
        startScanInterval();
        if (System.currentTimeMillis() - _lastScanOprTime < BLE_DEFAULT_SCAN_TIME) {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "last scan interval is too short");
            return;
        }
        // From START_SCAN the tick adds a scan-all reference through startScan(null) and flips to
        // STOP_SCAN; the next acting tick removes it through stopScan(null). With one caller's
        // filtered scan active, the count goes 1, 2, 1. The scanner is restarted without filters
        // and then keeps running that way until the caller stops.
        if (_curScanOpr == START_SCAN) {
            _curScanOpr = STOP_SCAN;
            startScan(null);
        } else {
            _curScanOpr = START_SCAN;
            stopScan(null);
        }
    }

    /**
     * Does nothing when no timer exists. It is called when the scan count reaches zero, when the
     * adapter is not powered on, and from reInit.
     */
    private void stopScanInterval() {
        if (_scanTimer != null) {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "stop scan interval timer");
            _scanTimer.stop();
            _scanTimer = null;
        }
    }

    /**
     * Runs once, from shared(). It subscribes to events, creates empty scan and timeout state and
     * the BM15 broadcast decoder before touching Bluetooth. Without a BluetoothManager it posts
     * Unsupported and returns before _bleAdapter and the callbacks exist; onHandleEvent then drops
     * every request because the state is not powered on. Otherwise it builds the scanner and
     * callbacks, posts the current adapter state, and finally restores known devices from the
     * cache, which needs _periperals to exist already.
     */
    private void initHandler() {
        initEvent();
        // localize device and init device list
        _isScanning = false;
        _scanRefCount = 0;
        _scanAllRefCount = 0;
        _scanAllRefCount = 0;
        _searchMacList = new ArrayList<>();
        _scanServices = new ArrayList<>();
        _periperals = new HashMap<>();
        _timeOutList = new HashMap<>();
        // One decoder instance is shared by every advertisement that onDiscoverPeripheral tries as
        // BM15.
        _bm15Protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        _bleManager = (BluetoothManager) ICConfigManager.shared().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (_bleManager == null) {
            ICLoggerHandler.logWarn(MOUDLE_NAME, "ble not support");
            _bleState = ICConstant.ICBleState.ICBleStateUnsupported;
            postBleState(ICConstant.ICBleState.ICBleStateUnsupported);
            return;
        }
        _bleAdapter = _bleManager.getAdapter();
        // Must run before any scan, since it creates the scanner and both callbacks. The state
        // read next seeds _bleState, so onUpdateBleState ignores a later broadcast of the same
        // state.
        refreshBluetooth();
        int state = this._bleAdapter.getState();
        _bleState = getBleState(state);
        postBleState(_bleState);
        ICLoggerHandler.logInfo(MOUDLE_NAME, "BleHandler Init");
        readBLECache();
    }

    /**
     * Reached from a global memory warning event. It releases nothing, so _periperals and the
     * timers stay as they are.
     */
    public void onReceiveMemoryWarning() {

    }

    /**
     * Rebuilds the scan callback for the running API level and the GATT callback. On API 21 and
     * later it also asks the adapter for a fresh BluetoothLeScanner, which the platform returns as
     * null while the adapter is off. It runs at start-up and again on each adapter state change,
     * so a gatt created before a change keeps reporting through the callback instance it was
     * given.
     */
    private void refreshBluetooth() {
        ICLoggerHandler.logInfo(MOUDLE_NAME, "refresh bluetooth");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _bleScanner = _bleAdapter.getBluetoothLeScanner();
            _scanCallback2 = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // The ScanRecord supplies the advertised name and service UUIDs. getBytes
                    // returns the whole raw advertisement, not only manufacturer data, and
                    // onDiscoverPeripheral parses it again with ICScanRecord to reach that field.
                    BluetoothDevice peripheral = result.getDevice();
                    String localName = result.getScanRecord().getDeviceName();
                    List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
                    // An advertisement with no service UUIDs yields null here rather than an empty
                    // list, which lets onDiscoverPeripheral fall back to the services parsed from
                    // the raw bytes.
                    List<String> services = convertUUIDList2StringList(uuids);
                    byte[] manfactureData = result.getScanRecord().getBytes();
                    onDiscoverPeripheral(peripheral, localName, services, result.getRssi(), manfactureData);
                }

                // Batch results are not handled. The settings built in startScan leave the report
                // delay at its default of zero, so results arrive one at a time through
                // onScanResult.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                // A failed scan is only logged. No event is posted and the reference counts stay
                // raised, so callers are not told the scan did not start.
                @Override
                public void onScanFailed(int errorCode) {
                    ICLoggerHandler.logDebug(MOUDLE_NAME, "scan device failed " + errorCode);
                    super.onScanFailed(errorCode);
                }
            };
        }
        else {
            // On older systems the raw advertisement bytes arrive as the third argument and take
            // the place of ScanRecord.getBytes.
            _scanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    onDiscoverPeripheral(bluetoothDevice, null, null, rssi, bytes);
                }
            };
        }


        // One callback object serves every connected device. Each handler maps the BluetoothGatt
        // back to an identifier by MAC through getPeripheralIdentifier, which needs the device in
        // _periperals, as it is for anything opened by connectPeripheral.
        _gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                // Connection state changed, either connected or disconnected;
                // a non-success status is treated as a disconnect
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        ICPeripheral peripheral = getICPeripheral(identifier);
                        // The previous state is captured before anything changes, so the
                        // disconnect branch below can tell a fresh disconnect from a repeated
                        // report.
                        ICConstant.ICDeviceConnectState lastState = peripheral.connectState;
                        // For status 133 the gatt's public no-argument refresh method is looked up
                        // and invoked by reflection before the state is handled. If lookup or
                        // invocation fails, the stack trace is printed and handling continues.
                        if (status == 133) {
                            try {
                                Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                                ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the two transitional states return early, and they leave the
                        // connect or disconnect timeout running. Any other newState, including
                        // values not listed here, falls through to cancel the timer and settle the
                        // state.
                        if (newState == 2) {
                            // The connection was established
                            ICLoggerHandler.logInfo(peripheral.macAddr, "connected, gatt=%d, lastState=%s", status, lastState);

                        } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                            ICLoggerHandler.logInfo(peripheral.macAddr, "connecting, gatt=%d, lastState=%s", status, lastState);
                            return;
                        } else if (newState == 0) {
                            // Disconnected
                            ICLoggerHandler.logInfo(peripheral.macAddr, "disconnected, gatt=%d, lastState=%s", status, lastState);
                        } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                            ICLoggerHandler.logInfo(peripheral.macAddr,"disconnecting, gatt=%d, lastState=%s",status, lastState);
                            return;
                        }
                        // Cancels the connect or disconnect timeout. A callback arriving after
                        // 3000 ms still posts its event here, after the timeout error has already
                        // been posted.
                        delTimeOutCheckList(identifier);
                        // A successful status with a connected state records this gatt as the
                        // device's active one. Success with any other state counts as
                        // disconnected, and the gatt is closed only when the device was not
                        // already Disconnected, so a repeated report does not close it twice. A
                        // failing status always closes the gatt and marks the device Disconnected,
                        // whatever newState says.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            //  connect or disconnect success
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
                                peripheral.gatt = gatt;
                            }
                            else {
                                peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                                if (lastState != peripheral.connectState) {
                                    gatt.disconnect();
                                    gatt.close();
                                    // Clears the field only when it still holds this gatt, so a
                                    // late callback from an older connection does not drop a newer
                                    // gatt set by connectPeripheral.
                                    if (peripheral.gatt == gatt) { peripheral.gatt = null; }
                                    ICLoggerHandler.logInfo(peripheral.macAddr,"close gatt");
                                }
                            }
                        }
                        else {
                            // error
                            gatt.disconnect();
                            gatt.close();
                            if (peripheral.gatt == gatt) { peripheral.gatt = null; }
                            ICLoggerHandler.logInfo(peripheral.macAddr,"close gatt");
                            peripheral.connectState =  ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                        }
                        // Posted for each non-transitional state, failures included. The model
                        // carries the resulting state and the error is always null.
                        ICBleUConnectModel model = new ICBleUConnectModel();
                        model.state = peripheral.connectState;
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, model, null);
                        ICNotificationCenter.post(event);
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                // Called when the services of the peripheral have been discovered by the discoverServices method,
                // status tells whether it succeeded
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        // The discovery timeout is cancelled before either outcome is reported.
                        delTimeOutCheckList(identifier);
                        ICPeripheral p = getICPeripheral(identifier);
                        ICBleUploadEvent event;

                        // On success every service the stack found is listed as a UUID.toString
                        // string, which is lowercase. On failure the GATT status becomes a system
                        // error and the model is null.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            List<BluetoothGattService> services = gatt.getServices();
                            List<String> uuidList = new ArrayList<>();
                            for (BluetoothGattService srv : services) {
                                uuidList.add(uuid2string(srv.getUuid()));
                            }
                            ICLoggerHandler.logInfo(p.macAddr, "upload discover services, %s", ICCommon.convertArrayToString(uuidList));
                            ICBleUScanServiceModel model = new ICBleUScanServiceModel();
                            model.services = uuidList;
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, model, null);
                        }
                        else {
                            ICLoggerHandler.logWarn(p.macAddr, "upload discover services err=%d", status);
                            Exception err = ICErrorManager.createSystemError(status, "GATT Exception:" + status);
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, err);
                        }
                        ICNotificationCenter.post(event);
                    }
                });
            }

            //Call back when the characteristic value has been read from
            // the peripheral by the readCharacteristic method
            @Override
            public void onCharacteristicRead(final BluetoothGatt gatt,
                                             final BluetoothGattCharacteristic characteristic,
                                             final int status) {
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        // This copy is taken on the worker thread, after the hop. On failure the
                        // model still names the service and characteristic, but data is not
                        // assigned.
                        byte[] data = characteristic.getValue();
                        byte[] mData = Arrays.copyOf(data, data.length);
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        ICPeripheral p = getICPeripheral(identifier);
                        // Service and characteristic are reported in UUID.toString form, which may
                        // differ in letter case from the strings the request used.
                        String serviceID = uuid2string(characteristic.getService().getUuid());
                        String characteristicUUID = uuid2string(characteristic.getUuid());
                        ICBleUReadDataModel model = new ICBleUReadDataModel();
                        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                        m.characteristic = characteristicUUID;
                        m.property = getCharacteristicProperty(characteristic.getProperties());
                        model.characteristic = m;
                        model.service = serviceID;
                        Exception err = null;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            model.data = mData;
                            ICLoggerHandler.logInfo(p.macAddr, "upload data: %s", ICCommon.byte2hex(mData));
                        }
                        else {
                            ICLoggerHandler.logWarn(p.macAddr, "upload data error: %d", status);
                            err = ICErrorManager.createSystemError(status, "GATT Exception:" + status);

                        }
                        ICNotificationCenter.post(ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier,
                                model,
                                err
                        ));
                    }
                });
            }
            //Callback with the provided value of the characteristic after calling the writeCharacteristic method on the peripheral
            // status is BluetoothGatt.GATT_SUCCESS is success ,other is failed
            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt,
                                              final BluetoothGattCharacteristic characteristic,
                                              final int status) {
                // Like the other callbacks, this one builds and posts its event on the worker
                // thread.
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        String serviceID = uuid2string(characteristic.getService().getUuid());
                        ICBleUWriteDataResultModel model = new ICBleUWriteDataResultModel();
                        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                        m.characteristic = uuid2string(characteristic.getUuid());
                        m.property = getCharacteristicProperty(characteristic.getProperties());
                        model.characteristic = m;
                        model.service = serviceID;
                        Exception err = null;
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        ICPeripheral p = getICPeripheral(identifier);
                        // A failed write status triggers the same reflective refresh as the
                        // connection callback before the error is built. The model naming service
                        // and characteristic is posted for both outcomes.
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            ICLoggerHandler.logWarn(p.macAddr,"write data error:%d",status);
                            try {
                                Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                                ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            err = ICErrorManager.createSystemError(status, "GATT Exception:" + status);
                        }
                        else {
                            ICLoggerHandler.logInfo(p.macAddr,"write data success");
                        }
                        ICNotificationCenter.post(ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                getPeripheralIdentifier(gatt.getDevice()),
                                model,
                                err
                        ));
                    }
                });
            }

            // Call back when the notify value has been update from the peripheral
            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                // The bytes are copied here, before the hop to the worker thread, so the event
                // carries this notification's value even if the same characteristic object
                // receives another value before the task runs.
                final byte[] value = characteristic.getValue();
                final byte[] valueCopy = Arrays.copyOf(value, value.length);
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        byte[] data = valueCopy;
                        byte[] mData = Arrays.copyOf(data, data.length);
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        String serviceID = uuid2string(characteristic.getService().getUuid());
                        String characteristicUUID = uuid2string(characteristic.getUuid());
                        ICBleUReadDataModel model = new ICBleUReadDataModel();
                        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                        m.characteristic = characteristicUUID;
                        m.property = getCharacteristicProperty(characteristic.getProperties());
                        model.characteristic = m;
                        model.service = serviceID;
                        model.data = mData;
                        ICPeripheral p = getICPeripheral(identifier);
                        ICLoggerHandler.logInfo(p.macAddr,"upload data2: %s", ICCommon.byte2hex(mData));
                        // Notifications go out as ReadData events with no error, the same event
                        // type that explicit reads use.
                        ICNotificationCenter.post(ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier,
                                model,
                                null
                        ));
                    }
                });
            }

            //distribute result of peripheral after calling readRemoteRssi method on the peripheral
            @Override
            public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
                // rssi is set only on success. On failure the model is still posted alongside the
                // system error built from the status.
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        String identifier = getPeripheralIdentifier(gatt.getDevice());
                        Exception exception = null;
                        ICBleUReadRSSIModel model = new ICBleUReadRSSIModel();
                        ICPeripheral p = getICPeripheral(identifier);
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            model.rssi = rssi;
                            ICLoggerHandler.logInfo(p.macAddr,"upload rssi: %d", rssi);
                        }
                        else {
                            ICLoggerHandler.logWarn(p.macAddr,"upload rssi error: %d", status);
                            exception = ICErrorManager.createSystemError(status, "GATT Exception:" + status);
                        }
                        ICNotificationCenter.post(ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI,
                                identifier,
                                model,
                                exception
                        ));
                    }
                });
            }

        };

    }

    private ICBleProtocol _bm15Protocol;
    /**
     * Log tag for handler-level messages; messages about one device use its MAC as the tag
     * instead.
     */
    private final String MOUDLE_NAME = "BleHanlder";
    /**
     * Cache keys for the stored device list and for the format number kept beside it. readBLECache
     * ignores the list unless that number equals BLE_HANDLER_VER.
     */
    private String CACHE_NAME = "ICBLE";
    private String ICBLE_VER_CACHE_NAME = "ICBLE_VER";
    /**
     * Cached entries hold ICDeviceType and ICDeviceCommunicationType as ordinals, so a change to
     * the entry layout or to the order of those constants needs a new number here. A mismatch
     * makes readBLECache skip the old list, and the next refreshBLECache overwrites it.
     */
    private Integer BLE_HANDLER_VER = 5;

    /**
     * Drops every scan reference and pending search and cancels each per-device timeout without
     * running its callback. _periperals and any open gatt objects are kept, and _curScanOpr is
     * left as it was. Callers that had started scans must start again; their later stopScan calls
     * find a zero count and only log.
     */
    public void reInit() {
        ICLoggerHandler.logInfo(MOUDLE_NAME, "re-init");
        _scanRefCount = 0;
        _scanAllRefCount = 0;
        _isScanning = false;
        stopScanInterval();
        _searchMacList = new ArrayList<>();
        _scanServices = new ArrayList<>();
        for (ICTimer timer : _timeOutList.values()) {
            timer.stop();
        }
        _timeOutList.clear();
    }

    /**
     * Identifier to pending timer. There is one slot per device, so a later command for the same
     * device cancels the earlier command's timeout through addToTimeOutCheckList.
     */
    private HashMap<String, ICTimer> _timeOutList;

    /**
     * Builds the event directly rather than through ICBleUploadEvent.create, leaving identifier
     * and error unset. It is posted at start-up and after each real state change.
     */
    public void postBleState(ICConstant.ICBleState state) {
        ICBleUStateModel model = new ICBleUStateModel();
        model.state = state;
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.type = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged;
        event.model = model;
        ICNotificationCenter.post(event);
    }

    /**
     * Chooses the next acting scanTimeout's action. It starts at START_SCAN and is not reset by
     * reInit.
     */
    private int _curScanOpr = START_SCAN;
    /**
     * Wall-clock milliseconds of the last scanner start, or of the stop that ended scanning;
     * scanTimeout measures its 4000 ms gap from here.
     */
    private long _lastScanOprTime = 0;

    /**
     * Maps the raw adapter state with getBleState. A state other than powered on stops the
     * interval timer even when it equals the stored one. A real change resets scan and timeout
     * state, rebuilds scanner and callbacks, then posts the new state. For example, a turning-on
     * state maps to powered off, so after off it is ignored, and only the final on value triggers
     * the rebuild.
     */
    public void onUpdateBleState(int state) {
        ICConstant.ICBleState bleState = getBleState(state);
        ICLoggerHandler.logInfo(MOUDLE_NAME, "ble state changed: old %s, new %d", _bleState, state);
        if (bleState != ICConstant.ICBleState.ICBleStatePoweredOn) {
           stopScanInterval();
        }
        if (bleState == _bleState) {
            return;
        }

        _bleState = bleState;
        reInit();
        refreshBluetooth();
        postBleState(bleState);
    }

    /**
     * Filters and classifies one advertisement on the worker thread. A device gets through only if
     * it matches a configured service or decodes as a BM15 packet, and its type resolves to
     * something other than unknown. Accepted devices are added to _periperals, may complete a
     * pending search, and are then posted as ScanDevice events.
     */
    private void onDiscoverPeripheral(final BluetoothDevice peripheral, final String advertisedName, final List<String> advertisedServices, final Integer rssi, final byte[] manfactureData) {
        ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
            @Override
            public void onRun() {
                String localName = advertisedName;
                List<String> services = advertisedServices;
                // Scans from the pre-Lollipop callback pass no name or services. The name then
                // falls back to the device name, then to "galvilio", and services come from parsing
                // the raw record.
                if (localName == null) {
                    localName = peripheral.getName();
                }
                if (localName == null || localName.length() == 0) {
                    localName = "galvilio";
                }
                String macAddr = peripheral.getAddress();
                // The upper-case form goes into the model, while addPeripheral and the log receive
                // the address as the device reported it.
                String pMacAddr = macAddr.toUpperCase();
                ICScanRecord scanRecord = ICScanRecord.parse(manfactureData);
                boolean hasTemp = true;
                boolean isBM15 = false;
                boolean bGalviLio = false;

                if (services == null) {
                    services = scanRecord.services;
                }

                // One advertised service matching, case-insensitively, any service from
                // ICConfigManager is enough; both loops stop at the first hit.
                if (services != null && services.size() > 0) {
                    List<String> allservices = ICConfigManager.shared().getServices();
                    for (String allSrv : allservices) {
                        for (String advSrv : services) {
                            if (allSrv.equalsIgnoreCase(advSrv)) {
                                bGalviLio = true;
                                break;
                            }
                        }
                        if (bGalviLio) { break; }
                    }
                } else {
                    //  bm15
                    if (scanRecord.manfactureData != null  && scanRecord.manfactureData.length > 5 && scanRecord.manfactureData[0] == (byte) 0xBC) {
                        if (services == null || services.size() == 0) {
                            ICBleProtocolPacketData btData = _bm15Protocol.addData(scanRecord.manfactureData);
                            if (btData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                                List<Map<String, Object>> datas = _bm15Protocol.decodeData(btData.data, 0);
                                if (datas != null && datas.size() > 0) {
                                    hasTemp = (Integer) datas.get(0).get("temp") != 0;
                                    bGalviLio = true;
                                    isBM15 = true;
                                }
                            }
                        }
                    }
                }
                // Devices that match neither rule are dropped with no log and no event.
                if (bGalviLio == false) {
                    return;
                }

                ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
                model.broadcastName = localName;
                model.rssi = rssi;
                model.services = services;
                model.manfactureData = scanRecord.manfactureData;

                // Non-BM15 devices must also carry manufacturer data whose first byte is 0xAC. The
                // next byte is the type byte decoded below.
                if (!isBM15) {
                    // 非BM15
                    if (scanRecord.manfactureData == null || scanRecord.manfactureData.length == 0) {
                        return;
                    }
                    ICStreamBuffer buffer = ICStreamBuffer.createWithData(scanRecord.manfactureData);

                    if (buffer.ReadByte() != 0xAC) {
                        // not galvilio device
                        return;
                    }
                    // The type byte splits into bType, bits 4 to 6 through the 0x70 mask, and
                    // sType, the low four bits. For example, 0x21 gives bType 2 and sType 1, and
                    // 0x0A gives bType 0 and sType 10. bit0 comes from ICCommon.GetBit at index 7
                    // and is used only by the newer layout.
                    Integer type = buffer.ReadByte() & 0xFF;
                    Integer bit0 = ICCommon.GetBit(type, 7);
                    Integer bType = (type & 0x70) >> 4;
                    Integer sType = type & 0x0F;

                    // With bType 0 the whole byte is matched as one code. For example, type 3
                    // becomes a connectable fat scale with temperature and subType 0, type 1 a
                    // broadcast one with subType 2, and type 0x05 connects but is unknown and is
                    // dropped further down.
                    if (bType == 0) {
                        // 用户协议定义

                        model.subType = 0;
                        if (type == 0x0a) {
                            buffer.Skip(3);
                        }

                        if (type == 0 || type == 1) {
                            model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                            model.subType = 2;
                        } else if (type == 2 || type == 3) {
                            model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        } else {
                            model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        }

                        if (type == 0||type == 2) {
                            model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                        } else if (type == 1||type == 3 ) {
                            model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                        } else if (type == 0x0a) {
                            model.type = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                        } else if (type == 0x04) {
                            model.type = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                        } else {
                            model.type = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                        }
                    } else {
                        // 新协议定义
                        if (bit0 == 0) {
                            model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        } else {
                            model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                        }

                        model.deviceSubType = sType;
                        if (sType == 0 && bType == 2) {
                            model.subType = 4;
                        }

                        switch (bType) {
                            case 1:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeWeightScale;
                                break;
                            case 2:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                                if (sType == 1) {
                                    model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                                }
                                break;
                            case 3:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeBalance;
                                break;
                            case 4:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                                break;
                            case 5:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                                break;
                            default:
                                model.type = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                                break;
                        }
                    }
                }
                else { // bm15
                    // BM15 devices are always broadcast with subType 1; only the decoded temp
                    // field changes their type.
                    model.subType = 1;
                    model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                    if (hasTemp) {
                        model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                    } else {
                        model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                    }
                }

                // these two devices are handled as connectable fat scales
                if (ICCommon.isEqualMac("02:B3:EC:4D:11:1F", macAddr) || ICCommon.isEqualMac("00:B3:EC:CC:44:F5", macAddr)) {
                    // This override runs after both branches, so it replaces whatever the
                    // advertisement decoded to. It compares the address as reported, through
                    // ICCommon.isEqualMac.
                    model.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                    model.type = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                    model.deviceSubType = 0;
                    model.subType = 4;
                }

                // Unknown types stop here, before addPeripheral, so they never enter _periperals
                // or the cache. The whole raw record is logged for inspection.
                if (model.type == null || model.type == ICConstant.ICDeviceType.ICDeviceTypeUnKnown) {
                    ICLoggerHandler.logWarn(MOUDLE_NAME, "scan result[unknown], name=%s, manfacture=%s, services=%s", localName, ICCommon.byte2hex(manfactureData), ICCommon.convertArrayToString(services));
                    return;
                }
                model.macAddr = pMacAddr;
                ICLoggerHandler.logInfo(MOUDLE_NAME, "scan result, name=%s,mac=%s,type=%s,com_type=%s,rssi=%d, manfacture=%s, services=%s, bm15=%d", localName, macAddr, model.type, model.communication_type, model.rssi, ICCommon.byte2hex(manfactureData), ICCommon.convertArrayToString(services), model.subType);
                // Returns the existing identifier when the MAC is already known, so repeated
                // advertisements from one device keep one identifier.
                String identifier = addPeripheral(peripheral, services, macAddr, localName, model.type, model.communication_type, model.subType, model.deviceSubType);
                model.identifier = identifier;

                // A device waiting in _searchMacList is removed from it, its unfiltered scan
                // reference is released with an empty list, and a Search event goes out before the
                // ScanDevice event. The break right after the removal keeps the for-each from
                // continuing over the changed list.
                for (String mac : _searchMacList) {
                    if (ICCommon.isEqualMac(pMacAddr, mac)) {
                        _searchMacList.remove(mac);
                        ICLoggerHandler.logInfo(MOUDLE_NAME, "already search device:%s", macAddr);
                        stopScan(new ArrayList<String>());
                        ICBleUploadEvent event = ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                                model.identifier,
                                model,
                                null);
                        ICNotificationCenter.post(event);
                        break;
                    }
                }

                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice,
                        identifier,
                        model,
                        null);
                ICNotificationCenter.post(event);
            }
        });
    }

    /**
     * Returns null while any unfiltered reference exists, which means scan everything. Otherwise
     * it returns the union of all requested services: for example, [A] and [A, B] give the two
     * UUIDs A and B, in HashSet order. With no stored lists the result is an empty array, not
     * null. UUID.fromString throws on a malformed string instead of returning null, so the array
     * is filled to its full length.
     */
    private UUID[] getScanServiceUUIDs() {
        if (_scanAllRefCount > 0) {
            return null;
        }
        else {
            HashSet temps = new HashSet();
            for (List<String> ss: _scanServices) {
                temps.addAll(ss);
            }
            UUID[] scanUUIDs = new UUID[temps.size()];
            int i = 0;
            for (Object ss : temps) {
                UUID uuid = UUID.fromString(ss.toString());
                if (uuid != null) {
                    scanUUIDs[i] = uuid;
                    i+= 1;
                }
            }
            return scanUUIDs;
        }
    }

    /**
     * Answers at once from _periperals, including devices restored by readBLECache, with rssi 0
     * and no manufacturer data; only an unknown MAC starts a scan. A MAC already pending is
     * ignored with a warning, so each search holds at most one scan reference.
     */
    private void searchDevice(String macAddr) {
        ICLoggerHandler.logInfo(MOUDLE_NAME, "start search %s", macAddr);
        for (String mac : _searchMacList) {
            if (ICCommon.isEqualMac(macAddr, mac)) {
                ICLoggerHandler.logWarn(MOUDLE_NAME, "%s already in cache", macAddr);
                return;
            }
        }

        ICPeripheral peripheral = getPeripheralCacheByMacAddr(macAddr);
        if (peripheral != null) {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "already search device:%s",macAddr);
            ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();

            model.identifier = peripheral.identifier;
            model.services = peripheral.services;
            model.broadcastName = peripheral.broadcastName;
            model.macAddr = peripheral.macAddr;
            model.type = peripheral.deviceType;
            model.communication_type = peripheral.communication_type;
            model.rssi = 0;
            model.subType = peripheral.subType;
            model.deviceSubType = peripheral.deviceSubType;
            model.manfactureData = null;
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                    peripheral.identifier,
                    model,
                    null);
            ICNotificationCenter.post(event);
            return;
        }
        else {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "cache no device:%s, start scan",macAddr);
            _searchMacList.add(macAddr);
            // Searches start an unfiltered scan reference. It is released in onDiscoverPeripheral
            // or stopSerachDevice through stopScan with an empty service list.
            startScan(new ArrayList<String>());
        }
    }

    /**
     * Releases the scan reference only while the MAC is still pending. Once onDiscoverPeripheral
     * has matched it, this finds nothing and leaves the counts alone. No event is posted in either
     * case.
     */
    private void stopSerachDevice(String macAddr) {
        ICLoggerHandler.logInfo(MOUDLE_NAME, "stop search %s", macAddr);
        for (String mac : _searchMacList) {
            if (ICCommon.isEqualMac(macAddr, mac)) {
                _searchMacList.remove(mac);
                ICLoggerHandler.logInfo(MOUDLE_NAME, "remove search %s", macAddr);
                stopScan(new ArrayList<String>());
                break;
            }
        }
    }

    /**
     * Registers one more scan reference and restarts the scanner with filters that cover every
     * outstanding request. A null or empty list counts as a scan-all reference; any other list is
     * stored for later matching by stopScan. For example, after startScan([A]) and
     * startScan(null), the second call scans with no filter and _scanRefCount is 2.
     */
    private void startScan(List<String> serviceUUIDs) {
        if (_scanRefCount < 0) {
            _scanRefCount = 0;
        }
        if (_scanAllRefCount < 0) {
            _scanAllRefCount = 0;
        }
        if (serviceUUIDs == null || serviceUUIDs.size() <= 0) {
            _scanAllRefCount += 1;
        }
        else {
            _scanServices.add(serviceUUIDs);
        }

        UUID[] scanUUIDs = getScanServiceUUIDs();
        // The running scan is stopped before every restart because filters are rebuilt on each
        // call. A failure to stop is only logged.
        if (_isScanning) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    _bleScanner.stopScan(_scanCallback2);
                } else {
                    _bleAdapter.stopLeScan(_scanCallback);
                }
            } catch (Exception ex) {
                ICLoggerHandler.logInfo(MOUDLE_NAME, "stop scan exception: " + ex.getLocalizedMessage());
            }
        }

        // The count rises even if the start below fails and only logs, so every call still needs
        // one matching stopScan.
        _scanRefCount += 1;
        _isScanning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 onwards
            if (serviceUUIDs == null || serviceUUIDs.size() == 0) {

                // no filters: scan all devices
                ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan1, refCount=%d", _scanRefCount);
                ArrayList<ScanFilter> bleScanFilters = new ArrayList<>();
                // Both the filtered and the unfiltered start use low-latency mode and leave every
                // other setting at its default.
                ScanSettings bleScanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();

                ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan2, refCount=%d", _scanRefCount);
                // The timestamp and interval timer are reset before the start call, so scanTimeout
                // measures its gap from this start.
                _lastScanOprTime = System.currentTimeMillis();
                startScanInterval();
                try {
                    _bleScanner.startScan(bleScanFilters, bleScanSettings, _scanCallback2);
                } catch(Exception ex) {
                    ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan exception: " + ex.getLocalizedMessage());
                }
            } else {
                ArrayList<ScanFilter> bleScanFilters = new ArrayList<>();
                // null service UUIDs means a scan of all devices is active
                if (scanUUIDs != null) {
                    for (UUID uuid: scanUUIDs) {
                        bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build());
                    }
                }
                ScanSettings bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan2, refCount=%d", _scanRefCount);
                _lastScanOprTime = System.currentTimeMillis();
                startScanInterval();
                try {
                    _bleScanner.startScan(bleScanFilters, bleScanSettings, _scanCallback2);
                } catch(Exception ex) {
                    ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan exception: " + ex.getLocalizedMessage());
                }

            }

        } else {
            //Android <5.0
            ICLoggerHandler.logInfo(MOUDLE_NAME, "start scan3, refCount=%d", _scanRefCount);
            _lastScanOprTime = System.currentTimeMillis();
            startScanInterval();
            // On older systems the UUID array goes straight to startLeScan, where null scans all
            // devices.
            _bleAdapter.startLeScan(scanUUIDs, _scanCallback);
        }
    }

    /**
     * Releases one reference. A null or empty list releases a scan-all reference. A non-empty list
     * removes the first stored list of the same size whose every entry matches case-insensitively;
     * for example, with [A] and [A, B] stored, stopScan([b, a]) removes the second. A list that
     * matches nothing still lowers _scanRefCount. The platform scan stops only at zero, and until
     * then it keeps the filters of the last startScan. With nothing outstanding the call only logs
     * and stops the interval timer.
     */
    public void stopScan(List<String> serviceUUIDs) {
        if (_scanRefCount <= 0) {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "no start scan, so no stop scan");
            _scanRefCount = 0;
            stopScanInterval();
            return;
        }

        if (serviceUUIDs == null || serviceUUIDs.size() == 0) {
            _scanAllRefCount -= 1;
        } else {
            int findIndex = -1;
            int matchIndex = -1;
            for (List<String> strings : _scanServices) {
                findIndex += 1;
                if (serviceUUIDs.size() != strings.size()) {
                    continue;
                }

                boolean bSame = true;
                for (String service : serviceUUIDs) {
                    boolean bSame2 = false;
                    for (Object item: strings) {
                        if (service.equalsIgnoreCase(item.toString())) {
                            bSame2 = true;
                            break;
                        }
                    }
                    if (!bSame2) {
                        bSame = false;
                        break;
                    }
                }
                if (bSame) { matchIndex = findIndex; break; }

            }
            if (matchIndex >= 0) {
                _scanServices.remove(matchIndex);
            }
        }

        _scanRefCount = _scanRefCount - 1;
        ICLoggerHandler.logInfo(MOUDLE_NAME, "stop scan, ref count = %d", _scanRefCount);
        if (_scanAllRefCount <= 0) {
            _scanAllRefCount = 0;
        }

        if (_scanRefCount <= 0) {
            stopScanInterval();
            _scanRefCount = 0;
            _scanAllRefCount = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _lastScanOprTime = System.currentTimeMillis();
                _bleScanner.stopScan(_scanCallback2);
            } else {
                _lastScanOprTime = System.currentTimeMillis();
                _bleAdapter.stopLeScan(_scanCallback);
            }
            _isScanning = false;

            ICLoggerHandler.logInfo(MOUDLE_NAME, "no scan ref count , so stop scan");

        }
    }

    /**
     * Throttles attempts per device by lastConnectTime, kept in whole seconds. An attempt more
     * than 5 s after the previous one proceeds; otherwise a retry is scheduled 3000 ms later. For
     * example, with attempts at 100 s and 103 s, the second is deferred, reruns near 106 s and
     * proceeds, since 106 - 100 = 6. Proceeding arms a connect timeout, closes any previous gatt,
     * sleeps 500 ms on the calling thread, then calls connectGatt with autoConnect false on the
     * main thread.
     */
    private void connectPeripheral(final String identifier) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.logInfo(peripheral.macAddr, "start connect...");
            int curTime = (int) (System.currentTimeMillis() / 1000);
            if (curTime - peripheral.lastConnectTime > 5) {
                // If the connection has not settled within 3000 ms, the pending gatt is
                // disconnected and a ConnectChanged error is posted. A state callback that arrives
                // later still posts its own event.
                addToTimeOutCheckList(identifier, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        if (peripheral.gatt != null) {
                            ICLoggerHandler.logInfo(peripheral.macAddr,"close gatt");
                            peripheral.gatt.disconnect();
                        }
                        ICLoggerHandler.logWarn(peripheral.macAddr, "connect timeout...");
                        Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_TIMEOUT);
                        ICBleUploadEvent event = ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                                identifier,
                                null,
                                error
                        );
                        ICNotificationCenter.post(event);
                    }
                });

                final BluetoothDevice device = peripheral.peripheral;

                // Stamped before the gatt is created, so the next request within 5 s is deferred
                // even if this attempt fails.
                peripheral.lastConnectTime = (int) (System.currentTimeMillis() / 1000);
                // The old gatt is closed here, but it stays in the field until the main-thread
                // task below assigns the new one.
                if (peripheral.gatt != null) {
                    peripheral.gatt.close();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Until this task runs, a command for this device still sees the previous, closed
                // gatt in peripheral.gatt.
                ICThreadManager.shared().runOnMainThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        BluetoothGatt gatt = device.connectGatt(ICConfigManager.shared().getContext(), false, _gattCallback);
                        peripheral.gatt = gatt;
                    }
                });
            }
            else {
                ICLoggerHandler.logInfo(peripheral.macAddr, "connect speed too fast, wait connect...");
                // The retry occupies the device's timeout slot, so any other command for this
                // device within the next 3000 ms cancels it.
                addToTimeOutCheckList(identifier, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        connectPeripheral(identifier);
                    }
                });
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "connect mac=%s not found", identifier);
            // Reached for an identifier missing from _periperals, or one whose address the adapter
            // cannot resolve through getICPeripheral.
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
        }
    }

    /**
     * A disconnect timer is armed before checking the GATT. Only a missing GATT, a later
     * connection-state callback or another command for the same device clears it.
     */
    private void disConnectPeripheral(final String identifier) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null ) {
            addToTimeOutCheckList(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onCallBack() {
                    ICLoggerHandler.logWarn(peripheral.macAddr, "disconnect timeout");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_DISCONNECT_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event);
                }
            });

            if (peripheral.gatt == null) {

                delTimeOutCheckList(identifier);
                ICLoggerHandler.logWarn(peripheral.macAddr,"gatt is null");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);

            }
            else {
                ICLoggerHandler.logInfo(peripheral.macAddr,"disconnect...");
                BluetoothGatt gatt = peripheral.gatt;
                // The state is read before disconnect. When the device was not Connected, a
                // Disconnected event is posted here at once; when it was Connected, the report
                // comes from onConnectionStateChange.
                ICConstant.ICDeviceConnectState state = peripheral.connectState;
                gatt.disconnect();
                if (state != ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    ICBleUConnectModel model = new ICBleUConnectModel();
                    model.state = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, model, null);
                    ICNotificationCenter.post(event);
                }
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME," " +
                    "disconnect mac=%s not found",identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Arms a 3000 ms discovery timeout, sleeps 500 ms on the calling thread, then starts
     * discovery; onServicesDiscovered cancels the timer and posts the result. Without a gatt the
     * timer is cancelled at once and BLE_ERROR_NO_CONNECT is posted.
     */
    private void discoverServices(final String identifier) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {
            addToTimeOutCheckList(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onCallBack() {
                    ICLoggerHandler.logWarn(peripheral.macAddr,"discover services timeout");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_DISCOVER_SERVICE_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event);
                }
            });

            if (peripheral.gatt == null) {
                delTimeOutCheckList(identifier);
                ICLoggerHandler.logWarn(peripheral.macAddr,"gatt is null");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);
            }
            else {
                ICLoggerHandler.logInfo(peripheral.macAddr,"discover services");
                // The sleep blocks whichever thread delivered the request, for both this method
                // and the matching step in connectPeripheral.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BluetoothGatt gatt = peripheral.gatt;
                gatt.discoverServices();
            }

        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "discover services, mac=%s not found", identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Answers synchronously from the gatt's already discovered services. The timer armed first is
     * removed a few lines later, so its net effect is to cancel any earlier pending timeout of
     * this device.
     */
    private void discoverCharacteristics(final String identifier, final String serviceID) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {

            addToTimeOutCheckList(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onCallBack() {
                    ICLoggerHandler.logWarn(peripheral.macAddr, "discover services timeout");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_DISCOVER_CHARACTERISTIC_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event);
                }
            });

            // Uses the services already found by discoverServices. Discovery must have finished
            // first; a null peripheral.gatt is reported as service not found.
            BluetoothGattService service = peripheral.gatt == null ? null : peripheral.gatt.getService(string2uuid2(serviceID));
            delTimeOutCheckList(identifier);
            // A missing gatt and a service the gatt does not know both end up as
            // BLE_ERROR_NOT_FOUND_SERVICE.
            if (service == null) {
                ICLoggerHandler.logWarn(peripheral.macAddr,"gatt is null");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NOT_FOUND_SERVICE);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);
            }
            else {
                ICLoggerHandler.logInfo(peripheral.macAddr,"discover characteristics");
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                ArrayList<ICBleCharacteristicModel> characterics  = new ArrayList<>();
                StringBuffer logStr = new StringBuffer();
                // Every characteristic of the service is listed, with properties mapped by
                // getCharacteristicProperty.
                for (BluetoothGattCharacteristic characteristic: characteristics) {
                    ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                    m.characteristic = uuid2string(characteristic.getUuid());
                    m.property = getCharacteristicProperty(characteristic.getProperties());
                    characterics.add(m);
                    logStr.append(m.characteristic + ",");
                }
                ICLoggerHandler.logInfo(peripheral.macAddr, "upload characteristics:%s", logStr.toString());

                ICBleUScanCharacteristicModel model = new ICBleUScanCharacteristicModel();
                model.service = uuid2string(service.getUuid());
                model.characteristics = characterics;
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                        identifier,
                        model,
                        null
                );
                ICNotificationCenter.post(event);
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "discover characteristics, mac=%s not found", identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Checks that the characteristic exists and is readable, then queues the read; the value
     * arrives later through onCharacteristicRead. No timeout is armed, so a read the device never
     * answers produces no event. A false return from readCharacteristic is reported at once with a
     * custom error code.
     */
    private void readValue(final String identifier, final String serviceID, final String characteristicID) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.logInfo(peripheral.macAddr,"read value ,service=%s, characteristic=%s", serviceID, characteristicID);

            BluetoothGattCharacteristic characteristic = getCharacteristic(identifier, serviceID, characteristicID);
            if (characteristic != null) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ)  > 0) {
                    // getCharacteristic returns non-null only through a non-null gatt, so
                    // peripheral.gatt is set on this path.
                    BluetoothGatt gatt = peripheral.gatt;
                    boolean isSuccess = gatt.readCharacteristic(characteristic);
                    if (!isSuccess) {
                        ICLoggerHandler.logWarn(peripheral.macAddr, "read value error");
                        String characteristicUUID = uuid2string(characteristic.getUuid());
                        ICBleUReadDataModel model = new ICBleUReadDataModel();
                        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                        m.characteristic = characteristicUUID;
                        m.property = getCharacteristicProperty(characteristic.getProperties());
                        model.characteristic = m;
                        model.service = serviceID;
                        model.data = null;
                        Exception err = ICErrorManager.createCustomError(-15663102, "Read Exception:-15663102");
                        ICBleUploadEvent event = ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier,
                                model,
                                err
                        );
                        ICNotificationCenter.post(event);
                    }
                }
                else {
                    ICLoggerHandler.logWarn(peripheral.macAddr, "read value error, not support read");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_READDATA_CHARACTERISTIC_NOT_READ);
                    ICBleUploadEvent event = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event);
                }
            }
            else {
                ICLoggerHandler.logWarn(peripheral.macAddr,"read value error, not found");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "read value, mac=%s not found", identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Rejects null or empty data before looking up the device. Either write property is accepted,
     * and the write goes out with whatever write type the characteristic object already carries.
     * The result arrives through onCharacteristicWrite, while a false return from
     * writeCharacteristic is reported at once.
     */
    private void writeValue(final byte[] data, final String identifier, final String serviceID, final String characteristicID, final ICBlePWriteDataModel.ICBlePWriteDataType type) {
        if (data == null || data.length == 0) {
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_WRITEDATA_DATA_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
            return;
        }

        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.logInfo(peripheral.macAddr,"write value ,service=%s, characteristic=%s", serviceID, characteristicID);

            BluetoothGattCharacteristic characteristic = getCharacteristic(identifier, serviceID, characteristicID);
            if (characteristic != null) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE)  > 0 || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)  > 0)) {
                    BluetoothGatt gatt = peripheral.gatt;
                    characteristic.setValue(data);
                    boolean isSuccess = gatt.writeCharacteristic(characteristic);
                    if (!isSuccess) {
                        ICLoggerHandler.logWarn(peripheral.macAddr,"write value error");
                        ICBleUWriteDataResultModel model = new ICBleUWriteDataResultModel();
                        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
                        m.characteristic = uuid2string(characteristic.getUuid());
                        m.property = getCharacteristicProperty(characteristic.getProperties());
                        model.characteristic = m;
                        model.service = serviceID;
                        Exception err = ICErrorManager.createCustomError(-15663103, "Write Exception:-15663103");
                        ICNotificationCenter.post(ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                getPeripheralIdentifier(gatt.getDevice()),
                                model,
                                err
                        ));
                    }
                }
                else {
                    ICLoggerHandler.logWarn(peripheral.macAddr,"write value error, not support write");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_WRITEDATA_CHARACTERISTIC_NOT_WRITE);
                    ICBleUploadEvent event = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event);
                }
            }
            else {
                ICLoggerHandler.logWarn(peripheral.macAddr,"write value error, not found");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "write value, mac=%s not found", identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                    identifier,
                    null,
                    error
            );
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Success here means the local notification flag was set and the descriptor write was queued;
     * the shown GATT callback has no descriptor-write handler, so no confirmation from the device
     * is awaited. A characteristic without the configuration descriptor still counts as success
     * once setCharacteristicNotification returns true.
     */
    private void setNotify(final boolean enable, final String identifier, final String serviceID, final String characteristicID) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.logInfo(peripheral.macAddr,"set notify, characteristic:%s", characteristicID);

            BluetoothGattCharacteristic characteristic = getCharacteristic(identifier, serviceID, characteristicID);
            if (characteristic != null) {
                ICBleUSetNotifyModel model = new ICBleUSetNotifyModel();
                model.characteristic = new ICBleCharacteristicModel();
                model.characteristic.characteristic = characteristicID;
                model.characteristic.property = getCharacteristicProperty(characteristic.getProperties());
                model.service = serviceID;
                model.enable = enable;

                // Needs notify or indicate. The local notification flag is set, then the client
                // configuration descriptor (0x2902) is written so the device starts sending.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)  > 0 || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE)  > 0)) {
                    ICTimer.ICTimerCallBack timeOutCallBack;
                    addToTimeOutCheckList(identifier, timeOutCallBack = new ICTimer.ICTimerCallBack() {
                        @Override
                        public void onCallBack() {
                            ICLoggerHandler.logInfo(peripheral.macAddr,"set notify timeout, characteristic:%s", characteristicID);
                            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_SETNOTIFY_TIMEOUT);
                            ICBleUploadEvent event = ICBleUploadEvent.create(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                    identifier,
                                    model,
                                    error
                            );
                            ICNotificationCenter.post(event);
                        }
                    });

                    // setCharacteristicNotification and writeDescriptor return at once, so the timer
                    // added just above is removed right after and never fires in the normal path.
                    boolean b = peripheral.gatt.setCharacteristicNotification(characteristic, enable);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (b && descriptor != null) {
                        // Disable always writes the disable value. Enable picks notifications when
                        // the notify bit is set and indications only otherwise, so a
                        // characteristic offering both gets notifications.
                        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                                : (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        b = peripheral.gatt.writeDescriptor(descriptor);
                    }
                    delTimeOutCheckList(identifier);
                    ICBleUploadEvent event;
                    model.enable = enable;
                    // On failure the event carries no model, unlike the unsupported case below,
                    // which includes it.
                    if (b) {
                        event = ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                identifier,
                                model,
                                null
                        );
                    }
                    else {
                        ICLoggerHandler.logWarn(peripheral.macAddr,"set notify error");
                        Exception err = ICErrorManager.createSystemError(-15663104, "GATT Exception:-15663104");
                        event = ICBleUploadEvent.create(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                identifier,
                                null,
                                err
                        );
                    }
                    ICNotificationCenter.post(event);
                }
                else {
                    ICLoggerHandler.logWarn(peripheral.macAddr,"set notify error, not support");
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NOT_SUPPORT);
                    ICNotificationCenter.post(ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                            identifier,
                            model,
                            error
                    ));
                }
            }
            else {
                ICLoggerHandler.logWarn(peripheral.macAddr,"set notify error, not found");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NIL);
                ICNotificationCenter.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, error));
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME,"set notify failed, mac=%s not found",identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICNotificationCenter.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, error));
        }
    }

    /**
     * Queues an RSSI read with no timeout armed; the result comes only through onReadRemoteRssi.
     */
    private void readRSSI(final String identifier) {
        final ICPeripheral peripheral = getICPeripheral(identifier);
        if (peripheral != null ) {
            ICLoggerHandler.logInfo(peripheral.macAddr,"read rssi");

            if (peripheral.gatt != null) {
                BluetoothGatt gatt = peripheral.gatt;
                peripheral.gatt.readRemoteRssi();
            }
            else {
                ICLoggerHandler.logInfo(peripheral.macAddr,"read rssi error");
                Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI,
                        identifier,
                        null,
                        error
                );
                ICNotificationCenter.post(event);
            }
        }
        else {
            // no find peripheral
            ICLoggerHandler.logWarn(MOUDLE_NAME, "read rssi failed, mac=%s not found", identifier);
            Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, null, error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Only 12 maps to powered on. 10 and every other value, transitional ones included, map to
     * powered off; Unsupported is set only by initHandler.
     */
    private ICConstant.ICBleState getBleState(int state) {
        ICConstant.ICBleState mState = ICConstant.ICBleState.ICBleStatePoweredOff;
        if (12 == state) {
            mState = ICConstant.ICBleState.ICBleStatePoweredOn;
        } else if (10 == state) {
            mState = ICConstant.ICBleState.ICBleStatePoweredOff;
        }
        return mState;
    }

    /**
     * Routes by event class; events of any other class are ignored.
     */
    @Override
    public void onNotificationCallBack(final ICBaseEvent event) {
        if (event instanceof ICBlePublishEvent) {
            onHandleEvent((ICBlePublishEvent) event);
        }
        else if (event instanceof ICGPublishEvent) {
            onHandleGlobalEvent((ICGPublishEvent) event);
        }
    }

    /**
     * Both toString forms give the same lowercase dashed text, which is the form every event
     * carries.
     */
    private String uuid2string(UUID uuid) { return uuid.toString(); }
    private String uuid2string(ParcelUuid uuid) { return uuid.toString(); }
    private ParcelUuid string2uuid(String uuidStr) {
        return ParcelUuid.fromString(uuidStr);
    }

    private UUID string2uuid2(String uuidStr) {
        return UUID.fromString(uuidStr);
    }
    /**
     * Returns null rather than an empty list for no UUIDs, which makes onDiscoverPeripheral fall
     * back to the services parsed from the raw record.
     */
    private List<String> convertUUIDList2StringList(List<ParcelUuid> uuids) {
        if (uuids == null || uuids.size() == 0) { return null; }
        ArrayList<String> strs = new ArrayList<>();
        for (ParcelUuid uuid: uuids) {
            strs.add(uuid2string(uuid));
        }
        return strs;
    }

    /**
     * Same null-for-empty rule as convertUUIDList2StringList, in the other direction.
     */
    private List<ParcelUuid> convertStringList2UUIDList(List<String> uuids) {
        if (uuids == null || uuids.size() == 0) { return null; }
        ArrayList<ParcelUuid> strs = new ArrayList<>();
        for (String uuid: uuids) {
            strs.add(string2uuid(uuid));
        }
        return strs;
    }

    /**
     * Maps a platform device back to its generated identifier by MAC. It relies on the address
     * being in _periperals and resolvable by the adapter, which holds for devices reached through
     * connectPeripheral.
     */
    private String getPeripheralIdentifier(BluetoothDevice peripheral) {
        return getPeripheralCacheByMacAddr(peripheral.getAddress()).identifier;
    }

    private List<BluetoothGattService> geServices(String identifier) {
        ICPeripheral p = getICPeripheral(identifier);
        if (p != null && p.gatt != null) {
            return p.gatt.getServices();
        }
        return null;
    }

    /**
     * Null when the identifier is unknown or no gatt exists. The service must already have been
     * discovered on that gatt.
     */
    private BluetoothGattService getService(String identifier, String serviceID) {
        ICPeripheral p = getICPeripheral(identifier);
        if (p != null && p.gatt != null) {
            return p.gatt.getService(UUID.fromString(serviceID));
        }
        return null;
    }

    /**
     * Translates Android property bits into ICBleCharacteristicProperty flags, starting from the
     * UnSupport value; notify and indicate both set the Notify flag. For example, PROPERTY_READ |
     * PROPERTY_INDICATE yields UnSupport | Read | Notify. Bits not tested here, such as broadcast
     * or signed write, are dropped.
     */
    private int getCharacteristicProperty(int properties) {
        int property = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyUnSupport.getValue();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            property |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue();
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            property |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
            property |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE)  > 0)) {
            property |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue();
        }
        return property;
    }

    /**
     * Null when the device, its gatt or the service is missing, as well as when the characteristic
     * is. Callers take a non-null result to mean peripheral.gatt is set.
     */
    private BluetoothGattCharacteristic getCharacteristic(String identifier, String serviceID, String characteristicID) {
        final BluetoothGattService service = getService(identifier, serviceID);
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(UUID.fromString(characteristicID));
    }


    private List<BluetoothGattCharacteristic> getCharacteristics(String identifier, String serviceID) {
        BluetoothGattService service = getService(identifier, serviceID);
        if (service == null) {
            return null;
        }
        return service.getCharacteristics();
    }

    /**
     * Gives each device at most one pending timeout: an earlier timer is stopped without its
     * callback running, then a new 3000 ms timer is stored under the identifier. On firing, the
     * timer removes itself before calling back, so the callback can arm a new timer for the same
     * device, as the deferred connect retry does.
     */
    private void addToTimeOutCheckList(final String identifier, final ICTimer.ICTimerCallBack callback) {
        if (isExistTimeOutCheckList(identifier)) {
            delTimeOutCheckList(identifier);
        }
        ICTimer timer = ICTimer.create(BLE_DEFAULT_TIMEOUT_TIME , new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                ICTimer t = _timeOutList.get(identifier);
                t.stop();
                _timeOutList.remove(identifier);
                if (callback != null) {
                    callback.onCallBack();
                }
            }
        });
        _timeOutList.put(identifier, timer);
        timer.start();
    }

    private boolean isExistTimeOutCheckList(String identifier) {
        ICTimer timer = _timeOutList.get(identifier);
        return timer != null;
    }

    /**
     * Stops and forgets the device's timer without running its callback; does nothing when none is
     * pending.
     */
    private void delTimeOutCheckList(String identifier) {
        ICTimer timer = _timeOutList.get(identifier);
        if (timer != null) {
            timer.stop();
            _timeOutList.remove(identifier);
        }
    }

    /**
     * Restores known devices only when the stored format number equals BLE_HANDLER_VER; on a
     * mismatch _periperals stays empty, and the stale list is replaced by the next
     * refreshBLECache. Numbers are parsed from their string form, so stored ints and strings both
     * read back. Restored entries get a BluetoothDevice only when a lookup later resolves their
     * MAC through the adapter.
     */
    private void readBLECache() {
        int bleVer = ICCacheManager.shared().getIntValue(ICBLE_VER_CACHE_NAME);
        if (bleVer != BLE_HANDLER_VER) {
            ICLoggerHandler.logInfo(MOUDLE_NAME, "refresh ble cache");
            return;
        } else {
            List<Object> temps = ICCacheManager.shared().getArrayValue(CACHE_NAME);
            if (temps == null) {
                return;
            }
            for (Object item: temps) {
                Map<String, Object> dict = (Map) item;
                int communicationType = Integer.parseInt(dict.get("communicationType").toString());
                // Ordinals index values() directly, so a stored ordinal outside the current enum
                // throws ArrayIndexOutOfBoundsException. The version check above is what keeps
                // lists of an older layout out.
                ICConstant.ICDeviceCommunicationType type = ICConstant.ICDeviceCommunicationType.values()[communicationType];
                int deviceType = Integer.parseInt(dict.get("deviceType").toString());
                ICPeripheral icPeripheral = new ICPeripheral();
                icPeripheral.broadcastName = dict.get("name").toString();
                icPeripheral.macAddr = dict.get("macAddr").toString();
                icPeripheral.identifier = dict.get("identifier").toString();
                icPeripheral.deviceType = ICConstant.ICDeviceType.values()[deviceType];
                icPeripheral.communication_type = type;
                icPeripheral.services = (List<String>) dict.get("services");
                icPeripheral.subType = Integer.parseInt(dict.get("subType").toString());
                icPeripheral.deviceSubType = Integer.parseInt(dict.get("deviceSubType").toString());
                _periperals.put(icPeripheral.identifier, icPeripheral);
            }
        }
    }

    /**
     * Rewrites the whole device list on each call and stores BLE_HANDLER_VER beside it. Entries
     * lacking an identifier, name, MAC or service list are skipped, so a device recorded with
     * services still null stays in memory but is not persisted.
     */
    private void refreshBLECache() {
        ArrayList<Object> temps = new ArrayList<>();
        for (ICPeripheral peripheral: _periperals.values()) {
            if (peripheral.identifier == null || peripheral.broadcastName == null ||
                    peripheral.macAddr == null || peripheral.services == null) {
                continue;
            }
            HashMap<String, Object> dict = new HashMap<String, Object>();
            dict.put("identifier", peripheral.identifier);
            dict.put("deviceType", peripheral.deviceType.ordinal());
            dict.put("name", peripheral.broadcastName);
            dict.put("macAddr", peripheral.macAddr);
            dict.put("subType", peripheral.subType);
            dict.put("deviceSubType", peripheral.deviceSubType);
            dict.put("communicationType", peripheral.communication_type.ordinal());
            dict.put("services", peripheral.services);
            temps.add(dict);
        }

        ICCacheManager.shared().setArrayValue(CACHE_NAME, temps);
        ICCacheManager.shared().setIntValue(ICBLE_VER_CACHE_NAME, BLE_HANDLER_VER);
    }

    /**
     * Returns the stored identifier when the MAC is already known, leaving type, name and services
     * as first recorded. A new MAC gets a fresh identifier from ICCommon.generateUUID and starts
     * Disconnected, and the cache is rewritten at once.
     */
    private String addPeripheral(BluetoothDevice peripheral,  List<String> services, String macAddr,  String name, ICConstant.ICDeviceType deviceType, ICConstant.ICDeviceCommunicationType communicationType, int subType, int deviceSubType) {
        String identifier = null;
        ICPeripheral peripheralInfo = null;

        // Matches by MAC rather than by map key, since keys are generated identifiers.
        for (String key: _periperals.keySet()) {
            ICPeripheral p = _periperals.get(key);
            if (ICCommon.isEqualMac(p.macAddr, macAddr)) {
                peripheralInfo = p;
                identifier = key;
                break;
            }
        }
        if (peripheralInfo != null) {
            return identifier;
        }

        identifier = ICCommon.generateUUID();
        String s = name;
        if (s == null) {
            s = peripheral.getName();
        }

        peripheralInfo = new ICPeripheral();
        peripheralInfo.broadcastName = s;
        peripheralInfo.macAddr = macAddr;
        peripheralInfo.identifier = identifier;
        peripheralInfo.services = services;
        peripheralInfo.deviceType = deviceType;
        peripheralInfo.subType = subType;
        peripheralInfo.communication_type = communicationType;
        peripheralInfo.peripheral = peripheral;
        peripheralInfo.deviceSubType = deviceSubType;
        peripheralInfo.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
        _periperals.put(identifier, peripheralInfo);
        refreshBLECache();
        return identifier;
    }

    private BluetoothDevice getPeripheral(String identifier) {
        if (identifier == null) {
            return null;
        }

        ICPeripheral peripheral = _periperals.get(identifier);
        if (peripheral != null) {
            BluetoothDevice device = _bleAdapter.getRemoteDevice(ICCommon.prettyMacAddr(peripheral.macAddr));
            if (device != null) {
                peripheral.peripheral = device;
                return device;
            }
        }
        return null;
    }

    /**
     * Looks up by identifier and refreshes the stored BluetoothDevice from the adapter using the
     * normalized MAC, which also gives cache-restored entries a device object. Returns null for a
     * null or unknown identifier.
     */
    private ICPeripheral getICPeripheral(String identifier) {
        if (identifier == null) {
            return null;
        }

        ICPeripheral peripheral = _periperals.get(identifier);
        if (peripheral != null) {
            BluetoothDevice device = _bleAdapter.getRemoteDevice(ICCommon.prettyMacAddr(peripheral.macAddr));
            if (device != null) {
                peripheral.peripheral = device;
                return peripheral;
            }
        }
        return null;
    }

    /**
     * Walks _periperals comparing with ICCommon.isEqualMac, then refreshes the device object the
     * same way getICPeripheral does.
     */
    private ICPeripheral getPeripheralCacheByMacAddr(String macAddr) {
        if (macAddr == null) {
            return null;
        }

        ICPeripheral peripheral = null;
        for (String key : _periperals.keySet()) {
            ICPeripheral p = _periperals.get(key);
            if (ICCommon.isEqualMac(p.macAddr, macAddr)) {
                peripheral = p;
                break;
            }
        }

        if (peripheral == null) {
            return null;
        }

        BluetoothDevice device = _bleAdapter.getRemoteDevice(ICCommon.prettyMacAddr(macAddr));
        if (device != null) {
            peripheral.peripheral = device;
            return peripheral;
        }
        return null;
    }

    /**
     * Only the memory warning reaches a handler; enable and disable events from the global channel
     * change nothing here.
     */
    private void onHandleGlobalEvent(ICGPublishEvent event) {
        if (event.type ==  ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
            onReceiveMemoryWarning();
        }
        else if (event.type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeEnableBle) {
            //  no do
        }
        else if (event.type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeDisableBle) {
            // no do
        }
    }

    /**
     * Every request is dropped while the adapter is not powered on, without an error event, so a
     * caller waiting for a result gets none.
     */
    private void onHandleEvent(ICBlePublishEvent event) {
        if (_bleState != ICConstant.ICBleState.ICBleStatePoweredOn) { return; }
        ICBlePBaseModel model = event.model;
        String identifier = event.identifier;

        switch (event.type) {
            case ICBlePublishEventTypeStartScan:
            {
                // A missing scan model means scan everything. The matching stop must also send no
                // model or an empty list, so the scan-all count is released.
                ICBlePScanModel info = (ICBlePScanModel)model;
                if (info == null) {
                    startScan(new ArrayList<String>());
                    break;
                }
                startScan(info.services());
            }
            break;

            case ICBlePublishEventTypeStopScan:
            {
                ICBlePScanModel info = (ICBlePScanModel)model;
                if (info == null) {
                    stopScan(new ArrayList<String>());
                    break;
                }
                stopScan(info.services());
            }
            break;

            case ICBlePublishEventTypeSearch: {
                ICBlePSearchModel info = (ICBlePSearchModel)model;
                String macAddr = info.macAddr;
                // MACs are normalized here, so searchDevice, stopSerachDevice and
                // onDiscoverPeripheral all compare the same form.
                macAddr = ICCommon.prettyMacAddr(macAddr);
                searchDevice(macAddr);
            }
            break;

            case ICBlePublishEventTypeStopSearch:{
                ICBlePSearchModel info = (ICBlePSearchModel)model;
                String macAddr = info.macAddr;
                macAddr = ICCommon.prettyMacAddr(macAddr);
                stopSerachDevice(macAddr);
            }
            break;

            case ICBlePublishEventTypeConnect: {
                connectPeripheral(identifier);
            }
            break;

            case ICBlePublishEventTypeDisconnect: {
                disConnectPeripheral(identifier);
            }
            break;

            case ICBlePublishEventTypeDiscoverService: {
                ICBlePScanModel info = (ICBlePScanModel)model;
                if (info == null) {
                    discoverServices(identifier);
                    break;
                }
                discoverServices(identifier);
            }
            break;

            case ICBlePublishEventTypeDiscoverCharacteristic: {
                ICBlePScanModel info = (ICBlePScanModel)model;

                // Only one service is handled per request: the first key whose list is non-null,
                // in the map's iteration order, and if none has a list, the last key examined. The
                // characteristic IDs are not passed on, since discoverCharacteristics reports the
                // whole service.
                Map<String, List<String>> uuids = info.characteristics();
                String serviceID = null;
                List<String> characteristicIDs = null;

                // use the first service that has a characteristic list
                for (String key : uuids.keySet()) {
                    serviceID = key;
                    List<String> obj = uuids.get(serviceID);
                    if (obj != null) {
                        characteristicIDs = uuids.get(serviceID);
                        break;
                    }
                    characteristicIDs = null;
                }

                if (characteristicIDs != null && characteristicIDs.size() == 0) {

                }

                discoverCharacteristics(identifier, serviceID);
            }
            break;

            case ICBlePublishEventTypeReadValue: {
                ICBlePReadDataModel info = (ICBlePReadDataModel)model;
                if (info == null) {
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
                    ICBleUploadEvent event1 = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event1);
                    break;
                }

                readValue(identifier, info.service, info.characteristic);
            }
            break;

            case ICBlePublishEventTypeWriteValue: {
                ICBlePWriteDataModel info = (ICBlePWriteDataModel)model;
                if (info == null) {
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_WRITEDATA_MODEL_NIL);
                    ICBleUploadEvent event1 = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event1);
                    break;
                }

                writeValue(info.data, identifier, info.service, info.characteristic, info.type);
            }
            break;

            case ICBlePublishEventTypeSetNotify: {
                ICBlePSetNotifyModel info = (ICBlePSetNotifyModel)model;
                if (info == null) {
                    Exception error = ICErrorManager.createError(ICErrorCode.BLE_ERROR_WRITEDATA_MODEL_NIL);
                    ICBleUploadEvent event2 = ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                            identifier,
                            null,
                            error
                    );
                    ICNotificationCenter.post(event2);
                    break;
                }

                setNotify(info.enable, identifier, info.service, info.characteristic);
            }
            break;

            case ICBlePublishEventTypeReadRSSI:
                readRSSI(identifier);
                break;

            default:
                break;
        }
    }



    /**
     * Creates and initializes the handler under ___lock on first use, so concurrent first calls
     * build only one instance. initHandler runs inside the lock and needs ICConfigManager's
     * Context, and later calls return the stored field without re-running setup.
     */
    public static ICBleHandler shared() {
        synchronized(___lock) {
          if (___gBleHandler == null) {
              ___gBleHandler = new ICBleHandler();
              ___gBleHandler.initHandler();
          }
        }
        return ___gBleHandler;
    }

}
