package com.cynenix.micms.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen measures for the ECG drawing: the number of small grid squares across the screen and
 * the text scale against a 720-px-wide design.
 */
public class WindowUtil {

    private static final float DESIGN_WIDTH = 720f;
    /** One small square is 1 mm. */
    private static final float MM_PER_INCH = 25.4f;

    private final Context mContext;

    public WindowUtil(Context context) {
        mContext = context;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public float caculateScale() {
        return metrics().widthPixels / DESIGN_WIDTH;
    }

    /** Small squares (1 mm) across the screen width, rounded down to whole big squares (5). */
    public int getSmallGridNum(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float widthMm = dm.widthPixels / dm.xdpi * MM_PER_INCH;
        int n = (int) (widthMm / 5) * 5;
        return Math.max(n, 10);
    }

    /** Sizes the dialog to 90 % of the screen width and 80 % of its height. */
    public void setDialogSize(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (metrics().widthPixels * 0.9f);
        lp.height = (int) (metrics().heightPixels * 0.8f);
        window.setAttributes(lp);
    }
}
