package cn.priravex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Small view helpers: the number fonts, double-click guard, text sizes.
 */
public class CommonUtils {
    private static final long DOUBLE_CLICK_TIME = 500;
    private static long lastClickTime;
    private static int lastClickId = -1;

    /** Figures (readings, counters) in the medium number font. */
    public static void settingCommonNumberFonts(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /** Large figures in the condensed bold number font. */
    public static void settingCommonNumberFonts2(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        }
    }

    /** true when the same view was clicked again within half a second. */
    public static boolean isDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean doubleClick = viewId == lastClickId && now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickId = viewId;
        lastClickTime = now;
        return doubleClick;
    }

    /** A text size in sp scaled by the given factor and the system font scale. */
    public static float sp2px(float spValue, float scale) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity
                / Resources.getSystem().getDisplayMetrics().density;
        return spValue * scale * fontScale;
    }
}
