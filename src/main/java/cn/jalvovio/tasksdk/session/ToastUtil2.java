/*
 * Shows short toasts from any thread, posting to the main looper when called from elsewhere.
 */
package cn.jalvovio.tasksdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts of the task SDK; init keeps the application context for the one-argument form. */
public class ToastUtil2 {

    /**
     * Null until init, and the one-argument showToast drops messages while it is.
     */
    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        if (appContext != null) {
            showToast(appContext, msg);
        }
    }

    public static void showToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        // Toasts are made on the main thread; from another thread the call is posted to
        // mainHandler, so showToast returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
