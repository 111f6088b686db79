// Stand-in for the HH Medic video-doctor SDK (not served by any registry; a video-call service that is not rebuilt).
// It keeps the options and the signed-in member; a call starts a case, queues, and times out in
// the queue, since no doctor service answers here.
package com.hhmedic.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hhmedic.android.sdk.config.HHSDKOptions;
import com.hhmedic.android.sdk.listener.HHCallListener;
import com.hhmedic.android.sdk.listener.HHLoginListener;

/**
 * Callbacks are posted to the main looper, so they run after the calling method returns. Login
 * reports an error until init has stored options, and a call before login gets onFail(-1). The
 * first call of the process, for member 42 as an adult, gets case "A42-1".
 */
public class HHDoctor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HHSDKOptions options;
    private static long memberId;
    private static boolean logined;
    private static int caseCounter;

    public static void init(Context context, HHSDKOptions sdkOptions) {
        options = sdkOptions;
    }

    public static void login(Context context, long member, final HHLoginListener listener) {
        if (options == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError("HHDoctor is not initialised");
                }
            });
            return;
        }
        memberId = member;
        logined = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public static void loginOut(Context context) {
        logined = false;
        memberId = 0;
    }

    public static boolean isLogined(Context context) {
        return logined;
    }

    public static void callForAdult(Context context, HHCallListener listener) {
        call(listener, "A");
    }

    public static void callForChild(Context context, HHCallListener listener) {
        call(listener, "C");
    }

    private static void call(final HHCallListener listener, String kind) {
        if (!logined) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(-1);
                }
            });
            return;
        }
        final String caseNum = kind + memberId + "-" + (++caseCounter);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(caseNum);
                listener.onLineUp();
                listener.onLineUpTimeout();
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
