// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// Sign-in state and sending: a message sent by the signed-in user is stored in its conversation
// (created on first use) and the conversation listeners are told. The IM service the SDK talks to
// is the backend stand-in's (https://imsdk.example/imsdk/...): login checks the user's signature
// there and fetches the messages waiting for the user, sending hands each message to it, and while
// logged in the SDK fetches new messages every second (in place of the service's push), until it
// logs out, is uninitialised or its process ends.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.conversation.ConversationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static volatile V2TIMManager instance;
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int sdkAppID;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser = "";
    private String offlinePushToken;
    private String userSig;
    private volatile long lastSeq;
    private final Set<String> received = Collections.synchronizedSet(new HashSet<String>());
    private static final String SERVICE = "https://imsdk.example/imsdk/";

    /** The process's SDK (made on first use; a new process makes its own). */
    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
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

    public synchronized void login(final String userID, final String userSig, final V2TIMCallback callback) {
        if (context == null || TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            final boolean init = context != null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(init ? 6017 : 6013, init ? "invalid userID or userSig" : "sdk not initialized");
                    }
                }
            });
            return;
        }
        if (!userID.equals(loginUser)) {
            ConversationManager.getInstance().clear();
            received.clear();
            lastSeq = 0;
        }
        loginUser = userID;
        this.userSig = userSig;
        loginStatus = V2TIM_STATUS_LOGINING;
        Thread poll = new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = sync(userID);
                synchronized (V2TIMManager.this) {
                    loginStatus = error == null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onSuccess();
                        } else {
                            callback.onError(70001, error);
                        }
                    }
                });
                while (error == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!isLoggedIn(userID)) {
                        return;
                    }
                    sync(userID);
                }
            }
        }, "imsdk-" + userID);
        poll.setDaemon(true);
        poll.start();
    }

    /** Whether this SDK, still the process's, is logged in as the user (polling ends otherwise). */
    private synchronized boolean isLoggedIn(String userID) {
        return instance == this && loginStatus == V2TIM_STATUS_LOGINED && userID.equals(loginUser);
    }

    /** Fetches the user's new messages from the service into the store; the error, or null. */
    private String sync(final String userID) {
        final JSONArray list;
        try {
            list = call("sync", "userID=" + enc(userID) + "&userSig=" + enc(userSig) + "&after=" + lastSeq).getJSONArray("data");
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject m = list.optJSONObject(i);
                    lastSeq = Math.max(lastSeq, m.optLong("seq"));
                    if (instance != V2TIMManager.this || !userID.equals(loginUser) || !received.add(m.optString("msgID"))) {
                        continue;
                    }
                    boolean self = userID.equals(m.optString("sender"));
                    String groupID = m.isNull("groupID") ? null : m.optString("groupID");
                    String text = m.isNull("text") ? null : m.optString("text");
                    String data = m.isNull("data") ? null : m.optString("data");
                    V2TIMMessage message = new V2TIMMessage(m.optString("msgID"), m.optString("sender"),
                            m.isNull("userID") ? null : m.optString("userID"), groupID, self, text,
                            data == null ? null : new V2TIMCustomElem(data.getBytes(StandardCharsets.UTF_8)), m.optLong("timestamp"));
                    message.setNickName(m.optString("nickName"));
                    message.setFaceUrl(m.optString("faceUrl"));
                    int type = groupID != null ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
                    String target = groupID != null ? groupID : self ? message.getUserID() : message.getSender();
                    ConversationManager.getInstance().getOrCreate(type, target, groupID != null ? m.optString("groupName") : !self ? message.getNickName() : null);
                    if (groupID != null && message.getUserID() != null) {
                        // the service's @ notice of a group message to this user
                        ConversationManager.getInstance().addAtInfo(groupID, new V2TIMGroupAtInfo(m.optLong("seq"), V2TIMGroupAtInfo.TIM_AT_ME));
                        continue;
                    }
                    ConversationManager.getInstance().addMessage(type, target, message);
                }
            }
        });
        return null;
    }

    /** One call of the IM service: its envelope, or an IOException with the refusal's message. */
    private static JSONObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        JSONObject envelope = new JSONObject(body.toString("UTF-8"));
        if (envelope.optInt("status") != 200) {
            throw new IOException(envelope.optString("msg"));
        }
        return envelope;
    }

    private static String enc(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** Logs out: the user's conversations leave this device (a next login fetches them anew). */
    public synchronized void logout(final V2TIMCallback callback) {
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = "";
        ConversationManager.getInstance().clear();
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
        received.add(message.getMsgID());
        ConversationManager.getInstance().addMessage(type, targetID, message);
        final String form;
        try {
            form = "userID=" + enc(self) + "&userSig=" + enc(userSig) + "&type=" + type + "&targetID=" + enc(targetID)
                    + "&msgID=" + enc(message.getMsgID()) + (text == null ? "" : "&text=" + enc(text))
                    + (customData == null ? "" : "&data=" + enc(new String(customData, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    call("send", form);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess(message);
                        } else {
                            callback.onError(6014, failure);
                        }
                    }
                });
            }
        }, "imsdk-send").start();
    }
}
