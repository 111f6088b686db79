/*
 * Shows short toasts through one application context from any thread. Calls made off the main
 * thread are posted to a main-looper Handler, and show cancels the previous toast so only the
 * newest message stays up.
 */
package cn.priravex.baseview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局Toast：init一次后任何线程都可以直接显示
 */
public class MToast {

    private static Context appContext;
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String msg) {
        // Only the first context is kept; later calls never replace it.
        if (appContext == null && context != null) {
            init(context);
        }
        showToast(msg);
    }

    public static void showToast(int resId) {
        if (appContext != null) {
            // Before init has run, a resource message is dropped silently.
            showToast(appContext.getString(resId));
        }
    }

    public static void showToast(final String msg) {
        if (appContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        } else {
            show(msg);
        }
    }

    public static void showNetToast() {
        showToast("网络不给力，请检查网络设置");
    }

    private static void show(String msg) {
        // The shared toast is only touched here, on the main thread, so cancelling and replacing
        // it needs no lock.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
