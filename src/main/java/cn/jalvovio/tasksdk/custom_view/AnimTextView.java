/*
 * Shows an integer that either jumps to a new value or counts to it over 800 ms through a
 * ValueAnimator; any running count is cancelled before a new value is set.
 */
package cn.jalvovio.tasksdk.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The task view's number: setText(value, true) counts up from the shown number to the new one. */
public class AnimTextView extends TextView {

    private ValueAnimator animator;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int from = parse(getText());
        int to = parse(text);
        // Non-numbers parse to -1, so text, negatives and an unchanged value are set directly; for
        // example "12" to "20" animates 12, 13, and so on up to 20.
        if (!animate || from < 0 || to < 0 || from == to) {
            setText(text);
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The one-argument setText writes each frame without reaching this method, so
                // frames don't restart the animation.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    private static int parse(CharSequence text) {
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
