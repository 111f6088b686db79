/*
 * Draws one of the fixed rating stars, showing a yellow image once the current progress day has
 * reached this star's own day and a gray one otherwise. setOneDay fixes the star's day and
 * setCurDay compares against it, so oneDay should be set before curDay for the image to come out
 * right. startShakeAnimation runs a three-step wobble by starting each step from the previous
 * step's end listener, with the running base angle shared in curDegree.
 */
package cn.priravex.task.widget.seven_stars;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import cn.priravex.R;

/**
 * 固定星星控件
 */

public class FixedStarItem extends StarItem {

    //点的标识
    private int oneDay;

    private int curDay;//当前进度天数

    private float curDegree;//当前角度

    public int getOneDay() {
        return oneDay;
    }

    public void setOneDay(int oneDay) {
        this.oneDay = oneDay;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
        // The comparison is inclusive: with oneDay 3, a curDay of 3 already gives the yellow image
        // and a curDay of 2 gives the gray one.
        if (curDay >= oneDay) {
            setImageResource(R.mipmap.task_rating_yellow);
        } else {
            setImageResource(R.mipmap.task_rating_gray);
        }
    }

    public FixedStarItem(Context mContext) {
        super(mContext);
        setSelected(false);
        // The star starts yellow until setCurDay picks the image from the day comparison.
        setImageResource(R.mipmap.task_rating_yellow);

    }

    /**
     * 摇晃动画
     */
    public void startShakeAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        // Captures the current rotation as the base, so the wobble swings around wherever the star
        // already points; starting from 0, the three steps go from 0 to -40, then -40 to 40, then
        // 40 back to 0.
        curDegree = getRotation();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                setRotation(curDegree + -40f * mPercentage);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves the base to the angle this step ended on, so the next step starts where
                // this one stopped instead of jumping back.
                curDegree = curDegree - 40;
                startShakeAnimation1();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startShakeAnimation1() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        // This step lasts twice as long as the other two because it covers twice the angle (80
        // degrees against 40), which keeps the swing speed the same.
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                setRotation(curDegree + 80f * mPercentage);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                curDegree = curDegree + 80;
                startShakeAnimation2();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startShakeAnimation2() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // The last step subtracts 40 from the base, which after -40 and +80 brings the
                // star back to the rotation it had before the shake began.
                setRotation(curDegree + -40f * mPercentage);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
