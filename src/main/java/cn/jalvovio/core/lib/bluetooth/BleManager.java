/*
 * Keeps one active Bluetooth LE health-device driver (a DeviceInfo subclass) and relays its events
 * to java.util.Observable observers as HashMaps. A caller picks a device type with initBleManager.
 * That call looks the type up in DeviceType, registers a receiver for adapter-state and ACL
 * broadcasts, records whether the adapter is on, and builds the matching driver through the
 * name-to-class chain in getDeviceInfo. Later scan, connect, measure and read/write calls are
 * forwarded to that driver. The GATT callbacks, the scan callbacks and the IDeviceCallback methods
 * report through notifyObs, which tags each payload with a "what" code. The fields bleStatis,
 * scanStatus and connectStatus are shared between the public calls and the receiver, so a connect
 * or scan requested while the adapter is off is remembered and replayed when the receiver sees
 * STATE_ON.
 */
package cn.jalvovio.core.lib.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.bean.DeviceBean;
import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;
import cn.jalvovio.core.lib.bluetooth.device.AgioSportInfo;
import cn.jalvovio.core.lib.bluetooth.device.AgioThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.BJGlucoseInfo;
import cn.jalvovio.core.lib.bluetooth.device.BaolaiteBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.BaolaiteFetusSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.BaolaiteInfo;
import cn.jalvovio.core.lib.bluetooth.device.BaolaiteSPO2HInfo;
import cn.jalvovio.core.lib.bluetooth.device.BioLandBGInfo;
import cn.jalvovio.core.lib.bluetooth.device.BioLandBPInfoNew;
import cn.jalvovio.core.lib.bluetooth.device.BiolandA666GBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.BodayPlusSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.BodyMiniScaleInfo;
import cn.jalvovio.core.lib.bluetooth.device.BosmaThermometerSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.BosmaWeightSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.BraceletSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.CardioInfo;
import cn.jalvovio.core.lib.bluetooth.device.CarenovoGlucoseInfo;
import cn.jalvovio.core.lib.bluetooth.device.ComperFetusInfo;
import cn.jalvovio.core.lib.bluetooth.device.ComperPregnancyInfo;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.core.lib.bluetooth.device.DiebetesPlusSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.DonghaLiteSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.DonghaSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.EzonSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.FeraceD3SdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.Filo2SportInfo;
import cn.jalvovio.core.lib.bluetooth.device.GuangjuThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.HanYouThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.HeKeSportInfo;
import cn.jalvovio.core.lib.bluetooth.device.HiBabyThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.WellaRixPregnancySdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.WellaRixSlimmingInfo;
import cn.jalvovio.core.lib.bluetooth.device.KKBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.KangTaiSPO2HSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.KangTaiSdkInfoNew;
import cn.jalvovio.core.lib.bluetooth.device.KangkangBPWInfo;
import cn.jalvovio.core.lib.bluetooth.device.KidooSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.KsOxF01LTInfo;
import cn.jalvovio.core.lib.bluetooth.device.KsOxW01LTInfo;
import cn.jalvovio.core.lib.bluetooth.device.LakalaMeSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.LePuWatch1Info;
import cn.jalvovio.core.lib.bluetooth.device.LeYuThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.LeYuThermometerInfo2;
import cn.jalvovio.core.lib.bluetooth.device.LinkTopSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudBodyFatSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudEarSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudPressureSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudThermometerSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MIOSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MOSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MaiBoBoSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MiScaleInfo;
import cn.jalvovio.core.lib.bluetooth.device.MicroPortInfo;
import cn.jalvovio.core.lib.bluetooth.device.MuMuBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.MuMuLSBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.MyBodydkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MyWearEcgInfo;
import cn.jalvovio.core.lib.bluetooth.device.OMLBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.OMLHBFInfo;
import cn.jalvovio.core.lib.bluetooth.device.RuiKangECGSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.SanNuoGlucoseInfo;
import cn.jalvovio.core.lib.bluetooth.device.SannuoAirInfo;
import cn.jalvovio.core.lib.bluetooth.device.ShiXinBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.PelrerexRestOnSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.PelrerexSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.TTSHSdkInfo1;
import cn.jalvovio.core.lib.bluetooth.device.TTSHSdkInfo2;
import cn.jalvovio.core.lib.bluetooth.device.UbuntaSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.EvmeRoSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.WoLaiInfo;
import cn.jalvovio.core.lib.bluetooth.device.XiEnBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.XiMengBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.YOLSdkInfonew;
import cn.jalvovio.core.lib.bluetooth.device.YiAanGlucoseInfo;
import cn.jalvovio.core.lib.bluetooth.device.YiAanlBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.YuWellBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.YuwellGlucoseInfo;
import cn.jalvovio.core.lib.bluetooth.device.YwkSPO2HSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.Zeetion91SportInfo;
import cn.jalvovio.core.lib.bluetooth.device.Zeetion95SportInfo;
import cn.jalvovio.core.lib.bluetooth.device.ZhaoGuanSPO2HSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.ZhenshiSportSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.ZhenshiWatchesSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.ZhiZiKeJiEDGSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.ZhiZiKeJiThermometerSdkInfo;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.lanya.open.YCBGSdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

/**
 * Process-wide singleton. Observers added through Observable.addObserver receive a HashMap whose
 * "what" entry is one of the WHAT_INT codes; the other keys in the map depend on that code.
 */
public class BleManager extends Observable implements IDeviceCallback {

    public final String TAG = this.getClass().getName();
    /**
     * Created lazily by getInstance and never replaced afterwards, so every caller shares one
     * driver, one receiver and one set of state fields.
     */
    private static BleManager bleManager;

    /**
     * Static adapter wrapper assigned in init or initBleManager. Every driver built in
     * getDeviceInfo receives it, so it must be set before a driver is created.
     */
    private static MMBluetooth mBluetooth;
    /**
     * Set by init (to the application context) or by initBleManager (to the context exactly as
     * passed). It is used for the BLE feature check, the receiver registration and driver
     * construction, so scanBluetooth and initDevice need one of the init methods to have run
     * first.
     */
    private Context context;
    /**
     * The single active driver. It is replaced only when the device type changes or the field is
     * null, and it is set to null by disConnected. While it is null, most public methods do
     * nothing or return null or false.
     */
    private DeviceInfo deviceInfo;
    /**
     * Device type of the current driver, starting at 0; initBleManager, initDevice and
     * checkDeviceConnect compare against it.
     */
    private int deviceType;
    /**
     * Static link state using the same numbers as the WHAT_INT codes: -1 adapter off, 0 adapter
     * on, 10 connecting, 1 connected, 2 services discovered, 3 connect failure, 5 ACL change, 6
     * data received, 7 adapter state reported. The start value -2 is also what checkDeviceConnect
     * returns for a type mismatch.
     */
    private static int connectStatus = -2;

    private BleManager() {
    }

    /**
     * The conditional assigns the new instance and returns it in one expression; later calls
     * return the stored object.
     */
    public static BleManager getInstance() {
        return bleManager == null ? bleManager = new BleManager() : bleManager;
    }

    /**
     * 判断设备是否支持BLE蓝牙
     */
    private boolean checkBLE(Context context) {
        // Uses the context passed in. initDevice and scanBluetooth pass the stored field, which
        // stays null until an init method has run.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Older entry point. It stores the application context, returns false when the device lacks
     * BLE, then registers the receiver and records the adapter state. It chooses no driver;
     * initDevice does that afterwards.
     */
    @Deprecated
    public boolean init(Activity context) {
        // Stored before registerReceiver because the registration reads this field.
        this.context = context.getApplicationContext();
        if (!checkBLE(context))
            return false;
        mBluetooth = MMBluetooth.getInstance(context.getApplicationContext());
        registerReceiver();//注册广播接收器
        // connectStatus 0 or -1 mirrors adapter on or off, so checkDeviceConnect has a value
        // before any connection is attempted. With the adapter off, bleStatis 2 makes later
        // connect and scan calls wait for the receiver's STATE_ON.
        if (mBluetooth.isEnabled()) {
            bleStatis = 1;
            connectStatus = 0;
        } else {
            bleStatis = 2;
            connectStatus = -1;
            mBluetooth.enableBluetoothIfDisabled(context, 1);//开启蓝牙
        }
        BleLog.e(TAG, " init ");
        return true;
    }

    //    此方法已废弃
    @Deprecated
    public int initDevice(int deviceType) {
        // Picks a driver using the context saved by init. It returns 0 without BLE, -1 for an
        // unknown type or a name with no driver, and otherwise the bean's scan type. Unlike
        // initBleManager, it neither registers the receiver nor refreshes the adapter state, and
        // for scan types other than 1 or 2 it leaves the current driver in place.
        if (!checkBLE(context))
            return 0;
        DeviceBean deviceBean = DeviceType.getDevice(deviceType);
        if (deviceBean == null)
            return -1;
        if (deviceBean.getScanType() == 1 || deviceBean.getScanType() == 2) {
            BleLog.e(TAG, " initDevice " + deviceBean.getName() + " " + deviceType);
            // The driver is rebuilt only when the type changes or none exists, so repeating the
            // call with the same type keeps the existing driver and its connection.
            if (this.deviceType != deviceType || deviceInfo == null) {
                disConnected();
                deviceInfo = getDeviceInfo(deviceBean.getName());
                this.deviceType = deviceType;
            }
            if (deviceInfo == null)
                return -1;
            // Reapplies the stored profile, so both a reused driver and a new one get the latest
            // setUserData values.
            deviceInfo.setUserData(personBean);
        }
        return deviceBean.getScanType();
    }

    /**
     * 返回值为设备扫描类别
     */
    public int initBleManager(Context context, int deviceType) {
        // Main entry point. It returns 0 when the device lacks BLE, -1 when DeviceType has no bean
        // for the type or getDeviceInfo finds no driver for its name, and otherwise the bean's
        // scan type. Example: a type whose bean has scan type 1 and name "OMRON_BP_BT" yields an
        // OMLBPInfo and a return of 1; a second call with that type reuses the same OMLBPInfo.
        // Scan types other than 1 and 2 only disconnect the current driver.
        this.context = context;
        if (!checkBLE(context))
            return 0;
        DeviceBean deviceBean = DeviceType.getDevice(deviceType);
        if (deviceBean == null)
            return -1;
        if (deviceBean.getScanType() == 1 || deviceBean.getScanType() == 2) {
            // Registration is guarded by the registerReceiver flag, so repeated init calls
            // register the receiver only once.
            registerReceiver();//注册广播接收器
            // Must be assigned before getDeviceInfo below, which hands mBluetooth to the new
            // driver.
            mBluetooth = MMBluetooth.getInstance(context.getApplicationContext());
            if (mBluetooth.isEnabled()) {
                bleStatis = 1;
                connectStatus = 0;
            } else {
                bleStatis = 2;
                connectStatus = -1;
                // Enabling is only requested here; bleStatis 2 holds connect and scan calls back
                // until the receiver sees STATE_ON.
                mBluetooth.enableBluetoothIfDisabled(context, 1);//开启蓝牙
            }

            if (deviceInfo == null || this.deviceType != deviceType) {
                // Releases the old driver's listener and GATT and nulls the field first. Because
                // of this, an unmatched name below leaves deviceInfo null instead of silently
                // keeping the old driver.
                disConnected();
                deviceInfo = getDeviceInfo(deviceBean.getName());
                this.deviceType = deviceType;
            }
            if (deviceInfo == null)
                return -1;
            deviceInfo.setUserData(personBean);
        } else
            disConnected();
        return deviceBean.getScanType();
    }

    /**
     * Releases the driver first, then unregisters the receiver. The singleton, the context and the
     * static fields remain, so a later initBleManager can reuse this instance.
     */
    public void exit() {
        disConnected();
        unRegisterReceiver();
    }

    /**
     * deviceType当前连接的设备类型
     * return 当前连接状态，设备类型不一致时返回-2
     */
    public int checkDeviceConnect(int deviceType) {
        // Example: after initBleManager(ctx, 5) and a connect that reached service discovery,
        // checkDeviceConnect(5) returns 2 and checkDeviceConnect(6) returns -2.
        return this.deviceType == deviceType ? connectStatus : -2;
    }

    /**
     * Starts at 0 until an init method runs. In that state, and also while it is 3 or 4,
     * connectDevice, getHeartRate and scanBluetooth neither run nor defer anything.
     */
    private int bleStatis = 0;//1 已开启 2 未开启 3 开启后重连 4 开启后搜索
    /**
     * True while broadcastReceiver is registered with the application context. Android throws when
     * a receiver that is not registered gets unregistered, so unRegisterReceiver checks this flag
     * first.
     */
    private boolean registerReceiver = false;

    /**
     * Registers on the application context rather than the caller's, so the receiver stays active
     * across Activities until exit is called.
     */
    private void registerReceiver() {
        BleLog.e(TAG, "注册蓝牙广播接收器");
        if (!registerReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.getApplicationContext().registerReceiver(broadcastReceiver, filter);
            registerReceiver = true;
        }
    }

    private void unRegisterReceiver() {
        if (registerReceiver) {
            context.getApplicationContext().unregisterReceiver(broadcastReceiver);
            registerReceiver = false;
        }
    }

    /**
     * Updates bleStatis and connectStatus from system broadcasts and replays work that was
     * deferred while the adapter was off. The whole body is wrapped in a Throwable catch, so a
     * failure in a driver's disconnect, or a null action reaching the later equals calls, is
     * printed rather than thrown out of onReceive.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String actiob = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(actiob)) {
                    // ERROR is the fallback when the extra is missing; it matches no case, so such
                    // an intent changes nothing.
                    int bluetoothState = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            BleLog.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // bluetoothStateCallback sets connectStatus to 7 and must run before
                            // the next statement overwrites it. The status stored after STATE_ON
                            // is therefore 0.
                            bluetoothStateCallback(true);
                            connectStatus = 0;
                            BleLog.d(TAG, "STATE_ON 手机蓝牙开启");
                            // Each pending case first resets bleStatis to 1, so the replayed call
                            // takes the adapter-on path instead of deferring again.
                            if (bleStatis == 2) {
                                bleStatis = 1;
                            } else if (bleStatis == 3) {
                                bleStatis = 1;
                                try {
                                    // Replayed with no Activity or progress View, because the
                                    // original arguments are not kept. A deferred getHeartRate
                                    // also comes back here as connectDevice.
                                    connectDevice(null, null);//重连
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (bleStatis == 4) {
                                bleStatis = 1;
                                try {
                                    // Repeats the deferred scan with the timeout saved by that
                                    // scanBluetooth call.
                                    scanBluetooth(customOutTime);//重新搜索
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            BleLog.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                            // Disconnects while the adapter is still going down. The STATE_OFF
                            // branch calls disConnected again, which then does nothing because
                            // deviceInfo is already null.
                            disConnected();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Marks the adapter off so that later connect and scan calls are
                            // deferred. bluetoothStateCallback below then overwrites connectStatus
                            // with 7.
                            connectStatus = -1;
                            bleStatis = 2;
                            BleLog.d(TAG, "STATE_OFF 手机蓝牙关闭");
                            disConnected();
                            bluetoothStateCallback(false);
                            break;
                    }
                } else if (actiob.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {//手机蓝牙连接断开
                    // The ACL broadcasts are not filtered by device. A disconnect of a device
                    // other than the active one is ignored here. connectStateCallback() then sets
                    // connectStatus to 5, replacing this 0.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null && deviceInfo != null && deviceInfo.getDeviceMac() != null
                            && !deviceInfo.getDeviceMac().equalsIgnoreCase(device.getAddress()))
                        return;
                    connectStatus = 0;
                    connectStateCallback(false);
                    disConnected();
                } else if (actiob.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {//手机蓝牙连接开启
                    // Reported for any device's ACL connection; the driver and bleStatis are not
                    // touched.
                    connectStateCallback(true);
                } else if (actiob.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {//手机蓝牙连接断开
                    // This branch disconnects without the MAC comparison used in the
                    // ACL_DISCONNECTED branch.
                    connectStateCallback(false);
                    disConnected();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * User profile kept across driver changes. initBleManager and initDevice hand it to every new
     * or reused driver.
     */
    private PersonBean personBean = new PersonBean();

    /**
     * The values are stored even when no driver exists yet, so a driver created later still
     * receives them through the init methods.
     */
    public void setUserData(int sex, int height, String birthday, int age, int weight) {
        personBean.setSex(sex);
        personBean.setHeight(height);
        personBean.setBirthday(birthday);
        personBean.setAge(age);
        personBean.setWeight(weight);
        if (deviceInfo != null)
            deviceInfo.setUserData(personBean);
    }

    /**
     * Only forwarded, never stored. Unlike setUserData, the value is lost when no driver exists or
     * when the driver is rebuilt.
     */
    public void setTime(int time) {
        if (deviceInfo != null)
            deviceInfo.setTime(time);
    }

    /**
     * Removes the driver's connect listener, then closes its GATT, then drops the reference. With
     * no driver it does nothing, so the repeated calls from the receiver and the init paths have
     * no further effect.
     */
    public void disConnected() {
        if (deviceInfo != null) {
            deviceInfo.delectConnectLinstance();
            deviceInfo.closeBluetoothGatt();
            deviceInfo = null;
        }
    }

    /**
     * Maps a DeviceType name to a new driver by exact string comparison; only KANGK_BLUETOOTH
     * ignores case. The first matching branch wins, and several names share one class, e.g.
     * MIO_LINK, MIO_FUSE and MIO_ALPHA2 all create MIOSdkInfo. The result is also written into the
     * deviceInfo field. A name with an empty branch or no branch leaves the field unchanged, which
     * is null when called from the init methods. A null name throws NullPointerException.
     */
    private DeviceInfo getDeviceInfo(String deviceName) {
        BleLog.e(TAG, " getDeviceInfo ===== " + deviceName);
        if (deviceName.equals("XIAOMI_WEIGHT"))
            deviceInfo = new MiScaleInfo(context, mBluetooth);
        else if (deviceName.equals("AIGO"))
            deviceInfo = new AgioSportInfo(context, mBluetooth);
        else if (deviceName.equals("MYBODY"))
            deviceInfo = new BodyMiniScaleInfo(context, mBluetooth);
        else if (deviceName.equals("MIO_LINK"))
            deviceInfo = new MIOSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MIO_FUSE"))
            deviceInfo = new MIOSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MIO_ALPHA2"))
            deviceInfo = new MIOSdkInfo(context, mBluetooth);
        else if (deviceName.equals("UBUNTA"))
            deviceInfo = new UbuntaSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BAOLAITE_TIWENJI"))
            deviceInfo = new BaolaiteInfo(context, mBluetooth);
        else if (deviceName.equals("BAOLAITE_BLOOD"))
            deviceInfo = new BaolaiteBPInfo(context, mBluetooth);
        else if (deviceName.equals("YUWELL_BLOODGLUCOSE"))
            deviceInfo = new YuwellGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("YUWELL_590"))
            deviceInfo = new YuwellGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("YUWELL_BP"))
            deviceInfo = new YuWellBPInfo(context, mBluetooth);
        else if (deviceName.equals("MUMU_BP"))
            deviceInfo = new MuMuBPInfo(context, mBluetooth);
        else if (deviceName.equals("BIOLAND_BGM"))
            deviceInfo = new BioLandBGInfo(context, mBluetooth);
        else if (deviceName.equals("BIOLAND_BPM"))
            deviceInfo = new BioLandBPInfoNew(context, mBluetooth);
        else if (deviceName.equals("SANNUO_BLOODGLUCOSE"))
            deviceInfo = new SanNuoGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("MO_SCALE"))
            deviceInfo = new MOSdkInfo(context, mBluetooth);
        else if (deviceName.equals("GJTX_BLUETOOTH"))
            deviceInfo = new GuangjuThermometerInfo(context, mBluetooth);
        else if (deviceName.equals("HANYOU_BLUETOOTH"))
            deviceInfo = new HanYouThermometerInfo(context, mBluetooth);
        else if (deviceName.equals("AIGO_TEMP"))
            deviceInfo = new AgioThermometerInfo(context, mBluetooth);
        else if (deviceName.equals("HEKE_SPORT"))
            deviceInfo = new HeKeSportInfo(context, mBluetooth);
        else if (deviceName.equals("LINK_TOP"))
            deviceInfo = new LinkTopSdkInfo(context, mBluetooth);
        else if (deviceName.equals("WOQI_SPORT")) {
            // 无对应设备实现
        } else if (deviceName.equals("KIDOO_TEMPERATURE"))
            deviceInfo = new KidooSdkInfo(context, mBluetooth);
        else if (deviceName.equals("AIGO_BLOODGLUCOSE")) {
            // 无对应设备实现
        } else if (deviceName.equals("THREESEVEN_BLUETOOTH")) {
            // 无对应设备实现
        } else if (deviceName.equals("XIMENG_BLOODPRESS"))
            deviceInfo = new XiMengBPInfo(context, mBluetooth);
        else if (deviceName.equalsIgnoreCase("KANGK_BLUETOOTH"))
            deviceInfo = new KKBPInfo(context, mBluetooth);
        else if (deviceName.equals("CARENOVO_BLOODGLUCOSE"))
            deviceInfo = new CarenovoGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("MAIBOBO_BLOODGLUCOSE"))
            deviceInfo = new MaiBoBoSdkInfo(context, mBluetooth);
        else if (deviceName.equals("KANGTAI_BLOODPRESS"))
            deviceInfo = new KangTaiSdkInfoNew(context, mBluetooth);
        else if (deviceName.equals("TANGPLUS_CODE"))
            deviceInfo = new DiebetesPlusSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BAIJIE_BLOODGLUCOSE"))
            deviceInfo = new BJGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("BIOLIGHT_OXIMETER"))
            deviceInfo = new BaolaiteSPO2HInfo(context, mBluetooth);
        else if (deviceName.equals("LAKALA_BAND"))
            deviceInfo = new LakalaMeSdkInfo(context, mBluetooth);
        else if (deviceName.equals("YIAN_BLUETOOTH_BLOODPRESS"))
            deviceInfo = new YiAanlBPInfo(context, mBluetooth);
        else if (deviceName.equals("YIAN_BLUETOOTH_BLOODGLUCOSE"))
            deviceInfo = new YiAanGlucoseInfo(context, mBluetooth);
        else if (deviceName.equals("LEYU_CHILD_THERMOMETER"))
            deviceInfo = new LeYuThermometerInfo(context, mBluetooth);
        else if (deviceName.equals("KANGTAI_OXIMETER"))
            deviceInfo = new KangTaiSPO2HSdkInfo(context, mBluetooth);
        else if (deviceName.equals("SHUQITONG_OXIMETER_BLUETOOTH"))
            deviceInfo = new YwkSPO2HSdkInfo(context, mBluetooth);
        else if (deviceName.equals("TONGFANG_SCALE_BLUETOOTH"))
            deviceInfo = new MyBodydkInfo(context, mBluetooth);
        else if (deviceName.equals("YUNKANGBAO_SCALE_BLUETOOTH"))
            deviceInfo = new YOLSdkInfonew(context, mBluetooth);//云康宝
        else if (deviceName.equals("BOGUAN_THERMOMETER_BLUETOOTH"))
            deviceInfo = new BosmaThermometerSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BOGUAN_SCALE_BLUETOOTH"))
            deviceInfo = new BosmaWeightSdkInfo(context, mBluetooth);
        else if (deviceName.equals("AIAOLE_A666B_BLUETOOTH"))
            deviceInfo = new BiolandA666GBPInfo(context, mBluetooth);
        else if (deviceName.equals("AIAOLE_A221_BLOOD_PRESS"))
            deviceInfo = new BiolandA666GBPInfo(context, mBluetooth);
        else if (deviceName.equals("LEYU2_THERMOMETER_BLUETOOTH"))
            deviceInfo = new LeYuThermometerInfo2(context, mBluetooth);
        else if (deviceName.equals("JINGHONG_FILO1"))
            deviceInfo = new TTSHSdkInfo1(context, mBluetooth);
        else if (deviceName.equals("JINGHONG_FILO2"))
            deviceInfo = new TTSHSdkInfo2(context, mBluetooth);
        else if (deviceName.equals("FEIBITE_CK11S_BT"))
            deviceInfo = new BraceletSdkInfo(context, mBluetooth);
        else if (deviceName.equals("FEIBITE_CK12_BT"))
            deviceInfo = new BraceletSdkInfo(context, mBluetooth);
        else if (deviceName.equals("FEIBITE_CK13_BT"))
            deviceInfo = new BraceletSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MUMU_BLOODPRESS_BT"))
            deviceInfo = new MuMuLSBPInfo(context, mBluetooth);
        else if (deviceName.equals("YICHENG_BLOODGLUCOSE_BT"))
            deviceInfo = new YCBGSdkInfo(context, mBluetooth);
        else if (deviceName.equals("PELREREX_DOT"))
            deviceInfo = new PelrerexSdkInfo(context, mBluetooth);
        else if (deviceName.equals("XUNZHI_M95"))
            deviceInfo = new Zeetion95SportInfo(context, mBluetooth);
        else if (deviceName.equals("XUNZHI_M91"))
            deviceInfo = new Zeetion91SportInfo(context, mBluetooth);
        else if (deviceName.equals("PELREREX_REST_ON"))
            deviceInfo = new PelrerexRestOnSdkInfo(context, mBluetooth);
        else if (deviceName.equals("DONGHA_BAND_BT"))
            deviceInfo = new DonghaSdkInfo(context, mBluetooth);
        else if (deviceName.equals("DONGHUA_POM_BAND_BT"))
            deviceInfo = new DonghaSdkInfo(context, mBluetooth);
        else if (deviceName.equals("DONGHA_DH115LITE_BAND_BT"))
            deviceInfo = new DonghaSdkInfo(context, mBluetooth);
        else if (deviceName.equals("OMRON_BP_BT"))
            deviceInfo = new OMLBPInfo(context, mBluetooth);
        else if (deviceName.equals("SINOCARE_AIR_BG_BT"))
            deviceInfo = new SannuoAirInfo(context, mBluetooth);
        else if (deviceName.equals("COMPER_TEMP_BT"))//康柏
            deviceInfo = new ComperPregnancyInfo(context, mBluetooth);
        else if (deviceName.equals("WELLARIX_TEMP_BT"))//宜暖舒
            deviceInfo = new HiBabyThermometerInfo(context, mBluetooth);
        else if (deviceName.equals("WELLARIX_SCALES_BT"))//宜暖舒
            deviceInfo = new WellaRixSlimmingInfo(context, mBluetooth);
        else if (deviceName.equals("ZHAOGUAN_BO_BT"))
            deviceInfo = new ZhaoGuanSPO2HSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BODY_CLOTH_BT"))
            deviceInfo = new BodayPlusSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BIOLIGHT_FETAL_HR_BT"))//包莱特服胎心 + 蓝牙
            deviceInfo = new BaolaiteFetusSdkInfo(context, mBluetooth);
        else if (deviceName.equals("WELLARIX_PREG_TEMP_BT")) //宜暖舒
            deviceInfo = new WellaRixPregnancySdkInfo(context, mBluetooth);
        else if (deviceName.equals("COMPER_FETAL_HR_BT")) //康柏服胎心 + 蓝牙
            deviceInfo = new ComperFetusInfo(context, mBluetooth);
        else if (deviceName.equals("EZON_INFO"))
            deviceInfo = new EzonSdkInfo(context, mBluetooth);
        else if (deviceName.equals("EZONE_INFO"))
            deviceInfo = new EzonSdkInfo(context, mBluetooth);
        else if (deviceName.equals("AIQIANGUA_API"))
            deviceInfo = new EzonSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_OXY")) //云康宝血氧
            deviceInfo = new EzonSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BOZLUN_BT")) //泊中伦手表
            deviceInfo = new EvmeRoSdkInfo(context, mBluetooth);
        else if (deviceName.equals("BOZLUN_BT_B30"))  //泊中伦手表
            deviceInfo = new EvmeRoSdkInfo(context, mBluetooth);
        else if (deviceName.equals("SKMEI_BT")) //东哈手表
            deviceInfo = new DonghaLiteSdkInfo(context, mBluetooth);
        else if (deviceName.equals("KAPAQI_THERMOMETER_BT")) //卡帕奇红外体温枪
            deviceInfo = new ZhiZiKeJiThermometerSdkInfo(context, mBluetooth);
        else if (deviceName.equals("KAPAQI_ECG_BT")) //卡帕奇心电仪
            deviceInfo = new ZhiZiKeJiEDGSdkInfo(context, mBluetooth);
        else if (deviceName.equals("RUIKANG_ECG_BT"))
            deviceInfo = new RuiKangECGSdkInfo(context, mBluetooth);
        else if (deviceName.equals("FILO2_BT"))
            deviceInfo = new Filo2SportInfo(context, mBluetooth);
        else if (deviceName.equals("FERACE_BT"))
            deviceInfo = new FeraceD3SdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_BP")) //云康宝血压计
            deviceInfo = new MCloudPressureSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_EAR_TEMP"))   //云康宝红外耳温枪
            deviceInfo = new MCloudEarSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_WEIGHT"))   //云康宝体脂秤
            deviceInfo = new MCloudBodyFatSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_TEMP"))   //云康宝额温枪
            deviceInfo = new MCloudThermometerSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_OXY"))   //云康宝血氧仪
            deviceInfo = new EzonSdkInfo(context, mBluetooth);
        else if (deviceName.equals("ZHENSHI_SPORT"))   /** 真石手环**/
            deviceInfo = new ZhenshiSportSdkInfo(context, mBluetooth);
        else if (deviceName.equals("ZHENSHI_WATCH"))   /** 真石手表**/
            deviceInfo = new ZhenshiWatchesSdkInfo(context, mBluetooth);
        else if (deviceName.equals("MCLOUD_ECG")) {   /** 云康宝心电**/
            // 无对应设备实现
        } else if (deviceName.equals("MCLOUD_FETAL")) {   /** 云康宝胎心**/
            // 无对应设备实现
        }

        else if (deviceName.equals("XIEN_BG")) //血恩血糖
            deviceInfo = new XiEnBPInfo(context, mBluetooth);

        else if (deviceName.equals("KANGK_BPW1"))  //康康-血压计
            deviceInfo = new KangkangBPWInfo(context, mBluetooth);
        else if (deviceName.equals("SHIXIN_BP"))  //施星血压计
            deviceInfo = new ShiXinBPInfo(context, mBluetooth);

        else if (deviceName.equals("OMRON_HBF_219T"))  //欧姆龙体脂仪
            deviceInfo = new OMLHBFInfo(context, mBluetooth);
        else if (deviceName.equals("MYWEAR_ECG"))
            deviceInfo = new MyWearEcgInfo(context, mBluetooth);
        else if (deviceName.equals("WOLAI_WEIGHT"))
            deviceInfo = new WoLaiInfo(context, mBluetooth);
        else if (deviceName.equals("FG223LB"))
            deviceInfo = new WoLaiInfo(context, mBluetooth);
        else if (deviceName.equals("WOLAI_FG265URB"))
            deviceInfo = new WoLaiInfo(context, mBluetooth);

        else if (deviceName.equals("CARDIO_BF"))    //卡迪欧体脂仪
            deviceInfo = new CardioInfo(context, mBluetooth);
        else if (deviceName.equals("KANGSHANG_BO_W01LT"))  //康尚wirst
            deviceInfo = new KsOxW01LTInfo(context, mBluetooth);
        else if (deviceName.equals("KANGSHANG_BO_FINGER"))  //康尚指夹式
            deviceInfo = new KsOxF01LTInfo(context, mBluetooth);


        else if (deviceName.equals("LEPU_WATCH1"))  //乐普
            deviceInfo = new LePuWatch1Info(context, mBluetooth);
        else if (deviceName.equals("LEPU_BAND1"))  //乐普
            deviceInfo = new LePuWatch1Info(context, mBluetooth);
        else if (deviceName.equals("YUANXINDANDAO_ECG"))
            deviceInfo = new MicroPortInfo(context, mBluetooth);
        // Returns the field, so when no branch assigned it the caller gets whatever value the
        // field already held.
        return deviceInfo;
    }

    /**
     * 1 lets scan results reach observers and 0 blocks them. It is set back to 1 only by
     * scanBluetooth. It is cleared by stopScanBluetooth and by the first result forwarded from a
     * connectDevice or getHeartRate scan, so a second connect without a scanBluetooth in between
     * forwards no scan results.
     */
    private int scanStatus = 1;
    /**
     * Timeout saved by scanBluetooth so the STATE_ON replay can repeat a deferred scan with the
     * same value. The default equals the 10 * 1000 that the no-argument scanBluetooth passes.
     */
    private long customOutTime = 10000;

    /**
     * Returns the list the driver provides; null when no driver exists.
     */
    public ArrayList<String> getDeviceName() {
        if (deviceInfo == null)
            return null;
        return deviceInfo.getDeviceName();
    }

    public void setDeviceName(String deviceName) {
        if (deviceInfo == null)
            return;
        deviceInfo.setDeviceName(deviceName);
    }

    /**
     * The MAC set here is what the ACL_DISCONNECTED branch compares against in order to ignore
     * other devices' disconnects.
     */
    public void setDevice(String name, String MAC) {
        if (deviceInfo == null) return;
        deviceInfo.setDeviceName(name);
        deviceInfo.setDeviceMac(MAC);
    }

    public void setDeviceMac(String deviceMac) {
        if (deviceInfo == null)
            return;
        deviceInfo.setDeviceMac(deviceMac);
    }

    public String getDeviceMac() {
        if (deviceInfo == null)
            return null;
        return deviceInfo.getDeviceMac();
    }

    public BluetoothDevice getBluetoothDevice() {
        if (deviceInfo == null)
            return null;
        return deviceInfo.getBluetoothDevice();
    }

    /**
     * Ignored when no driver exists, so call it after initBleManager has returned 1 or 2.
     */
    public void setBluetoothDevice(BluetoothDevice mBluetoothDevice) {
        if (deviceInfo == null)
            return;
        deviceInfo.setBluetoothDevice(mBluetoothDevice);
    }

    /**
     * Both this method and isBleConnected return the same driver flag, and both return false when
     * no driver exists.
     */
    public boolean isDeviceConnected() {
        if (deviceInfo == null)
            return false;
        return deviceInfo.isConnected();
    }

    public boolean isBleConnected() {
        if (deviceInfo == null)
            return false;
        return deviceInfo.isConnected();
    }

    /**
     * Requires a driver. Unlike the two-argument overload, it dereferences deviceInfo without a
     * null check, so initBleManager must have returned scan type 1 or 2 first.
     */
    public void connectDevice(String deviceMac, Activity activity, View progress) {
        deviceInfo.setDeviceMac(deviceMac);
        connectDevice(activity, progress);
    }

    /**
     * Same precondition as the three-argument connectDevice: deviceInfo is used without a null
     * check.
     */
    public void getHeartRate(String deviceMac) {
        deviceInfo.setDeviceMac(deviceMac);
        getHeartRate();
    }

    /**
     * Forwarded without a null check, so a driver must exist.
     */
    public void initRuikangDevice(Activity activity, View progress) {
        deviceInfo.initRuikangDevice(activity, progress);
    }

    /**
     * With the adapter off (bleStatis 2), it only records a pending reconnect (3) for the receiver
     * to replay. With the adapter on (1), it sets connectStatus to 10 and starts the driver's
     * connect. Connection progress arrives on the GATT callback and scan results on the scan
     * callback, and each becomes an observer notification.
     */
    public void connectDevice(Activity activity, View progress) {
        BleLog.e(TAG, "尝试重连(deviceInfo)：" + deviceInfo);
        if (deviceInfo == null)
            return;
        BleLog.e(TAG, "蓝牙状态：" + (bleStatis == 2 ? "未开启" : " 开启中，进行重连"));
        if (bleStatis == 2)
            bleStatis = 3;
        else if (bleStatis == 1) {
            connectStatus = 10;
            deviceInfo.connectDevice(new MMBleGattCallback() {
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    BleLog.i(TAG, "onConnectSuccess " + status);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    // Observers run inside notifyObs before connectStatus becomes 1, so a
                    // checkDeviceConnect made from an observer still sees 10.
                    notifyObs(WHAT_INT_BLUETOOTH_CONNECT_SUCCESS, map);
                    connectStatus = 1;
                }

                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BleLog.i(TAG, "onServicesDiscovered " + status);
                    // Passes this manager to the driver, so the driver can report through
                    // onParseCallback, deviceMsgCallBack and the state callbacks.
                    if (deviceInfo != null)
                        deviceInfo.onServicesDiscovered(BleManager.this);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    notifyObs(WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED, map);
                    connectStatus = 2;
                }

                public void onConnectFailure(BleException exception) {
                    BleLog.e(TAG, "onConnectFailure " + exception);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("BleException", exception);
                    // The failure is delivered under the key "BleException"; connectStatus 3 is
                    // set only after observers have run.
                    notifyObs(WHAT_INT_BLUETOOTH_CONNECT_FAILURE, map);
                    connectStatus = 3;
                }
            }, new IScanCallback() {
                @Override
                public void onScanResultId(HashMap hashMap) {
                    // One-shot gate: only the first result since scanStatus was last set to 1 is
                    // forwarded. Clearing scanStatus also blocks the onScanResult path below and
                    // any results still arriving from a scanBluetooth.
                    if (scanStatus == 1) {
                        scanStatus = 0;
                        BleLog.i(TAG, "onScanResult " + hashMap.toString());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", hashMap);
                        notifyObs(WHAT_INT_BLUETOOTH_BIND, map);
                    }
                }

                @Override
                public void onScanResult(HashMap hashMap) {
                    // Same one-shot gate as the id result, but forwarded as WHAT 4 instead of 8.
                    if (scanStatus == 1) {
                        scanStatus = 0;
                        BleLog.i(TAG, "onScanResult " + hashMap.toString());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", hashMap);
                        notifyObs(WHAT_INT_BLUETOOTH_SCAN, map);
                    }
                }
            }, activity, progress);
        }
    }

    /**
     * Same deferral and status handling as connectDevice, but it starts the driver's heart-rate
     * flow with no Activity or progress View. The callbacks mirror connectDevice: codes 1, 2 and 3
     * with matching connectStatus values, plus one-shot scan forwarding.
     */
    public void getHeartRate() {
        BleLog.e(TAG, "尝试重连(deviceInfo)：" + deviceInfo);
        if (deviceInfo == null)
            return;
        BleLog.e(TAG, "蓝牙状态：" + (bleStatis == 2 ? "未开启" : " 开启中，进行重连"));
        if (bleStatis == 2)
            bleStatis = 3;
        else if (bleStatis == 1) {
            connectStatus = 10;
            deviceInfo.getHeartRate(new MMBleGattCallback() {
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    BleLog.i(TAG, "onConnectSuccess " + status);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    notifyObs(WHAT_INT_BLUETOOTH_CONNECT_SUCCESS, map);
                    connectStatus = 1;
                }

                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BleLog.i(TAG, "onServicesDiscovered " + status);
                    if (deviceInfo != null)
                        deviceInfo.onServicesDiscovered(BleManager.this);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    notifyObs(WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED, map);
                    connectStatus = 2;
                }

                public void onConnectFailure(BleException exception) {
                    BleLog.e(TAG, "onConnectFailure " + exception);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("BleException", exception);
                    notifyObs(WHAT_INT_BLUETOOTH_CONNECT_FAILURE, map);
                    connectStatus = 3;
                }
            }, new IScanCallback() {
                @Override
                public void onScanResult(HashMap hashMap) {
                    if (scanStatus == 1) {
                        scanStatus = 0;
                        BleLog.i(TAG, "onScanResult " + hashMap.toString());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", hashMap);
                        notifyObs(WHAT_INT_BLUETOOTH_SCAN, map);
                    }
                }

                @Override
                public void onScanResultId(HashMap hashMap) {
                    if (scanStatus == 1) {
                        scanStatus = 0;
                        BleLog.i(TAG, "onScanResult " + hashMap.toString());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", hashMap);
                        notifyObs(WHAT_INT_BLUETOOTH_BIND, map);
                    }
                }
            });
        }
    }

    /**
     * Clears the gate before asking the driver to stop. Any result callback arriving afterwards is
     * not forwarded, even when no driver exists to stop.
     */
    public void stopScanBluetooth() {
        scanStatus = 0;
        if (deviceInfo != null)
            deviceInfo.stopScanBluetooth();
    }

    //开始测量
    public void startMeasure() {
        if (null != deviceInfo)
            deviceInfo.startMeasure();
    }

    //停止测量
    public void stopMeasure() {
        if (null != deviceInfo)
            deviceInfo.stopMeasure();
    }

    public boolean scanBluetooth() {
        return scanBluetooth(10 * 1000);
    }

    /**
     * Returns false only when BLE is missing. It returns true even when the scan is deferred
     * (bleStatis 2 becomes 4), when no driver exists, or when bleStatis is 0, 3 or 4 and nothing
     * happens. scanStatus is set to 1 before the BLE check, which reopens the gate used by connect
     * scans in every case.
     */
    public boolean scanBluetooth(long customOutTime) {
        scanStatus = 1;
        if (!checkBLE(context))
            return false;
        // Saved before the state check, so a deferred scan is replayed with this timeout.
        this.customOutTime = customOutTime;
        BleLog.e(TAG, "connectDevice 2");
        if (bleStatis == 2)
            bleStatis = 4;
        else if (bleStatis == 1) {
            if (deviceInfo != null)
                deviceInfo.scanBluetooth(new IScanCallback() {
                    @Override
                    public void onScanResultId(HashMap hashMap) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", hashMap);
                        notifyObs(WHAT_INT_BLUETOOTH_BIND, map);
                    }

                    @Override
                    public void onScanResult(HashMap hashMap) {
                        if (scanStatus == 1) {
                            BleLog.i(TAG, "onScanResult " + hashMap.toString());
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("result", hashMap);
                            notifyObs(WHAT_INT_BLUETOOTH_SCAN, map);
                        }
                    }
                }, customOutTime);
        }
        return true;
    }

    /**
     * Each read, write and notify wrapper from here down to onParseCallback passes this manager to
     * the driver as its callback, and does nothing when no driver exists.
     */
    public void writeDataToCharacteristic(byte[] UUID_CHAR_VALUE) {
        if (deviceInfo == null)
            return;
        deviceInfo.writeDataToCharacteristic(this, UUID_CHAR_VALUE);
    }

    public void writeDataToCharacteristic(String UUID_SERVICE, String UUID_CHAR_WRITE, byte[] UUID_CHAR_VALUE) {
        if (deviceInfo == null)
            return;
        deviceInfo.writeDataToCharacteristic(this, UUID_SERVICE, UUID_CHAR_WRITE, UUID_CHAR_VALUE);
    }

    public void writeDataToDescriptor(byte[] UUID_DESCRIPTOR_VALUE) {
        if (deviceInfo == null)
            return;
        deviceInfo.writeDataToDescriptor(this, UUID_DESCRIPTOR_VALUE);
    }

    public void writeDataToDescriptor(String UUID_SERVICE, String UUID_CHAR_WRITE, String UUID_DESCRIPTOR_WRITE, byte[] UUID_DESCRIPTOR_VALUE) {
        if (deviceInfo == null)
            return;
        deviceInfo.writeDataToDescriptor(this, UUID_SERVICE, UUID_CHAR_WRITE, UUID_DESCRIPTOR_WRITE, UUID_DESCRIPTOR_VALUE);
    }

    public void readDataFromCharacteristic() {
        if (deviceInfo == null)
            return;
        deviceInfo.readDataFromCharacteristic(this);
    }

    public void readDataFromCharacteristic(String UUID_SERVICE, String UUID_CHAR_READ) {
        if (deviceInfo == null)
            return;
        deviceInfo.readDataFromCharacteristic(this, UUID_SERVICE, UUID_CHAR_READ);
    }

    public void readDataFromDescriptor() {
        if (deviceInfo == null)
            return;
        deviceInfo.readDataFromCharacteristic(this);
    }

    public void readDataFromDescriptor(String UUID_SERVICE, String UUID_CHAR_READ, String UUID_DESCRIPTOR_READ) {
        if (deviceInfo == null)
            return;
        deviceInfo.readDataFromDescriptor(this, UUID_SERVICE, UUID_CHAR_READ, UUID_DESCRIPTOR_READ);
    }

    public void enableNotificationOfCharacteristic() {
        if (deviceInfo == null)
            return;
        deviceInfo.enableNotificationOfCharacteristic(this);
    }

    public void enableNotificationOfCharacteristic(String UUID_SERVICE, String UUID_CHAR_READ) {
        if (deviceInfo == null)
            return;
        deviceInfo.enableNotificationOfCharacteristic(this, UUID_SERVICE, UUID_CHAR_READ);
    }

    public void enableNotificationOfDescriptor() {
        if (deviceInfo == null)
            return;
        deviceInfo.enableNotificationOfDescriptor(this);
    }

    public void enableNotificationOfDescriptor(String UUID_SERVICE, String UUID_CHAR_READ, String UUID_DESCRIPTOR_READ) {
        if (deviceInfo == null)
            return;
        deviceInfo.enableNotificationOfDescriptor(this, UUID_SERVICE, UUID_CHAR_READ, UUID_DESCRIPTOR_READ);
    }

    /**
     * Asks the driver to handle the given type and passes this manager as the callback.
     */
    public void onParseCallback(int UUID_TYPE) {
        if (deviceInfo == null)
            return;
        deviceInfo.onParseCallback(this, UUID_TYPE);
    }

    /**
     * Codes placed under the "what" key by notifyObs, with these payload keys: 1 and 2 "status", 3
     * "BleException", 4 and 8 "result", 5 "isConnected", 6 "UUID_TYPE", "dataValue" and "isValid",
     * 7 "isOpen", 9 "code" and "msg". They are instance fields, so they are read through
     * getInstance().
     */
    public final int WHAT_INT_BLUETOOTH_CONNECT_SUCCESS = 1;
    public final int WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED = 2;
    public final int WHAT_INT_BLUETOOTH_CONNECT_FAILURE = 3;
    public final int WHAT_INT_BLUETOOTH_SCAN = 4;
    public final int WHAT_INT_BLUETOOTH_CONNECT_STATIC = 5;
    public final int WHAT_INT_BLUETOOTH_DATA = 6;
    public final int WHAT_INT_BLUETOOTH_OPEN_STATIC = 7;
    public final int WHAT_INT_BLUETOOTH_BIND = 8;
    public final int WHAT_INT_BLUETOOTH_DEVICE_MSG = 9;
    public final int WHAT_INT_BLUETOOTH_OFF = -1;//蓝牙关闭
    public final int WHAT_INT_BLUETOOTH_OPEN = 0;//蓝牙开启
    public final int WHAT_INT_BLUETOOTH_STARTCONNCET = 10;
    public static boolean initDongHa = false;

    @Override
    public void bluetoothStateCallback(boolean isOpen) {
        BleLog.e(TAG, "bluetoothStateCallback " + isOpen);
        HashMap<String, Object> map = new HashMap<>();
        map.put("isOpen", isOpen);
        notifyObs(WHAT_INT_BLUETOOTH_OPEN_STATIC, map);
        connectStatus = 7;
    }

    @Override
    public void connectStateCallback(boolean isConnected) {
        BleLog.e(TAG, "connectStateCallback " + isConnected);
        HashMap<String, Object> map = new HashMap<>();
        map.put("isConnected", isConnected);
        notifyObs(WHAT_INT_BLUETOOTH_CONNECT_STATIC, map);
        connectStatus = 5;
    }

    @Override
    public void deviceMsgCallBack(int what, Object object) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", what);
        map.put("msg", object);
        notifyObs(WHAT_INT_BLUETOOTH_DEVICE_MSG, map);
    }

    @Override
    public void onParseCallback(int UUID_TYPE, String dataValue, boolean isValid) {
        BleLog.e(TAG, "onParseCallback " + UUID_TYPE + "  " + dataValue + "  " + isValid);
        if (!TextUtils.isEmpty(dataValue)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("UUID_TYPE", UUID_TYPE);
            map.put("dataValue", dataValue);
            map.put("isValid", isValid);
            notifyObs(WHAT_INT_BLUETOOTH_DATA, map);
            connectStatus = 6;
        }
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag afterwards. The payload is copied into a new map
     * and "what" is added last, so a caller map with its own "what" key is overridden. Observers
     * run synchronously on the calling thread, either the receiver's or a driver callback's.
     */
    private void notifyObs(int what, HashMap<String, Object> map) {
        setChanged();
        HashMap<String, Object> value = new HashMap<>();
        value.putAll(map);
        value.put("what", what);
        notifyObservers(value);
    }
}
