/*
 * Returns the screen height in pixels through the application context that init saves; init must
 * run first.
 */
package cn.priravex.player.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }
}
