package cn.priravex.ui.im.thirdpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.priravex.utils.CommonLog;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the chat an IM offline push opens: the push's "ext" extra (the key the push receivers read)
 * holds an OfflineMessageBean as JSON. Returns null for an intent that came from no push.
 */
public class OfflineMessageDispatcher {
    private static final String TAG = OfflineMessageDispatcher.class.getSimpleName();

    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String ext = bundle.getString("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            OfflineMessageBean bean = new Gson().fromJson(ext, OfflineMessageBean.class);
            if (bean == null || TextUtils.isEmpty(bean.sender)) {
                return null;
            }
            return bean;
        } catch (Exception e) {
            CommonLog.e(TAG, "invalid offline message: " + ext);
            return null;
        }
    }
}
