/*
 * Base class of every band operation. The default handler logs the frame in hex and ignores the
 * listener. Every command method by default only logs an error naming itself and the concrete
 * class, so nothing is written to the band. send logs the frame and then writes it through the
 * BluetoothClient to VPProfile's write characteristic. The outcome of the write reaches only the
 * given BleWriteResponse. mContext stays null until setContext is called, so subclasses must not
 * depend on it earlier.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.List;

/**
 * Base of the band operations: each operation builds its command frames, sends them through
 * {@link #send}, and parses the band's answers in {@link #handler}. An operation overrides only
 * the commands it implements.
 */
public abstract class VPOperateAbstarct {

    /** Set by {@link VPOperateManager} before the operation runs. */
    protected Context mContext;

    /**
     * Stores the reference as given. VPOperateManager always passes its application context here,
     * before the operation is added to its maps.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /** Writes one frame to the band's write characteristic. */
    public void send(byte[] cmd, BluetoothClient client, String mac, BleWriteResponse response) {
        // The frame is logged before the write, so it shows in the log even when the write then
        // fails.
        VPLogger.i("send -> " + VpBleByteUtil.byte2HexForShow(cmd));
        // Service and characteristic come from VPProfile. The mac is whatever the caller holds,
        // which in VPOperateManager is the last connected band.
        client.write(mac, VPProfile.SERVICE_UUID, VPProfile.WRITE_UUID, cmd, response);
    }

    /** Parses an answer frame for the listener. */
    public void handler(byte[] value, IListener listener) {
        // The listener is dropped here. A subclass that overrides only handler(byte[]) is still
        // reached when the manager calls this two-argument form.
        handler(value);
    }

    /** Parses an answer frame. */
    public void handler(byte[] value) {
        // getSimpleName puts the concrete operation's name in the log, so answers from different
        // operations can be told apart.
        VPLogger.i(getClass().getSimpleName() + " <- " + VpBleByteUtil.byte2HexForShow(value));
    }

    /**
     * This and each stub below log at error level and return. The BleWriteResponse is never
     * called, so a caller waiting on it gets no callback unless the subclass overrides the method.
     */
    public void cancelAngioAdjust(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.e("cancelAngioAdjust: not handled by " + getClass().getSimpleName());
    }

    public void changeCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CustomSetting customSetting) {
        VPLogger.e("changeCustomSetting: not handled by " + getClass().getSimpleName());
    }

    public void clearDeviceData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("clearDeviceData: not handled by " + getClass().getSimpleName());
    }

    /**
     * VPOperateManager.confirmDevicePwd calls this on the operation stored under CODE_PWD. It
     * passes a DeviceTimeSetting built from the phone's clock at call time.
     */
    public void confirmDevicePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String pwd, boolean is24Hour, DeviceTimeSetting deviceTimeSetting) {
        VPLogger.e("confirmDevicePwd: not handled by " + getClass().getSimpleName());
    }

    /**
     * VPOperateManager.disconnectWatch calls this on the CODE_WATCH_CONTROL operation and then
     * closes the link whether or not a frame was written.
     */
    public void disconnectDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("disconnectDevice: not handled by " + getClass().getSimpleName());
    }

    public void modifyDeivcePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String newPwd) {
        VPLogger.e("modifyDeivcePwd: not handled by " + getClass().getSimpleName());
    }

    public void offhookOrIdlePhone(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("offhookOrIdlePhone: not handled by " + getClass().getSimpleName());
    }

    public void readAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readAlarm: not handled by " + getClass().getSimpleName());
    }

    public void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readCustomSetting: not handled by " + getClass().getSimpleName());
    }

    public void readDetectBp(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readDetectBp: not handled by " + getClass().getSimpleName());
    }

    public void readDrinkData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readDrinkData: not handled by " + getClass().getSimpleName());
    }

    public void readFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readFindDevice: not handled by " + getClass().getSimpleName());
    }

    public void readHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readHeartWarning: not handled by " + getClass().getSimpleName());
    }

    public void readScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readScreenLight: not handled by " + getClass().getSimpleName());
    }

    public void readScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readScreenStyle: not handled by " + getClass().getSimpleName());
    }

    public void readSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readSocialMsg: not handled by " + getClass().getSimpleName());
    }

    public void sendSocialMsgContent(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ContentSetting contentSetting) {
        VPLogger.e("sendSocialMsgContent: not handled by " + getClass().getSimpleName());
    }

    /**
     * Takes the whole alarm list in one call. How the list is split into frames is left to the
     * overriding operation.
     */
    public void settingAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<AlarmSetting> alarmlist) {
        VPLogger.e("settingAlarm: not handled by " + getClass().getSimpleName());
    }

    public void settingAllset(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, AllSetSetting allSetSetting) {
        VPLogger.e("settingAllset: not handled by " + getClass().getSimpleName());
    }

    public void settingDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.e("settingDetectBP: not handled by " + getClass().getSimpleName());
    }

    /**
     * The language comes as the ELanguage enum. Turning it into a byte for the frame happens only
     * in an override.
     */
    public void settingDeviceLanguage(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ELanguage languagType) {
        VPLogger.e("settingDeviceLanguage: not handled by " + getClass().getSimpleName());
    }

    public void settingFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, boolean isOpen) {
        VPLogger.e("settingFindDevice: not handled by " + getClass().getSimpleName());
    }

    public void settingHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, HeartWaringSetting heartWaringSetting) {
        VPLogger.e("settingHeartWarning: not handled by " + getClass().getSimpleName());
    }

    public void settingScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ScreenSetting screenSetting) {
        VPLogger.e("settingScreenLight: not handled by " + getClass().getSimpleName());
    }

    /**
     * The style is a bare int. The base class places no range on it.
     */
    public void settingScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, int style) {
        VPLogger.e("settingScreenStyle: not handled by " + getClass().getSimpleName());
    }

    public void settingSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, FunctionSocailMsgData functionSocailMsgData) {
        VPLogger.e("settingSocialMsg: not handled by " + getClass().getSimpleName());
    }

    public void startDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("startDetectFatigue: not handled by " + getClass().getSimpleName());
    }

    public void startDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("startDetectSPO2H: not handled by " + getClass().getSimpleName());
    }

    public void stopDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("stopDetectFatigue: not handled by " + getClass().getSimpleName());
    }

    public void stopDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("stopDetectSPO2H: not handled by " + getClass().getSimpleName());
    }

    /**
     * VPOperateManager calls this on the CODE_PERSON_INFO operation, but only after rejecting null
     * data and saving the height to shared preferences.
     */
    public void syncPersonInfo(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, PersonInfoData personInfoData) {
        VPLogger.e("syncPersonInfo: not handled by " + getClass().getSimpleName());
    }
}
