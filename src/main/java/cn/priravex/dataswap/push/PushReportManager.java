/*
 * Uploads the device's push registration id to the server. Its constructor registers a listener on
 * PushManager, so a new id from PushManager is passed straight to pushUpload. The id and push type
 * are sent as a map through NetModel, and the result is only logged.
 */
package cn.priravex.dataswap.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.push.PushManager;
import cn.priravex.push.PushRegIDListener;

import java.util.HashMap;

public class PushReportManager {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Single shared instance, created by getInstance with double-checked locking; only the first
     * caller's context is kept.
     */
    private static volatile PushReportManager ucPushReportUtil;

    private PushReportManager(Context context) {
        this.context = context;
        //待推送id获取到，再上传到服务器
        PushManager.getInstance(context).setPushRegIDListener(pushRegIDListener);
    }

    public static PushReportManager getInstance(Context context) {
        if (ucPushReportUtil == null) {
            synchronized (PushReportManager.class) {
                if (ucPushReportUtil == null) {
                    ucPushReportUtil = new PushReportManager(context);
                }
            }
        }
        return ucPushReportUtil;
    }

    /**
     * 上送推送注册ID
     */
    public void pushUpload() {
        // Reads the current type and id from PushManager, then runs the same checks as any other
        // upload.
        pushUpload(PushManager.getInstance(context).getPushRegType(), PushManager.getInstance(context).getRegId());
    }

    /**
     * 上传推送id
     */
    public void pushUpload(int push_type, String push_reg_id) {
        // With no context, neither PushManager nor JPush can be asked, so nothing is sent.
        if (context == null) {
            return;
        }
        // 1 为极光推送，注册ID为空时从极光获取
        if (push_type == 1 && TextUtils.isEmpty(push_reg_id)) {
            push_reg_id = JPushInterface.getRegistrationID(context);
        }
        // An empty id, for example when JPush has none yet, ends the call without a request; a
        // later callback can still upload.
        if (TextUtils.isEmpty(push_reg_id)) {
            return;
        }
        /**
         * 推送注册ID
         */
        HashMap<String, Object> params_pushid = new HashMap<>();
        params_pushid.put("reg_id", push_reg_id);
        params_pushid.put("push_type", push_type);
        NetModel.getModel().pushUpload(params_pushid, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // A status of 1 counts as success; any other value is only logged, and nothing is
                // retried.
                if (postStatusBean.getStatus() == 1) {
                    Log.d(TAG, "push upload success");
                } else {
                    Log.d(TAG, "push upload failed");
                }
            }
        });
    }

    /**
     * Gets each id PushManager reports and uploads it with its type.
     */
    private PushRegIDListener pushRegIDListener = new PushRegIDListener() {
        @Override
        public void callBackRegID(int type, String id) {
            pushUpload(type, id);
        }
    };
}
