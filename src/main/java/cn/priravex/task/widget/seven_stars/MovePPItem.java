/*
 * Animates a bubble image that rises in a straight line from a start point to just above a top
 * line, with a random sideways drift, growing from half to full size and hiding when it arrives.
 * The start coordinates and topY must be set before startAnimation is called. setStartX also
 * re-arms a single automatic replay, so each new start gives two flights.
 */
package cn.priravex.task.widget.seven_stars;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.priravex.R;

import java.util.Random;

public class MovePPItem extends StarItem {
    private float startX;
    private float startY;
    private float topY;

    private float topX;

    private boolean isFirst = false;

    public MovePPItem(Context mContext) {
        super(mContext);
        setSelected(true);
        setVisibility(View.INVISIBLE);
        setImageResource(R.mipmap.task_qipao1);
        isFirst = true;
    }

    public void updatePostion(float curX, float curY) {
        setX(curX);
        setY(curY);
    }

    public void setStartX(float startX) {
        this.startX = startX;
        setX(this.startX);
        // Re-arms the one-time replay flag that onAnimationEnd consumes.
        isFirst = true;
    }

    public void setStartY(float startY) {
        this.startY = startY;
        setY(startY);
    }

    public void setTopX(float topX) {
        this.topX = topX;

    }

    public void setTopY(float topY) {
        this.topY = topY;
    }

    public void startAnimation() {
        Random random = new Random();
        setVisibility(View.VISIBLE);
        Path path = new Path();
        path.moveTo(startX, startY);
        // nextInt(400) yields 0 to 399, so the end point lands between startX - 200 and startX +
        // 199, 20 pixels above topY.
        path.lineTo(startX - 200 + random.nextInt(400), topY-20);
        final PathMeasure mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(path, false);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        // (5 + 0..7) * 300 gives a random flight time of 1500 to 3600 ms.
        anim.setDuration((5 + random.nextInt(8)) * 300);
        final float[] moveCurrentPosition = new float[2];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercentage = (float) animation.getAnimatedValue();
                // 获取小球的current位置,存储于moveCurrentPosition
                mPathMeasure.getPosTan(mPathMeasure.getLength() * mPercentage, moveCurrentPosition, null);
                updatePostion(moveCurrentPosition[0], moveCurrentPosition[1]);
                // The scale runs from 0.5 at the start of the path to 1 at its end.
                setScaleX(0.5f + (0.5f * mPercentage));
                setScaleY(0.5f + (0.5f * mPercentage));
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
                setVisibility(View.INVISIBLE);
                // Replays once, with a fresh random end point and duration; clearing the flag
                // stops any further replay until setStartX runs again.
                if (isFirst) {
                    startAnimation();
                    isFirst = false;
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
}
