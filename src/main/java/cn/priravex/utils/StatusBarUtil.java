package cn.priravex.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar colouring for screens that draw their own title (e.g. the chat screen).
 */
public class StatusBarUtil {

    /** Colours the status bar; the window keeps drawing its own system bar background. */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Colours the status bar and clears any translucent status flag, so the colour is solid. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setColor(activity, color);
    }
}
