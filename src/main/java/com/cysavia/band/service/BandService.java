/*
 * Drives a wristband over Bluetooth LE through one shared service object. It scans and filters
 * advertisements, binds the LE service to connect, runs password authentication, then exchanges
 * settings, measurements, step counts, history sync and firmware upgrades. Almost every step is
 * chained through one broadcast receiver: a public call writes a characteristic or enables a
 * notification, and the write-success or data broadcast for that characteristic triggers the next
 * write, so only one such exchange should be in flight at a time. Results go back through listener
 * fields, and synced history is appended to cache files that are later split into per-segment
 * files.
 */
package com.cysavia.band.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysavia.band.ble.BleConst;
import com.cysavia.band.ble.BluetoothLeService;
import com.cysavia.band.ble.ByteUtil;
import com.cysavia.band.model.BodyInfoBean;
import com.cysavia.band.model.FiremareModBean;
import com.cysavia.band.model.ICTDeviceDetailsBean;
import com.cysavia.band.model.ICTDeviceScanBean;
import com.cysavia.band.model.MonitorBean;
import com.cysavia.band.model.MultFiremareVersionInfo;
import com.cysavia.band.model.SportBean;
import com.cysavia.band.model.ThresholdBean;
import com.cysavia.band.model.UserInfoBean;
import com.cysavia.band.util.AbAppUtil;
import com.cysavia.band.util.AbFileUtil;
import com.cysavia.band.util.AppConfig;
import com.cysavia.band.util.BitUtils;
import com.cysavia.band.util.CodecUtil;
import com.cysavia.band.util.DateUtil;
import com.cysavia.band.util.MultFiremareModComparator;
import com.cysavia.band.util.StringUtil;
import com.cysavia.band.util.UpdateFileUtil;
import com.cysavia.band.util.http.AbHttpUtil;
import com.cysavia.band.util.http.AbRequestParams;
import com.cysavia.band.util.http.AbStringHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BandService implements IBandService {

    /**
     * Static, so setDEBUG on the shared instance switches it for the whole process; when true the
     * receiver logs every payload and appends raw sync packets to a log file in the cache
     * directory.
     */
    private static boolean DebugModel = false;
    /**
     * Sent with the vendor key to the validation server in checkSDKVersion.
     */
    private static String sdkVersion = "1.0";

    public void setDEBUG(boolean isDebugModel) {
        DebugModel = isDebugModel;
    }

    /**
     * Created eagerly; every caller of getInstance shares this object, so context, connection
     * state and all listener fields are process-wide.
     */
    private static final BandService mBandService = new BandService();

    private BandService() {
    }

    public static BandService getInstance() {
        return mBandService;
    }

    /********************************** 程序相关变量 **********************************/

    /********************************** Context **********************************/
    // 当前Context
    private Context mContext;

    /** 当前连接的手环 */
    private Intent gattServiceIntent;
    /**
     * Handed to BluetoothLeService.connect each time the service binds, including the rebinds done
     * in auto-connect mode; clearLeData sets it to null.
     */
    private String bluetoothMacAddress;
    /**
     * Filled in step by step: connectICTBand sets address, name and serial, the basic-info read
     * adds capability and versions, and the battery notification adds level and module versions.
     * Many receiver branches dereference it, so it must be set before the band sends data.
     */
    private ICTDeviceDetailsBean mConnectedICTDevice;

    /********************************** 一般变量 **********************************/
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the read, write and notify
     * helpers do nothing while it is null.
     */
    private BluetoothLeService mBluetoothLeService;

    /********************************** One-way Listener **********************************/
    private ICTBandListener mICTBandListener;

    /********************************** Two-way Listener **********************************/
    private DiscoveryICTBandListener mLeScanListener;
    /**
     * Each listener is stored by the matching public call and read by the receiver when the reply
     * arrives; none is ever set back to null, so a later reply goes to the last listener stored.
     */
    private ConnectedICTBandStateListener mConnectedICTBandStateListener;
    private PasswordAuthenticationListener mPasswordAuthenticationListener;
    private ICTBandDetailsInfoListener mICTBandDetailsInfoListener;
    private ICTBandsendThresholdStateListener mICTBandsendThresholdStateListener;
    private ICTBandsendMonitorStateListener mICTBandsendMonitorStateListener;
    private ICTBandsendUserInfoStateListener mICTBandsendUserInfoStateListener;
    private ICTBandSyncDataListener mICTBandSyncDataListener;
    private ICTBandMeasureListener mICTBandMeasureListener;
    private ICTBandElecStateListener mICTBandElecStateListener;
    private ICTBandChangeNameListener mICTBandChangeNameListener;
    private ICTBandSportListener mICTBandSportListener;
    private ICTBandCouldUpdateFirmwareListener mICTBandCouldUpdateFirmwareListener;

    /*************************** SDK通信数据 ***************************/
    Handler mHandler = null;
    /**
     * Whole monitor plan with its two-byte length prefix, sent 20 bytes per write by
     * writeMonitorByteData.
     */
    private byte[] monitorByteData;
    /**
     * One encoded record per threshold, sent one record per write by writeThresholdByteData.
     */
    private byte[][] thresholdByteData;
    /**
     * Holds one sync frame's payload in a 256-byte buffer from clearNotifyData; the header check
     * limits a frame to 230 bytes.
     */
    private ByteBuffer syncData;
    /**
     * New-format records whose byte 3 is outside 0x3D to 0xFE; these are decoded into readings.
     */
    private ByteBuffer zdySyncData;
    /**
     * New-format records whose byte 3 is 0x3D to 0xFE; these are appended to the open sync file
     * instead of being decoded.
     */
    private ByteBuffer hxlSyncData;
    /**
     * Readings gathered by the current measurement; replaced by beginMeasuring and set to null by
     * stopMeasuring.
     */
    private List<BodyInfoBean> collectDatas;
    /**
     * False while waiting for a frame header and true while continuation packets of the same frame
     * arrive; clearNotifyData resets it after each frame.
     */
    private boolean isStartSyncData = false;
    /** 是否在数据同步中 */
    private boolean isDataSyncing = false;

    /**
     * With the next field this records the header flag of the current frame: flag 1 sets this one,
     * flag 2 sets isHanZhengSyncDataNew, any other flag clears both.
     */
    private boolean isHanZhengSyncData = false;
    private boolean isHanZhengSyncDataNew = false;
    /**
     * Path of the "_doing.dat" file being appended; renamed to its "_done.dat" form when the last
     * frame arrives.
     */
    private String hzFilePath = "";

    /** 同步数据时临时存放文件句柄 */
    private FileOutputStream hzfile;
    /**
     * Opened lazily in debug mode for raw packets and closed again after each complete frame.
     */
    private FileOutputStream logfile;
    /**
     * Seven time bytes from the latest flagged header; the new-format decoder uses its first four
     * bytes as the date part of every record.
     */
    private byte[] hzTime = new byte[7];

    /** 当前数据字节组长度 */
    private volatile int crtDataLen = 0;
    /** 当前缓存长度 */
    private volatile int remainDataLen = 0;
    /** 数据总字节组长度 */
    private volatile int hanZhengTotalLen = 0;
    /** 当前完成段数据总字节组长度 */
    private volatile int hanZhengCrtLen = 0;
    /** 准备写入一次 同步调度时告知手环的值 */
    private volatile int crtStageLen = 0;
    /** 当前已完成数据 */
    private volatile int crtTotalLen = 0;
    /**
     * Lower bound for a flag-1 header time, set to now minus three years on each clearNotifyData.
     */
    private long threeYearsTimeL = 0;

    /**
     * Appended to the firmware query URL; set only by updateFiremare.
     */
    private String sid;

    /** 是否获取计步数据 :0 不获取，1 获取用户参数 ，2 获取计步数据 ，3获取消息提示,4询问可以获取数据 */
    private int isSportGetData = 0;

    /**
     * 是否已连接设备
     */
    public volatile boolean isBleConnected = false;
    /**
     * True only after the band answered the authentication result with 1; checkPwdConState
     * requires it for nearly every operation.
     */
    public volatile boolean isBlePwdConnected = false;

    /********************************** interrface **********************************/
    public interface ICTDeviceType {
        /** 手环 */
        int ICT_BAND = 0;

        /** 血压仪 **/
        int ICT_BP = 1;
    }

    /********************************** scan **********************************/
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Any exception while parsing, such as a malformed record, is printed and the device
            // is simply not reported.
            try {

                // Advertisement data is a chain of [length][type][data] structures, and the first
                // one is treated as the name; e.g. 0x05 0x09 'B' 'a' 'n' 'd' gives deviveNameLen
                // 5, name bytes 2 to 5, and parsing of the rest starts at index 6.
                int allLen = scanRecord.length;
                int deviveNameLen = (scanRecord[0] & 0xFF);
                int tmpType, tmpLen, i = deviveNameLen + 1;

                // The type defaults to band and switches only for the one name compared below.
                String deviceName = device.getName();

                ICTDeviceScanBean dsb = new ICTDeviceScanBean();
                dsb.setDeviceName(deviceName);
                dsb.setmICTDeviceType(ICTDeviceType.ICT_BAND);

                // A device without a cached name gets the data bytes of the first structure,
                // decoded as UTF-8, as its name.
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = new String(ByteUtil.cutByte(scanRecord, 2, deviveNameLen + 1), "UTF-8");
                    dsb.setDeviceName(deviceName);
                }
                // Comparison ignores case.
                if ("iCT@BP".equalsIgnoreCase(deviceName)) {
                    dsb.setmICTDeviceType(ICTDeviceType.ICT_BP);
                }

                String serialNumber = "";
                byte[] tmpUuidByte;
                // i always points at a length byte: it steps to the type byte, and adding tmpLen
                // (which counts the type byte) lands on the next length byte; e.g. 0x03 0x03 0x11
                // 0x23 at index 6 reads type at 7, data 8 to 9, next structure at 10.
                for (; i < allLen; i += tmpLen) {
                    tmpLen = scanRecord[i] & 0xFF;
                    i++;
                    tmpType = scanRecord[i] & 0xFF;
                    // A 16-bit service UUID list whose first two bytes differ from scanUUID1
                    // rejects the device without a callback.
                    if (tmpType == 0x03) {
                        tmpUuidByte = ByteUtil.cutByte(scanRecord, i + 1, i + tmpLen);
                        for (int j = 0; j < scanUUID1.length; j++) {
                            if (tmpUuidByte[j] != scanUUID1[j]) {
                                Log.w(getClass().getSimpleName(), deviceName + "不是acmevendor设备");
                                return;
                            }
                        }
                    } else if (tmpType == 0xFF) {
                        // Manufacturer data is read as one hex number and kept as its decimal
                        // text; e.g. bytes 0x00 0x01 0xE2 0x40 give "123456".
                        tmpUuidByte = ByteUtil.cutByte(scanRecord, i + 1, i + tmpLen);
                        serialNumber = Long.valueOf(ByteUtil.bytesToHexString(tmpUuidByte), 16).toString();
                        // A zero serial rejects the device, so only advertisements carrying a
                        // nonzero serial reach the listener.
                        if ("0".equals(serialNumber) || TextUtils.isEmpty(serialNumber)) {
                            Log.e("TAG", "serialNumber=0");
                            return;
                        }
                    } else if (tmpType == 0x00) {
                        // A zero type byte is taken as the end of the used data, so trailing
                        // padding is not parsed.
                        break;
                    }
                }

                Log.e(TAG, deviceName + ":" + serialNumber);
                dsb.setSerialNumber(serialNumber);

                dsb.setMacAddress(device.getAddress());
                dsb.setDeviceRSSI(rssi);
                // Reported for every accepted advertisement, so the same device can be reported
                // many times during one scan.
                if (mLeScanListener != null) {
                    mLeScanListener.discoveryICTBand(dsb);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    /**
     * Only the first two bytes of a type-0x03 structure are compared against these.
     */
    private static final byte[] scanUUID1 = new byte[] { 0x11, 0x23 };

    /******************************** Service Connection ********************************/
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Binding leads here on every connect and every auto-connect rebind; connect is called
            // only when the service initializes, otherwise the failure is just logged.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            } else {
                mBluetoothLeService.connect(bluetoothMacAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Disconnects and drops the service reference, so later writes and notify requests
            // become no-ops until the next bind.
            mBluetoothLeService.disconnect();
            Log.d(TAG, "onServiceDisconnected");
            mBluetoothLeService = null;
        }
    };

    /**
     * Set by wrtSyncDataOprt so that the write-success for the sync data characteristic sends the
     * start byte to the sync switch exactly once.
     */
    private boolean isSyncBegin = false;

    /******************************** GATT Update Receiver ********************************/
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every branch is wrapped, so a bad payload is printed and the broadcast still reaches
            // abortBroadcast.
            try {

                String action = intent.getAction();
                final byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                String uuid = intent.getStringExtra(BluetoothLeService.EXTRA_UUID);
                if (DebugModel) {
                    if (data != null) {
                        Log.d(TAG, "Data->" + data.toString() + "  convert->" + ByteUtil.bytesToString(data, 0, data.length));
                    } else {
                        Log.d(TAG, "Data->null  convert->null");
                    }
                }

                // In auto-connect mode a dropped link is answered by unbinding and rebinding the
                // service; the next onServiceConnected connects to bluetoothMacAddress again and
                // no state callback is sent.
                if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {// 连接断开

                    isBleConnected = false;
                    if (isAutoConnect) {
                        mContext.unbindService(mServiceConnection);
                        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                        return;
                    } else {
                        if (mConnectedICTBandStateListener != null) {
                            mConnectedICTBandStateListener.connectedState(-1);
                        }
                    }

                } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {// 连接成功

                    // In auto-connect mode discovery goes straight to enabling
                    // authentication-result notifications, whose write-success then resends the
                    // stored password.
                    isBleConnected = true;
                    if (isAutoConnect) {
                        setCharacteristicNotificatioinByUuid(BleConst.AUTHENTICATION_SERVICE_UUID, BleConst.AUTHENTICATION_RESULT_UUID);
                        return;
                    } else {
                        if (mConnectedICTBandStateListener != null && !isAutoConnect) {
                            mConnectedICTBandStateListener.connectedState(0);
                        }
                    }

                } else if (BluetoothLeService.ACTION_DATA_WRT_SUCC.equals(action)) {

                    try {
                        // A password write other than the "0000" sent by requestAuthenticationPwd
                        // leads, outside auto-connect mode, to enabling the authentication result
                        // notification, whose data then decides the outcome.
                        if (!"0000".equals(ByteUtil.asciiToStr(data)) && BleConst.AUTHENTICATION_PWD_UUID.toString().equals(uuid)) {
                            if (!isAutoConnect) {
                                setCharacteristicNotificatioinByUuid(BleConst.AUTHENTICATION_SERVICE_UUID, BleConst.AUTHENTICATION_RESULT_UUID);
                            }
                        } else if (BleConst.AUTHENTICATION_RESULT_UUID.toString().equals(uuid)) {
                            // Only in auto-connect mode: once the result notification is enabled,
                            // the stored password is written again without a listener.
                            if (isAutoConnect) {
                                sendWithPwdToBand(mConnectedICTDevice.getPwd(), null);
                            }
                        } else if (BleConst.DEVICE_INFO_NAME_CHA_UUID.toString().equals(uuid)) {
                            // The band name in the device record is updated only when a rename
                            // listener exists, from the bytes that were written.
                            if (mICTBandChangeNameListener != null) {
                                mConnectedICTDevice.setDeviceName(new String(data, "UTF-8"));
                                mICTBandChangeNameListener.changeBandName(0);
                            }
                        } else if (BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID.toString().equals(uuid)) {
                            // 询问手环是否可以开始获取数据
                            setBleAlarm(4);
                        }

                        // Checked independently of the chain above, so one uuid can match in both;
                        // each branch continues a multi-write sequence started elsewhere.
                        if (BleConst.DEVICE_INFO_CURRENT_TIME_UUID.toString().equals(uuid)) {
                            // Reached after syncTimeWithICTBand in the reconnect that follows a
                            // firmware module: auto mode ends here and checkUpdateState moves on
                            // to the next module.
                            if (isAutoConnect) {
                                Log.w(TAG, "isAutoConnect");
                                isAutoConnect = false;
                                checkUpdateState();
                                return;
                            }
                        } else if (BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID.toString().equals(uuid)) {
                            // Each successful threshold write sends the next record until all are
                            // written.
                            writeThresholdByteData();
                        } else if (BleConst.MONITOR_TEMPLATE_SET_CHA_UUID.toString().equals(uuid)) {
                            // Each successful monitor write sends the next 20-byte chunk until the
                            // plan is written.
                            writeMonitorByteData();
                        } else if (BleConst.WARNING_CHA_UUID.toString().equals(uuid)) {
                            // isSportGetData holds the last setBleAlarm step: after step 2
                            // (notifications enabled) step 3 writes byte 1, after step 1 the user
                            // info is reported as sent, and steps 3 and 4 end here.
                            if (4 == isSportGetData) {
                                Log.e(TAG, "连接完成1234567890");
                            } else if (2 == isSportGetData) {
                                setBleAlarm(3);
                            } else if (3 == isSportGetData) {

                            } else if (1 == isSportGetData) {
                                if (!isAutoConnect && mICTBandsendUserInfoStateListener != null) {
                                    mICTBandsendUserInfoStateListener.sendUserInfoState(0);
                                }
                            }
                        } else if (BleConst.DATA_SYNC_DATA_CHA_UUID.toString().equals(uuid)) {
                            // Clearing isSyncBegin first keeps later write-successes on this
                            // characteristic from writing the switch again.
                            if (isSyncBegin) {
                                isSyncBegin = false;
                                writeCharacteristic(BleConst.DATA_SYNC_SERVICE_UUID, BleConst.DATA_SYNC_SWITCH_CHA_UUID, new byte[] { 0x01 });
                            }
                        } else if (BleConst.FIRMWARE_UPDATE_CHA_UUID.toString().equals(uuid)) {
                            // isUpgradeStart, cleared by upgradeStart, lets only the first
                            // write-success on the firmware characteristic send the prepare frame.
                            if (!isUpgradeStart) {
                                isUpgradeStart = true;
                                upgradeFirmare();
                            }
                        } else if (BleConst.CHECKUP_PARAM_CHA_UUID.toString().equals(uuid) && isBeginMeasuring) {
                            // Clearing isBeginMeasuring first keeps later parameter writes, such
                            // as the zero write from stopMeasuring, from enabling data
                            // notifications again.
                            isBeginMeasuring = false;
                            setCharacteristicNotificatioinByUuid(BleConst.CHECKUP_SERVICE_UUID, BleConst.CHECKUP_DATA_UPDATE_CHA_UUID);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else if (BluetoothLeService.ACTION_DATA_WRT_FAIL.equals(action)) {
                    // Failed writes are only logged; any step chain waiting on a success for that
                    // uuid stops there.
                    Log.e(TAG, "写入错误" + uuid);

                } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {

                    // Authentication result: the payload is read as an integer and 1 means the
                    // band accepted the password; isBlePwdConnected is cleared first so any other
                    // value leaves the link unauthenticated.
                    if (BleConst.AUTHENTICATION_RESULT_UUID.toString().equals(uuid) && data != null) {
                        isBlePwdConnected = false;
                        String realData = ByteUtil.bytesToIntStr(data);
                        int covertData = Integer.valueOf(realData);
                        if (1 == covertData) {
                            // 只有设备验证成功，才为真正连接成功
                            isBlePwdConnected = true;
                            mConnectedICTDevice.setOperateState("已连接");

                            // The listener hears the result only outside auto-connect mode, but
                            // time sync runs in both modes, and its write-success is what ends
                            // auto mode.
                            if (mPasswordAuthenticationListener != null && !isAutoConnect) {
                                mPasswordAuthenticationListener.passwordAuthenticationState(0);
                            }
                            // 验证成功后，准备开始启动同步中心的操作
                            syncTimeWithICTBand();
                        } else {
                            // 此时一定为连接失败
                            if (mPasswordAuthenticationListener != null && !isAutoConnect) {
                                mPasswordAuthenticationListener.passwordAuthenticationState(-1);
                            }
                        }
                    } else {
                        // Other uuids only have their payload logged here before the type-specific
                        // chain below.
                        Log.e(TAG, "data:" + data.length + "|dataContent:" + ByteUtil.bytesToHexString(data));
                    }
                    // 发送完通过密码后，再获取相关的数据
                    /** 获取设备基本信息 */
                    if (BleConst.DEVICE_BASISINFO_CHA_UUID.toString().equals(uuid)) {

                        // Basic info is UTF-8 text split on '|': field 0 capability, 1 hardware
                        // version, 2 firmware MA version, 4 manufacturer, 5 protocol version;
                        // field 3 is not used. An empty string reports null to the details
                        // listener.
                        String datastr = new String(data, "UTF-8");
                        String[] infoStr;
                        try {
                            Log.e("TAG", "datastr:" + datastr);
                            if (!TextUtils.isEmpty(datastr)) {
                                infoStr = datastr.split("\\|");
                                mConnectedICTDevice.setCapability(infoStr[0]);
                                mConnectedICTDevice.sethWVersion(infoStr[1]);
                                mConnectedICTDevice.setFirmwareMAVersion(StringUtil.getSpecString(infoStr[2]));
                                mConnectedICTDevice.setManufacture(infoStr[4]);
                                mConnectedICTDevice.setProtocolVersion(infoStr[5]);
                            } else {
                                if (mICTBandDetailsInfoListener != null && !isAutoConnect) {
                                    mICTBandDetailsInfoListener.receiveICTBandInfo(null);
                                }
                            }
                        } catch (Exception ex) {
                            // With fewer than six fields the index access throws; the retry keeps
                            // the first three fields and fills in a fixed manufacturer and
                            // protocol "1.0". With fewer than three fields the retry throws too
                            // and is only printed.
                            try {
                                // 信息字段不全时使用默认的厂商和协议版本
                                infoStr = datastr.split("\\|");
                                mConnectedICTDevice.setCapability(infoStr[0]);
                                mConnectedICTDevice.sethWVersion(infoStr[1]);
                                mConnectedICTDevice.setFirmwareMAVersion(StringUtil.getSpecString(infoStr[2]));
                                mConnectedICTDevice.setManufacture("Acmevendor");
                                mConnectedICTDevice.setProtocolVersion("1.0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ex.printStackTrace();
                        }
                        // Clearing isElcReceved makes the battery notification enabled next also
                        // parse the module versions and start the firmware check.
                        isElcReceved = false;
                        // 获取设备信息后，就要开始获取设备电量信息
                        setCharacteristicNotificatioinByUuid(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID);
                    } else if (BleConst.DATA_SYNC_DATA_CHA_UUID.toString().equals(uuid) && data != null) {

                        // History sync: a frame is a header packet plus continuation packets until
                        // crtStageLen reaches crtDataLen; the full frame is then checked, stored
                        // or decoded, acknowledged with wrtSyncStage, and the per-frame state
                        // cleared. Any exception closes the file, resets the totals and reports
                        // syncDataFinish(-1).
                        try {
                            if (DebugModel) {
                                String hzPath = AppConfig.getCacheDownloadDir(mContext);
                                String fileName = "_" + mConnectedICTDevice.getSerialNumber() + ".dat";
                                // The debug log file is named from the serial and opened in append
                                // mode.
                                if (logfile == null) {
                                    logfile = new FileOutputStream(hzPath + File.separator + "log_" + fileName, true);
                                }
                                logfile.write(data);
                            }

                            // Header packet of a new frame.
                            if (!isStartSyncData) {

                                Log.e(TAG, "有同步数据头过来-DATA_SYNC_DATA_CHA_UUID－>" + ByteUtil.bytesToHexString(data) + "长度是："
                                        + data.length);
                                // Bytes 0-1 give the frame length crtDataLen; values outside 3 to
                                // 230 drop the packet and reset the frame state, which also keeps
                                // a frame inside the 256-byte buffer.
                                byte[] dataLenByte = ByteUtil.cutByte(data, 0, 2);
                                crtDataLen = ByteUtil.byte2Short(dataLenByte);
                                if (crtDataLen < 3 || crtDataLen > 230) {
                                    clearNotifyData(false);
                                    return;
                                }

                                // Bytes 2-5 give remainDataLen, which must be at least crtDataLen
                                // - 2 because the last frame is recognised when the two are equal.
                                byte[] remainLenByte = ByteUtil.cutByte(data, 2, 6);
                                remainDataLen = ByteUtil.byte2Int(remainLenByte);
                                if (remainDataLen < crtDataLen - 2) {
                                    clearNotifyData(false);
                                    return;
                                }

                                // Byte 6 picks the format: 1 stores frames in a timed file, 2
                                // splits new-format frames into readings and file records, any
                                // other value decodes text readings at once.
                                byte[] flag = ByteUtil.cutByte(data, 6, 7);
                                isStartSyncData = true;
                                isDataSyncing = true;

                                if ((flag[0] & 0xFF) == 1) {

                                    isHanZhengSyncData = true;
                                    isHanZhengSyncDataNew = false;
                                    String hzPath = AppConfig.getCacheDownloadDir(mContext);
                                    // Bytes 7-13 are the frame's start time; a time not after
                                    // threeYearsTimeL or later than now drops the packet and
                                    // resets the frame.
                                    byte[] validateTime = ByteUtil.cutByte(data, 7, 14);
                                    String ymdhmsTime = DateUtil.getMyTime(validateTime);
                                    long tmpTimeL = DateUtil.timeStr2L(ymdhmsTime);
                                    if (tmpTimeL <= threeYearsTimeL || tmpTimeL > System.currentTimeMillis()) {
                                        clearNotifyData(false);
                                        return;
                                    }

                                    // File name is "_", the serial, "_" and the start time in
                                    // milliseconds.
                                    String fileName = "_" + mConnectedICTDevice.getSerialNumber() + "_" + tmpTimeL;
                                    String tmpHzFilePath = hzPath + File.separator + fileName;
                                    String doningStr = "_doing.dat";
                                    String doneStr = "_done.dat";
                                    if (hzfile == null) {

                                        // Only when no file is open yet: an existing "_done.dat"
                                        // with this name is renamed back to "_doing.dat" so new
                                        // frames are appended to it rather than starting a second
                                        // file.
                                        File tmpf = new File(tmpHzFilePath + doneStr);
                                        if (tmpf.exists()) {
                                            tmpf.renameTo(new File(tmpHzFilePath + doningStr));
                                        }
                                        hzFilePath = tmpHzFilePath + doningStr;
                                        hzfile = new FileOutputStream(hzFilePath, true);
                                    }

                                    // Every flagged frame starts with four '#' bytes and the seven
                                    // time bytes, the marker that validateByteBuffer later splits
                                    // on.
                                    hzfile.write(new byte[] { '#', '#', '#', '#' });
                                    // A header whose remainDataLen is at least the stored total
                                    // starts a new transfer: the total is taken from it and
                                    // progress restarts at 0.
                                    if (hanZhengTotalLen <= remainDataLen) {
                                        hanZhengTotalLen = remainDataLen;
                                        hanZhengCrtLen = 0;
                                    }
                                    hzTime = ByteUtil.cutByte(data, 7, 14);
                                    hzfile.write(hzTime);
                                    // The header packet's payload starts at byte 15; a 20-byte
                                    // packet carries 5 payload bytes.
                                    crtStageLen = (short) (data.length - 15);
                                    crtTotalLen += crtStageLen;
                                    ByteUtil.cutByte(data, 15, 20);
                                    syncData.put(data, 15, crtStageLen);

                                } else if ((flag[0] & 0xFF) == 2) {

                                    // New-format frames go to one "_<serial>_new_doing.dat" file
                                    // with no time in its name, and their time is not
                                    // range-checked.
                                    isHanZhengSyncData = false;
                                    isHanZhengSyncDataNew = true;
                                    String hzPath = AppConfig.getCacheDownloadDir(mContext);

                                    String fileName = "_" + mConnectedICTDevice.getSerialNumber();
                                    String tmpHzFilePath = hzPath + File.separator + fileName;
                                    String doningStr = "_new_doing.dat";
                                    String doneStr = "_new_done.dat";
                                    if (hzfile == null) {

                                        File tmpf = new File(tmpHzFilePath + doneStr);
                                        if (tmpf.exists()) {
                                            tmpf.renameTo(new File(tmpHzFilePath + doningStr));
                                        }
                                        hzFilePath = tmpHzFilePath + doningStr;
                                        hzfile = new FileOutputStream(hzFilePath, true);
                                    }

                                    hzfile.write(new byte[] { '#', '#', '#', '#' });
                                    if (hanZhengTotalLen <= remainDataLen) {
                                        hanZhengTotalLen = remainDataLen;
                                        hanZhengCrtLen = 0;
                                    }
                                    hzTime = ByteUtil.cutByte(data, 7, 14);
                                    hzfile.write(hzTime);
                                    crtStageLen = (short) (data.length - 15);
                                    crtTotalLen += crtStageLen;
                                    syncData.put(data, 15, crtStageLen);
                                } else {

                                    // Frames with any other flag have no file and no time field.
                                    isHanZhengSyncData = false;
                                    isHanZhengSyncDataNew = false;
                                    // Payload starts at byte 6, so a 20-byte header packet carries
                                    // 14 bytes.
                                    crtStageLen = (short) (data.length - 6);
                                    crtTotalLen += crtStageLen;
                                    syncData.put(data, 6, crtStageLen);
                                }

                            } else {

                                Log.e(TAG, "有同步数据过来-DATA_SYNC_DATA_CHA_UUID－>" + ByteUtil.bytesToHexString(data) + "长度是："
                                        + data.length);

                                // Continuation packet: only the bytes still missing are taken from
                                // the last packet; e.g. crtDataLen 50 after a header of 14 takes
                                // 20 (36 left), then 16 of the next packet, reaching 50.
                                if ((crtDataLen - crtStageLen) <= 20) {

                                    int tmplen = crtDataLen - crtStageLen;
                                    crtStageLen += (short) tmplen;
                                    crtTotalLen += (short) tmplen;

                                    syncData.put(data, 0, tmplen);

                                } else {

                                    // Packets before the last are counted as 20 bytes each.
                                    crtStageLen += 20;
                                    crtTotalLen += 20;
                                    syncData.put(data, 0, data.length);
                                }
                            }

                            // A complete frame is handled once crtStageLen equals crtDataLen.
                            if (crtStageLen == crtDataLen && crtDataLen > 0) {

                                if (!isHanZhengSyncData) {

                                    if (isHanZhengSyncDataNew) {

                                        /** 组成完整的数据包后 不能继续接收数据 进行数据解析操作 并改变对应的标识符变量 清除累计书数据 进行下一步操作 **/
                                        // 区段数据
                                        byte[] tmpCrtFrameByteData = syncData.array();
                                        // The last two payload bytes are a CRC16; the expected
                                        // value is CodecUtil.getCrc16 of a CRC32 over all bytes
                                        // before them.
                                        byte[] crc16Byte = ByteUtil.cutByte(tmpCrtFrameByteData, syncData.position() - 2,
                                                syncData.position());
                                        short crc16 = ByteUtil.byte2Short(crc16Byte);
                                        int validateCrc32 = CodecUtil.getCrc32(0, tmpCrtFrameByteData, syncData.position() - 2);
                                        short validateCrc16 = CodecUtil.getCrc16(validateCrc32);

                                        if (validateCrc16 != crc16) {
                                            Log.e(TAG, "crc6　校验失败!" + "  传输crc16值：" + crc16 + "计算crc16值：" + validateCrc16);
                                            // On mismatch the frame is neither acknowledged nor
                                            // stored; wrtSyncDataOprt re-enables notifications so
                                            // the receiver writes the sync switch again.
                                            wrtSyncDataOprt(true);
                                            return;
                                        } else {
                                            Log.d(TAG, "crc6　校验成功!" + "  传输crc16值：" + crc16 + "计算crc16值：" + validateCrc16);
                                        }

                                        // The payload before the CRC is read as 8-byte records and
                                        // sorted by byte 3.
                                        int hxlCnt = 0;
                                        byte[] tmpHxlByte;
                                        while (hxlCnt < syncData.position() - 2) {
                                            tmpHxlByte = ByteUtil.cutByte(tmpCrtFrameByteData, hxlCnt, hxlCnt + 8);
                                            hxlCnt += 8;
                                            if ((tmpHxlByte[3] & 0xFF) > 0x3C && (tmpHxlByte[3] & 0xFF) < 0xFF) {
                                                // 睡眠
                                                hxlSyncData.put(tmpHxlByte);
                                            } else {
                                                // 监测数据
                                                zdySyncData.put(tmpHxlByte);
                                            }
                                        }

                                        // 监测数据
                                        if (zdySyncData != null && zdySyncData.position() > 0) {
                                            byte[] dataByte = zdySyncData.array();
                                            int len = zdySyncData.position();
                                            int index = 0;
                                            BodyInfoBean bib;
                                            byte[] bTime, bCheckId, bCheckValue;
                                            List<BodyInfoBean> mbodyDatas = new ArrayList<BodyInfoBean>();
                                            // Record times carry only hour, minute and second, so
                                            // the date comes from the first four bytes of the
                                            // header time.
                                            byte[] mYmdTime = ByteUtil.cutByte(hzTime, 0, 4);
                                            while (index < len) {

                                                // 每条记录8个字节：时分秒3字节，监测ID，保留字节，数值，其余保留
                                                bTime = ByteUtil.cutByte(dataByte, index, index + 3);
                                                // Layout per record: 3 time bytes, id, one skipped
                                                // byte, value byte, two skipped bytes.
                                                index += 3;
                                                bCheckId = ByteUtil.cutByte(dataByte, index, index + 1);
                                                index += 2;
                                                bCheckValue = ByteUtil.cutByte(dataByte, index, index + 1);
                                                index += 3;

                                                // Id 0x33 records are skipped.
                                                if ((bCheckId[0] & 0xFF) == 0x33) {
                                                    // 传输每天实时采集点的时间，时间点是公用的，没必要浪费

                                                } else {
                                                    bib = new BodyInfoBean();
                                                    // Id n becomes bit n-1, e.g. id 3 gives 4, the same
                                                    // mapping the measurement path uses.
                                                    bib.setBodyParID(1 << ((bCheckId[0] & 0xFF) - 1));
                                                    bib.setGatherTime(DateUtil.timeStr2D2(DateUtil.getMyTimeNew(mYmdTime, bTime)));
                                                    // The value is the unsigned byte, so 0 to 255.
                                                    bib.setBodyParValues((double) (bCheckValue[0] & 0xFF));
                                                    bib.setGatherType(1);
                                                    bib.setUserName("");
                                                    bib.setIsSaved(1);
                                                    bib.setCheckupRoute(1);
                                                    bib.setCheckupSource(0);
                                                    bib.setSynSource(100);
                                                    bib.setDeviceSerialNumber(mConnectedICTDevice.getSerialNumber());
                                                    bib.setOperateTime(0);
                                                    mbodyDatas.add(bib);
                                                }
                                            }

                                            // Readings are delivered before this frame is added to
                                            // the progress count.
                                            if (!mbodyDatas.isEmpty()) {
                                                if (mICTBandSyncDataListener != null) {
                                                    mICTBandSyncDataListener.syncData(0, mbodyDatas, hanZhengCrtLen, hanZhengTotalLen,
                                                            "数据同步中……");
                                                }
                                                mbodyDatas.clear();
                                            }
                                        }
                                        // 睡眠数据
                                        if (hxlSyncData != null && hxlSyncData.position() > 0) {
                                            // Sleep records are appended to the file after the
                                            // marker and time already written for this frame.
                                            hzfile.write(hxlSyncData.array(), 0, hxlSyncData.position());
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncData(1, null, hanZhengCrtLen, hanZhengTotalLen, "数据同步中……");
                                            }
                                        }

                                        // Progress counts payload without the CRC; e.g. total 1000
                                        // and a 202-byte frame add 200, giving 20 percent.
                                        hanZhengCrtLen += (crtDataLen - 2);
                                        int i = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);
                                        // The frame whose payload equals remainDataLen is the last
                                        // one: the file is closed, renamed and split.
                                        if (crtDataLen - 2 == remainDataLen) {
                                            if (hzfile != null) {
                                                hzfile.close();
                                                hzfile = null;

                                                File f = new File(hzFilePath);
                                                // Replacing "_doing.dat" turns "_new_doing.dat" into
                                                // "_new_done.dat", the ending analysisFile looks
                                                // for.
                                                String newFileName = hzFilePath.replace("_doing.dat", "_done.dat");
                                                f.renameTo(new File(newFileName));
                                            }
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncData(1, null, hanZhengCrtLen, hanZhengTotalLen, "数据同步完成，开始解析文件数据……");
                                            }
                                            hanZhengTotalLen = 0;
                                            hanZhengCrtLen = 0;

                                            // Splits the finished new-format file into per-segment
                                            // files before the finish callback.
                                            analysisFile();

                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncDataFinish(0);
                                            }
                                            isDataSyncing = false;
                                        }
                                    } else {

                                        // Remaining values are copied before decoding so the
                                        // last-frame test below uses this frame's numbers.
                                        int remainDataLenTmp = remainDataLen;
                                        int crtDataLenTmp = crtDataLen;
                                        byte[] dataByte = syncData.array();
                                        int len = syncData.position();
                                        int index = 0;
                                        hanZhengCrtLen += crtDataLenTmp;
                                        // Progress above 100 percent is only logged.
                                        int i = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);
                                        if (i <= 100) {
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncData(1, null, hanZhengCrtLen, hanZhengTotalLen, "数据同步中……");
                                            }
                                        } else {
                                            Log.e(TAG, "SHOW_PROGRESS_BAND progress > 100");
                                        }

                                        BodyInfoBean bib;
                                        byte[] bTime, bCheckId, bCheckValue, bFlag;
                                        List<BodyInfoBean> mbodyDatas = new ArrayList<BodyInfoBean>();

                                        // Records are text: 7 time bytes, id, flag, then ASCII
                                        // digits up to '#'; e.g. time, 0x02, 0x00, "72#" gives par
                                        // id 2, value 72.0, gather type 1.
                                        while (index < len) {
                                            bTime = ByteUtil.cutByte(dataByte, index, index + 7);
                                            index += 7;
                                            bCheckId = ByteUtil.cutByte(dataByte, index, index + 1);
                                            index++;
                                            bFlag = ByteUtil.cutByte(dataByte, index, index + 1);
                                            index++;
                                            // A record without a closing '#' takes the rest of the
                                            // payload as its value.
                                            int tmpInt = index;
                                            while (tmpInt < len) {
                                                if (dataByte[tmpInt] != '#') {
                                                    tmpInt++;
                                                } else {
                                                    break;
                                                }
                                            }
                                            bCheckValue = ByteUtil.cutByte(dataByte, index, tmpInt);
                                            index = tmpInt + 1;

                                            // Id 0xFF is kept as par id 255 with value 0 and
                                            // gather type 2.
                                            if ((bCheckId[0] & 0xFF) == 0xFF) {

                                                // 异常数据标记
                                                bib = new BodyInfoBean();
                                                bib.setBodyParID(255);
                                                bib.setBodyParValues(0);
                                                bib.setGatherType(2);
                                                bib.setGatherTime(DateUtil.timeStr2D2(DateUtil.getMyTime(bTime)));
                                                bib.setUserName("");
                                                bib.setIsSaved(1);
                                                bib.setCheckupRoute(1);
                                                bib.setCheckupSource(0);
                                                bib.setSynSource(100);
                                                bib.setDeviceSerialNumber(mConnectedICTDevice.getSerialNumber());
                                                bib.setOperateTime(0);
                                                mbodyDatas.add(bib);

                                            } else {

                                                if ((bCheckId[0] & 0xFF) == 0x33) {
                                                    // 传输每天实时采集点的时间，时间点是公用的，没必要浪费

                                                } else {
                                                    bib = new BodyInfoBean();
                                                    int bodyParId = 1 << ((bCheckId[0] & 0xFF) - 1);
                                                    bib.setBodyParID(bodyParId);

                                                    String values = ByteUtil.asciiToStr(bCheckValue);
                                                    if (TextUtils.isEmpty(values)) {
                                                        Log.e("TAG", "数据为空：bodyParId＝" + bodyParId + "|bTime=" + bTime + "|bFlag=" + bFlag);
                                                        // An empty value skips the record without adding a
                                                        // reading.
                                                        continue;
                                                    } else {
                                                        bib.setBodyParValues(Double.valueOf(values));
                                                        // Flag 0 marks an automatic reading (type 1), any
                                                        // other flag a manual one (type 2).
                                                        if ((bFlag[0] & 0xFF) == 0) {
                                                            // 自动
                                                            bib.setGatherType(1);
                                                        } else {
                                                            // 手动
                                                            bib.setGatherType(2);
                                                        }
                                                        // Id 1 readings are dropped, but only after the
                                                        // value was parsed, so a bad number there still
                                                        // throws.
                                                        if (bodyParId == 1) {
                                                            // 不接受计步相关的数据
                                                            continue;
                                                        }
                                                        bib.setGatherTime(DateUtil.timeStr2D2(DateUtil.getMyTime(bTime)));
                                                        bib.setUserName("");
                                                        bib.setIsSaved(1);
                                                        bib.setCheckupRoute(1);
                                                        bib.setCheckupSource(0);
                                                        bib.setSynSource(100);
                                                        bib.setDeviceSerialNumber(mConnectedICTDevice.getSerialNumber());
                                                        // The filter below compares gatherTime in seconds: a
                                                        // negative time or one more than 60 seconds ahead of
                                                        // the phone clock is not reported.
                                                        bib.setOperateTime(0);

                                                        // 采集时间异常的数据不上报
                                                        if (bib.getBodyParID() >= 0 && !(bib.getGatherTime() < 0)
                                                                && !(bib.getGatherTime() > ((System.currentTimeMillis() / 1000.0) + (1 * 60)))) {
                                                            mbodyDatas.add(bib);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        isDataSyncing = false;
                                        if (!mbodyDatas.isEmpty()) {
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncData(0, mbodyDatas, hanZhengCrtLen, hanZhengTotalLen,
                                                        "数据同步中……");
                                            }
                                            mbodyDatas.clear();
                                        }

                                        // When this frame held everything that remained, the sync
                                        // is reported finished.
                                        if (remainDataLenTmp == crtDataLenTmp) {
                                            isDataSyncing = false;
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncDataFinish(0);
                                            }
                                        }

                                    }

                                } else {

                                    /** 组成完整的数据包后 不能继续接收数据 进行数据解析操作 并改变对应的标识符变量 清除累计书数据 进行下一步操作 **/
                                    // 区段数据
                                    byte[] tmpCrtFrameByteData = syncData.array();
                                    // Flag-1 frames use the same CRC check as new-format frames.
                                    byte[] crc16Byte = ByteUtil.cutByte(tmpCrtFrameByteData, syncData.position() - 2,
                                            syncData.position());
                                    short crc16 = ByteUtil.byte2Short(crc16Byte);
                                    int validateCrc32 = CodecUtil.getCrc32(0, tmpCrtFrameByteData, syncData.position() - 2);
                                    short validateCrc16 = CodecUtil.getCrc16(validateCrc32);

                                    if (validateCrc16 != crc16) {
                                        Log.e(TAG, "crc6　校验失败!" + "  传输crc16值：" + crc16 + "计算crc16值：" + validateCrc16);
                                        wrtSyncDataOprt(true);
                                        return;
                                    } else {
                                        Log.d(TAG, "crc6　校验成功!" + "  传输crc16值：" + crc16 + "计算crc16值：" + validateCrc16);
                                    }

                                    // Flag-1 frames are stored whole, CRC included, after the
                                    // marker and time already written.
                                    hzfile.write(tmpCrtFrameByteData, 0, syncData.position());

                                    hanZhengCrtLen += (crtDataLen - 2);
                                    int i = (int) (hanZhengCrtLen * 100.0F / hanZhengTotalLen);
                                    // Last frame: the file is closed, the totals are reset, and
                                    // the file is renamed before splitting.
                                    if (crtDataLen - 2 == remainDataLen) {
                                        if (hzfile != null) {
                                            hzfile.close();
                                            hzfile = null;
                                        }
                                        if (mICTBandSyncDataListener != null) {
                                            mICTBandSyncDataListener.syncData(1, null, hanZhengCrtLen, hanZhengTotalLen, "数据同步完成，开始解析文件数据……");
                                        }
                                        hanZhengTotalLen = 0;
                                        hanZhengCrtLen = 0;
                                        isDataSyncing = false;

                                        File f = new File(hzFilePath);
                                        String newFileName = hzFilePath.replace("_doing.dat", "_done.dat");
                                        f.renameTo(new File(newFileName));

                                        analysisFile();

                                        if (mICTBandSyncDataListener != null) {
                                            mICTBandSyncDataListener.syncDataFinish(0);
                                        }
                                    } else {
                                        // Intermediate progress is reported only below 100
                                        // percent.
                                        if (i < 100) {
                                            if (mICTBandSyncDataListener != null) {
                                                mICTBandSyncDataListener.syncData(1, null, hanZhengCrtLen, hanZhengTotalLen, "数据同步中……");
                                            }
                                        }
                                    }
                                }
                                // In debug mode the log file is closed after each frame and
                                // reopened by the next packet.
                                if (DebugModel) {
                                    logfile.close();
                                    logfile = null;

                                    Log.e(TAG, "数据同步，一次完成！" + "crtDataLen=" + crtDataLen + "|crtStageLen=" + crtStageLen + "|crtTotalLen=" + crtTotalLen + "|remainDataLen=" + remainDataLen + "|hanZhengCrtLen=" + hanZhengCrtLen + "|hanZhengTotalLen=" + hanZhengTotalLen);
                                }
                                // The band is told how many bytes of this frame were taken, then
                                // clearNotifyData waits for the next header; hzfile and the
                                // transfer totals are kept across frames.
                                wrtSyncStage(crtStageLen);
                                clearNotifyData(false);
                            }
                        } catch (Exception ex) {
                            // The file is closed and dropped so the next transfer opens it afresh.
                            if (hzfile != null) {
                                try {
                                    hzfile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                hzfile = null;
                            }
                            clearNotifyData(false);
                            hanZhengTotalLen = 0;
                            hanZhengCrtLen = 0;
                            isDataSyncing = false;
                            ex.printStackTrace();
                            if (mICTBandSyncDataListener != null) {
                                mICTBandSyncDataListener.syncDataFinish(-1);
                            }
                        }

                    } else if (BleConst.CHECKUP_DATA_UPDATE_CHA_UUID.toString().equals(uuid)) {

                        try {
                            byte[] ret = data;
                            // Measurement notification: bytes 0-1 give the payload length and the
                            // payload follows, holding 7 time bytes, an id byte, one ignored byte
                            // and ASCII digits up to '#'.
                            int len = ByteUtil.byte2Short(ByteUtil.cutByte(ret, 0, 2));
                            byte[] dataByte = ByteUtil.cutByte(ret, 2, len + 2);

                            int index = 0;
                            BodyInfoBean bib;
                            byte[] bTime, bCheckId, bCheckValue;
                            bib = new BodyInfoBean();
                            bTime = ByteUtil.cutByte(dataByte, index, index + 7);
                            index += 7;

                            bCheckId = ByteUtil.cutByte(dataByte, index, index + 1);
                            index++;

                            ByteUtil.cutByte(dataByte, index, index + 1);
                            index++;
                            int tmpInt = index;

                            while (tmpInt < len) {
                                if (dataByte[tmpInt] != '#') {
                                    tmpInt++;
                                } else {
                                    break;
                                }
                            }
                            bCheckValue = ByteUtil.cutByte(dataByte, index, tmpInt);
                            // Id n becomes bit n-1, matching the bits of measureParameter.
                            int bodyParId = 1 << ((bCheckId[0] & 0xFF) - 1);
                            bib.setGatherTime(DateUtil.timeStr2D2(DateUtil.getMyTime(bTime)));
                            bib.setBodyParID(bodyParId);
                            // Gather type 0x10 and isSaved 2 set these readings apart from the
                            // synced ones, which use other values.
                            bib.setGatherType(0x10);
                            String values = ByteUtil.asciiToStr(bCheckValue);
                            Log.i(TAG, "values--" + values);
                            bib.setBodyParValues(Double.valueOf(values));
                            Log.i(TAG, "Double.valueOf(values)--" + Double.valueOf(values));
                            bib.setIsSaved(2);
                            bib.setCheckupRoute(0x01);
                            bib.setCheckupSource(0);
                            bib.setSynSource(100);
                            collectDatas.add(bib);

                            // Bits of the ids received so far; e.g. measureParameter 0x0003 is
                            // complete once ids 1 and 2 have both arrived (1 | 2 = 3).
                            isCheckupDataOk |= (short) bodyParId;

                            // Continuous mode passes each reading on at once and clears the list;
                            // single mode keeps collecting.
                            if (!isSingleCollect) {
                                if (mICTBandMeasureListener != null) {
                                    mICTBandMeasureListener.measureDatas(collectDatas);
                                    collectDatas.clear();
                                }
                            } else {
                                // In single mode the timeout is cancelled and the handler delivers
                                // the list as soon as every requested bit is present.
                                if (isCheckupDataOk == measureParameter) {
                                    // 所有参数已采集，立即回调结果
                                    mHandler.removeCallbacks(mDelayRunnable);
                                    mHandler.sendEmptyMessage(0);
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID.toString().equals(uuid)) {

                        // The first byte is the battery level; it is stored and reported unless in
                        // auto-connect mode.
                        byte[] elecByte = ByteUtil.cutByte(data, 0, 1);
                        int level = Integer.valueOf(ByteUtil.bytesToIntStr(elecByte));
                        mConnectedICTDevice.setElecLevel(level);
                        if (mICTBandElecStateListener != null && !isAutoConnect) {
                            mICTBandElecStateListener.receiveElectronic(level);
                        }

                        /***************** 获取电量的同时，获取设备的版本号信息(协议以及固件) *****************/
                        if (!isElcReceved && data.length > 1) {

                            // Versions are parsed only once per basic-info read or getICTBandElec
                            // call, and only from payloads longer than one byte.
                            Log.e(TAG, "BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID.toString().equals(uuid)" + new String(data, "UTF-8"));
                            isElcReceved = true;

                            // Fields are read from the reversed payload.
                            byte[] tmpByte = ByteUtil.byteReverse(data);
                            byte[] dataProtocolVersion = new byte[2];
                            int dataVersionLen = 0;
                            // Payloads over 13 bytes carry two protocol version bytes at reversed
                            // positions 1-2 and shift the version fields by 3; otherwise the
                            // protocol bytes stay 0 and the fields start at 0.
                            if (tmpByte.length > 13) {
                                dataProtocolVersion = ByteUtil.cutByte(tmpByte, 1, 3);
                                dataVersionLen = 3;
                            }

                            // Protocol bytes above 2 only show a toast; the data is still used.
                            if ((dataProtocolVersion[0] & 0xFF) > 2 || (dataProtocolVersion[1] & 0xFF) > 2) {
                                Toast.makeText(mContext, "此SDK版本不兼容此协议版本，请升级SDK.", Toast.LENGTH_LONG).show();
                            } else {
                                if ((dataProtocolVersion[0] & 0xFF) < 0 || (dataProtocolVersion[1] & 0xFF) < 0) {
                                    Toast.makeText(mContext, "此SDK版本不兼容此协议版本，请升级设备固件版本.", Toast.LENGTH_LONG).show();
                                }
                            }

                            /********* 获取固件信息 ***********/
                            String str_1 = "";
                            // Four 3-byte fields follow, each cleaned by StringUtil.getSpecString;
                            // the first read becomes the E version and the last the B version.
                            byte[] byte_1 = ByteUtil.cutByte(tmpByte, dataVersionLen, dataVersionLen + 3);
                            str_1 = StringUtil.getSpecString(new String(byte_1, "UTF-8"));
                            dataVersionLen += 3;

                            String str_2 = "";
                            byte[] byte_2 = ByteUtil.cutByte(tmpByte, dataVersionLen, dataVersionLen + 3);
                            str_2 = StringUtil.getSpecString(new String(byte_2, "UTF-8"));
                            dataVersionLen += 3;

                            String str_3 = "";
                            byte[] byte_3 = ByteUtil.cutByte(tmpByte, dataVersionLen, dataVersionLen + 3);
                            str_3 = StringUtil.getSpecString(new String(byte_3, "UTF-8"));
                            dataVersionLen += 3;

                            String str_4 = "";
                            byte[] byte_4 = ByteUtil.cutByte(tmpByte, dataVersionLen, dataVersionLen + 3);
                            str_4 = StringUtil.getSpecString(new String(byte_4, "UTF-8"));

                            mConnectedICTDevice.setFirmwareMBVersion(str_4);
                            mConnectedICTDevice.setFirmwareMCVersion(str_3);
                            mConnectedICTDevice.setFirmwareMDVersion(str_2);
                            mConnectedICTDevice.setFirmwareMEVersion(str_1);

                            if (mICTBandDetailsInfoListener != null) {
                                mICTBandDetailsInfoListener.receiveICTBandInfo(mConnectedICTDevice);
                            }

                            // Queries the server, which downloads any newer module files in the
                            // background.
                            checkFiremareVersion(); // 获取最新版本
                        }

                    } else if (BleConst.FIRMWARE_UPDATE_CHA_UUID.toString().equalsIgnoreCase(uuid) && data != null) {

                        // Byte 2 equal to 3 marks a reply to a firmware frame; other notifications
                        // here are ignored.
                        byte[] flagByte = ByteUtil.cutByte(data, 2, 3);
                        if (flagByte[0] == 3) { // 固件更新应答帧
                            byte[] readyByte = ByteUtil.cutByte(data, 3, 4);
                            Log.e(TAG, "readyByte=" + readyByte[0]);
                            // Reply 2 asks for the next frame and 3 resends the last one; any
                            // other reply closes the file reader and reports -1.
                            if (readyByte[0] == 2 || readyByte[0] == 3) {
                                startWrtFirmareFileData(readyByte[0]);
                            } else {
                                if (upgradeFileReader != null) {
                                    upgradeFileReader.close();
                                }
                                upgradeFileReader = null;
                                lastFrameBytes = null;
                                lastFrameBytesCnt = 0;

                                if (mICTBandCouldUpdateFirmwareListener != null) {
                                    mICTBandCouldUpdateFirmwareListener.updateResultState(-1);
                                }
                            }
                        }

                    } else if (BleConst.WARNING_CHA_UUID.toString().equals(uuid) && data != null) {

                        try {
                            // Sport data is parsed only when the first byte is 0.
                            byte[] flag = ByteUtil.cutByte(data, 0, 1);
                            String errorCodeStr = String.valueOf(flag[0] & 0xFF);
                            int errorCode = Integer.valueOf(errorCodeStr);
                            if (errorCode == 0) {
                                // Bytes 0-1 are then read as the length, and 2 is added so dataLen
                                // is an end index into data.
                                byte[] dataLenByte = ByteUtil.cutByte(data, 0, 2);
                                int dataLen = ByteUtil.byte2Short(dataLenByte);
                                dataLen += 2;

                                int type, i = 0;
                                SportBean mSportBean = new SportBean();
                                i = 2;
                                byte[] typeByte, tmpData, tmpData1;
                                // Each field is an ASCII type digit, a value and '#'; e.g. "1"
                                // "1200#" "2" "850#" "3" "45.6#" gives 1200 steps, distance 850
                                // and calorie 45.6.
                                while (i < dataLen) {
                                    typeByte = ByteUtil.cutByte(data, i, i + 1);
                                    type = Integer.valueOf(new String(typeByte));
                                    int tmpInt = i + 1;
                                    while (tmpInt < dataLen) {
                                        if (data[tmpInt] != '#') {
                                            tmpInt++;
                                        } else {
                                            break;
                                        }
                                    }
                                    tmpData = ByteUtil.cutByte(data, i + 1, tmpInt);
                                    if (type == 1) {
                                        mSportBean.setCrtSteps(Integer.valueOf(new String(tmpData)));
                                    } else if (type == 2) {
                                        mSportBean.setDistance(Integer.valueOf(new String(tmpData)));
                                    } else if (type == 3) {
                                        try {
                                            Double d = Double.valueOf(new String(tmpData));
                                            mSportBean.setCalorie(d);
                                        } catch (Exception ex) {
                                            try {
                                                // A calorie value that does not parse is retried
                                                // without its last two characters.
                                                tmpData1 = ByteUtil.cutByte(tmpData, 0, tmpData.length - 2);
                                                mSportBean.setCalorie(Double.valueOf(new String(tmpData1)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            ex.printStackTrace();
                                        }
                                    }
                                    i = tmpInt + 1;
                                }
                                if (mICTBandSportListener != null) {
                                    mICTBandSportListener.receiveSportData(mSportBean);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Stops an ordered broadcast here, so lower-priority receivers do not get it.
            abortBroadcast();
        }
    };

    /********************************** BLE与手环交互处理过程 **********************************/
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by threshold and monitor sends, counting records for thresholds and bytes for the
     * monitor plan, so only one of the two may run at a time.
     */
    private short crtMonitorBytelen = 0;
    private short crtMonitorByteTotallen = 0;

    /**
     * Acknowledges a finished frame by writing its length as a two-byte short to the sync done
     * characteristic; nothing is written unless the band is authenticated.
     */
    protected void wrtSyncStage(int dataLen) {
        if (isBlePwdConnected) {
            Log.i(TAG, "写入手环同步片段长度：" + dataLen);
            byte[] dataLenByte = ByteUtil.short2Byte((short) dataLen);
            writeCharacteristic(BleConst.DATA_SYNC_SERVICE_UUID, BleConst.DATA_SYNC_DONE_CHA_UUID, dataLenByte);
        } else {
            Log.e(TAG, "wrtSyncStage出错，未连接蓝牙设备");
        }
    }

    /**
     * Resets per-frame state: allocates the three 256-byte buffers once and clears them
     * afterwards, sets isStartSyncData from the argument, zeroes the frame counters and recomputes
     * the three-years-ago bound. hzfile and the transfer totals are left alone.
     */
    protected void clearNotifyData(boolean isStartSync) {
        if (syncData == null) {
            syncData = ByteBuffer.allocate(256);
        } else {
            syncData.clear();
        }
        if (zdySyncData == null) {
            zdySyncData = ByteBuffer.allocate(256);
        } else {
            zdySyncData.clear();
        }
        if (hxlSyncData == null) {
            hxlSyncData = ByteBuffer.allocate(256);
        } else {
            hxlSyncData.clear();
        }

        isStartSyncData = isStartSync;
        crtDataLen = 0;
        remainDataLen = 0;
        crtTotalLen = 0;

        Calendar tmpCal = Calendar.getInstance();
        tmpCal.add(Calendar.YEAR, -3);
        threeYearsTimeL = tmpCal.getTimeInMillis();
    }

    /**
     * Splits each finished new-format file into per-segment files through reAnalysisFiles, then
     * lists the "_done.dat" files that are not new-format; the sync path ignores the returned
     * list.
     */
    private List<String> analysisFile() {
        String hzPath = AppConfig.getCacheDownloadDir(mContext);
        String deviceSN = "";
        List<String> mFileUploads = new ArrayList<String>();
        String filePreffix = "_" + deviceSN;

        File dir = new File(hzPath);
        File[] newfm = (dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith(filePreffix) && filename.endsWith("_new_done.dat");
            }
        }));
        for (File file : newfm) {
            if (file.isFile()) {
                String newFileName = file.getPath();
                // The serial passed on is the text between the first and second '_' of the full
                // path.
                deviceSN = newFileName.split("_")[1];
                reAnalysisFiles(hzPath, newFileName, deviceSN);
            }
        }

        // Listed only after the split, so the segment files just written are included.
        File[] fm = (dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith(filePreffix) && filename.endsWith("_done.dat") && !filename.endsWith("_new_done.dat");
            }
        }));

        for (File file : fm) {
            if (file.isFile()) {
                mFileUploads.add(file.getPath());
            }
        }
        return mFileUploads;
    }

    /**
     * Reads the whole file into one array sized from File.length(); a short read throws, and any
     * failure is printed and returns null.
     */
    private byte[] readFile(String path) {

        try {
            File hzFile = new File(path);
            int fileLen = (int) hzFile.length();
            FileInputStream fis = new FileInputStream(hzFile);
            byte[] hzByteBuffer = new byte[fileLen];
            int offset = 0;
            int numRead = 0;
            // read can return fewer bytes than asked, so the loop repeats until the array is full
            // or the stream ends.
            while (offset < hzByteBuffer.length && (numRead = fis.read(hzByteBuffer, offset, hzByteBuffer.length - offset)) >= 0) {
                offset += numRead;
            }

            if (offset != hzByteBuffer.length) {
                throw new IOException("Could not completely read file " + hzFile.getName());
            }

            fis.close();
            return hzByteBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits a sync file into blocks at each "####" marker, each block keeping its marker; e.g.
     * "####ABC####DEF" gives "####ABC" and "####DEF". A buffer that does not start with "####"
     * gives an empty list.
     */
    private List<byte[]> validateByteBuffer(byte[] hzByteBuffer) {

        List<byte[]> targetBytesArr = new ArrayList<byte[]>();
        try {
            byte[] targetBytes = new byte[] { '#', '#', '#', '#' };
            String targetStr = new String(targetBytes);
            int i = 4, preIndex = 0;
            byte[] targetByte, targetByteTmp;
            String targetStrTmp;
            int len = hzByteBuffer.length;

            byte[] firstHead = ByteUtil.cutByte(hzByteBuffer, 0, 4);

            if (targetStr.equals(new String(firstHead))) {
                while (i < len) {
                    if (hzByteBuffer[i] == '#') {
                        // A '#' within the last five bytes is not tested as a marker.
                        if (i < len - 5) {
                            targetByteTmp = ByteUtil.cutByte(hzByteBuffer, i, i + 4);
                            targetStrTmp = new String(targetByteTmp);
                            if (targetStr.equals(targetStrTmp)) {
                                targetByte = ByteUtil.cutByte(hzByteBuffer, i + 4, i + 5);
                                // Four '#' followed by another '#' is not taken; stepping one byte
                                // means the last four bytes of a longer run count as the marker.
                                if (targetByte[0] != '#') {
                                    targetBytesArr.add(ByteUtil.cutByte(hzByteBuffer, preIndex, i));
                                    preIndex = i;
                                    i += 4;
                                } else {
                                    i += 1;
                                }
                            } else {
                                i += 1;
                            }
                        } else {
                            i += 4;
                        }
                    } else {
                        i += 1;
                    }
                }
                // The bytes after the last marker form the final block.
                targetBytesArr.add(ByteUtil.cutByte(hzByteBuffer, preIndex, len));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return targetBytesArr;
    }

    /** 重新分解异常文件 **/
    private void reAnalysisFiles(String dir, String newFileName, String deviceSerialNumber) {

        // Shadows the hzfile field; the finally block closes it if an exception leaves a segment
        // file open.
        FileOutputStream hzfile = null;
        File tmpFile = null;
        try {
            byte[] buffer = readFile(newFileName);
            List<byte[]> bufferList = validateByteBuffer(buffer);
            System.gc();
            String preffixFileName = dir + File.separatorChar + "_" + deviceSerialNumber;
            String suffixFileName = "_done.dat";
            byte[] head = new byte[] { '#', '#', '#', '#' };
            ByteBuffer tmpBuffer = null;
            int tmpIndex;
            int bufferOffset = 0;
            int headLen = 4; // 数据头默认为4个字节
            int type = 1;
            // One 32 KB buffer collects records and is flushed to the current segment file when
            // full or at a segment end.
            tmpBuffer = ByteBuffer.allocate(32 * 1024);
            FileOutputStream newFile;
            for (byte[] hzBuffer : bufferList) {
                int tmplen = hzBuffer.length;
                // Each block is "####", 7 header time bytes, then 8-byte records from index 11;
                // the first four time bytes are the date for record times.
                tmpIndex = 11;
                byte[] headTime = ByteUtil.cutByte(hzBuffer, headLen, tmpIndex);
                byte[] mYmdTime = ByteUtil.cutByte(headTime, 0, headLen);
                while (tmpIndex < tmplen) {
                    // A record whose byte 3 is 254 starts a segment: the previous segment file is
                    // flushed and closed, and a new file is named from this record.
                    if ((hzBuffer[tmpIndex + 3] & 0xFF) == 254) {
                        // 新数据段开始，另存为新文件
                        if (hzfile != null) {
                            if (tmpBuffer != null && tmpBuffer.position() > 0) {
                                hzfile.write(tmpBuffer.array(), bufferOffset, tmpBuffer.position());
                            }
                            hzfile.close();
                            tmpBuffer.clear();

                            hzfile = null;
                        }
                        // Start time joins the block date with this record's hour, minute and
                        // second bytes.
                        int hmsEnd = tmpIndex + 3;
                        byte[] mHmsTime = ByteUtil.cutByte(hzBuffer, tmpIndex, hmsEnd);
                        String ymdhmsTime = DateUtil.getMyTimeNew(mYmdTime, mHmsTime);

                        long startTime = DateUtil.timeStr2L(ymdhmsTime);
                        int rate = (hzBuffer[tmpIndex + 4] & 0xFF);
                        // Byte 4 is the rate and byte 5 the monitor id that picks the file type;
                        // an id not listed keeps the previous segment's type, 1 at the start.
                        int monitorId = hzBuffer[tmpIndex + 5];

                        // 按监测类型确定文件类型
                        if (16 == monitorId) {
                            type = 1;
                        } else if (10 == monitorId) {
                            type = 3;
                        } else if (11 == monitorId) {
                            type = 2;
                        } else if (12 == monitorId) {
                            type = 4;
                        } else if (13 == monitorId) {
                            type = 5;
                        }

                        // Segment file name is "_<serial>_<start millis>_<type>_<rate>_done.dat",
                        // opened in append mode.
                        String middleFileName = "_" + startTime + "_" + type + "_" + rate;
                        String fullFileName = preffixFileName + middleFileName + suffixFileName;
                        newFile = new FileOutputStream(fullFileName, true);
                        bufferOffset = 0;
                        headLen = 4;
                        hzfile = newFile;

                        // Each segment file starts with the marker, the block's header time and
                        // the opening record.
                        tmpBuffer.put(head);
                        tmpBuffer.put(headTime);
                        tmpBuffer.put(hzBuffer, tmpIndex, 8);

                        tmpIndex += 8;
                    } else {
                        // 一条数据为8个字节
                        if (hzfile != null) {

                            // Flushing before the buffer has fewer than 8 bytes free keeps every
                            // record whole in one write.
                            if (tmpBuffer.remaining() < 8) {
                                hzfile.write(tmpBuffer.array(), 0, tmpBuffer.position());
                                tmpBuffer.clear();
                            }

                            byte[] tmpByte = ByteUtil.cutByte(hzBuffer, tmpIndex, tmpIndex + 8);
                            byte[] mHmsTimeByte = ByteUtil.cutByte(tmpByte, 0, 3);
                            // A record at time 00:00:00 gets a fresh marker and header time before
                            // it.
                            if (mHmsTimeByte[2] == 0 && mHmsTimeByte[1] == 0 && mHmsTimeByte[0] == 0) {
                                tmpBuffer.put(head);
                                tmpBuffer.put(headTime);
                            }
                            tmpBuffer.put(tmpByte);

                        } else {
                            // Records before any segment start are only logged and dropped.
                            Log.e("TAG", "数据分解有不可解析数据！");
                        }
                        tmpIndex += 8;
                    }
                }
            }

            // The last segment is flushed and closed after all blocks.
            if (hzfile != null) {
                if (tmpBuffer != null && tmpBuffer.position() > 0) {
                    hzfile.write(tmpBuffer.array(), bufferOffset, tmpBuffer.position());
                }
                hzfile.close();
                tmpBuffer.clear();
                hzfile = null;
            }
            // The source file is deleted once it is split.
            tmpFile = new File(newFileName);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (hzfile != null) {
                try {
                    hzfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 单次读取char
     */
    public void readCharacteristicByUuid(UUID serviceUUID, UUID characteristicUUID) {
        // Reads through the bound service; the receiver handles the reply under
        // ACTION_DATA_AVAILABLE. Without a bound service the read is only logged.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.readCharacteristicByUuid(serviceUUID, characteristicUUID);
        } else {
            Log.e(TAG, "读取" + serviceUUID.toString() + "|" + characteristicUUID.toString() + "失败!");
        }
    }

    /**
     * write char
     */
    private void writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] param) {
        // Does nothing when the service is not bound and only logs when the characteristic is
        // missing; callers get no failure, and any step waiting for this write's success broadcast
        // stalls.
        if (mBluetoothLeService != null) {
            BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothLeService.getCharacteristicByUuid(serviceUUID,
                    characteristicUUID);
            if (mBluetoothGattCharacteristic != null) {
                mBluetoothGattCharacteristic.setValue(param);
                mBluetoothLeService.wirteCharacteristic(mBluetoothGattCharacteristic);
            } else {
                Log.e(TAG, "writeCharacteristic失败！" + characteristicUUID.toString());
            }
        }
    }

    /**
     * bind Notification
     */
    private void setCharacteristicNotificatioinByUuid(UUID serviceUUID, UUID characteristicUUID) {
        // Enables notifications.
        setCharacteristicNotificatioinByUuid(serviceUUID, characteristicUUID, true);
    }

    /**
     * Acts only when the characteristic has PROPERTY_NOTIFY; otherwise nothing happens, and any
     * step that waits on a broadcast for it does not continue.
     */
    private void setCharacteristicNotificatioinByUuid(UUID serviceUUID, UUID characteristicUUID, boolean enable) {
        if (mBluetoothLeService != null) {
            BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothLeService.getCharacteristicByUuid(serviceUUID,
                    characteristicUUID);
            if (mBluetoothGattCharacteristic != null) {
                final int charaProp = mBluetoothGattCharacteristic.getProperties();
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    mBluetoothLeService.setCharacteristicNotification(mBluetoothGattCharacteristic, enable);
                }
            }
        }
    }

    /********************************** Interfaces **********************************/
    private void checkInit() throws Exception {
        // Context is set by innerInit and cleared by destroyBandSDK.
        if (mContext == null) {
            throw new IllegalStateException("上下文为null异常,未初始化!");
        }
    }

    /**
     * Requires init and an open link.
     */
    private void checkConState() throws Exception {
        checkInit();
        if (!isBleConnected) {
            throw new IllegalStateException("设备未连接，请先连接再操作!");
        }
    }

    /**
     * Requires init, an open link and a band that accepted the password.
     */
    private void checkPwdConState() throws Exception {
        checkInit();
        checkConState();
        if (!isBlePwdConnected) {
            throw new IllegalStateException("设备通过密码验证并成功连接，请先验证PIN码再操作!");
        }
    }

    /**
     * 初始化接口,对sdk进行初始化,并制定各种回调接口
     */
    @Override
    public void initWithVendorKey(Context mContext, String vendorKey, ICTBandListener mICTBandListener) throws Exception {
        // Context, key and listener are all required.
        if (mContext == null || TextUtils.isEmpty(vendorKey) || mICTBandListener == null) {
            throw new IllegalArgumentException("参数为空错误");
        }

        // 初始化蓝牙
        if (mBluetoothAdapter == null) {
            // 初始化蓝牙适配器
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            // The adapter is fetched once and kept for later calls.
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // 检查蓝牙是否打开
        // 检查蓝牙是否可用
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Log.w(TAG, "蓝牙关闭或者 不可用!");
            throw new Exception("蓝牙关闭或者 不可用!");
        }

        // State is set up before the key check, so the SDK is usable while the server answer is
        // pending.
        innerInit(mContext, mICTBandListener);

        checkSDKVersion(vendorKey);
    }

    /**
     * Stores the context and listener, clears link and update-check flags, builds the main-thread
     * handler that delivers measurement results, and prepares the service intent used by connect
     * and rebind.
     */
    private void innerInit(Context mContext, ICTBandListener mICTBandListener) {
        this.mContext = mContext;
        this.isBleConnected = false;
        this.isBlePwdConnected = false;
        this.isUpdateFiremareChecked = false;
        this.mICTBandListener = mICTBandListener;

        // Message 0 delivers collectDatas; it is sent by the timeout runnable and by single mode
        // once every requested bit arrived.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                case 0:
                    if (mICTBandMeasureListener != null) {
                        mICTBandMeasureListener.measureDatas(collectDatas);
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // Built once per init; destroyBandSDK sets it to null.
        gattServiceIntent = new Intent(this.mContext, BluetoothLeService.class);
    }

    /**
     * No network, an HTTP failure or an unexpired answer reports validateResult(0); only a 200
     * reply whose "info" value in seconds is in the past destroys the SDK and reports -1. Non-200,
     * empty or unparsable replies send no callback.
     */
    private void checkSDKVersion(String venderKey) {

        try {

            if (!AbAppUtil.isNetworkAvailable(mContext)) {
                if (mICTBandListener != null) {
                    mICTBandListener.validateResult(0);
                }
            } else {
                HashMap<String, String> mMap = new HashMap<String, String>();
                HashMap<String, String> mMapTmp = new HashMap<String, String>();
                mMapTmp.put("facturerNo", venderKey);
                mMapTmp.put("sdkVer", sdkVersion);
                Gson mGson = new Gson();
                String tmpRequestJson = mGson.toJson(mMapTmp);
                Log.d(TAG, tmpRequestJson);
                StringEntity entity = new StringEntity(tmpRequestJson.toString(), "utf-8");

                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
                AbRequestParams params = new AbRequestParams();
                params.setmStringEntity(entity);
                String url = "https://api.acmevendor.example:9091/plugins/healthmanage/bluetoothsdkauth";
                AbHttpUtil.getInstance(mContext).post(url, params, new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (statusCode == 200) {
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    JSONObject jo = new JSONObject(content);
                                    // "info" is in seconds and multiplied by 1000 for comparison
                                    // with the millisecond clock.
                                    long retTime = Long.valueOf(jo.optString("info")) * 1000;
                                    if (retTime < System.currentTimeMillis()) {
                                        try {
                                            destroyBandSDK();
                                            if (mICTBandListener != null) {
                                                mICTBandListener.validateResult(-1);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    } else {
                                        if (mICTBandListener != null) {
                                            mICTBandListener.validateResult(0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        Log.d("TAG", content);
                        if (mICTBandListener != null) {
                            mICTBandListener.validateResult(0);
                        }
                    }

                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 销毁sdk。包含一些相关的业务操作处理 清空内存变量 以避免内存泄漏
     */
    @Override
    public void destroyBandSDK() throws Exception {
        // Unbinds and forgets the band, resets the sync buffers, then drops context and intent, so
        // later calls fail checkInit.
        clearLeData();
        clearNotifyData(false);
        mContext = null;
        gattServiceIntent = null;
    }

    /**
     * Scans with no service UUID filter.
     */
    @Override
    public void startScanWithICTBandType(int[] mICTDeviceTypes, DiscoveryICTBandListener mDiscoveryICTBandListener) throws Exception {
        startScanningWithICTBandType(mICTDeviceTypes, null, mDiscoveryICTBandListener);
    }

    @Override
    public void startScanningWithICTBandType(int[] mICTDeviceTypes, UUID[] serviceUuids, DiscoveryICTBandListener mDiscoveryICTBandListener)
            throws Exception {
        checkInit();
        if (mICTDeviceTypes == null || mDiscoveryICTBandListener == null) {
            throw new IllegalArgumentException("参数为null");
        }
        // The type array must hold one or two entries; its values are not otherwise used, since
        // the scan callback sets the type from the device name.
        if (mICTDeviceTypes.length == 0 || mICTDeviceTypes.length > 2) {
            throw new IllegalArgumentException("确定mICTDeviceTypes 参数为定义范围");
        }
        mLeScanListener = mDiscoveryICTBandListener;
        // Results go to mLeScanCallback until stopScanning.
        mBluetoothAdapter.startLeScan(serviceUuids, mLeScanCallback);
    }

    @Override
    public List<ICTDeviceDetailsBean> retrieveConnectedBand() {
        // A list of the current band, or null when none is set.
        if (mConnectedICTDevice != null) {
            List<ICTDeviceDetailsBean> connectedDatas = new ArrayList<ICTDeviceDetailsBean>(1);
            connectedDatas.add(mConnectedICTDevice);
            return connectedDatas;
        }
        return null;
    }

    @Override
    public void stopScanning() {
        // Safe before init only because the adapter check guards it.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void connectICTBand(ICTDeviceScanBean mICTDeviceScanBean, ConnectedICTBandStateListener mConnectedICTBandStateListener)
            throws Exception {
        // The scan bean must hold a valid MAC address.
        checkInit();
        if (mICTDeviceScanBean == null || !StringUtil.isMacAddress(mICTDeviceScanBean.getMacAddress())) {
            throw new IllegalArgumentException("mICTDeviceScanBean为null或者macAddress异常");
        }

        // A manual connect always ends auto mode, and the device record is rebuilt, so versions
        // and password from an earlier band are dropped.
        isAutoConnect = false;
        mConnectedICTDevice = new ICTDeviceDetailsBean();
        mConnectedICTDevice.setMacAddress(mICTDeviceScanBean.getMacAddress());
        mConnectedICTDevice.setDeviceName(mICTDeviceScanBean.getDeviceName());
        mConnectedICTDevice.setSerialNumber(mICTDeviceScanBean.getSerialNumber());
        mConnectedICTDevice.setOperateState("未连接");

        this.mConnectedICTBandStateListener = mConnectedICTBandStateListener;

        bluetoothMacAddress = mICTDeviceScanBean.getMacAddress();
        // The receiver is registered on each connect and unregistered only by cancelReceiver;
        // binding leads to onServiceConnected, which connects to the stored address.
        mContext.registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter(999));
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void disconnectICTBand() throws Exception {
        // Requires an open link, then forgets the band and unbinds the service.
        checkConState();
        clearLeData();
        clearNotifyData(false);
    }

    /**
     * Clears address, device record and both link flags and unbinds the service; the receiver
     * stays registered.
     */
    private void clearLeData() {
        bluetoothMacAddress = null;
        mConnectedICTDevice = null;
        isBleConnected = false;
        isBlePwdConnected = false;
        if (mContext != null) {
            mContext.unbindService(mServiceConnection);
        }
    }

    @Override
    public void getMonitorDataFiles(ICTBandGetMonitorDataFileListener mICTBandGetMonitorDataFileListener) throws Exception {
        // Splits finished new-format files exactly as analysisFile does and reports the remaining
        // segment file paths to the listener.
        checkPwdConState();
        if (mICTBandGetMonitorDataFileListener == null) {
            throw new IllegalArgumentException("mICTBandGetMonitorDataFileListener为null异常");
        }

        String hzPath = AppConfig.getCacheDownloadDir(mContext);
        String deviceSN = "";

        List<String> mFileUploads = new ArrayList<String>();
        String filePreffix = "_" + deviceSN;

        File dir = new File(hzPath);
        File[] newfm = (dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith(filePreffix) && filename.endsWith("_new_done.dat");
            }
        }));
        for (File file : newfm) {
            if (file.isFile()) {
                String newFileName = file.getPath();
                deviceSN = newFileName.split("_")[1];
                reAnalysisFiles(hzPath, newFileName, deviceSN);
            }
        }

        File[] fm = (dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith(filePreffix) && filename.endsWith("_done.dat") && !filename.endsWith("_new_done.dat");
            }
        }));

        for (File file : fm) {
            if (file.isFile()) {
                mFileUploads.add(file.getPath());
            }
        }

        if (mICTBandGetMonitorDataFileListener != null) {
            mICTBandGetMonitorDataFileListener.getMonitorDataFiles(mFileUploads);
        }
    }

    @Override
    public void delMonitorDataFiles(List<String> files, ICTBandDelMonitorDataFileListener mICTBandDelMonitorDataFileListener) throws Exception {
        checkPwdConState();
        if (files == null || files.isEmpty() || mICTBandDelMonitorDataFileListener == null) {
            throw new IllegalArgumentException("参数传入为空异常");
        }
        try {
            // The result of each delete is ignored; 0 is reported after the loop and -1 only if an
            // exception is thrown.
            for (String f : files) {
                new File(f).delete();
                Log.w("TAG", f + "删除成功");
            }
            if (mICTBandDelMonitorDataFileListener != null) {
                mICTBandDelMonitorDataFileListener.delMonitorDataFiles(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mICTBandDelMonitorDataFileListener != null) {
                mICTBandDelMonitorDataFileListener.delMonitorDataFiles(-1);
            }
        }
    }

    @Override
    public void requestAuthenticationPwd() throws Exception {
        checkConState();
        // Writes "0000"; the receiver does not enable the result notification after this
        // particular write.
        writeCharacteristic(BleConst.AUTHENTICATION_SERVICE_UUID, BleConst.AUTHENTICATION_PWD_UUID, "0000".getBytes());
    }

    @Override
    public void sendWithPwdToBand(String pwd, PasswordAuthenticationListener mPasswordAuthenticationListener) throws Exception {
        checkConState();
        // Outside auto-connect mode the password is checked and stored on the device record; in
        // auto mode the stored one is resent.
        if (!isAutoConnect) {
            if (TextUtils.isEmpty(pwd) || mPasswordAuthenticationListener == null) {
                throw new IllegalArgumentException("参数为空异常");
            }
            // The password must be digits only and not "0000", e.g. "1234".
            if (!TextUtils.isDigitsOnly(pwd) || "0000".equals(pwd)) {
                throw new IllegalArgumentException("pwd只能为大于0数字字符串");
            }

            this.mPasswordAuthenticationListener = mPasswordAuthenticationListener;
            mConnectedICTDevice.setPwd(pwd);
        }

        writeCharacteristic(BleConst.AUTHENTICATION_SERVICE_UUID, BleConst.AUTHENTICATION_PWD_UUID, mConnectedICTDevice.getPwd().getBytes());
        Log.w(TAG, "sendWithPwdToBand");
    }

    @Override
    public void getICTBandDetailsInfo(ICTBandDetailsInfoListener mICTBandDetailsInfoListener) throws Exception {
        checkPwdConState();
        if (mICTBandDetailsInfoListener == null) {
            throw new IllegalArgumentException("参数为空异常");
        }
        // Only the basic info is read here; the battery level and module versions are read in the
        // receiver before the listener gets the whole record.
        this.mICTBandDetailsInfoListener = mICTBandDetailsInfoListener;
        // 先获取设备基本信息
        readCharacteristicByUuid(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_BASISINFO_CHA_UUID);

    }

    @Override
    public void syncTimeWithICTBand() throws Exception {
        checkPwdConState();

        // Its write-success ends auto-connect mode and triggers the next firmware module.
        byte[] timeBytes = DateUtil.getMyByteCrtTime();
        // 指定机型在时间后追加标识字节
        byte[] extendsBytes = new byte[4];
        extendsBytes[0] = '#';
        extendsBytes[1] = 1;
        extendsBytes[3] = '#';

        Log.d(TAG, Build.MODEL + "手机连接");
        // For one phone model the four bytes '#', 1, 0, '#' are appended.
        if ("GT-I9152P".equals(Build.MODEL)) {
            timeBytes = ByteUtil.byteMerger(timeBytes, extendsBytes);
        }
        writeCharacteristic(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_INFO_CURRENT_TIME_UUID, timeBytes);
    }

    @Override
    public void sendThresholdToICTBand(List<ThresholdBean> mThresholdBeans, ICTBandsendThresholdStateListener mICTBandsendThresholdStateListener)
            throws Exception {
        // The list must be non-empty and a listener is required.
        checkPwdConState();
        if (mThresholdBeans == null || mThresholdBeans.size() == 0 || mICTBandsendThresholdStateListener == null) {
            throw new IllegalArgumentException("参数为空异常");
        }

        int len = mThresholdBeans.size();
        thresholdByteData = new byte[len][];
        ThresholdBean threshold;
        StringBuffer sb;
        byte[] tmpBytes, lenByte;
        int thresholdId;
        for (int i = 0; i < len; i++) {
            // Each record is ASCII fields joined by '#' behind a two-character placeholder that is
            // overwritten with the length of the text after it; e.g. "3#60#70#80#100" is 14 bytes,
            // so the prefix is the short 14.
            sb = new StringBuffer("00"); // 前两个字节为长度占位
            threshold = mThresholdBeans.get(i);

            thresholdId = BitUtils.getPosBitValue(threshold.getThresholdId(), 1) + 1;
            // Threshold id 0x04 sends its less and little fields where the others send little and
            // big.
            if (threshold.getThresholdId() == 0x04) {
                sb.append(thresholdId + "#" + threshold.getLowLimt() + "#" + threshold.getLess() + "#"
                        + threshold.getLittle() + "#" + threshold.getHighLimt());
            } else {
                sb.append(thresholdId + "#" + threshold.getLowLimt() + "#" + threshold.getLittle() + "#"
                        + threshold.getBig() + "#" + threshold.getHighLimt());
            }

            tmpBytes = sb.toString().getBytes();
            lenByte = ByteUtil.short2Byte((short) (tmpBytes.length - 2));
            tmpBytes[0] = lenByte[0];
            tmpBytes[1] = lenByte[1];
            thresholdByteData[i] = tmpBytes;
        }

        // Counters count records here.
        crtMonitorByteTotallen = (short) len;
        crtMonitorBytelen = 0;
        this.mICTBandsendThresholdStateListener = mICTBandsendThresholdStateListener;
        // Only the first record is written now; each write-success writes the next, and the
        // success after the last one reports sendThresholdState(0).
        writeThresholdByteData();
    }

    /**
     * Returns at once when no threshold send is active.
     */
    private void writeThresholdByteData() {
        if (crtMonitorByteTotallen == 0) {
            return;
        }
        // All records written: counters and data are reset before reporting.
        if (crtMonitorBytelen >= crtMonitorByteTotallen) {
            crtMonitorBytelen = 0;
            crtMonitorByteTotallen = 0;
            thresholdByteData = null;
            if (mICTBandsendThresholdStateListener != null && !isAutoConnect) {
                mICTBandsendThresholdStateListener.sendThresholdState(0);
            }
            return;
        } else {
            try {
                Log.w(TAG, "writeThresholdByteData:" + new String(thresholdByteData[crtMonitorBytelen], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The counter is advanced after the write so the next success sends the following
            // record.
            writeCharacteristic(BleConst.SETTINGS_SERVICE_UUID, BleConst.SETTINGS_THRESHOLD_LIMIT_CHA_UUID, thresholdByteData[crtMonitorBytelen]);
            crtMonitorBytelen++;
        }

    }

    @Override
    public void sendMonitorToICTBand(MonitorBean mMonitorBean, ICTBandsendMonitorStateListener mICTBandsendMonitorStateListener) throws Exception {
        checkPwdConState();
        if (mMonitorBean == null || mICTBandsendMonitorStateListener == null) {
            throw new IllegalArgumentException("参数为空异常");
        }
        this.mICTBandsendMonitorStateListener = mICTBandsendMonitorStateListener;

        StringBuffer sb = new StringBuffer();
        // The plan starts with '#' and the interval, then '|'-separated fields.
        int faq = mMonitorBean.getTimeinterval();
        sb.append("#" + faq + "|");

        int startTime = mMonitorBean.getStartTime();
        int endTime = mMonitorBean.getEndTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.format(new Date());
        String newStartTime = DateUtil.doubleChangeTime((double) startTime);
        String newEndTime = DateUtil.doubleChangeTime((double) endTime);
        // Keeps characters 11 to 15, the HH:mm part of a yyyy-MM-dd HH:mm:ss string, which compare
        // correctly as text.
        newStartTime = newStartTime.substring(11, 16);
        newEndTime = newEndTime.substring(11, 16);
        // A period crossing midnight is split in two; e.g. 22:00 to 06:00 becomes
        // "22:00-24:00,00:00-06:00".
        if (newEndTime.compareTo(newStartTime) < 0) {
            sb.append(newStartTime + "-24:00,00:00-" + newEndTime + "|");
        } else {
            sb.append(newStartTime + "-" + newEndTime + "|");
        }

        // The pause flag is inverted: isPause 0 sends 1, anything else sends 0.
        int flag = mMonitorBean.getIsPause();
        if (flag == 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        sb.append("1111111" + "|0|");

        // Monitor id 0x07 always sends "110"; others send the param type in binary, e.g. 5 gives
        // "101".
        if (mMonitorBean.getMonitorID() == 0x07) {
            sb.append("110|");
        } else {
            sb.append(Integer.toBinaryString(mMonitorBean.getParamType()) + "|");
        }

        short s1 = (short) (mMonitorBean.getEmergencyParamID() & 0xFFFF);
        sb.append("000|0|0|");

        StringBuffer sbAll = new StringBuffer();
        sb.append(flag);
        sb.append("|" + mMonitorBean.getDeviceRemoteType());
        sb.append("|" + mMonitorBean.getMonitorID());
        sb.append("|3600");
        sb.append("|0|0|");

        // The plan ends with '#'.
        sb.append("#");
        sbAll.append("00");
        sbAll.append(sb);

        // The length prefix counts sb only, not the two placeholder characters.
        int len = sb.length();
        byte[] lenByte = ByteUtil.short2Byte((short) len);
        monitorByteData = null;

        byte[] tmpBytes1 = sbAll.toString().getBytes();
        monitorByteData = tmpBytes1;
        tmpBytes1[0] = lenByte[0];
        tmpBytes1[1] = lenByte[1];
        Log.w("TAG", "写入方案" + sbAll.toString());
        // Counters count bytes from here on.
        crtMonitorByteTotallen = (short) (monitorByteData.length);
        crtMonitorBytelen = 0;
        writeMonitorByteData();
    }

    /**
     * Sends the next 20-byte chunk; e.g. 45 bytes go out as 0-20, 20-40 and then 40-45, where the
     * counter reaches 60 and cutLen becomes 20 - (60 - 45) = 5. The success after that reports
     * sendMonitorState(0).
     */
    private void writeMonitorByteData() {
        if (crtMonitorByteTotallen == 0) {
            return;
        }
        if (crtMonitorBytelen >= crtMonitorByteTotallen) {
            monitorByteData = null;
            if (mICTBandsendMonitorStateListener != null && !isAutoConnect) {
                mICTBandsendMonitorStateListener.sendMonitorState(0);
            }
            return;
        } else {
            short cutLen = 20;
            crtMonitorBytelen += cutLen;
            if (crtMonitorBytelen >= crtMonitorByteTotallen) {
                cutLen = (short) (cutLen - (crtMonitorBytelen - crtMonitorByteTotallen));
            }

            byte[] tmpBytes = ByteUtil.cutByte(monitorByteData, crtMonitorBytelen - 20, crtMonitorBytelen - 20 + cutLen);
            writeCharacteristic(BleConst.MONITOR_TEMPLATE_SERVICE_UUID, BleConst.MONITOR_TEMPLATE_SET_CHA_UUID, tmpBytes);
        }
    }

    @Override
    public void sendUserInfoToICTBand(final UserInfoBean mUserInfoBean, ICTBandsendUserInfoStateListener mICTBandsendUserInfoStateListener)
            throws Exception {
        checkPwdConState();
        if (mUserInfoBean == null || mICTBandsendUserInfoStateListener == null) {
            throw new IllegalArgumentException("参数为空异常");
        }

        this.mICTBandsendUserInfoStateListener = mICTBandsendUserInfoStateListener;
        // Step 1 writes the user info; its write-success reports the result.
        setBleAlarm(1, mUserInfoBean);
    }

    private void setBleAlarm(int isGetDataFlag) {
        setBleAlarm(isGetDataFlag, null);
    }

    private void setBleAlarm(int isGetDataFlag, final UserInfoBean mUserInfoBean) {
        // The step is recorded before writing so the write-success handler knows what comes next.
        isSportGetData = isGetDataFlag;
        // Step 4 writes 4; it follows the battery notification in the connect sequence.
        if (isGetDataFlag == 4) {
            // 获取计步时:询问可以获取数据
            byte[] info = new byte[1];
            info[0] = 4;
            writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID, info);
        } else if (isGetDataFlag == 3) {
            // Step 3 writes 1; the sport values then arrive as data on the same characteristic.
            byte[] info = new byte[1];
            info[0] = 1;
            writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID, info);
        } else if (isGetDataFlag == 2) {
            // 订阅计步数据通知
            setCharacteristicNotificatioinByUuid(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID);
        } else if (isGetDataFlag == 1) {
            // Layout: three header bytes (byte 0 is 0, bytes 1-2 the length) then four items of id
            // plus a two-byte value: height, weight, age, sex. The total is 15 bytes, so the
            // length field is 12.
            byte[] info = new byte[3];
            ByteArrayOutputStream tmpBos = new ByteArrayOutputStream();
            try {
                tmpBos.write(info);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            for (int i = 1; i < 5; i++) {
                byte[] itemInfo = new byte[3];
                itemInfo[0] = (byte) i;
                byte[] byteInfo;
                short byteInfo1 = 0;
                try {
                    if (i == 1) {
                        byteInfo1 = (short) mUserInfoBean.getHeight();
                    } else if (i == 2) {
                        byteInfo1 = (short) mUserInfoBean.getWeight();
                    } else if (i == 3) {
                        byteInfo1 = (short) mUserInfoBean.getAgevalue();
                    } else if (i == 4) {
                        byteInfo1 = (short) mUserInfoBean.getSex();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    byteInfo1 = 0;
                }
                // Each value is cast to short before encoding, so only whole numbers are sent.
                byteInfo = ByteUtil.short2Byte(byteInfo1);
                itemInfo[1] = byteInfo[0];
                itemInfo[2] = byteInfo[1];
                try {
                    tmpBos.write(itemInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            byte[] byteInfo = tmpBos.toByteArray();
            byte[] tmpInfo = ByteUtil.short2Byte((short) (tmpBos.size() - 3));
            byteInfo[1] = tmpInfo[0];
            byteInfo[2] = tmpInfo[1];
            writeCharacteristic(BleConst.ALARM_SERVICE_UUID, BleConst.WARNING_CHA_UUID, byteInfo);
        }
    }

    @Override
    public void beginSyncData(ICTBandSyncDataListener mICTBandSyncDataListener) throws Exception {
        checkPwdConState();
        if (mICTBandSyncDataListener == null) {
            throw new IllegalArgumentException("参数为空异常");
        }
        this.mICTBandSyncDataListener = mICTBandSyncDataListener;
        // Resets buffers and per-frame state before asking the band to start.
        clearNotifyData(false);
        wrtSyncDataOprt(true);
    }

    /**
     * Sets isSyncBegin and enables notifications on the sync data characteristic; that
     * characteristic's write-success then writes 0x01 to the sync switch.
     */
    private void wrtSyncDataOprt(boolean opt) {
        byte[] stateByte = new byte[] { 0x01 };
        if (!opt) {
            stateByte[0] = 0x00;
        }
        isSyncBegin = true;
        setCharacteristicNotificatioinByUuid(BleConst.DATA_SYNC_SERVICE_UUID, BleConst.DATA_SYNC_DATA_CHA_UUID);

    }

    @Override
    public void beginMeasuring(short measureParameter, int measureType, ICTBandMeasureListener mICTBandMeasureListener) throws Exception {
        checkPwdConState();
        if (mICTBandMeasureListener == null) {
            throw new IllegalArgumentException("参数为空异常!");
        }
        // At least one of the three lowest parameter bits must be set, and the type must be 0
        // (continuous) or 1 (single).
        if ((measureParameter & (short) 7) == 0 || (measureType != 0 && measureType != 1)) {
            throw new IllegalArgumentException("采集参数异常!");
        }

        collectDatas = new ArrayList<BodyInfoBean>();
        this.mICTBandMeasureListener = mICTBandMeasureListener;
        this.measureParameter = measureParameter;
        // Bits of readings received restart at 0 for this measurement.
        isCheckupDataOk = 0;

        if (measureType == 0) {
            isSingleCollect = false;
        } else {
            isSingleCollect = true;
        }

        isBeginMeasuring = true;

        startCollectCheckupData(measureParameter, (byte) measureType);
        // After one minute the handler delivers whatever was collected, even when not every
        // parameter arrived.
        mHandler.postDelayed(mDelayRunnable, 1 * 60 * 1000);
    }

    /**
     * Writes three bytes, the parameter as a short then the mode; stopMeasuring sends all zeros.
     */
    public void startCollectCheckupData(short x, byte isContinus) {
        byte[] curVal = new byte[3];
        curVal[0] = ByteUtil.short2Byte(x)[0];
        curVal[1] = ByteUtil.short2Byte(x)[1];
        curVal[2] = isContinus;
        writeCharacteristic(BleConst.CHECKUP_SERVICE_UUID, BleConst.CHECKUP_PARAM_CHA_UUID, curVal);
    }

    @Override
    public void stopMeasuring() throws Exception {
        checkPwdConState();
        // Cancels the timeout and any queued delivery before dropping the list.
        mHandler.removeCallbacks(mDelayRunnable);
        mHandler.removeMessages(0);
        if (collectDatas != null) {
            collectDatas = null;
        }
        isBeginMeasuring = false;
        startCollectCheckupData((short) 0x0000, (byte) 0x00);
    }

    private boolean isSingleCollect = false;
    private boolean isBeginMeasuring = false;

    /**
     * Timeout task: delivers the collected readings through handler message 0.
     */
    private Runnable mDelayRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.removeCallbacks(mDelayRunnable);
            mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void getICTBandElec(ICTBandElecStateListener mICTBandElecStateListener) throws Exception {
        checkPwdConState();
        if (mICTBandElecStateListener == null) {
            throw new IllegalArgumentException("参数为空异常!");
        }
        // Clearing isElcReceved makes a multi-byte battery notification parse versions and query
        // firmware again.
        isElcReceved = false;
        this.mICTBandElecStateListener = mICTBandElecStateListener;
        setCharacteristicNotificatioinByUuid(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_INFO_ELECTRONIC_QUANTITY_UUID);
    }

    @Override
    public void changeICTBandName(String modifiedName, ICTBandChangeNameListener mICTBandChangeNameListener) throws Exception {
        checkPwdConState();
        if (TextUtils.isEmpty(modifiedName)) {
            throw new IllegalArgumentException("参数为空异常!");
        }

        this.mICTBandChangeNameListener = mICTBandChangeNameListener;
        // Names of 15 or more UTF-8 bytes are refused with -1 and nothing is written; e.g. five
        // three-byte characters make 15.
        if (modifiedName.getBytes("UTF-8").length >= 15) {

            if (mICTBandChangeNameListener != null) {
                mICTBandChangeNameListener.changeBandName(-1);
            }
            return;
        }

        writeCharacteristic(BleConst.DEVICE_INFO_SERVICE_UUID, BleConst.DEVICE_INFO_NAME_CHA_UUID, modifiedName.getBytes("UTF-8"));
    }

    /**
     * Bits set by measurement data, compared with measureParameter in single mode.
     */
    private short isCheckupDataOk = 0;
    private short measureParameter = 0;

    @Override
    public void getSportsData(ICTBandSportListener mICTBandSportListener) throws Exception {
        checkPwdConState();
        if (mICTBandSportListener == null) {
            throw new IllegalArgumentException("参数为空异常!");
        }

        this.mICTBandSportListener = mICTBandSportListener;
        // Step 2 enables sport notifications; the write-success chain then sends step 3.
        setBleAlarm(2);

    }

    /**
     * Guards the one-time version parse in the battery handler.
     */
    private boolean isElcReceved = false;

    /*************************** 软件升级 ***************************/
    /************** 当前下载到第几个模块固件 ****************/
    private int crtDownIndex = 0; // 默认第一个

    /** 模块数量 */
    private boolean isUpdating = false;
    /**
     * Set by the download thread once every module file is downloaded; a value above 0 means an
     * upgrade is ready.
     */
    private int updateTotalCnt = 0;
    private int updateCrtCnt = 0;

    /**
     * Copy of the sorted module list, read by checkUpdateState in order.
     */
    private List<FiremareModBean> upgradeInfos;

    /** 固件升级帧起始flag 的高低四位 */
    private boolean isUpgradeStart = false;
    private String upgradeCrtFileName = "";
    /**
     * High nibble of firmware frame flags, chosen from the module file name.
     */
    private volatile int frameFlagH = 0;
    /**
     * Kept so a reply of 3 resends the same frame.
     */
    private volatile byte[] lastFrameBytes = null;
    private volatile int lastFrameBytesCnt = 0;
    private volatile long upgradeFileLen = 0;
    private volatile FileInputStream upgradeFileReader = null;

    /**
     * Posts the connected band's hardware and module versions to the server; on a reply with
     * result "0" and a non-empty list, the modules are sorted and downloaded in order.
     */
    private void checkFiremareVersion() {

        try {
            String url = "";
            HashMap<String, String> mMap = new HashMap<String, String>();
            HashMap<String, String> mMapTmp = new HashMap<String, String>();
            mMapTmp.put("deviceType", "Redhare");
            mMapTmp.put("deviceHWVersion", mConnectedICTDevice.gethWVersion());
            mMapTmp.put("redhare_MA_App", mConnectedICTDevice.getFirmwareMAVersion());
            mMapTmp.put("redhare_MA_Boot", mConnectedICTDevice.getFirmwareMBVersion());
            mMapTmp.put("redhare_MB_App", mConnectedICTDevice.getFirmwareMCVersion());
            mMapTmp.put("redhare_MB_Boot", mConnectedICTDevice.getFirmwareMDVersion());
            mMapTmp.put("redhare_MB_SD", mConnectedICTDevice.getFirmwareMEVersion());
            Gson mGson = new Gson();
            String requestJson = mGson.toJson(mMapTmp);
            HashMap<String, String> tmpMap = new HashMap<String, String>();
            // The version map is serialized to JSON and then embedded as a string under
            // "parameters", so the body is JSON holding JSON text.
            tmpMap.put("parameters", requestJson);
            String tmpRequestJson = mGson.toJson(tmpMap);
            Log.d(TAG, tmpRequestJson);
            StringEntity entity = new StringEntity(tmpRequestJson.toString(), "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            AbRequestParams params = new AbRequestParams();
            params.setmStringEntity(entity);
            // sid is appended as given; only updateFiremare sets it.
            url = "https://api.acmevendor.example:9091/plugins/ictService/getmultfirmware?jid=user@acmevendor.example/mobile&sid=" + sid;

            AbHttpUtil.getInstance(mContext).post(url, params, new AbStringHttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    if (statusCode == 200) {
                        if (!TextUtils.isEmpty(content)) {
                            Gson mGson = new Gson();
                            try {
                                MultFiremareVersionInfo mJsonFiremareVersionResponse = mGson.fromJson(content, MultFiremareVersionInfo.class);
                                // Any result other than "0" is only logged.
                                if (mJsonFiremareVersionResponse != null && !mJsonFiremareVersionResponse.getResult().equals("0")) {
                                    Log.w(TAG, "getmultfirmwareinfo" + content);
                                } else {
                                    List<FiremareModBean> orderInfos = mJsonFiremareVersionResponse.getInfo();
                                    if (orderInfos != null && !orderInfos.isEmpty()) {
                                        // MultFiremareModComparator fixes the order modules are
                                        // downloaded and later flashed.
                                        Collections.sort(orderInfos, new MultFiremareModComparator());
                                        crtDownIndex = 0;
                                        downFiremareMod(orderInfos);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    Log.d("TAG", content);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads one module per thread, each finished download starting the next; a failed download
     * stops the chain with index -1. E.g. three modules go 0, 1, 2, 3, and at 3 the list is
     * published for upgrade.
     */
    private void downFiremareMod(final List<FiremareModBean> infos) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url, fileName;
                url = infos.get(crtDownIndex).getDownURL();
                // The file name is the last URL segment, the same name checkUpdateState derives,
                // so the flashed file matches the download.
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

                Log.d(TAG, "start downFiremareMod.url=" + url);
                if (AbFileUtil.downloadUpdateFile(url, fileName, mContext, false) == -1) {
                    crtDownIndex = -1;
                } else {
                    crtDownIndex++;
                }
                Log.d(TAG, "end downFiremareMod.crtDownIndex=" + crtDownIndex);
                if (crtDownIndex == -1) {
                    Log.e(TAG, "downFiremareMod 下载过程 有问题!");
                } else if (crtDownIndex == infos.size()) {
                    updateTotalCnt = infos.size();
                    updateCrtCnt = 0;

                    // Copied into a new list of the same size so later changes to the server list
                    // do not affect it.
                    upgradeInfos = new ArrayList<FiremareModBean>(Arrays.asList(new FiremareModBean[infos.size()]));
                    Collections.copy(upgradeInfos, infos);
                } else if (crtDownIndex < infos.size()) {
                    downFiremareMod(infos);
                }
            }
        }).start();
    }

    @Override
    public void updateFiremareCheck(ICTBandCouldUpdateFirmwareCheckListener mICTBandCouldUpdateFirmwareCheckListener) throws Exception {
        // 判断，是否有更新
        checkPwdConState();
        if (mICTBandCouldUpdateFirmwareCheckListener == null) {
            throw new IllegalArgumentException("参数为空异常!");
        }

        // Required before updateFiremare; 0 means modules are downloaded and ready, -1 means none.
        isUpdateFiremareChecked = true;
        if (updateTotalCnt > 0) {
            mICTBandCouldUpdateFirmwareCheckListener.updateCheckState(0);
        } else {
            mICTBandCouldUpdateFirmwareCheckListener.updateCheckState(-1);
        }
    }

    @Override
    public void updateFiremare(ICTBandCouldUpdateFirmwareListener mICTBandCouldUpdateFirmwareListener, String sid) throws Exception {
        // Stored before the checks, so a rejected call still changes sid.
        this.sid = sid;
        checkPwdConState();
        checkIsUpdatedChecked();
        if (updateTotalCnt > 0) {
            this.mICTBandCouldUpdateFirmwareListener = mICTBandCouldUpdateFirmwareListener;
            isUpdating = false;
            // Starts with the first module not yet flashed.
            checkUpdateState();
        }
    }

    private boolean isUpdateFiremareChecked = false;
    /**
     * Set by autoConnect after the last frame of a module and cleared on the time-sync
     * write-success of the reconnect or by connectICTBand; while set, listener callbacks for
     * connect, password and several settings are skipped.
     */
    private boolean isAutoConnect = false;

    /**
     * Throws unless updateFiremareCheck was called since init.
     */
    private void checkIsUpdatedChecked() {
        if (!isUpdateFiremareChecked) {
            throw new IllegalStateException("请先检查是否有更新!");
        }
    }

    /** 开始升级指定的固件文件 */
    public void upgradeStart(String fileName) {
        // Empty names are ignored.
        if (StringUtil.isEmpty(fileName)) {
            Log.w(TAG, "upgradeStart StringUtil.isEmpty(fileName)");
            return;
        }

        upgradeCrtFileName = fileName;
        isUpgradeStart = false;
        Log.e(TAG, "upgradeStart fileName=" + fileName);

        // The write-success for this notification triggers upgradeFirmare once.
        setCharacteristicNotificatioinByUuid(BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID);
    }

    /**
     * Sends the prepare frame for the current module and resets the file reader; the band's
     * replies then drive startWrtFirmareFileData.
     */
    public int upgradeFirmare() {
        // 高四位为固件模块标识，低四位为帧标识
        int frameFlagL = 0x01;
        // The name must have at least three '_' pieces, e.g. "x_MB_SD" gives frameFlagH 4; a name
        // matching no case keeps the previous frameFlagH.
        String[] nameItems = upgradeCrtFileName.split("_");
        if ("MA".equalsIgnoreCase(nameItems[1])) {
            if ("BOOT".equalsIgnoreCase(nameItems[2])) {
                frameFlagH = 1;
            } else if ("APP".equalsIgnoreCase(nameItems[2])) {
                frameFlagH = 0;
            }
        } else if ("MB".equalsIgnoreCase(nameItems[1])) {
            if ("BOOT".equalsIgnoreCase(nameItems[2])) {
                frameFlagH = 3;
            } else if ("APP".equalsIgnoreCase(nameItems[2])) {
                frameFlagH = 2;
            } else if ("SD".equalsIgnoreCase(nameItems[2])) {
                frameFlagH = 4;
            }
        }

        // Both flags are frameFlagH shifted left four bits with 1 in the low nibble, e.g. 4 gives
        // 0x41.
        byte frameFlag = (byte) ((byte) (frameFlagH << 4) | (byte) frameFlagL);
        byte frameFlag1 = (byte) ((byte) (frameFlagH << 4) | 0x01);

        // 更新准备指令帧
        byte[] tmpByte = new byte[6];
        // Prepare frame: 0, 4, flag, flag, 0, 0.
        tmpByte[1] = (byte) 0x04;
        tmpByte[2] = frameFlag;
        tmpByte[3] = frameFlag1;
        writeCharacteristic(BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID, tmpByte);

        // The reader is closed so the first data request reopens the file from its start.
        if (upgradeFileReader != null) {
            try {
                upgradeFileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        upgradeFileReader = null;
        lastFrameBytes = null;
        lastFrameBytesCnt = 0;

        return 0;
    }

    /**
     * Reply 2 reads the next up-to-512 bytes and builds a frame, reply 3 skips the read and
     * resends lastFrameBytes; both then write without response and report progress.
     */
    private void startWrtFirmareFileData(int assetResponse) {
        try {
            if (assetResponse == 2) {

                // The file is opened lazily on the first data request of a module.
                if (upgradeFileReader == null) {
                    upgradeFileLen = UpdateFileUtil.getFileLen(mContext, upgradeCrtFileName);
                    upgradeFileReader = UpdateFileUtil.openUpgradeFile(mContext, upgradeCrtFileName);
                }
                if (upgradeFileLen <= 0) {
                    Log.e(TAG, "固件文件长度为0");
                    return;
                }

                byte[] buffer = new byte[512];
                byte[] frameHead = new byte[3];
                int len;
                // End of file sends the end frame 0, 4, flag, 4, 0, 0, closes the reader and
                // enters auto-connect mode.
                if ((len = upgradeFileReader.read(buffer)) == -1) {

                    // 进行到发送升级结束指令帧的过程
                    byte frag = (byte) ((byte) frameFlagH << 4 | (byte) 0x01);
                    byte[] tmpByte = new byte[6];
                    tmpByte[1] = (byte) 0x04;
                    tmpByte[2] = frag;
                    tmpByte[3] = (byte) 0x04;
                    writeCharacteristic(BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID, tmpByte);

                    if (upgradeFileReader != null) {
                        upgradeFileReader.close();
                    }
                    upgradeFileReader = null;
                    lastFrameBytes = null;
                    lastFrameBytesCnt = 0;

                    // Only sets the flag; the reconnect happens in the receiver when the link
                    // drops.
                    autoConnect();
                    return;
                }

                // Frame layout: two length bytes (data length + 3), type byte 2, data, two CRC
                // bytes; 512 data bytes give length 515 and a 517-byte frame.
                byte[] tmpDatalen = ByteUtil.short2Byte((short) (len + 3));
                frameHead[0] = tmpDatalen[0];
                frameHead[1] = tmpDatalen[1];
                frameHead[2] = 2;
                byte[] tmpBuffer = ByteUtil.cutByte(buffer, 0, len);
                byte[] contentByte = ByteUtil.byteMerger(frameHead, tmpBuffer);

                // The CRC covers only the data bytes, not the frame head.
                short crc16 = CodecUtil.getCrc16(CodecUtil.getCrc32(tmpBuffer));
                byte[] tmpCrc = ByteUtil.short2Byte(crc16);
                lastFrameBytes = ByteUtil.byteMerger(contentByte, tmpCrc);
                lastFrameBytesCnt += len;
            }

            Log.w(TAG, "lastFrameBytesCnt=" + lastFrameBytesCnt);
            // Firmware frames are written without response, unlike other writes here.
            if (mBluetoothLeService != null) {
                BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothLeService.getCharacteristicByUuid(
                        BleConst.FIRMWARE_SERVICE_UUID, BleConst.FIRMWARE_UPDATE_CHA_UUID);
                if (mBluetoothGattCharacteristic != null) {
                    mBluetoothLeService.wirteCharacteristicOnNoResponse(mBluetoothGattCharacteristic, lastFrameBytes);
                } else {
                    Log.e(TAG, "startWrtFirmareFileData失败！" + BleConst.FIRMWARE_UPDATE_CHA_UUID.toString());
                }
            } else {
                Log.w(TAG, "startWrtFirmareFileData mBluetoothLeService != null");
            }

            // Progress is bytes sent over file length, e.g. 1024 of 4096 gives 25; a resent frame
            // does not add to it.
            int progress = (int) (lastFrameBytesCnt * 100.0F / upgradeFileLen);
            if (mICTBandCouldUpdateFirmwareListener != null) {
                mICTBandCouldUpdateFirmwareListener.updateProgress(updateCrtCnt, updateTotalCnt, progress);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver registered by connectICTBand; an unregistered receiver only prints
     * the exception.
     */
    public void cancelReceiver() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mGattUpdateReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 开始升级
    private void checkUpdateState() {
        // Starts the next module when one is left, counting it as started at once; when none is
        // left it reports updateResultState(0).
        Log.w(TAG, "checkUpdateState.updateCrtCnt=" + updateCrtCnt + " updateTotalCnt=" + updateTotalCnt);
        if ((updateCrtCnt < updateTotalCnt)) {
            String url = upgradeInfos.get(updateCrtCnt).getDownURL();
            String fileName;
            // Module file name is the last URL segment, as in downFiremareMod.
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            upgradeStart(fileName);
            updateCrtCnt++;
            isUpdating = true;
        } else {
            if (mICTBandCouldUpdateFirmwareListener != null) {
                mICTBandCouldUpdateFirmwareListener.updateResultState(0);
            }
        }
    }

    /**
     * Only sets the flag after checking init; the receiver then rebinds on the next disconnect and
     * replays authentication and time sync.
     */
    public void autoConnect() throws Exception {
        checkInit();
        isAutoConnect = true;
    }
}
