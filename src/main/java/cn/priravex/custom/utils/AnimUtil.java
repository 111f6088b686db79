/*
 * Provides static helpers that animate views in three ways: nineoldandroids ObjectAnimator and
 * AnimatorSet property animations that translate, fade, scale or rotate; framework view animations
 * (AlphaAnimation, ScaleAnimation, TranslateAnimation, AnimationSet); and one framework
 * ObjectAnimator. Most helpers start their animation right away. scaleAndAlphaDisappear,
 * getListAnim, praiseAnim, MyAlphaAnima and MyTranslateAnima instead return an unstarted animation
 * for the caller to apply. No state is kept between calls; inAnim chains two stages by starting
 * the second from the first one's end listener.
 */
package cn.priravex.custom.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimUtil {

    /**
     * 向下移出一个屏幕高度
     * @param mainLayout
     * @param metrics
     */
    public static void startDownAnim(RelativeLayout mainLayout, DisplayMetrics metrics) {
        // Slides from rest to one screen height in pixels below it over 400ms; with heightPixels
        // 1920 the layout ends 1920px lower.
        ObjectAnimator.ofFloat(mainLayout, "translationY", 0, metrics.heightPixels)
                .setDuration(400).start();
    }

    /**
     * 从下方移回原位
     * @param mainLayout
     * @param metrics
     */
    public static void backDownAnim(RelativeLayout mainLayout, DisplayMetrics metrics) {
        // Reverse of startDownAnim: starts one screen height below and returns to translationY 0
        // in 400ms.
        ObjectAnimator.ofFloat(mainLayout, "translationY", metrics.heightPixels, 0)
                .setDuration(400).start();
    }

    public static void startUpAnim(RelativeLayout header_view, int currentIndex) {
        // Moves up by currentIndex header heights: height 150 and index 2 give -300px, and index 0
        // gives no movement. getHeight is read at call time, so a header that has not been laid
        // out yet reports 0 and does not move.
        ObjectAnimator.ofFloat(header_view, "translationY", 0, -(currentIndex * header_view.getHeight()))
                .setDuration(400).start();//header往上
    }

    /**
     * 定义渐显
     * @param view
     * @param duration
     */
    public static void startHeaderDownAnim(final RelativeLayout view, long duration) {
        // Fades in while dropping from 100px above into place; the set's 200ms duration overrides
        // each child's own duration.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -100f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(200);
        animSet.start();
    }

    /**
     * 定义渐显
     * @param view
     * @param duration
     */
    public static void startRankTopDownAnim(final View view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        // Same fade-in as startHeaderDownAnim, but from only 50px above.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -50f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(200);
        animSet.start();
    }


    /**
     * 定义渐显
     * @param view
     * @param duration
     */
    public static void startRankBottomUpAnim(final View view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        // Mirror of startRankTopDownAnim: rises into place from 50px below.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 50f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(200);
        animSet.start();
    }

    /**
     * 渐变和向上的动画叠加
     * @param view
     * @param duration
     */
    public static void startHeaderTextAlphaAnim(TextView view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 50f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        // Rises from 50px below while fading in, over 500ms instead of the 200ms used by the rank
        // helpers.
        animSet.setDuration(500);
        animSet.start();
    }

    /**
     * 使数据从up到down的显示
     * @param view
     * @param duration
     */
    public static void startLayoutDownAlphaAnim(View view, long duration) {
        // Only translates: the view drops from 500px above to rest and its alpha is left as it is.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -500f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator2);
        animSet.setDuration(500);
        animSet.start();
    }

    public static void startAlpha(View view, long duration) {
        // Fades out while doubling the view's scale on both axes over 500ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2, animator3);
        animSet.setDuration(500);
        animSet.start();
    }

    public static AnimationSet scaleAndAlphaDisappear(float startAlpha,
                                                      float endAlpha, float fromScaleX, float toScaleX,
                                                      float fromScaleY, float toScaleY, long alphaDuration, long scaleDuration, int repeatMode) {
        // Returned unstarted for the caller to apply. Both children are set to repeat without end
        // using the caller's repeatMode, for example Animation.REVERSE or Animation.RESTART.
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(alphaDuration);
        alpha.setRepeatMode(repeatMode);
        alpha.setRepeatCount(Animation.INFINITE);
        // Scales about the view's own centre, at 0.5 of its width and 0.5 of its height.
        ScaleAnimation scale = new ScaleAnimation(fromScaleX, toScaleX,
                fromScaleY, toScaleY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatMode(repeatMode);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setDuration(scaleDuration);
        // true makes the set share one interpolator, so the DecelerateInterpolator set below
        // applies to both children.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    public static void startDownAlpha(View view, long duration) {
        // Fades out while sliding 100px down over 500ms; startUpAlpha below is the same motion
        // upward.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 0f, 100f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(500);
        animSet.start();
    }

    public static void startUpAlpha(TextView view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 0f, -100f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(500);
        animSet.start();
    }

    public static void startDownVisiable(View view, long duration) {
        // Fade-in counterparts over 500ms: startDownVisiable enters from 100px above and
        // startUpVisiable from 100px below.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -100f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(500);
        animSet.start();
    }

    public static void startUpVisiable(View view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(500);
        animSet.start();
    }

    public static LayoutAnimationController getListAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        // Each list child fades in over 500ms; the same variable is then reused for the
        // translation.
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(500);
        animationSet.addAnimation(alpha);
        // The child starts offset to the right by 30% of its own width and bounces into place.
        alpha = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        alpha.setDuration(500);
        alpha.setFillAfter(true);
        alpha.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(alpha);
        // A delay of 0.3 staggers children by 0.3 of the set's 500ms, so each item starts about
        // 150ms after the one before it.
        return new LayoutAnimationController(animationSet, 0.3f);
    }

    /**
     * 局部列表显示动画
     * @param mainLayout
     * @param list
     * @param currentIndex
     */
    public static void startUpAnim(RelativeLayout mainLayout, ListView list, int currentIndex) {
        int location[] = new int[2];
        mainLayout.getLocationInWindow(location);
        // Index 0 is treated as 1, so the duration 400 + index × 100 is at least 500ms; index 3
        // gives 700ms.
        if (currentIndex == 0) {
            currentIndex = 1;
        }
        // The list moves up four mainLayout heights (height 200 gives -800px) while its alpha
        // rises from 0.1 to 1 over the same time.
        ObjectAnimator.ofFloat(list, "translationY", 0, -4 * mainLayout.getHeight()).setDuration(400 + currentIndex * 100)
                .start();
        ObjectAnimator.ofFloat(list, "alpha", 0.1f, 1.0f).setDuration(400 + currentIndex * 100).start();
    }

    public static void backUpAnim(RelativeLayout mainLayout, int currentIndex) {
        int location[] = new int[2];
        mainLayout.getLocationInWindow(location);
        // Returns mainLayout from currentIndex heights above to rest in 400ms; for the same index
        // and height this reverses startUpAnim(header, index).
        ObjectAnimator.ofFloat(mainLayout, "translationY", -currentIndex * mainLayout.getHeight(), 0).setDuration(400).start();
    }

    public static void backUpAnim(RelativeLayout mainLayout, ListView list, int currentIndex) {
        // Index 0 is raised to 1 before the duration below is worked out; the list returns from
        // four mainLayout heights above, the offset startUpAnim moves it to.
        if (currentIndex == 0) {
            currentIndex = 1;
        }
        // Duration is 600 - index × 100: index 1 gives 500ms and index 5 gives 100ms. Index 6
        // gives 0ms, and higher indices are held at 0ms.
        ObjectAnimator.ofFloat(list, "translationY", -4 * mainLayout.getHeight(), 0).setDuration(Math.max(0, 600 - currentIndex * 100)).start();
    }

    public static void startSelfAnim(RelativeLayout mainLayout) {
        // Slides up by exactly its own height in 400ms; backSelfAnim below reverses this.
        ObjectAnimator.ofFloat(mainLayout, "translationY", 0, -mainLayout.getHeight()).setDuration(400).start();
    }

    public static void backSelfAnim(RelativeLayout mainLayout) {
        ObjectAnimator.ofFloat(mainLayout, "translationY", -mainLayout.getHeight(), 0).setDuration(400).start();
    }
//点赞动画
    public static AnimationSet praiseAnim() {
        // Fades from opaque to invisible; the set's 1000ms duration below applies to both parts.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0F);
        alphaAnimation.setFillAfter(true);

        // Grows from 0.8 to 2 times its size about a pivot at the horizontal centre and 90% of the
        // height, so it swells mostly upward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,2.0f,0.8f,2.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.9f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        return animationSet;
    }
    /**
     * 带动画效果的显示：背景渐显后，两个view分别位移并渐显
     *
     * @param rlmeun
     * @param view
     * @param rlmainCenter
     */
    public static void inAnim(final View rlmeun, final View view, final View rlmainCenter, final float per_Translate, final Animation.AnimationListener animl) {

        // Both sets are created here and are final so the end listener below can fill and start
        // them; each call gets its own pair.
        final AnimationSet as = new AnimationSet(true);
        final AnimationSet as2 = new AnimationSet(true);

        // The two foreground views stay hidden until the background fade finishes, and either one
        // may be null.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        if (rlmainCenter != null) {
            rlmainCenter.setVisibility(View.INVISIBLE);
        }


        // Runs the second stage when rlmeun's 500ms fade-in ends.
        Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // rlmainCenter starts offset by per_Translate of its own height and slides to rest
                // in 500ms while fading in over 800ms; per_Translate 0.5 starts it half its height
                // below.
                as.addAnimation(MyTranslateAnima(500, 0, 0, per_Translate, 0, null));
                as.addAnimation(MyAlphaAnima(800, 0, 1, null));
                // animl is attached only to rlmainCenter's set, so when rlmainCenter is null that
                // set never starts and animl is never called.
                if (animl != null) {
                    as.setAnimationListener(animl);
                }
                if (rlmainCenter != null) {
                    rlmainCenter.startAnimation(as);
                }

                // view starts 30% of its own height above its place and drops down, with the same
                // 800ms fade-in.
                as2.addAnimation(MyTranslateAnima(500, 0, 0, -0.3f, 0, null));
                as2.addAnimation(MyAlphaAnima(800, 0, 1, null));
                if (view != null) {
                    view.startAnimation(as2);
                    view.setVisibility(View.VISIBLE);
                }
                if (rlmainCenter != null) {
                    rlmainCenter.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // rlmeun must be non-null. Its 500ms fade from 0 to 1 carries listener l, which starts the
        // second stage.
        rlmeun.startAnimation(MyAlphaAnima(500, 0, 1, l));

    }

    /**
     * 动画，渐显
     *
     * @param time
     * @param start
     * @param end
     * @param l
     * @return
     */
    public static AlphaAnimation MyAlphaAnima(int time, float start, float end, Animation.AnimationListener l) {
        // time is in milliseconds; a listener is attached only when one is given.
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(time);
        if (l != null) {
            animation.setAnimationListener(l);
        }

        return animation;
    }

    /**
     * 动画 移动
     *
     * @param time
     * @param fromxD
     * @param toxD
     * @param fromyD
     * @param toyD
     * @param l
     * @return
     */
    public static TranslateAnimation MyTranslateAnima(int time, float fromxD, float toxD, float fromyD, float toyD, Animation.AnimationListener l) {
        // All four values are fractions of the view's own size, so fromyD 0.5 starts the view half
        // its height below. setFillAfter keeps the view drawn at its end position after the
        // animation finishes.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromxD, Animation.RELATIVE_TO_SELF, toxD,
                Animation.RELATIVE_TO_SELF, fromyD, Animation.RELATIVE_TO_SELF, toyD);

        animation.setDuration(time);
        animation.setFillAfter(true);
        if (l != null) {
            animation.setAnimationListener(l);
        }
        return animation;
    }


    //************************************************************************
    //组合动画
    public static void upAndAlphaAnim(View view, int time) {
        AnimatorSet set = new AnimatorSet();
        // transAnim ends at translationY 1, not 0, so the view comes to rest 1px below its layout
        // position.
        set.playTogether(alphaAnim(view, time, null), transAnim(view, time));
        set.start();
    }
    public static void upAndAlphaAnimValue(View view, int time,float ...value) {
        AnimatorSet set = new AnimatorSet();
        // value is passed straight through as translationY keyframes in pixels; for example (300f,
        // 0f) rises from 300px below to rest.
        set.playTogether(alphaAnim(view, time, null), transAnimValue(view, time,value));
        set.start();
    }

    public static void upAndAlphaAnim2(View view, int time) {
        AnimatorSet set = new AnimatorSet();
        // The fade runs 200ms longer than the slide: time 300 slides for 300ms and fades for
        // 500ms.
        set.playTogether(alphaAnim(view, time + 200, null), transAnim2(view, time));
        set.start();
    }


    //渐现动画
    public static ObjectAnimator alphaAnim(View view, int time, Animator.AnimatorListener ani) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        // The listener is added before start so it also gets the start callback.
        if (ani != null) {
            anim.addListener(ani);
        }
        anim.setDuration(time);
        anim.start();
        return anim;
    }
    public static ObjectAnimator alphaAnim2(View view, int time) {
        // Fade-out counterpart of alphaAnim, going from fully opaque to invisible.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        anim.setDuration(time);
        anim.start();
        return anim;
    }

    public static ObjectAnimator transAnimValue(View view, int time,float ...value) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", value);
        anim.setDuration(time);
        anim.start();
        return anim;
    }
    //下往上
    public static ObjectAnimator transAnim(View view, int time) {
        // Rises from 200px below to 1px below rest; transAnim2 below makes the same rise from
        // 100px.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 200f, 1f);
        anim.setDuration(time);
        anim.start();
        return anim;
    }

    public static ObjectAnimator transAnim2(View view, int time) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 100f, 1f);
        anim.setDuration(time);
        anim.start();
        return anim;
    }

    //比例缩小动画
    public  static ObjectAnimator   scaleXAnim(View view,int time){
        // Shrinks the horizontal scale to half; scaleYAnim below does the same for height.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f);
        anim1.setDuration(time);
        anim1.start();
        return anim1;
    }
    public  static ObjectAnimator   scaleYAnim(View view,int time){
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f);
        anim2.setDuration(time);
        anim2.start();
        return anim2;
    }
    public static void scaleAndAlphaAnim(View view, int duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // Fades out and shrinks to half size on both axes, all over the same duration; the
        // listener receives events for the whole set.
        set.playTogether(alphaAnim2(view,duration),scaleXAnim(view,duration),scaleYAnim(view,duration));
        set.addListener(listener);
        set.start();
    }
    /**
     * 渐现动画(无位移,view渐显)
     *
     * @param v
     */
    public static void startAlphaAnim(View v) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        // Pulses without end: 1000ms to fade in, then REVERSE fades it back out, until the
        // animation is cleared from the view.
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(animation);

    }

    /**
     * 旋转动画
     *
     * @param v
     */
    public static void startRotationAnim(View v, float start, float end, long duration) {
        // start and end are rotation angles in degrees.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(v, "rotation", start, end);
        animator1.setDuration(duration);
        animator1.start();

    }

    /**
     * Y方向弹跳位移动画
     *
     * @param ll
     */
    public static void beginTransAtranslationYnimation(View ll, int max, long time) {
        // Uses the framework android.animation classes rather than nineoldandroids, so it needs
        // API 11 or later. The view starts max pixels above rest and bounces down; max 100 starts
        // it at -100px.
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(ll, "translationY", -max, 0);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(time);
        animator.start();
    }
}
