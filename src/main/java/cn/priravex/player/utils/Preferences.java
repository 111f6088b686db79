/*
 * Keeps the application context from init in a static field, not the caller's own context.
 */
package cn.priravex.player.utils;

import android.content.Context;

/**
 * 播放器的偏好设置存储
 */
public class Preferences {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
