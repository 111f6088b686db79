/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel: 10dp at density
 * 2.75 gives 28.
 */
package cn.priravex.baseview.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp、px换算与屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
