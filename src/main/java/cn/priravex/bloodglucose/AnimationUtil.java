/*
 * Static helpers that run property animations on Android views: a one-shot fade-in that slides
 * into place, an endlessly repeating fade and drift, a fan-out of three views onto points of an
 * arc and its reverse, and a delayed horizontal slide-in. showIcon stores the three arc offsets in
 * static fields and closeIcon reads them back to animate the views home, so closeIcon should
 * follow a showIcon call; before any showIcon call the offsets are all zero. closeIcon returns its
 * set without starting it, so the caller calls start().
 */
package cn.priravex.bloodglucose;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class AnimationUtil {
    /**
     * Offsets written by the most recent showIcon call and read by closeIcon; being static, only
     * one set of three positions exists at a time for all callers.
     */
    private static float translationX_icon1;
    private static float translationY_icon1;
    private static float translationX_icon2;
    private static float translationY_icon2;
    private static float translationX_icon3;
    private static float translationY_icon3;

    /**
     *
     * 从下到上的alpha动画
     *
     * @param image
     * @param duration
     */
    public static void upAndAlphaAnimation(final View image,float dimension,int duration){

        ObjectAnimator alpha = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);
        alpha.setDuration(duration);

        // Moves from dimension back to 0 on Y, so a positive dimension makes the view rise from
        // below while it fades in. The interpolator set on the AnimatorSet applies to both
        // children, so both start slowly and finish fast.
        ObjectAnimator transY = ObjectAnimator.ofFloat(image, "translationY", dimension,0);
        transY.setDuration(duration);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(alpha,transY);
        animatorSet.setInterpolator(new AccelerateInterpolator());//时间插值

        animatorSet.start();

    }

    /**
     * Loops forever with RESTART. Each cycle fades the view from transparent to opaque while it
     * moves from 0 to dimension on Y, then jumps back to the start values.
     */
    public static void upAndDownAnimation(final View image,float dimension,int duration){

        ObjectAnimator alpha = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);//设置循环次数
        alpha.setRepeatMode(ObjectAnimator.RESTART);

        alpha.setDuration(duration);

        // Uses the same duration and repeat settings as the alpha animator, so fade and movement
        // stay in step on every cycle.
        ObjectAnimator transY = ObjectAnimator.ofFloat(image, "translationY",0,dimension);
        transY.setRepeatMode(ObjectAnimator.RESTART);
        transY.setRepeatCount(ObjectAnimator.INFINITE);

        transY.setDuration(duration);


        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(alpha,transY);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    //显示圆周三个图标
    public static void showIcon(final View tv1, final View tv2, final View tv3,float dimension) {
        // Radius is 35% of dimension; for example, dimension 200 gives a radius of 70.
        float radius = dimension * 0.35f;// 半径
        // Angles are converted from degrees to radians, measured counter-clockwise from the
        // positive x axis, giving three points on the upper half of a circle.
        float angle1 = (float) (Math.PI * 2  *150 / 360);//圆周角度 150
        float angle2 = (float) (Math.PI * 2 * 90 / 360);//圆周角度 90
        float angle3 = (float)(Math.PI * 2 * 30 / 360);//圆周角度 30

        // Y is negated because screen Y grows downward. With radius 70: icon1 at 150° gets x ≈
        // -60.6, y = -35 (upper left); icon2 at 90° gets x ≈ 0, y = -70 (top); icon3 at 30° gets x
        // ≈ 60.6, y = -35 (upper right).
        translationX_icon1 = (float) (radius * Math.cos(angle1));//目标view x坐标点-起始view x坐标点 = translationX
        translationY_icon1 = -(float) (radius * Math.sin(angle1));//目标view y坐标点-起始view y坐标点 = translationY

        translationX_icon2 = (float) (radius * Math.cos(angle2));//目标view x坐标点-起始view x坐标点 = translationX
        translationY_icon2 = -(float) (radius * Math.sin(angle2));//目标view y坐标点-起始view y坐标点 = translationY

        translationX_icon3 = (float) (radius * Math.cos(angle3));//目标view x坐标点-起始view x坐标点 = translationX
        translationY_icon3 = -(float) (radius * Math.sin(angle3));//目标view y坐标点-起始view y坐标点 = translationY

        //分别控制三张图片的动画：平移的同时受透明度影响
        AnimatorSet animatorSet = new AnimatorSet();
        final AnimatorSet aimatorSet1 = new AnimatorSet();
        AnimatorSet aimatorSet2 = new AnimatorSet();
        AnimatorSet aimatorSet3 = new AnimatorSet();

        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(tv1, "alpha", 0f, 1f);
        ObjectAnimator transXAnim1 = ObjectAnimator.ofFloat(tv1, "translationX", 0, translationX_icon1);
        ObjectAnimator transYAnim1 = ObjectAnimator.ofFloat(tv1, "translationY", 0, translationY_icon1 );
        // A duration set on an AnimatorSet is applied to every child, so the fade and both
        // translations of the first view all take 300 ms.
        aimatorSet1.setDuration(300).playTogether(alphaAnim1, transXAnim1, transYAnim1);

        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(tv2, "alpha", 0f, 1f);
        ObjectAnimator transXAnim2 = ObjectAnimator.ofFloat(tv2, "translationX", 0, translationX_icon2);
        ObjectAnimator transYAnim2 = ObjectAnimator.ofFloat(tv2, "translationY", 0, translationY_icon2 );
        aimatorSet2.setDuration(150).playTogether(alphaAnim2, transXAnim2, transYAnim2);


        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(tv3, "alpha", 0f, 1f);
        aimatorSet3.setDuration(150).playTogether(alphaAnim3, ObjectAnimator.ofFloat(tv3, "translationX", 0,
                translationX_icon3), ObjectAnimator.ofFloat(tv3, "translationY", 0,
                translationY_icon3));

        // The three sets run one after another: first view for 300 ms, then the second and third
        // for 150 ms each, so the views appear left, top, right over 600 ms.
        animatorSet.playSequentially(aimatorSet1, aimatorSet2, aimatorSet3);
        animatorSet.start();

    }

// 收回圆周三个图标

    public static AnimatorSet closeIcon(final View tv1, final View tv2, final View tv3) {
        AnimatorSet animatorSet = new AnimatorSet();
        final AnimatorSet set3 = new AnimatorSet();
        AnimatorSet set1 = new AnimatorSet();
        AnimatorSet set2 = new AnimatorSet();

        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(tv1, "alpha", 1f, 0f);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(tv2, "alpha", 1f, 0f);
        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(tv3, "alpha", 1f, 0f);

        // Starts from the offsets saved by showIcon rather than the view's current position; if a
        // view was moved elsewhere, it jumps to the stored offset when this set starts.
        ObjectAnimator transXAnim1 = ObjectAnimator.ofFloat(tv1, "translationX", translationX_icon1, 0f);
        ObjectAnimator transYAnim1 = ObjectAnimator.ofFloat(tv1, "translationY", translationY_icon1, 0f);


        ObjectAnimator transXAnim2 = ObjectAnimator.ofFloat(tv2, "translationX", translationX_icon2, 0f);
        ObjectAnimator transYAnim2 = ObjectAnimator.ofFloat(tv2, "translationY", translationY_icon2, 0f);


        ObjectAnimator transXAnim3 = ObjectAnimator.ofFloat(tv3, "translationX", translationX_icon3, 0f);
        ObjectAnimator transYAnim3 = ObjectAnimator.ofFloat(tv3, "translationY", translationY_icon3, 0f);

        set3.setDuration(100).playTogether(alphaAnim3, transXAnim3, transYAnim3);
        set2.setDuration(200).playTogether(alphaAnim2, transXAnim2, transYAnim2);
        set1.setDuration(200).playTogether(alphaAnim1, transXAnim1, transYAnim1);

        // Reverse order of showIcon: the third view returns in 100 ms, then the second in 200 ms,
        // then the first in 200 ms, 500 ms in all. The set is returned unstarted, so a listener
        // can be added before calling start().
        animatorSet.playSequentially(set3, set2, set1);
        return animatorSet;
    }

    /**
     * Slides the view in from 1000 px to the right of its laid-out position over 500 ms, after
     * waiting time ms; giving several views different delays makes them arrive one by one.
     */
    public static void translationX(final View view,int time) {

        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", 1000f, 0f);
        transX.setDuration(500);
        transX.setStartDelay(time);
        transX.start();
    }
}
