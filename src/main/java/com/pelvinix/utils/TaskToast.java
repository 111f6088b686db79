/*
 * Shows short toasts from any thread by posting them to the main looper; the one-argument form
 * uses the application context stored by init.
 */
package com.pelvinix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts of the standard task SDK; init keeps the application context. */
public class TaskToast {

    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        // Before init, this form shows nothing.
        if (appContext != null) {
            showToast(appContext, msg);
        }
    }

    public static void showToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        // Posting lets worker threads toast; the toast appears on the main thread once its current
        // work is done.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
