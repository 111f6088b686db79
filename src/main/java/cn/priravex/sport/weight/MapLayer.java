/*
 * Draws a polyline through a list of points and animates it being traced from its first point to
 * its last. setLineList builds the Path and its PathMeasure, then starts a two-second animator.
 * Each animator update stores the progress in mPercentage and requests a redraw. onDraw turns that
 * progress into a dash effect that reveals only the leading part of the path.
 */
package cn.priravex.sport.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * 绘制路线
 */

public class MapLayer extends View {
    private float mPathLength;
    private PathMeasure mPathMeasure;
    private float mPercentage;
    private Paint linePaint;
    private Path path;
    private List<Point> lineList;
    public MapLayer(Context context) {
        super(context);
        init();
    }

    public MapLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each call rebuilds the path and starts a new animator.
     */
    public void setLineList(List<Point> list){
        lineList = list;
        createPath();
        startAnimation(2000);
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(10);
        linePaint.setColor(Color.GREEN);
        linePaint.setTextAlign(Paint.Align.CENTER);
        // This second setStyle overrides the FILL set above, so the path is stroked.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private void createPath() {
        path = new Path();
        for (int i = 0; i < lineList.size(); i++) {
            Point point = lineList.get(i);
            // The first point gets moveTo and then a zero-length lineTo to itself; an empty list
            // leaves an empty path of length 0.
            if (i == 0) {
                path.moveTo(point.x, point.y);
            }
            path.lineTo(point.x, point.y);
        }
        mPathMeasure = new PathMeasure();
        // Setting forceClosed to false measures the open line only, without a closing segment back
        // to the start.
        mPathMeasure.setPath(path, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPathMeasure != null) {
            mPathLength = mPathMeasure.getLength();
            // Dash and gap both equal the length L, and the phase shrinks from L to 0. Example: L
            // 400 and progress 0.25 give phase 300, so only the first 100 px are drawn; progress 0
            // draws nothing and progress 1 draws the whole path.
            PathEffect effect = new DashPathEffect(new float[]{mPathLength, mPathLength},
                    mPathLength - mPercentage * mPathLength);

            linePaint.setPathEffect(effect);
            canvas.drawPath(path, linePaint);
        }

    }

    public void startAnimation(long duration) {
        // The accelerate interpolator makes the line grow slowly at first and faster toward the
        // end.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.setDuration(duration);
        mAnimator.addListener(new Animator.AnimatorListener() {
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
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercentage = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        mAnimator.start();
    }



}
