/*
 * Singleton over a preferences store named LOG_STAT_PARAS that keeps the last known source IP, so
 * uploads can reuse it before a new lookup finishes. getInstance creates and initializes it with
 * the ProtocolUtils context on first access.
 */
package com.solmeza.multi.event.stat;

import android.content.Context;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.CommonPreferences;

class StatParaUtils extends CommonPreferences {
    private static final String SP_NAME = "LOG_STAT_PARAS";
    //保存上次机器IP地址
    private static final String KEY_LAST_IP = "last_ip";

    private static StatParaUtils instance;

    public void init(Context context) {
        super.init(context, SP_NAME);
    }

    public static final StatParaUtils getInstance() {
        if (instance == null) {
            instance = new StatParaUtils();
            instance.init(ProtocolUtils.getInstance().getContext());
        }
        return instance;
    }

    public String getLastIP() {
        // Returns "" when nothing is saved, which EventUpload treats as a missing IP.
        return getValue(KEY_LAST_IP, "");
    }

    public void saveLastIP(String IP) {
        setValue(KEY_LAST_IP, IP);
    }
}
