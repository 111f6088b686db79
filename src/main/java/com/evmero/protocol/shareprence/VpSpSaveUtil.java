/*
 * Writes into one private preferences file: each band answer is stored as Gson JSON under its own
 * key, replacing the previous one, and the height and two detecting flags as plain values. The
 * package-private key names are shared with VpSpGetUtil, so both sides must change together.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.google.gson.Gson;

/**
 * Keeps what the band reported about itself (the answers of the password check 0xA1, the
 * function list 0xA7, the message switches 0xAD and the custom settings 0xB8) and the app's
 * own state, in the preferences file "vp_device"; {@link VpSpGetUtil} reads them back.
 */
public class VpSpSaveUtil {

    static final String FILE = "vp_device";
    static final String KEY_A1 = "fuction_a1";
    static final String KEY_A7 = "fuction_a7";
    static final String KEY_AD = "fuction_ad";
    static final String KEY_B8 = "fuction_b8";
    static final String KEY_HEIGHT = "person_height";
    static final String KEY_DETECT_SPO2H = "detecting_spo2h";
    static final String KEY_DETECT_FTG = "detecting_ftg";

    /**
     * Bound to the application context of the first caller; it is a separate instance from
     * VpSpGetUtil's, but both open the same file, so saved values are visible to reads.
     */
    private static VpSpSaveUtil instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private VpSpSaveUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (instance == null) {
            instance = new VpSpSaveUtil(context);
        }
        return instance;
    }

    public void saveDeviceFuctionA1(PwdData pwdData) {
        // apply updates the in-memory copy at once and the disk later, so a read in the same
        // process right after already sees the value; a null pwdData is stored as the text null,
        // which stored fails to read as an object and treats as missing.
        prefs.edit().putString(KEY_A1, gson.toJson(pwdData)).apply();
    }

    public void saveDeviceFuctionA7(FunctionDeviceSupportData data) {
        prefs.edit().putString(KEY_A7, gson.toJson(data)).apply();
    }

    public void saveDeviceFuctionAD(FunctionSocailMsgData data) {
        prefs.edit().putString(KEY_AD, gson.toJson(data)).apply();
    }

    public void saveDeviceFuctionB8(CustomSettingData data) {
        prefs.edit().putString(KEY_B8, gson.toJson(data)).apply();
    }

    public void savePersonHeight(int height) {
        prefs.edit().putInt(KEY_HEIGHT, height).apply();
    }

    public void saveDetectingSpo2h(boolean detecting) {
        prefs.edit().putBoolean(KEY_DETECT_SPO2H, detecting).apply();
    }

    public void saveDetectingFtg(boolean detecting) {
        prefs.edit().putBoolean(KEY_DETECT_FTG, detecting).apply();
    }
}
