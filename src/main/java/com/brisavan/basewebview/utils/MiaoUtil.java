package com.brisavan.basewebview.utils;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Status bar helpers of the brisavan screens: a transparent or coloured status bar drawn over by
 * the content, with dark (for light backgrounds) or light icons.
 */
public class MiaoUtil {

    /** The status bar's height in px (0 when the system doesn't say). */
    public static int getStatusBarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the content draw under a fully transparent status bar. */
    public static void setTransparent(Activity activity) {
        transparentStatusBar(activity, 0x00000000);
    }

    /** Lets the content draw under the status bar, which takes the given colour. */
    public static void transparentStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons, for a light background. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light status bar icons, for a dark background. */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Colours a horizontal progress bar: the track in backgroundColor, the progress in progressColor. */
    public static void setProgressBarColors(ProgressBar progressBar, int backgroundColor, int progressColor) {
        if (progressBar == null) {
            return;
        }
        Drawable track = new ColorDrawable(backgroundColor);
        Drawable progress = new ClipDrawable(new ColorDrawable(progressColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layers);
    }
}
