/*
 * Reads and writes a wearable's personalization settings over BLE and decodes the device's reply.
 * readCustomSetting sends a fixed read command, and changeCustomSetting builds a 20-byte frame
 * from a CustomSetting through getCustomCmd; both go out through the base class send. Replies
 * enter through handler, which runs the base handler and decodes the frame with
 * getCustomSettingData. It then passes the result to the stored listener and saves it with
 * VpSpSaveUtil. The same byte constants serve both directions, so a value written into a frame is
 * compared against that constant when the device echoes it back.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class CustomOprate extends VPOperateAbstarct {

    /**
     * 设置选择0xB8
     */
    byte setting = 0x01;

    /**
     * 读取选择
     */
    byte read = 0x02;

    /**
     * 公英制
     */
    byte noThisFunction = 0x00;

    /**
     * Byte 2 of a frame holds the unit system: 0x01 is metric and decodes as SUPPORT_OPEN, 0x02 is
     * imperial and decodes as SUPPORT_CLOSE, and noThisFunction (0x00) marks the feature as
     * absent.
     */
    byte amerticSystem = 0x01;
    byte englishSystem = 0x02;

    /**
     * Byte 3 of a frame: 0x01 selects the 24-hour clock and 0x02 the 12-hour clock.
     */
    byte is24Hour = 0x01;
    byte is12Hour = 0x02;

    /**
     * On/off pair shared by every switch byte from index 4 onward, both when encoding with getCmd
     * and when decoding with getEFunctionStatus.
     */
    byte open = 0x01;
    byte close = 0x02;

    /**
     * Kept across calls; the two-argument handler replaces it only when given a non-null listener,
     * so later replies still reach the last one set.
     */
    ICustomSettingDataListener customSettingDataListener;


    @Override
    public void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("个性化设置-公英制/时制(12/24)/5分钟测量开关(心率/血压)-读取");
        super.send(VPProfile.CUSTOM_SETTING_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void changeCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CustomSetting customSetting) {
        VPLogger.i("个性化设置-公英制/时制(12/24)/5分钟测量开关(心率/血压)-设置");
        // The whole frame is rebuilt before sending, so every switch is written at once; there is
        // no per-field update.
        super.send(getCustomCmd(customSetting), mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener customSettingDataListener) {
        // A null argument leaves the earlier listener in place rather than clearing it.
        if (customSettingDataListener != null)
            this.customSettingDataListener = (ICustomSettingDataListener) customSettingDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {

        // The base handler sees the raw frame first, before decoding and notifying.
        super.handler(value);

        // Decoding always returns an object, even for short frames, so the listener and the saved
        // copy get a status of UNKONW rather than nothing.
        CustomSettingData customSettingData = getCustomSettingData(value);
        if (customSettingDataListener != null)
            customSettingDataListener.OnSettingDataChange(customSettingData);

        //同步功能保存
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionB8(customSettingData);
    }

    private CustomSettingData getCustomSettingData(byte[] value) {

        CustomSettingData customSettingData = new CustomSettingData();

        // Frames under 20 bytes stop here with only the status set; once this check passes, every
        // index read below (up to 14) lies inside the frame.
        if (value.length < 20) {
            customSettingData.setStatus(DCStatus.UNKONW);
            return customSettingData;
        }
        // Int form of the frame, used only for the skin level at index 11; all other fields
        // compare raw bytes against the constants.
        int[] dataIntArray = VpBleByteUtil.byte2HexToIntArr(value);
        byte springOprate = value[1];
        byte metricSystem = value[2];
        byte hourSystem = value[3];
        byte autoHeartDetect = value[4];
        byte autoBbpDetect = value[5];
        byte sportOverRemain = value[6];
        byte voiceBpHeart = value[7];
        byte findPhoneUi = value[8];
        byte secondsWatch = value[9];
        byte lowSpo2hRemain = value[10];
        byte skin = value[11];
        byte autoHrv = value[12];
        byte autoIncall = value[13];
        byte disconect_remind = value[14];

        // Index 1 echoes the operation: 0x02 gives READ_SUCCESS and 0x01 gives SETTING_SUCCESS,
        // while any other value leaves the status as CustomSettingData starts it.
        if (springOprate == read) {
            customSettingData.setStatus(DCStatus.READ_SUCCESS);
        } else if (springOprate == setting) {
            customSettingData.setStatus(DCStatus.SETTING_SUCCESS);
        }
        //公英制
        if (metricSystem == noThisFunction) {
            // Any byte 2 other than 0x00, 0x01 or 0x02 leaves all three metric fields unset.
            customSettingData.setHaveMetricSystem(false);
            customSettingData.setMetricSystemValue(false);
            customSettingData.setMetricSystem(EFunctionStatus.UNSUPPORT);
        } else if (metricSystem == amerticSystem) {
            customSettingData.setHaveMetricSystem(true);
            customSettingData.setMetricSystemValue(true);
            customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_OPEN);
        } else if (metricSystem == englishSystem) {
            customSettingData.setHaveMetricSystem(true);
            customSettingData.setMetricSystemValue(false);
            customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_CLOSE);
        }
        //时制
        if (hourSystem == is12Hour) {
            // A byte 3 other than 0x01 or 0x02 leaves is24Hour unchanged.
            customSettingData.setIs24Hour(false);
        } else if (hourSystem == is24Hour) {
            customSettingData.setIs24Hour(true);
        }
        //自动心率
        if (autoHeartDetect == open) {
            // The heart-rate (byte 4) and blood-pressure (byte 5) switches decode only 0x01 and
            // 0x02; unlike the later switches, 0x00 is not mapped to UNSUPPORT here, so those
            // fields stay unset.
            customSettingData.setOpenAutoHeartDetect(true);
            customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_OPEN);
        } else if (autoHeartDetect == close) {
            customSettingData.setOpenAutoHeartDetect(false);
            customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_CLOSE);
        }
        //自动血压
        if (autoBbpDetect == open) {
            customSettingData.setOpenAutoBpDetect(true);
            customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_OPEN);
        } else if (autoBbpDetect == close) {
            customSettingData.setOpenAutoBpDetect(false);
            customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_CLOSE);
        }
        //运动提示
        customSettingData.setSportOverRemain(getEFunctionStatus(sportOverRemain));
        //语音测量血压
        customSettingData.setVoiceBpHeart(getEFunctionStatus(voiceBpHeart));
        //手机找表UI
        customSettingData.setFindPhoneUi(getEFunctionStatus(findPhoneUi));
        //秒表界面
        customSettingData.setSecondsWatch(getEFunctionStatus(secondsWatch));
        //低血氧提醒
        customSettingData.setLowSpo2hRemain(getEFunctionStatus(lowSpo2hRemain));

        // Byte 11 is read twice, as a level from the int array and as a switch status below, so a
        // byte other than 0x00, 0x01 or 0x02 still yields a level but a status of UNKONW.
        customSettingData.setSkinLevel(dataIntArray[11]);

        customSettingData.setSkin(getEFunctionStatus(skin));

        customSettingData.setAutoHrv(getEFunctionStatus(autoHrv));

        customSettingData.setAutoIncall(getEFunctionStatus(autoIncall));

        customSettingData.setDisconnectRemind(getEFunctionStatus(disconect_remind));


        return customSettingData;
    }

    private byte[] getCustomCmd(CustomSetting customSetting) {
        // Indexes 15 to 19 are never written and stay 0, because a new Java byte array is
        // zero-filled.
        byte[] result = new byte[20];
        result[0] = (byte) 0xB8;
        // Bytes 2 to 5 start as metric, 24-hour, on and on, and the boolean getters below
        // overwrite them; bytes 6 to 14 come straight from each EFunctionStatus through getCmd.
        result[1] = setting;
        //公英制
        result[2] = amerticSystem;
        //时制
        result[3] = is24Hour;
        //自动心率
        result[4] = open;
        //自动血压
        result[5] = open;
        //以下根据开关设置
        //运动提示
        result[6] = getCmd(customSetting.getIsOpenSportRemain());
        //语音提示
        result[7] = getCmd(customSetting.getIsOpenVoiceBpHeart());
        //后台找手机UI显示
        result[8] = getCmd(customSetting.getIsOpenFindPhoneUI());
        //秒表界面
        result[9] = getCmd(customSetting.getIsOpenStopWatch());
        //低血氧提醒
        result[10] = getCmd(customSetting.getIsOpenSpo2hLowRemind());
        // Written here as a plain switch, although the decoder also reads this byte as a skin
        // level.
        result[11] = getCmd(customSetting.getIsOpenWearDetectSkin());
        result[12] = getCmd(customSetting.getIsOpenAutoHRV());
        //自动接电话
        result[13] = getCmd(customSetting.getIsOpenAutoInCall());
        result[14] = getCmd(customSetting.getIsOpenDisconnectRemind());

        //公英制
        if (!customSetting.isMetricSystem()) {
            // For example, isMetricSystem() false and is24Hour() true give result[2] = 0x02 while
            // result[3] stays 0x01.
            result[2] = englishSystem;
        }
        //时制
        if (!customSetting.is24Hour()) {
            result[3] = is12Hour;
        }
        //自动心率
        if (!customSetting.isOpenAutoHeartDetect()) {
            // These two switches come from booleans, so they are always written as on or off and
            // never as 0x00.
            result[4] = close;
        }
        //自动血压
        if (!customSetting.isOpenAutoBpDetect()) {
            result[5] = close;
        }

        return result;
    }

    private byte getCmd(EFunctionStatus functionStatus) {
        // SUPPORT_OPEN and plain SUPPORT both encode as on (0x01).
        if (functionStatus == EFunctionStatus.SUPPORT_OPEN || functionStatus == EFunctionStatus.SUPPORT) {
            return open;
        } else if (functionStatus == EFunctionStatus.SUPPORT_CLOSE) {
            return close;
        } else if (functionStatus == EFunctionStatus.UNSUPPORT) {
            return noThisFunction;
        } else {
            // Any other status, including UNKONW or null, falls through to on (0x01), so an unset
            // switch is sent as enabled.
            return open;
        }
    }

    /**
     * Inverse of getCmd for switch bytes: 0x00 gives UNSUPPORT, 0x01 SUPPORT_OPEN, 0x02
     * SUPPORT_CLOSE, and any other byte, such as 0x05, gives UNKONW.
     */
    private EFunctionStatus getEFunctionStatus(byte status) {
        if (status == noThisFunction) {
            return EFunctionStatus.UNSUPPORT;
        } else if (status == open) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (status == close) {
            return EFunctionStatus.SUPPORT_CLOSE;
        } else
            return EFunctionStatus.UNKONW;
    }

    /**
     * Outcome attached to each decoded reply: READ_SUCCESS or SETTING_SUCCESS from byte 1, and
     * UNKONW for frames under 20 bytes.
     */
    public enum DCStatus {
        FAIL, SETTING_SUCCESS, READ_SUCCESS, UNKONW
    }
}
