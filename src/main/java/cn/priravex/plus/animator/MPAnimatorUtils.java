package cn.priravex.plus.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations of the hub's expanding rows and calendar. Each builder starts its animator only when
 * start is true; otherwise the caller plays them together with animatorSetTogether.
 */
public class MPAnimatorUtils {

    /** Animates the view's layout height from startHeight to endHeight px. */
    public static ValueAnimator changeViewHeight(int startHeight, int endHeight, long duration, final View view, boolean start) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        if (start) {
            animator.start();
        }
        return animator;
    }

    public static ObjectAnimator translationY(float from, float to, View view, long duration, boolean start) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        if (start) {
            animator.start();
        }
        return animator;
    }

    public static ObjectAnimator rotation(float from, float to, View view, long duration, boolean start) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        if (start) {
            animator.start();
        }
        return animator;
    }

    /** Plays the animators together over duration ms, reporting to listener. */
    public static AnimatorSet animatorSetTogether(long duration, Animator.AnimatorListener listener, Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(animators);
        set.start();
        return set;
    }
}
