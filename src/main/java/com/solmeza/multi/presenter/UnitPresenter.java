/*
 * Builds the unit settings (distance mode, stride, language, temperature, time format and weight),
 * stores them as JSON in preferences under Unit_KEY, and optionally sends them to the device.
 * Every setter funnels into setUnit(Units, boolean). That method copies the fields into a fresh
 * object, reconciles mode and dist from the device's fineTImeControl capability, picks the time
 * mode from a preference or the system 24-hour setting, and takes the language from getLanguage.
 * It persists the result and sends it when isAvailable reports SUCCESS. getLanguage maps a saved
 * language or the system locale to the device's numeric language codes.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.Units;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.SPUtils;

import java.util.Locale;

public class UnitPresenter extends BasePresenter{

    public boolean is24HourFormat() {

        // context comes from BasePresenter and reflects the phone's system clock setting.
        boolean is24Hour = DateFormat.is24HourFormat(context);

        return is24Hour;

    }

    public void setDefaultUnit() {
        //先读取sp中存的单位，如果没有，就用默认的
        Units units = getUnits();
        // getUnits returns a fresh Units when nothing is stored, so the empty-string check is what
        // triggers the locale defaults; the null check covers a parse that yields null.
        if (units == null || TextUtils.isEmpty(getUnitSpUtils())) {
            units = new Units();
            // For a "zh" locale this gives mode 1, language 1, Celsius and dist 1; any other
            // locale gives 2, 2, Fahrenheit and 2. Stride is 75 in both cases.
            boolean isChina = Locale.getDefault().getLanguage().equals("zh");
            units.mode = isChina ? 1 : 2;
            units.stride = isChina ? 75 : 75;
            units.language = isChina ? 1 : 2;
            units.temp = isChina ? Constants.TEMP_C : Constants.TEMP_F;
            units.dist = isChina ? 1 : 2;
        }
        // Defaults and stored units are always written back and sent.
        setUnit(units, true);
    }

    //if fineTImeControl is true,that's mean if can use per metric/imperial distinct
    //if fineTImeControl is false,that's mean if can not use per metric/imperial distinct
    public static final String Unit_KEY = "Unit_KEY";
    public int setUnit() {
        // This reads the units held by ProtocolUtils, not the JSON stored by this presenter.
        Units units = ProtocolUtils.getInstance().getUnits();

        return setUnit(units, true);
    }

    /**
     * dist follows mode, language comes from getLanguage, and the time mode comes from the system
     * setting (1 for 24-hour, 2 for 12-hour).
     */
    public int setUint(int mode, int stride, int language, int timeMode) {

        Units units = new Units();
        units.setMode(mode);
        units.setDist(mode);
        units.setStride(stride);
        units.setLanguage(getLanguage());
        units.setTimeMode(is24HourFormat() ? 1 : 2);

        return setUnit(units, true);
    }


    @Deprecated
    public int setUint(int mode) {

        Units units = new Units();
        units.setMode(mode);
        units.setDist(mode);

        units.setTimeMode(is24HourFormat() ? 1 : 2);
        units.setLanguage(getLanguage());

        return setUnit(units, true);
    }

    /**
     * The settings are copied into a new object, so the caller's Units is never modified, and the
     * language is always replaced by getLanguage().
     */
    public int setUnit(Units units, boolean isSend) {
        Units unitsTemp = new Units();
        unitsTemp.setLanguage(getLanguage());
        unitsTemp.dist = units.dist;
        unitsTemp.mode = units.mode;
        unitsTemp.stride = units.stride;
        unitsTemp.strideRun = units.strideRun;
        unitsTemp.temp = units.temp;
        unitsTemp.weekStartDate = units.weekStartDate;

        FunctionInfos functionInfos = protocolUtils.getFunctionInfosByDb();
        // For example, with mode=1 and dist=2: if fineTImeControl is set, both become 2; if it is
        // not, both become 1; with no function info, both take mode, giving 1.
        if (functionInfos != null) {
            //if functionInfos.fineTImeControl is true, use per distan and unit
            if (functionInfos.fineTImeControl) {
                unitsTemp.mode = units.dist;
            } else {
                unitsTemp.dist = units.mode;
            }
        } else {
            unitsTemp.dist = units.mode;
            unitsTemp.mode = units.mode;
        }

        int timeFormt = BleSharedPreferences.getInstance().getTimeFormat();

        int timeMode ;
        // Any nonzero time-format preference passes the caller's timeMode through unchanged.
        if (timeFormt == 0) {
            timeMode = is24HourFormat() ? 1 : 2;
        } else {
            /**
             * 0 : sys
             * 1: 12
             * 2: 24
             */
            timeMode = units.timeMode;
        }

        unitsTemp.timeMode = timeMode;

        unitsTemp.weight = units.weight;

        // The settings are persisted before the availability check, so they are stored even when
        // sending is skipped.
        setUnitSpUtils(GsonUtil.toJson(unitsTemp));

        if (isSend) {
            if (isAvailable() == SUCCESS) {
                return sendCmd(unitsTemp, ProtocolEvt.SET_CMD_UINT.toIndex());
            }else {
                // When the device is unavailable, its status code is returned and nothing is sent.
                return isAvailable();
            }
        }
        // When isSend is false, 0 is returned after storing only.
        return 0;
    }

    public Units getUnits() {
        String unitStr = getUnitSpUtils();
        if (TextUtils.isEmpty(unitStr)) return new Units();
        return GsonUtil.analysisJsonToObject(unitStr,Units.class);
    }

    /**
     * // 0:unknow
     * // 1: China
     * // 2: English
     * // 3: France
     * // 4: German
     * // 5: Italy
     * // 6: Spanish
     * // 7: Japan
     * // 8: Arabic
     * // 9: Check
     * // 10: Romanian
     * // 11: Lithuanian
     * // 12: Dutch
     * // 13: Slovenian
     * // 14: Hungry
     * // 15: Russian
     * // 16: Ukrainian
     */
    public boolean isSupportMoreLanguage() {
        // This always returns true, so getLanguage always takes the extended locale table.
        return true;
    }

    public int getLanguage() {

        // A saved nonzero language always overrides the system locale.
        int saveLangauge = BleSharedPreferences.getInstance().getLanguage();
        boolean isLanguage = isSupportMoreLanguage();
        // Only "zh" is compared case-sensitively. For example, "de" maps to 4, "ru" to 15, "uk" to
        // 16, and an unlisted code such as "pt" falls back to 2.
        String county = Locale.getDefault().getLanguage();
        if (isLanguage) {
            if (saveLangauge == 0) {
                if (county.equals("zh")) {
                    return 1;
                } else if (county.equalsIgnoreCase("en")) {
                    return 2;
                } else if (county.equalsIgnoreCase("fr")) {
                    return 3;
                } else if (county.equalsIgnoreCase("de")) {
                    return 4;
                } else if (county.equalsIgnoreCase("it")) {
                    return 5;
                } else if (county.equalsIgnoreCase("es")) {
                    return 6;
                } else if (county.equalsIgnoreCase("ja")) {
                    return 7;
                } else if (county.equalsIgnoreCase("cs")) {
                    return 9;
                } else if (county.equalsIgnoreCase("ro")) {
                    return 10;
                } else if (county.equalsIgnoreCase("lt")) {
                    return 11;
                } else if (county.equalsIgnoreCase("nl")) {
                    return 12;
                } else if (county.equalsIgnoreCase("sl")) {
                    return 13;
                } else if (county.equalsIgnoreCase("hu")) {
                    return 14;
                } else if (county.equalsIgnoreCase("uk")) {
                    return 16;
                } else if (county.equalsIgnoreCase("ru")) {
                    return 15;
                }
                return 2; //默认english
            } else {
                return saveLangauge;
            }
        } else {
            if (saveLangauge == 0) {
                // This branch is never reached because isSupportMoreLanguage always returns true;
                // it maps only Chinese and otherwise uses English.
                if (county.equals("zh")) {
                    return 1;
                }
                return 2; //默认english
            } else {
                return saveLangauge;
            }
        }
    }


    private void setUnitSpUtils(String json) {
        SPUtils.put(Unit_KEY,json);
    }

    public String getUnitSpUtils() {
        return (String) SPUtils.get(Unit_KEY,"");
    }

    public void removeUnit() {
        // Clears the stored JSON, so the next getUnits returns a default Units.
        remove(Unit_KEY);
    }
}
