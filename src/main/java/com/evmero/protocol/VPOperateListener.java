/*
 * Routes each decoded reply from a wearable device to whichever callback the app registered for
 * that kind of data. Callers first store listeners through the setters, and each one lives in its
 * own package-visible field. The listener method then matches an incoming sign string against
 * fixed operation names and passes the raw byte payload and the chosen listener to the given
 * operate object's handler, which does the parsing. Most branches skip the call when their
 * listener is unset. Two branches bypass the handler and invoke the listener directly: finding the
 * phone, and the incoming-call control that reads the payload through VpBleByteUtil.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhone;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * Has no constructor logic, so every listener field starts out null and stays null until its
 * setter runs; a reply that arrives before registration is dropped by the null checks in listener
 * rather than queued.
 */
public class VPOperateListener {

    /**
     * Shared by two signs, password confirmation and password modification, so one registration
     * receives both kinds of reply.
     */
    IPwdDataListener pwdDataListener;
    IDeviceFuctionDataListener deviceFuctionDataListener;
    ISocialMsgDataListener socialMsgDataListener;
    IHeartDataListener heartDataListener;
    IBPSettingDataListener bPSettingDataListener;
    IBatteryDataListener batteryDataListener;
    ICameraDataListener cameraDataListener;
    /**
     * Receives replies for both sport read signs, with and without the sport model suffix, through
     * the same handler call.
     */
    ISportDataListener sportDataListener;
    IAlarmDataListener alarmDataListener;
    IPersonInfoDataListener personInfoDataListener;
    ILongSeatDataListener longSeatDataListener;
    ILanguageDataListener languageDataListener;
    INightTurnWristeDataListener nightTurnWristeDataListener;
    ICustomSettingDataListener customSettingDataListener;
    IFindDeviceDatalistener findDeviceDatalistener;
    IHeartWaringDataListener heartWaringDataListener;
    ISpo2hDataListener spo2HDataListener;
    IFatigueDataListener fatigueDataListener;
    IDrinkDataListener drinkDataListener;
    IWomenDataListener womenDataListener;
    /**
     * Unlike most fields, this one is never passed to a handler; listener calls its findPhone
     * method directly with no payload.
     */
    IFindPhonelistener findPhoneListener;
    /**
     * Bound to the plain "bp_oprate" sign, while bPSettingDataListener below receives the separate
     * blood pressure model setting replies.
     */
    IBPDetectDataListener bPDataChangeListener;
    ICountDownListener countDownListener;
    IScreenLightListener screenLightListener;
    ICheckWearDataListener checkWearDataListener;
    IAllSetDataListener allSetDataListener;
    IScreenStyleListener screenStyleListener;
    /**
     * Used only by the "pnone_message" branch, which decides from the payload bytes whether to
     * call its reject or mute method.
     */
    IDeviceControlPhone deviceControlPhone;
    ISportModelStateListener sportModelStateListener;

    /**
     * Each setter overwrites the previous listener for its category, so only one callback per
     * category is active; passing null switches off dispatch for that category in branches that
     * null-check.
     */
    public void setDeviceControlPhone(IDeviceControlPhone deviceControlPhone) {
        this.deviceControlPhone = deviceControlPhone;
    }

    /**
     * Receives replies to the "sport_model_openclose_oprate" sign.
     */
    public void setSportModelStateListener(ISportModelStateListener sportModelStateListener) {
        this.sportModelStateListener = sportModelStateListener;
    }

    public void setScreenStyleListener(IScreenStyleListener screenStyleListener) {
        this.screenStyleListener = screenStyleListener;
    }

    public void setCheckWearDataListener(ICheckWearDataListener checkWearDataListener) {
        this.checkWearDataListener = checkWearDataListener;
    }

    public void setScreenLightListener(IScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
    }

    public void setCountDownListener(ICountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setWomenDataListener(IWomenDataListener womenDataListener) {
        this.womenDataListener = womenDataListener;
    }

    public void setSocialMsgDataListener(ISocialMsgDataListener socialMsgDataListener) {
        this.socialMsgDataListener = socialMsgDataListener;
    }

    /**
     * The same listener handles both password confirmation and password modification replies, so
     * registering it covers both signs.
     */
    public void setPwdDataListener(IPwdDataListener pwdDataListener) {
        this.pwdDataListener = pwdDataListener;
    }

    public void setDeviceFuctionDataListener(IDeviceFuctionDataListener deviceFuctionDataListener) {
        this.deviceFuctionDataListener = deviceFuctionDataListener;
    }

    public void setHeartDataListener(IHeartDataListener heartDataListener) {
        this.heartDataListener = heartDataListener;
    }

    /**
     * The name differs from the field type; this setter fills the field checked by the "bp_oprate"
     * branch, not the model setting branch.
     */
    public void setbPDataChangeListener(IBPDetectDataListener bPDataChangeListener) {
        this.bPDataChangeListener = bPDataChangeListener;
    }

    public void setbPSettingDataListener(IBPSettingDataListener bPSettingDataListener) {
        this.bPSettingDataListener = bPSettingDataListener;
    }

    /**
     * Registering here covers both "read_current_sport_oprate" and
     * "read_current_sport_sportmodel_oprate" replies.
     */
    public void setSportDataListener(ISportDataListener sportDataListener) {
        this.sportDataListener = sportDataListener;
    }

    public void setBatteryDataListener(IBatteryDataListener batteryDataListener) {
        this.batteryDataListener = batteryDataListener;
    }

    public void setPersonInfoDataListener(IPersonInfoDataListener personInfoDataListener) {
        this.personInfoDataListener = personInfoDataListener;
    }

    public void setCameraDataListener(ICameraDataListener cameraDataListener) {
        this.cameraDataListener = cameraDataListener;
    }

    public void setAlarmDataListener(IAlarmDataListener alarmDataListener) {
        this.alarmDataListener = alarmDataListener;
    }

    public void setLongSeatDataListener(ILongSeatDataListener longSeatDataListener) {
        this.longSeatDataListener = longSeatDataListener;
    }


    public void setLanguageDataListener(ILanguageDataListener languageDataListener) {
        this.languageDataListener = languageDataListener;
    }

    public void setNightTurnWristeDataListener(INightTurnWristeDataListener nightTurnWristeDataListener) {
        this.nightTurnWristeDataListener = nightTurnWristeDataListener;
    }

    public void setCustomSettingDataListener(ICustomSettingDataListener customSettingDataListener) {
        this.customSettingDataListener = customSettingDataListener;
    }

    public void setFindDeviceDatalistener(IFindDeviceDatalistener findDeviceDatalistener) {
        this.findDeviceDatalistener = findDeviceDatalistener;
    }

    public void setHeartWaringDataListener(IHeartWaringDataListener heartWaringDataListener) {
        this.heartWaringDataListener = heartWaringDataListener;
    }

    public void setSpo2HDataListener(ISpo2hDataListener spo2HDataListener) {
        this.spo2HDataListener = spo2HDataListener;
    }

    public void setFatigueDataListener(IFatigueDataListener fatigueDataListener) {
        this.fatigueDataListener = fatigueDataListener;
    }

    public void setDrinkDataListener(IDrinkDataListener drinkDataListener) {
        this.drinkDataListener = drinkDataListener;
    }

    /**
     * This listener gets no parsed data; the dispatcher triggers findPhone each time a matching
     * sign arrives.
     */
    public void setFindPhoneListener(IFindPhonelistener findPhoneListener) {
        this.findPhoneListener = findPhoneListener;
    }

    public void setAllSetDataListener(IAllSetDataListener allSetDataListener) {
        this.allSetDataListener = allSetDataListener;
    }

    /**
     * Selects a listener by exact string match in an if-else chain where the first equal name
     * wins; a sign that matches no branch does nothing, and a null sign throws
     * NullPointerException at the first equals call. The operate argument owns the byte parsing
     * and listener invocation, so the same payload can be interpreted differently depending on
     * which operate implementation the caller supplies.
     */
    public void listener(String sign, byte[] task, VPOperateAbstarct operate) {

        // Names are compared character for character, spelling included, so a sign must be
        // produced with exactly these strings, for example "night_turn_opeate" or
        // "screen_ligth_oprate", or it falls through silently.
        if (sign.equals("pwd_comfirm_oprate")) {
            if (null != pwdDataListener)
                operate.handler(task, pwdDataListener);
        } else if (sign.equals("device_function")) {
            if (null != deviceFuctionDataListener)
                operate.handler(task, deviceFuctionDataListener);
        } else if (sign.equals("device_msg_oprate")) {
            if (null != socialMsgDataListener)
                operate.handler(task, socialMsgDataListener);
        } else if (sign.equals("pwd_modify_oprate")) {
            // Same target as the confirmation branch above; both reply kinds reach one listener
            // through the handler.
            if (null != pwdDataListener)
                operate.handler(task, pwdDataListener);
        } else if (sign.equals("heart_read_oprate")) {
            if (null != heartDataListener)
                operate.handler(task, heartDataListener);
        } else if (sign.equals("bp_oprate")) {
            if (null != bPDataChangeListener)
                operate.handler(task, bPDataChangeListener);
        } else if (sign.equals("bp_model_setting_oprate")) {
            if (null != bPSettingDataListener)
                operate.handler(task, bPSettingDataListener);
        } else if (sign.equals("read_current_sport_sportmodel_oprate")) {
            // This branch and the next route to the same sport listener; only the operate
            // implementation passed in can treat the two payloads differently.
            if (null != sportDataListener)
                operate.handler(task, sportDataListener);
        } else if (sign.equals("read_current_sport_oprate")) {
            if (null != sportDataListener)
                operate.handler(task, sportDataListener);
        } else if (sign.equals("read_battery_oprate")) {
            if (null != batteryDataListener)
                operate.handler(task, batteryDataListener);
        } else if (sign.equals("take_photo_oprate")) {
            if (null != cameraDataListener)
                operate.handler(task, cameraDataListener);
        } else if (sign.equals("alarm_oprate")) {
            if (null != alarmDataListener)
                operate.handler(task, alarmDataListener);
        } else if (sign.equals("person_info_oprate")) {
            if (null != personInfoDataListener)
                operate.handler(task, personInfoDataListener);
        } else if (sign.equals("long_seat_oprate")) {
            if (null != longSeatDataListener)
                operate.handler(task, longSeatDataListener);
        } else if (sign.equals("change_watch_language_oprate")) {
            if (null != languageDataListener)
                operate.handler(task, languageDataListener);
        } else if (sign.equals("night_turn_opeate")) {
            if (null != nightTurnWristeDataListener)
                operate.handler(task, nightTurnWristeDataListener);
        } else if (sign.equals("custom_setting_oprate")) {
            operate.handler(task, customSettingDataListener);
        } else if (sign.equals("find_watch_by_phon_oprate")) {
            if (null != findDeviceDatalistener)
                operate.handler(task, findDeviceDatalistener);
        } else if (sign.equals("heart_waring_oprate")) {
            if (null != heartWaringDataListener)
                operate.handler(task, heartWaringDataListener);
        } else if (sign.equals("spo2h_read_oprate")) {
            if (null != spo2HDataListener)
                operate.handler(task, spo2HDataListener);
        } else if (sign.equals("fatigue_read_oprate")) {
            if (null != fatigueDataListener)
                operate.handler(task, fatigueDataListener);
        } else if (sign.equals("drink_oprate")) {
            if (null != drinkDataListener)
                operate.handler(task, drinkDataListener);
        } else if (sign.equals("find_phone_by_watch_operate")) {//此处不用回调
            // Both task and operate are ignored here, so the payload contents never affect the
            // outcome; any reply with this sign fires findPhone once.
            if (null != findPhoneListener) findPhoneListener.findPhone();
        } else if (sign.equals("women_mense_setting_oprate")) {
            if (null != womenDataListener)
                operate.handler(task, womenDataListener);
        } else if (sign.equals("count_down_oprate")) {
            if (null != countDownListener)
                operate.handler(task, countDownListener);
        } else if (sign.equals("screen_style_oprate")) {
            if (null != screenStyleListener)
                operate.handler(task, screenStyleListener);
        } else if (sign.equals("screen_ligth_oprate")) {
            if (null != screenLightListener)
                operate.handler(task, screenLightListener);
        } else if (sign.equals("check_wear_oprate")) {
            if (null != checkWearDataListener)
                operate.handler(task, checkWearDataListener);
        } else if (sign.equals("all_setting_oprate")) {
            if (null != allSetDataListener)
                operate.handler(task, allSetDataListener);
        } else if (sign.equals("sport_model_openclose_oprate")) {
            // Delivers sport model open or close replies; without a registered listener the reply
            // is ignored.
            if (null != sportModelStateListener) {
                operate.handler(task, sportModelStateListener);
            }
        } else if (sign.equals("pnone_message")) {
            // The operate object is not used in this branch; the decision comes only from the raw
            // task bytes.
            if (deviceControlPhone != null) {
                // 手环控制来电：拒接或静音
                if (VpBleByteUtil.isRejectPhone(task)) {
                    // Reject is tested first, so a payload that satisfied both byte checks would
                    // only reject; if neither check matches, no callback fires.
                    deviceControlPhone.rejectPhone();
                } else if (VpBleByteUtil.isSlientPhone(task)) {
                    deviceControlPhone.cliencePhone();
                }
            }
        }
    }

}
