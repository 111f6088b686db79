/*
 * Drives one moving star through a chain of animations and reports its position to listeners so
 * that another view can follow it. startAnimation flies the star from the start point to the top
 * point and then runs a bounce. After that, either an arc move (for any curDay other than 3) or a
 * shrink (for curDay 3) runs, and in both cases a launch along the path given to setPathMeasure
 * runs too. startAnimation2 sends the same start-to-top coordinates with the star hidden, and
 * RemoveStarAnimation sends the star off the top edge. The start and top coordinates must be set
 * before either flight, and each step starts the next from its end listener.
 */
package cn.priravex.task.widget.seven_stars;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import cn.priravex.R;

import java.util.Random;

/**
 * 移动的星星
 */

public class MoveStarItem extends StarItem {
    /**
     * Path for the launch step; startAnimation3 does nothing until setPathMeasure supplies this
     * path together with positionCallback2.
     */
    private PathMeasure mProjectPathMeasure;
    private float startX;
    private float startY;
    private float topY;

    private float topX;
    /**
     * Receives per-frame positions from every animation that moves along the start-to-top line,
     * the arc or the removal path, with y shifted down by half of getWh().
     */
    private PositionCallback positionCallback;

    private PositionCallback2 positionCallback2;
    /**
     * Told the day once the arc move ends.
     */
    private RefreshView refreshcallback;

    public void setRefreshcallback(RefreshView refreshcallback) {
        this.refreshcallback = refreshcallback;
    }

    public void setPositionCallback(PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }

    public MoveStarItem(Context mContext) {
        super(mContext);
        setSelected(true);
        setVisibility(View.INVISIBLE);
        setImageResource(R.mipmap.task_home_star1);
    }

    public void updatePostion(float curX, float curY) {
        setX(curX);
        setY(curY);
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public void setTopX(float topX) {
        this.topX = topX;

    }

    public void setTopY(float topY) {
        this.topY = topY;
    }

    /**
     * 执行动画,走开始位置到移动位置之间的动画
     */
    public void startAnimation(final PathMeasure mArcPathMeasure, final int curDay, final int sweepAngle) {
        // Resets the scale and rotation that earlier arc or removal runs leave behind.
        setAlpha(1f);
        setScaleX(2f);
        setScaleY(2f);
        setRotation(0f);
        setVisibility(View.VISIBLE);
        // The bubble image is shown during the flight and swapped back to the star image when the
        // flight ends.
        setImageResource(R.mipmap.task_qipao2);
        Path path = new Path();
        // The line begins half of getWh() below startY, and every callback below reports y plus
        // that same half.
        path.moveTo(startX, startY + (getWh() / 2));
        path.lineTo(topX, topY);
        final PathMeasure mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(path, false);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(2000);
        final float[] moveCurrentPosition = new float[2];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The star is placed at the same fraction of the line's length, so with the
                // accelerate-decelerate interpolator it starts slowly, speeds up and slows again
                // near the top.
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                mPathMeasure.getPosTan(mPathMeasure.getLength() * mPercentage, moveCurrentPosition, null);
                updatePostion(moveCurrentPosition[0], moveCurrentPosition[1]);
                // The scale grows from 1 to 2 along the flight; the value of 2 set above lasts
                // only until the first frame.
                setScaleX(1f + mPercentage);
                setScaleY(1f + mPercentage);

                if (positionCallback != null) {
                    positionCallback.getXY(moveCurrentPosition[0], moveCurrentPosition[1] + (getWh() / 2), 0);
                }
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Passes the arc path, day and sweep angle on to the bounce, which needs them to
                // choose and run the next step.
                startScaleAnimation(mArcPathMeasure, curDay, sweepAngle);
                setImageResource(R.mipmap.task_home_star1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 隐藏星星,只沿开始位置到顶部位置回调坐标
     */
    public void startAnimation2() {
        // Nothing is drawn in this variant; only the coordinates reach positionCallback, with type
        // 1 so the listener can tell them apart, and stop(true) marks the end.
        setVisibility(View.INVISIBLE);
        Path path = new Path();
        path.moveTo(startX, startY + (getWh() / 2));
        path.lineTo(topX, topY);
        final PathMeasure mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(path, false);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs for 3500 ms, longer than the 2000 ms visible flight over the same line.
        anim.setDuration(3500);
        final float[] moveCurrentPosition = new float[2];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                mPathMeasure.getPosTan(mPathMeasure.getLength() * mPercentage, moveCurrentPosition, null);

                if (positionCallback != null) {
                    positionCallback.getXY(moveCurrentPosition[0], moveCurrentPosition[1] + (getWh() / 2), 1);
                }
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (positionCallback != null) {
                    positionCallback.stop(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setPathMeasure(PositionCallback2 positionCallback2, PathMeasure mProjectPathMeasure) {
        this.mProjectPathMeasure = mProjectPathMeasure;
        this.positionCallback2 = positionCallback2;
    }

    /**
     * 发射升空动画
     */
    private void startAnimation3() {
        // Both must have been passed to setPathMeasure, otherwise the launch is skipped without
        // any callback.
        if (mProjectPathMeasure == null || positionCallback2 == null) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1500);
        final float[] moveCurrentPosition = new float[2];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                mProjectPathMeasure.getPosTan(mProjectPathMeasure.getLength() * mPercentage, moveCurrentPosition, null);

                if (positionCallback2 != null) {
                    // Passes the raw progress from 0 to 1 as the third argument instead of a type.
                    positionCallback2.getXY(moveCurrentPosition[0], moveCurrentPosition[1] + (getWh() / 2), mPercentage);
                }
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (positionCallback2 != null) {
                    positionCallback2.stop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 先放大、再缩小、再放大的跳动动画
     */
    private void startScaleAnimation(final PathMeasure mArcPathMeasure, final int curDay,
                                     final int sweepAngle) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // The second is split into three equal thirds: the scale goes from 1 to 2, back to
                // 1, then from 1 to 2 again. At p = 0.5 the middle branch gives 3 * 0.5 = 1.5; at
                // p = 0.8 the last branch gives 3 * 0.8 - 1 = 1.4.
                if (mPercentage <= 0.33333334f) {
                    setScaleX(1 + 3 * mPercentage);
                    setScaleY(1 + 3 * mPercentage);
                } else if (mPercentage <= 0.6666667f) {
                    setScaleX(3 * (1 - mPercentage));
                    setScaleY(3 * (1 - mPercentage));
                } else if (mPercentage <= 1f) {
                    setScaleX(1 + 3 * mPercentage - 2);
                    setScaleY(1 + 3 * mPercentage - 2);
                }
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Day 3 gets no arc move, since its duration of |curDay - 3| * 800 would be 0.
                // Instead the star shrinks in place and stop(false) is reported at once.
                if (curDay != 3) {
                    startMoveAnimation(mArcPathMeasure, curDay, sweepAngle);
                } else {
                    startScalAnimation();
                    if (positionCallback != null) {
                        positionCallback.stop(false);
                    }
                }
                // The launch starts in both branches, at the same time as the arc move or the
                // shrink rather than after it.
                startAnimation3();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 由大变小的动画
     */
    private void startScalAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(800);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // The scale falls from 2 to 1 over 800 ms, undoing the 2 that the bounce ends on.
                setScaleX(1 - mPercentage + 1);
                setScaleY(1 - mPercentage + 1);
            }
        });
        anim.start();
    }

    /**
     * 沿弧线移动并旋转、缩小的动画
     */
    private void startMoveAnimation(final PathMeasure mArcPathMeasure, final int curDay, final int sweepAngle) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        // The farther the day is from 3, the longer the move: day 5 or day 1 takes 1600 ms, and
        // day 7 takes 3200 ms.
        anim.setDuration(Math.abs(curDay - 3) * 800);
        final float[] moveCurrentPosition = new float[2];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                mArcPathMeasure.getPosTan(mArcPathMeasure.getLength() * mPercentage, moveCurrentPosition, null);
                updatePostion(moveCurrentPosition[0], moveCurrentPosition[1]);
                if (positionCallback != null) {
                    positionCallback.getXY(moveCurrentPosition[0], moveCurrentPosition[1] + (getWh() / 2), 0);
                }
                // Shrinks from 2, where the bounce left off, down to 1.
                setScaleX(1 - mPercentage + 1);
                setScaleY(1 - mPercentage + 1);
                // The final angle uses integer arithmetic: with curDay 5 and sweepAngle 240, 5 *
                // 240 / 6 - 90 = 110 degrees, which is reached at the end of the arc.
                setRotation((curDay * sweepAngle / 6 - 90) * mPercentage);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setScaleX(1);
                setScaleY(1);
                // stop(false) is sent before refresh(curDay), so the position listener hears of
                // the end first.
                if (positionCallback != null) {
                    positionCallback.stop(false);
                }
                if (refreshcallback != null) {
                    refreshcallback.refresh(curDay);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 星星消失动画
     */
    public void RemoveStarAnimation(float x, float y) {
        // Made visible right away, because an earlier flight may have left it hidden.
        setVisibility(View.VISIBLE);
        setAlpha(1f);
        setScaleX(2f);
        setScaleY(2f);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        final float[] moveCurrentPosition = new float[2];


        Path removePath = new Path();
        removePath.moveTo(x, y);
        // nextInt(800) yields 0 to 799, so the star heads to a point between x - 400 and x + 399
        // on the top edge, where y = 0.
        removePath.lineTo(x - 400 + new Random().nextInt(800), 0f);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(removePath, false);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                pathMeasure.getPosTan(pathMeasure.getLength() * mPercentage, moveCurrentPosition, null);
                updatePostion(moveCurrentPosition[0], moveCurrentPosition[1]);

                if (positionCallback != null) {
                    positionCallback.getXY(moveCurrentPosition[0], moveCurrentPosition[1] + (getWh() / 2), 0);
                }
                // The scale drops from 1.3 to 0.3 as the star flies; the 2 set at the start shows
                // only until the first frame.
                setScaleX(1 - mPercentage + .3f);
                setScaleY(1 - mPercentage + .3f);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The star is hidden once it arrives, and then stop(false) tells the listener the
                // removal is over.
                setVisibility(View.INVISIBLE);
                if (positionCallback != null) {
                    positionCallback.stop(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * type is 0 for visible moves and 1 for startAnimation2; isRight is true only when
     * startAnimation2 ends.
     */
    public interface PositionCallback {
        void getXY(float x, float y, int type);

        void stop(boolean isRight);
    }

    /**
     * percentage is the launch progress from 0 to 1, and stop comes when the launch ends.
     */
    public interface PositionCallback2 {
        void getXY(float x, float y, float percentage);

        void stop();
    }

    /**
     * curDay is the same day that was handed to startAnimation.
     */
    public interface RefreshView {
        void refresh(int curDay);
    }
}
