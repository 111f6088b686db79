// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// Sign-in state and sending: a message sent by the signed-in user is stored in its conversation
// (created on first use) and the conversation listeners are told.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.conversation.ConversationManager;

import java.util.UUID;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int sdkAppID;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser = "";
    private String offlinePushToken;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.context = context.getApplicationContext();
        this.sdkAppID = sdkAppID;
        return true;
    }

    public synchronized void unInitSDK() {
        context = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = "";
    }

    public synchronized void login(final String userID, String userSig, final V2TIMCallback callback) {
        final int error;
        final String desc;
        if (context == null) {
            error = 6013;
            desc = "sdk not initialized";
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            error = 6017;
            desc = "invalid userID or userSig";
        } else {
            error = 0;
            desc = "";
            if (!userID.equals(loginUser)) {
                ConversationManager.getInstance().clear();
            }
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, desc);
                }
            }
        });
    }

    public synchronized void logout(final V2TIMCallback callback) {
        loginStatus = V2TIM_STATUS_LOGOUT;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginStatus == V2TIM_STATUS_LOGINED ? loginUser : null;
    }

    /** The vendor push token offline messages would be pushed to (kept; no push service here). */
    public synchronized void setOfflinePushToken(String token) {
        offlinePushToken = token;
    }

    public synchronized String getOfflinePushToken() {
        return offlinePushToken;
    }

    /** Sends a text (or, with data, a custom) message to a user or a group, named by type. */
    public void sendMessage(int type, String targetID, String text, byte[] customData,
                            final V2TIMValueCallback<V2TIMMessage> callback) {
        final String self = getLoginUser();
        if (self == null || TextUtils.isEmpty(targetID)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(6014, "not logged in or no receiver");
                    }
                }
            });
            return;
        }
        boolean group = type == V2TIMConversation.V2TIM_GROUP;
        final V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), self,
                group ? null : targetID, group ? targetID : null, true, text,
                customData == null ? null : new V2TIMCustomElem(customData));
        ConversationManager.getInstance().addMessage(type, targetID, message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
