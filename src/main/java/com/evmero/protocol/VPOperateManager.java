/*
 * The protocol's singleton entry point. It scans for bands, connects to one, and enables
 * notifications so that every incoming frame goes to dispatch. The constructor fills two maps
 * keyed by the frame's function code: one for the sign string and one for the operation that
 * parses the frame. dispatch uses both to hand a frame to vpListener, except sleep frames, which
 * go straight to sleepOperate. Command methods first store the caller's listeners in vpListener
 * and then have an operation send. They all write to mMac, which is set only by a successful
 * connectDevice, so a connection must come first.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.operate.DeviceFunctionOperater;
import com.evmero.protocol.operate.LanguageOperate;
import com.evmero.protocol.operate.PersonInfoOperater;
import com.evmero.protocol.operate.PwdComfirmOperater;
import com.evmero.protocol.operate.SleepOperate;
import com.evmero.protocol.operate.SocialMsgOperater;
import com.evmero.protocol.operate.SportOperate;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the band protocol: scans, connects to one band, sends the operations' command
 * frames, and routes each answer by its function code (byte 0) to the operation that parses it
 * and, through {@link VPOperateListener}, to the listener the caller registered.
 */
public class VPOperateManager {

    /**
     * Scan length in milliseconds passed to search: 10_000 ms is 10 seconds.
     */
    private static final long SCAN_TIME = 10_000L;
    /**
     * Created on the first getMangerInstance call and kept for the life of the process.
     */
    private static VPOperateManager instance;

    /**
     * Holds the application context, so the singleton keeps no Activity alive.
     */
    private final Context mContext;
    private final BluetoothClient mClient;
    /**
     * Holds the caller's data listeners. Command methods set them, and dispatch reads them when
     * answers arrive.
     */
    private final VPOperateListener vpListener = new VPOperateListener();
    /** Function code of an answer → its sign in VPOperateListener and the operation parsing it. */
    private final Map<Byte, String> signs = new HashMap<>();
    /**
     * Kept in step with signs. Both maps are filled only through route, so a code found in signs
     * always has an operation here.
     */
    private final Map<Byte, VPOperateAbstarct> operates = new HashMap<>();
    /**
     * Kept out of the maps because dispatch treats CODE_SLEEP on its own, pairing it with
     * sleepDataListener.
     */
    private final SleepOperate sleepOperate = new SleepOperate();
    /**
     * Null until readSleepDataSingleDay runs. While it is null, sleep frames are dropped.
     */
    private ISleepDataListener sleepDataListener;
    /**
     * Address of the connected band. It is null before the first successful connect and again
     * after disconnectWatch.
     */
    private String mMac;
    /**
     * Copy-on-write lists let listeners be added or removed while a callback is iterating over
     * them.
     */
    private final CopyOnWriteArrayList<IABluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Created once. The client is given this single wrapper, which fans each event out to
     * stateListeners.
     */
    private BluetoothClient.BluetoothStateListener stateWrapper;
    /**
     * One listener list per band address. Each list gets exactly one client callback, registered
     * when the list is created.
     */
    private final Map<String, CopyOnWriteArrayList<IABleConnectStatusListener>> connectListeners = new HashMap<>();

    private VPOperateManager(Context context) {
        mContext = context.getApplicationContext();
        mClient = new BluetoothClient(mContext);
        // Both maps are filled with HashMap.put, so registering the same code twice would replace
        // the earlier sign and operation.
        route(VPProfile.CODE_PWD, "pwd_comfirm_oprate", new PwdComfirmOperater());
        route(VPProfile.CODE_DEVICE_FUNCTION, "device_function", new DeviceFunctionOperater());
        route(VPProfile.CODE_SOCIAL_MSG, "device_msg_oprate", new SocialMsgOperater());
        route(VPProfile.CODE_CUSTOM_SETTING, "custom_setting_oprate", new CustomOprate());
        route(VPProfile.CODE_PERSON_INFO, "person_info_oprate", new PersonInfoOperater());
        route(VPProfile.CODE_SPORT, "read_current_sport_oprate", new SportOperate());
        // Watch control and phone control get two separate LanguageOperate instances, each reached
        // only through its own code.
        route(VPProfile.CODE_WATCH_CONTROL, "change_watch_language_oprate", new LanguageOperate());
        route(VPProfile.CODE_PHONE_CONTROL, "pnone_message", new LanguageOperate());
        // sleepOperate does not go through route, so its context is set here instead.
        sleepOperate.setContext(mContext);
    }

    /**
     * The context is set before the operation becomes reachable through the maps.
     */
    private void route(byte code, String sign, VPOperateAbstarct operate) {
        operate.setContext(mContext);
        signs.put(code, sign);
        operates.put(code, operate);
    }

    /**
     * synchronized, so two threads racing on the first call still create one instance. Only the
     * first call's context is used, and later ones are ignored.
     */
    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            instance = new VPOperateManager(context);
        }
        return instance;
    }

    public void startScanDevice(SearchResponse response) {
        mClient.search(SCAN_TIME, response);
    }

    public void stopScanDevice() {
        mClient.stopSearch();
    }

    /**
     * The wrapper is built and registered on the first call only. Later listeners just join the
     * list, and addIfAbsent drops a listener that is already there.
     */
    public void registerBluetoothStateListener(final IABluetoothStateListener listener) {
        if (stateWrapper == null) {
            stateWrapper = new BluetoothClient.BluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    for (IABluetoothStateListener l : stateListeners) {
                        l.onBluetoothStateChanged(openOrClosed);
                    }
                }
            };
            mClient.registerBluetoothStateListener(stateWrapper);
        }
        stateListeners.addIfAbsent(listener);
    }

    /**
     * Removes the listener only. The wrapper stays registered with the client even when the list
     * is empty.
     */
    public void unregisterBluetoothStateListener(IABluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * The first listener for a mac creates its list and registers one client callback that loops
     * over that same list, so later additions are reached too.
     */
    public void registerConnectStatusListener(String mac, final IABleConnectStatusListener listener) {
        CopyOnWriteArrayList<IABleConnectStatusListener> list = connectListeners.get(mac);
        if (list == null) {
            final CopyOnWriteArrayList<IABleConnectStatusListener> created = new CopyOnWriteArrayList<>();
            list = created;
            connectListeners.put(mac, created);
            mClient.registerConnectStatusListener(mac, new BluetoothClient.ConnectStatusListener() {
                @Override
                public void onConnectStatusChanged(String mac, int status) {
                    for (IABleConnectStatusListener l : created) {
                        l.onConnectStatusChanged(mac, status);
                    }
                }
            });
        }
        // A listener already in the list for this mac is not added again.
        list.addIfAbsent(listener);
    }

    /**
     * An unknown mac, or a listener that was never added, is ignored.
     */
    public void unregisterConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        CopyOnWriteArrayList<IABleConnectStatusListener> list = connectListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Connects, then turns on the band's answers; both results go to the caller. */
    public void connectDevice(final String mac, final IConnectResponse connectResponse, final INotifyResponse notifyResponse) {
        mClient.connect(mac, new BluetoothClient.ConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // mMac and notifications are set up only on success. On failure mMac keeps
                // whatever value it had before.
                if (code == BluetoothClient.REQUEST_SUCCESS) {
                    mMac = mac;
                    // The boolean result of turning on notifications becomes REQUEST_SUCCESS or
                    // REQUEST_FAILED for notifyResponse.
                    boolean on = mClient.notify(mac, VPProfile.SERVICE_UUID, VPProfile.NOTIFY_UUID,
                            new BluetoothClient.NotifyListener() {
                                @Override
                                public void onNotify(UUID service, UUID character, byte[] value) {
                                    // Every notified frame on this characteristic goes through
                                    // dispatch.
                                    dispatch(value);
                                }
                            });
                    if (notifyResponse != null) {
                        notifyResponse.notifyState(on ? BluetoothClient.REQUEST_SUCCESS : BluetoothClient.REQUEST_FAILED);
                    }
                }
                // Reported for both success and failure, after the notify step on success.
                // isOadModel is always false here.
                if (connectResponse != null) {
                    connectResponse.connectState(code, profile, false);
                }
            }
        });
    }

    /** Routes one answer of the band. */
    void dispatch(byte[] value) {
        // Null or empty frames are ignored, which keeps the value[0] read below inside the array.
        if (value == null || value.length == 0) {
            return;
        }
        VPLogger.i("receive <- " + VpBleByteUtil.byte2HexForShow(value));
        byte code = value[0];
        // Sleep frames never reach vpListener. Without a registered sleep listener they are logged
        // and dropped.
        if (code == VPProfile.CODE_SLEEP) {
            if (sleepDataListener != null) {
                sleepOperate.handler(value, sleepDataListener);
            }
            return;
        }
        // A code with no entry is logged above and otherwise ignored.
        String sign = signs.get(code);
        if (sign != null) {
            vpListener.listener(sign, value, operates.get(code));
        }
    }

    /**
     * Checks the band's password and sets its clock; the band then answers with its function
     * list, message switches and custom settings, which are read right after.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialListener,
                                 ICustomSettingDataListener customListener, String pwd, boolean is24Hour) {
        // All four listeners are stored before any write, so answers that arrive quickly still
        // find them.
        vpListener.setPwdDataListener(pwdListener);
        vpListener.setDeviceFuctionDataListener(functionListener);
        vpListener.setSocialMsgDataListener(socialListener);
        vpListener.setCustomSettingDataListener(customListener);
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so March gives 2 and is sent as 3. HOUR_OF_DAY gives 0 to
        // 23 whatever is24Hour says.
        DeviceTimeSetting time = new DeviceTimeSetting(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        operates.get(VPProfile.CODE_PWD).confirmDevicePwd(mClient, mMac, response, pwd, is24Hour, time);
        // The sport operation is used here only to write frames through its send.
        VPOperateAbstarct any = operates.get(VPProfile.CODE_SPORT);
        // The reads go out in this order: function list, message switches, custom settings. The
        // same response object gets every write's result.
        any.send(VPProfile.DEVICE_FUNCTION_READ, mClient, mMac, response);
        any.send(VPProfile.DEVICE_MSG_FUNCTION_READ, mClient, mMac, response);
        any.send(VPProfile.CUSTOM_SETTING_READ, mClient, mMac, response);
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData personInfoData) {
        // A null argument returns before the listener is stored, and response is not called.
        if (personInfoData == null) {
            VPLogger.e("syncPersonInfo: no person info");
            return;
        }
        vpListener.setPersonInfoDataListener(listener);
        // The height is saved to shared preferences before the frame is sent, so it is kept even
        // if the write fails.
        VpSpSaveUtil.getVpSpVariInstance(mContext).savePersonHeight(personInfoData.getHeight());
        operates.get(VPProfile.CODE_PERSON_INFO).syncPersonInfo(mClient, mMac, response, personInfoData);
    }

    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        vpListener.setSportDataListener(listener);
        ((SportOperate) operates.get(VPProfile.CODE_SPORT)).readSportStep(mClient, mMac, response);
    }

    /**
     * Reads the sleep of one day (0 today, 1 yesterday ...) out of the watchDataDay days the
     * band keeps.
     */
    public void readSleepDataSingleDay(IBleWriteResponse response, ISleepDataListener listener, int day, int watchDataDay) {
        // Each call replaces the previous sleep listener. dispatch always uses the latest one.
        sleepDataListener = listener;
        sleepOperate.readOriginDataBySetting(mClient, mMac, response, new ReadSleepSetting(day, true, watchDataDay));
    }

    public void startDetectHeart(IBleWriteResponse response) {
        // The start frame is written through the sport operation. No listener is stored here, so
        // the answers follow the normal routing by code.
        operates.get(VPProfile.CODE_SPORT).send(VPProfile.HEART_READ_START, mClient, mMac, response);
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        operates.get(VPProfile.CODE_SPORT).send(VPProfile.HEART_READ_STOP, mClient, mMac, response);
    }

    /** Tells the band to drop the link, then closes it. */
    public void disconnectWatch(IBleWriteResponse response) {
        // When no band is connected this returns at once, and response is not called.
        if (mMac == null) {
            return;
        }
        operates.get(VPProfile.CODE_WATCH_CONTROL).disconnectDevice(mClient, mMac, response);
        // The link is closed right after the write is issued, without waiting for the response.
        mClient.disconnect(mMac);
        // Cleared so that later commands no longer target the old band.
        mMac = null;
    }
}
