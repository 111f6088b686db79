/*
 * Answers capability and state questions from the same preferences file VpSpSaveUtil writes. The
 * four saved band answers are JSON objects: stored parses one, supported scans them for named
 * fields, and number reads an integer field. Height and the detecting flags are read directly with
 * their defaults. Answers are only as fresh as the last save, so before any save every isSupport
 * method returns false.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads what {@link VpSpSaveUtil} kept: a function counts as supported when any stored answer
 * of the band marks it SUPPORT, SUPPORT_OPEN or SUPPORT_CLOSE.
 */
public class VpSpGetUtil {

    /**
     * One instance per process, bound to the application context of the first caller; context
     * arguments on later calls are ignored.
     */
    private static VpSpGetUtil instance;
    private final SharedPreferences prefs;

    private VpSpGetUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(VpSpSaveUtil.FILE, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads asking at the same time cannot build two instances.
     */
    public static synchronized VpSpGetUtil getVpSpVariInstance(Context context) {
        if (instance == null) {
            instance = new VpSpGetUtil(context);
        }
        return instance;
    }

    /**
     * Returns null when the key was never saved or the text is not a JSON object, so corrupt data
     * is treated the same as missing data.
     */
    private JsonObject stored(String key) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Checks the answers in A1, A7, AD, B8 order and stops at the first match. A boolean true
     * written by Gson also reads as the text true. Example: with A7 storing
     * {"bp":"SUPPORT_CLOSE"}, isSupportBp returns true whatever B8 holds.
     */
    private boolean supported(String... fields) {
        for (String key : new String[]{VpSpSaveUtil.KEY_A1, VpSpSaveUtil.KEY_A7, VpSpSaveUtil.KEY_AD, VpSpSaveUtil.KEY_B8}) {
            JsonObject o = stored(key);
            if (o == null) {
                continue;
            }
            for (String field : fields) {
                JsonElement e = o.get(field);
                // Objects and arrays under the field are skipped rather than read as text.
                if (e != null && e.isJsonPrimitive()) {
                    String v = e.getAsString();
                    if ("SUPPORT".equals(v) || "SUPPORT_OPEN".equals(v) || "SUPPORT_CLOSE".equals(v) || "true".equals(v)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing key, missing field or non-primitive value gives 0; a primitive that is not a
     * number makes getAsInt throw NumberFormatException.
     */
    private int number(String key, String field) {
        JsonObject o = stored(key);
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
    }

    /** Longest message the band takes (bytes), from its function list. */
    public int getAllLength() {
        // 0 here means no saved A7 answer carries allMsgLength.
        return number(VpSpSaveUtil.KEY_A7, "allMsgLength");
    }

    /** Longest contact name the band takes (bytes), from its function list. */
    public int getNickNameLength() {
        return number(VpSpSaveUtil.KEY_A7, "contactMsgLength");
    }

    /** The height (cm) last synced to the band, 170 before any sync. */
    public int getPersonHeight() {
        return prefs.getInt(VpSpSaveUtil.KEY_HEIGHT, 170);
    }

    public boolean isDetectingSpo2h() {
        return prefs.getBoolean(VpSpSaveUtil.KEY_DETECT_SPO2H, false);
    }

    public boolean isDetectingFtg() {
        return prefs.getBoolean(VpSpSaveUtil.KEY_DETECT_FTG, false);
    }

    public boolean isSupportFindDevice() {
        return supported("findDevice");
    }

    public boolean isSupportCheckWear() {
        return supported("wearDetectFunction");
    }

    public boolean isSupportBp() {
        return supported("bp");
    }

    public boolean isSupportAngioAdjuster() {
        return supported("angioAdjuster");
    }

    public boolean isSupportBreath() {
        // Lookup is by exact key, so this spelling must equal the key in the stored JSON.
        return supported("beathFunction");
    }

    public boolean isSupportCamera() {
        return supported("camera");
    }

    public boolean isSupportCountdown() {
        return supported("countDown");
    }

    public boolean isSupportDrink() {
        return supported("drink");
    }

    public boolean isSupportFindPhoneUi() {
        // Either field marked supported is enough for a true result.
        return supported("findPhoneFunction", "findPhoneUi");
    }

    public boolean isSupportFivemiuteBp() {
        return supported("autoBpDetect");
    }

    public boolean isSupportFivemiuteHeart() {
        return supported("autoHeartDetect");
    }

    public boolean isSupportFtg() {
        return supported("fatigue");
    }

    public boolean isSupportHRV() {
        return supported("hrvFunction", "autoHrv");
    }

    public boolean isSupportHeartwaring() {
        return supported("heartWaring");
    }

    public boolean isSupportHid() {
        return supported("hidFuction");
    }

    public boolean isSupportLongseat() {
        return supported("longseat");
    }

    public boolean isSupportMetricsystem() {
        return supported("metricSystem");
    }

    public boolean isSupportMultiAlarm() {
        return supported("alarm2");
    }

    public boolean isSupportNightturnSetting() {
        return supported("nightTurnSetting", "openNightTurnWriste");
    }

    public boolean isSupportRate() {
        return supported("heartDetect");
    }

    public boolean isSupportScreenStyle() {
        return supported("screenStyleFunction");
    }

    public boolean isSupportScreenlight() {
        return supported("screenLight");
    }

    public boolean isSupportSecondsWatch() {
        return supported("secondsWatch");
    }

    public boolean isSupportSkin() {
        return supported("skin");
    }

    public boolean isSupportSpo2h() {
        return supported("spo2H");
    }

    public boolean isSupportSpoh2LowRemain() {
        return supported("lowSpo2hRemain");
    }

    public boolean isSupportSportModel() {
        return supported("sportModel");
    }

    public boolean isSupportSportOverRemain() {
        return supported("sportOverRemain");
    }

    public boolean isSupportVoiceBpHeart() {
        return supported("voiceBpHeart");
    }

    public boolean isSupportWechatSport() {
        return supported("weChatSport");
    }

    public boolean isSupportWomenSetting() {
        return supported("women");
    }

    public boolean isSupportCalcStepNew() {
        return supported("newCalcSport");
    }
}
