/*
 * Decodes the device's feature-support report into one shared FunctionDeviceSupportData. The
 * report arrives as two 20-byte packets told apart by the flag at index 19. A packet flagged 1
 * starts a fresh object, and later packets write into that same object, so a packet flagged 2 adds
 * its fields to those the first packet set. After every packet, whether the report is complete or
 * not, the current object goes to the listener and is saved with VpSpSaveUtil. Receivers therefore
 * see partial data after the first packet and merged data after the second.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class DeviceFunctionOperater extends VPOperateAbstarct {

    /**
     * Set on each call to the two-argument handler and then used by handler(byte[]); a reply must
     * first arrive through that overload for the listener to be set.
     */
    IDeviceFuctionDataListener deviceFuctionDataListener;
    /**
     * Accumulator carried from one packet to the next; it is replaced only when a flag-1 packet
     * arrives or while it is still null.
     */
    FunctionDeviceSupportData functionSupports;

    @Override
    public void handler(byte[] vlaue, IListener pwdOnDataChangeListener) {
        this.deviceFuctionDataListener = (IDeviceFuctionDataListener) pwdOnDataChangeListener;
        handler(vlaue);
    }

    @Override
    public void handler(byte[] value) {
        // A first packet resets the accumulator, so fields from an earlier report do not carry
        // over into the new one.
        if (value.length >= 20 && value[19] == 1) {
            functionSupports = null;
        }
        // Covers the first call ever, and also a flag-2 packet with no first packet before it, in
        // which case only the second-packet fields get filled.
        if (functionSupports == null) {
            functionSupports = new FunctionDeviceSupportData();
        }
        // Packets shorter than 20 bytes are not decoded, yet the object is still passed on and
        // saved unchanged below.
        getFunctionDatas(value);
        deviceFuctionDataListener.onFunctionSupportDataChange(functionSupports);

        //同步功能保存
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA7(functionSupports);
    }

    /**
     * 根据第20字节区分数据包
     * 获取功能详细
     */
    private void getFunctionDatas(byte[] value) {
        // Once this check passes, every index read below (up to 18, plus the flag at 19) lies
        // inside the packet.
        if (value.length < 20) return;
        int[] dataIntArray = VpBleByteUtil.byte2HexToIntArr(value);
        // Flag 2 selects the second-packet layout; any other flag, including 1, is decoded with
        // the first-packet layout in the else branch.
        if (value[19] == 0x02) {
            byte countDownFuction = value[1];
            byte originDataDay = value[2];
            int contactMsgLength = dataIntArray[3];
            byte hidFuction = value[4];
            byte sportModelFuction = value[5];
            byte unusedFuction = value[6];
            byte beathFunction = value[7];
            byte hrvFuction = value[8];
            functionSupports.setContactMsgLength(contactMsgLength);
            // Countdown counts as supported only for exactly 0x01.
            if (countDownFuction == 0x01) {
                functionSupports.setCountDown(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setCountDown(EFunctionStatus.UNSUPPORT);
            }
            // A zero byte leaves the stored day count untouched instead of writing 0.
            if (originDataDay != 0x00) {
                int dataDay = dataIntArray[2];
                functionSupports.setWathcDay(dataDay);
            }
            if (hidFuction == 0x00) {
                functionSupports.setHidFuction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setHidFuction(EFunctionStatus.SUPPORT);
            }
            // Screen style is read as an int from index 6; a value under 2 marks the style
            // function unsupported, so a style of 1 gives UNSUPPORT and 3 gives SUPPORT.
            int screenStyle = dataIntArray[6];
            functionSupports.setScreenstyle(screenStyle);
            if (screenStyle < 0x02) {
                functionSupports.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setScreenStyleFunction(EFunctionStatus.SUPPORT);
            }
            if (beathFunction == 0x00) {
                functionSupports.setBeathFunction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setBeathFunction(EFunctionStatus.SUPPORT);
            }
            // Only 0x00 and 0x01 are recognised; any other byte leaves the HRV field as it was.
            if (hrvFuction == 0x00) {
                functionSupports.setHrvFunction(EFunctionStatus.UNSUPPORT);
            } else if (hrvFuction == 0x01) {
                functionSupports.setHrvFunction(EFunctionStatus.SUPPORT);
            }
            // A non-zero sport-model byte both marks support and stores the same index as the
            // sport-model day count.
            if (sportModelFuction == 0x00) {
                functionSupports.setSportModel(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setSportModel(EFunctionStatus.SUPPORT);
                functionSupports.setSportmodelday(dataIntArray[5]);
            }
        } else {
            byte bpFuction = value[1];
            byte drinkFuction = value[2];
            byte longseatFuction = value[3];
            byte wechatSportFuction = value[5];
            byte cameraFuction = value[6];
            byte fatigueFuction = value[7];
            byte oxygenFuction = value[8];
            int allMsgLength = dataIntArray[9];
            byte heartWarningFuction = value[10];
            byte nightTurnsettingFuction = value[11];
            byte womenFunction = value[12];
            byte screenLightFuction = value[13];
            byte kmIsNewFuction = value[15];
            byte angioAdjusterFuction = value[16];
            byte multiAlarm = value[17];
            byte heartDetect = value[18];
            // 19的数据是标识区分
            if (heartDetect == 0x00) {
                // Heart detection is inverted compared with the other bytes: 0x00 means supported,
                // and any non-zero byte means unsupported.
                functionSupports.setHeartDetect(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setHeartDetect(EFunctionStatus.UNSUPPORT);
            }
            // A zero length is skipped so that an earlier stored length survives; otherwise the
            // int form of index 9 is stored.
            if (value[9] != 0x00) {
                functionSupports.setAllMsgLength(allMsgLength);
            }
            // From here on, most features count as supported only for exactly 0x01; 0x00 or any
            // other value means unsupported.
            if (bpFuction == 0x01) {
                functionSupports.setBp(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setBp(EFunctionStatus.UNSUPPORT);
            }
            if (drinkFuction == 0x01) {
                functionSupports.setDrink(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setDrink(EFunctionStatus.UNSUPPORT);
            }
            if (longseatFuction == 0x01) {
                functionSupports.setLongseat(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setLongseat(EFunctionStatus.UNSUPPORT);
            }
            if (heartWarningFuction == 0x01) {
                functionSupports.setHeartWaring(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setHeartWaring(EFunctionStatus.UNSUPPORT);
            }
            if (wechatSportFuction == 0x01) {
                functionSupports.setWeChatSport(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setWeChatSport(EFunctionStatus.UNSUPPORT);
            }
            if (cameraFuction == 0x01) {
                functionSupports.setCamera(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setCamera(EFunctionStatus.UNSUPPORT);
            }
            if (fatigueFuction == 0x01) {
                functionSupports.setFatigue(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setFatigue(EFunctionStatus.UNSUPPORT);
            }
            if (oxygenFuction == 0x01) {
                functionSupports.setSpo2H(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setSpo2H(EFunctionStatus.UNSUPPORT);
            }
            // This check must follow the one above, because that one marks 0x02 as unsupported and
            // this one sets Spo2H back to SUPPORT along with the adjuster. So 0x01 gives Spo2H
            // only, 0x02 gives both, and any other byte gives neither.
            if (oxygenFuction == 0x02) {
                functionSupports.setSpo2H(EFunctionStatus.SUPPORT);
                functionSupports.setSpo2HAdjuster(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
            }
            if (nightTurnsettingFuction == 0x01) {
                functionSupports.setNightTurnSetting(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setNightTurnSetting(EFunctionStatus.UNSUPPORT);
            }
            // For the value 0x02 the women-health result depends on the phone's default locale
            // language, so the same packet can decode differently on two phones.
            String language = Locale.getDefault().getLanguage();
            // 0x01 and 0x03 always count as supported. 0x02 counts only when the language code is
            // "zh" or "en", so a phone set to "fr" gets UNSUPPORT. 0x00 and any other value count
            // as unsupported.
            if (womenFunction == 0x00) {
                functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
            } else if (womenFunction == (byte) 0x01 || womenFunction == (byte) 0x03) {
                functionSupports.setWomen(EFunctionStatus.SUPPORT);
            } else if (womenFunction == (byte) 0x02) {
                if (language.equals("zh") || language.equals("en")) {
                    functionSupports.setWomen(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
                }
            } else {
                functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
            }
            if (angioAdjusterFuction == 0x01) {
                functionSupports.setAngioAdjuster(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
            }

            // Any non-zero multi-alarm byte marks the second alarm as supported, not only 0x01.
            if (multiAlarm != 0x00) {
                functionSupports.setAlarm2(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setAlarm2(EFunctionStatus.UNSUPPORT);
            }
            if (screenLightFuction == 0x01) {
                functionSupports.setScreenLight(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setScreenLight(EFunctionStatus.UNSUPPORT);
            }

            // Byte 15 decides whether the new sport calculation is supported, again only for
            // exactly 0x01.
            if (kmIsNewFuction == 0x01) {
                functionSupports.setNewCalcSport(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setNewCalcSport(EFunctionStatus.UNSUPPORT);
            }
        }
    }

}
