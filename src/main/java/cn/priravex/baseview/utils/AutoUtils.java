/*
 * Scales a view tree whose sizes are written in design pixels to fit the current screen. setSize
 * must run first. It stores the usable screen size, the design size and a text factor in static
 * fields that every later auto call reads, and until then auto does nothing. auto walks the tree
 * and rescales each view once: text by the diagonal ratio, horizontal values by the width ratio
 * and vertical values by the height ratio.
 */
package cn.priravex.baseview.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按设计稿尺寸（如750×1334）等比缩放布局：布局中的像素值按设计稿写，
 * auto(...) 把宽高、边距、内边距和字号按屏幕宽度换算一次
 */
public class AutoUtils {

    private static int displayWidth;
    private static int displayHeight;
    private static int designWidth;
    private static int designHeight;
    private static double textPixelsRate;

    public static void setSize(Activity act, boolean hasStatusBar, int designWidth, int designHeight) {
        // Invalid input returns early and keeps whatever an earlier call stored.
        if (act == null || designWidth < 1 || designHeight < 1) return;
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // With hasStatusBar, the system status_bar_height dimension is subtracted, so vertical
        // values scale to the space below the status bar. If that resource is missing, the full
        // height is used.
        if (hasStatusBar) {
            int resId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height -= act.getResources().getDimensionPixelSize(resId);
            }
        }
        AutoUtils.displayWidth = width;
        AutoUtils.displayHeight = height;
        AutoUtils.designWidth = designWidth;
        AutoUtils.designHeight = designHeight;
        double displayDiagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        double designDiagonal = Math.sqrt(Math.pow(designWidth, 2) + Math.pow(designHeight, 2));
        // Text uses the ratio of the diagonals. A 1080×1920 screen over a 750×1334 design gives
        // about 2202.9 / 1530.4 ≈ 1.44.
        textPixelsRate = displayDiagonal / designDiagonal;
    }

    public static void auto(Activity act) {
        if (act == null || displayWidth < 1) return;
        auto(act.getWindow().getDecorView());
    }

    public static void auto(View view) {
        if (view == null || displayWidth < 1) return;
        // The tag marks a view as done. Calling auto again, for example after adding views, scales
        // only the new views, and children are still visited either way.
        if (!Boolean.TRUE.equals(view.getTag(TAG_KEY))) {
            view.setTag(TAG_KEY, Boolean.TRUE);
            autoTextSize(view);
            autoPadding(view);
            autoMargin(view);
            autoSize(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static final int TAG_KEY = 0x7f0f0fa0;

    private static int scaleX(int px) {
        // Zero and negative values, such as MATCH_PARENT, WRAP_CONTENT and negative margins, pass
        // through unchanged. Positive values use long math and are floored, never below 1. For
        // example, 30 × 1080 / 750 gives 43.
        return px <= 0 ? px : Math.max(1, (int) ((long) px * displayWidth / designWidth));
    }

    private static int scaleY(int px) {
        return px <= 0 ? px : Math.max(1, (int) ((long) px * displayHeight / designHeight));
    }

    private static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setIncludeFontPadding(false);
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * textPixelsRate));
        }
    }

    private static void autoPadding(View view) {
        view.setPadding(scaleX(view.getPaddingLeft()), scaleY(view.getPaddingTop()),
                scaleX(view.getPaddingRight()), scaleY(view.getPaddingBottom()));
    }

    private static void autoMargin(View view) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = scaleX(lp.leftMargin);
        lp.topMargin = scaleY(lp.topMargin);
        lp.rightMargin = scaleX(lp.rightMargin);
        lp.bottomMargin = scaleY(lp.bottomMargin);
    }

    private static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (lp.width > 0) lp.width = scaleX(lp.width);
        if (lp.height > 0) lp.height = scaleY(lp.height);
        // setLayoutParams also applies the margins that autoMargin changed in place, because both
        // work on the same params object.
        view.setLayoutParams(lp);
    }
}
