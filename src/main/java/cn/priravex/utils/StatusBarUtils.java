package cn.priravex.utils;

import android.content.Context;

/**
 * Status-bar measurements used by full-screen dialogs (TagsDialog).
 */
public class StatusBarUtils {

    /** The system status bar height in pixels, 0 when the platform doesn't name one. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
