package cn.garrotro.brisavan.sport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/** dp to pixels of the sport screens. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The screen's width (x) and height (y) in pixels. */
    public static Point getScreenWH(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }
}
