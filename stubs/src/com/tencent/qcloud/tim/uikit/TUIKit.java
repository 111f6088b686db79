// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static final List<IMEventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();
    private static Context appContext;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        V2TIMSDKConfig sdkConfig = configs == null ? null : configs.getSdkConfig();
        V2TIMManager.getInstance().initSDK(appContext, sdkAppID, sdkConfig == null ? new V2TIMSDKConfig() : sdkConfig);
    }

    public static void unInit() {
        V2TIMManager.getInstance().unInitSDK();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                }
            }
        });
    }

    /**
     * Listeners are only stored here and never called, so no force-offline or user-sig-expired
     * event reaches them. TUIKit, by contrast, delivers these events to its registered listeners.
     */
    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !EVENT_LISTENERS.contains(listener)) {
            EVENT_LISTENERS.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        EVENT_LISTENERS.remove(listener);
    }
}
