/*
 * Attaches 600 ms alpha fades to views, 0 to 1 for showing and 1 to 0 for hiding. setAnimation
 * attaches the animation without starting it, so it begins on the view's next drawn frame; callers
 * change visibility right after.
 */
package cn.priravex.baseactivity.core;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAnimation {
    /***
     * VIEW显示时的渐变动画
     *
     * @param viewAnimation
     */
    public static void viewAlphAnimationShow(View viewAnimation) {
        // 透明度动画
        AlphaAnimation anima = new AlphaAnimation(0f, 1f);
        // 动画时间
        anima.setDuration(600);

        viewAnimation.setAnimation(anima);
    }

    /***
     * VIEW隐藏时的渐变动画
     *
     * @param viewAnimation
     */
    public static void viewAlphAnimationHide(View viewAnimation) {
        // 透明度动画
        AlphaAnimation anima = new AlphaAnimation(1f, 0f);
        // 动画时间
        anima.setDuration(600);
        viewAnimation.setAnimation(anima);
    }
}
