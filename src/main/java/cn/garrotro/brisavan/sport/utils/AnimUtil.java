/*
 * Runs a 300 ms fade on a view and sets its visibility. A view is made visible before it fades in,
 * and it is set to gone straight after its fade-out starts.
 */
package cn.garrotro.brisavan.sport.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Fades the session buttons in and out as they swap. */
public class AnimUtil {
    private static final long DURATION = 300;

    public static void setAlphaAnimationIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    public static void setAlphaAnimationOut(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
