/*
 * Lays out a panel half as tall as it is wide around the top of a circle: seven fixed stars on an
 * arc, a moving star, ten extra animated items and a SparkView overlay. Everything is built once,
 * on the first measure. The fixed stars come first because their middle position is the top point
 * that the other items start from. upAnim and DownAnim move the moving star along the arc or back
 * to a day's star. As the moving star's position callback, this view forwards getXY and stop to
 * the sparks.
 */
package cn.priravex.task.widget.seven_stars;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import cn.priravex.baseview.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarsView extends FrameLayout  implements MoveStarItem.PositionCallback {

    private Random random = new Random();
    private List<FixedStarItem> fixedStarItems = new ArrayList<FixedStarItem>();

    /**
     * Position of the middle fixed star at the top of the arc; the moving star and the extra items
     * start from it.
     */
    private float topX, topY;

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(float topX, float topY);
    }

    private boolean inited = false;
    private int startAngle = 225;
    private int sweepAngle = 90;
    private Path starPath;
    private RectF bigRectf;
    private RectF bigRectf2;
    private int circleCenterPointX, circleCenterPointY;

    private MoveStarItem mMoveStarItem;

    private List<MovePPItem> StarPPItems = new ArrayList<MovePPItem>();

    public StarsView(Context mContext) {
        this(mContext, null);
    }

    public StarsView(Context mContext, AttributeSet mAttributeSet) {
        super(mContext, mAttributeSet);
        inited = false;

    }

    /**
     * Last day passed to upAnim or DownAnim; the refresh callback marks the day after it.
     */
    private int overDay;

    public boolean isInited() {
        return inited;
    }

    private void initStars(int circleRadiusBig) {
        if (inited) {
            return;
        }
        // The argument is the view width, so the radius is half of it. Because the height is also
        // half the width, the center sits on the bottom edge; width 400 gives radius 200 and
        // center (200, 200).
        circleRadiusBig = circleRadiusBig / 2;
        circleCenterPointX = circleRadiusBig;
        circleCenterPointY = circleRadiusBig;
        int bigS = DensityUtil.dip2px(getContext(), 5);
        bigRectf = new RectF(circleCenterPointX - circleRadiusBig, circleCenterPointY - circleRadiusBig,
                circleCenterPointX + circleRadiusBig,
                circleCenterPointY + circleRadiusBig+bigS);
        // A narrower oval, half the circle's width plus 5 dp on each side, used by
        // updateMProtectAnimation.
        bigRectf2 = new RectF(circleCenterPointX - circleRadiusBig/2 - bigS, circleCenterPointY - circleRadiusBig,
                circleCenterPointX + circleRadiusBig/2 + bigS, circleCenterPointY + circleRadiusBig+bigS);
        createFixedStars(getContext());
        createMoveStar();
        createMovepp();
        // Added last, so it draws above the other children.
        sparkView = new SparkView(getContext());
        addView(sparkView);
        inited = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = w / 2;
        setMeasuredDimension(w, h);
        // Only the first measure's width sets the geometry; later calls return at once, and size
        // changes do not rebuild it.
        initStars(w);

    }

    private SparkView sparkView;

    @Override
    public void getXY(float X, float Y, int type) {
        if (sparkView == null) {
            return;
        }
        sparkView.setVisibility(VISIBLE);
        sparkView.touch(X, Y, type);
    }

    @Override
    public void stop(boolean isFull) {
        if (sparkView == null) {
            return;
        }
        if(!isFull){
            sparkView.touchOver(0);

        }else{

            sparkView.touchOver(1);
        }
    }

    public void updateMProtectAnimation(MoveStarItem.PositionCallback2 callback2) {
        PathMeasure mPathMeasure = null;
        if (callback2 != null) {
            mPathMeasure = new PathMeasure();
            Path mPath = new Path();
            mPath.moveTo(topX, topY);
            // From the top point at 270 degrees the path turns a quarter clockwise to the oval's
            // right end; a null callback passes a null path instead.
            mPath.arcTo(bigRectf2, 270, 90);
            mPathMeasure.setPath(mPath, false);
        }
        mMoveStarItem.setPathMeasure(callback2, mPathMeasure);
    }


    public void fullStarAnim() {
        mMoveStarItem.startAnimation2();
        // All ten extra items restart, each at a random point within 50 dp either side of center
        // and 10 dp to just under 20 dp above it.
        for (int i = 0; i < 10; i++) {
            StarPPItems.get(i).setStartX(circleCenterPointX - DensityUtil.dip2px(getContext(), 50) +
                    random.nextInt(DensityUtil.dip2px(getContext(), 100)));
            StarPPItems.get(i).setStartY(circleCenterPointY - DensityUtil.dip2px(getContext(), 10) -
                    random.nextInt(DensityUtil.dip2px(getContext(), 10)));
            StarPPItems.get(i).startAnimation();
        }
    }

    public void upAnim(int day) {

        for (FixedStarItem fixedStarItem : fixedStarItems) {
            fixedStarItem.setCurDay(day);
        }
        overDay = day;
        Path mPath = new Path();
        mPath.moveTo(topX, topY);
        // The arc starts at 270 degrees, where the top star is, and sweeps -45 + 90 * day / 6
        // degrees in integer math. Day 0 ends at the first star (225), day 3 stays on top, and day
        // 6 reaches the last star (315).
        mPath.arcTo(bigRectf, startAngle + sweepAngle / 2, -sweepAngle / 2 + sweepAngle * day / 6);
        PathMeasure mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(mPath, false);
        mMoveStarItem.startAnimation(mPathMeasure, day, sweepAngle);

        // Only the first five extra items play here.
        for (int i = 0; i < 5; i++) {

            StarPPItems.get(i).setStartX(circleCenterPointX - DensityUtil.dip2px(getContext(), 50) +
                    random.nextInt(DensityUtil.dip2px(getContext(), 100)));
            StarPPItems.get(i).setStartY(circleCenterPointY - DensityUtil.dip2px(getContext(), 10) -
                    random.nextInt(DensityUtil.dip2px(getContext(), 10)));
            StarPPItems.get(i).startAnimation();
        }
    }

    public void DownAnim(int day) {

        freshIcon(day);
        overDay = day;
        // day indexes the fixed stars, so it must be 0 to 6.
        mMoveStarItem.RemoveStarAnimation(fixedStarItems.get(day).getX(), fixedStarItems.get(day).getY());
    }

    private void setPositionCallback() {
        if (mMoveStarItem == null) {
            return;
        }

        mMoveStarItem.setPositionCallback(this);

    }


    private void createFixedStars(Context mContext) {
        starPath = new Path();
        starPath.arcTo(bigRectf, startAngle, sweepAngle);
        PathMeasure mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(starPath, false);
        FixedStarItem sp;
        float[] mCurrentPosition = new float[2];
        for (int i = 0; i < 7; i++) {
            // Seven points split the arc length into six equal parts, 15 degrees apart since the
            // sweep is 90, and star i is rotated to 315 + 15 * i degrees.
            mPathMeasure.getPosTan(mPathMeasure.getLength() * i / 6f, mCurrentPosition, null);
            sp = new FixedStarItem(mContext);
            sp.setX(mCurrentPosition[0]);
            sp.setY(mCurrentPosition[1]);
            sp.setOneDay(i + 1);
            sp.setRotation(startAngle + 90 + sweepAngle / 6 * i);
            fixedStarItems.add(sp);
            addView(sp);
            // Star 3 sits at half the length, the top of the arc.
            if (i == 3) {
                topX = mCurrentPosition[0];
                topY = mCurrentPosition[1];
            }
        }

    }

    private void createMoveStar() {
        mMoveStarItem = new MoveStarItem(getContext());
        mMoveStarItem.setTopY(topY);
        mMoveStarItem.setTopX(topX);
        mMoveStarItem.setStartX(circleCenterPointX);
        mMoveStarItem.setStartY(circleCenterPointY - DensityUtil.dip2px(getContext(), 20));
        mMoveStarItem.setRefreshcallback(new MoveStarItem.RefreshView() {
            @Override
            public void refresh(int day) {
                // A negative day only hides the moving star; otherwise the day after overDay is
                // marked.
                if (day < 0) {
                    freshIcon(-1);
                } else {
                    freshIcon(overDay + 1);
                }
            }
        });
        setPositionCallback();
        addView(mMoveStarItem);
    }

    public void freshIcon(int day) {
        for (FixedStarItem fixedStarItem : fixedStarItems) {
            // Negative days leave the stars as they are, and the moving star is hidden either way.
            if (day >= 0) {
                fixedStarItem.setCurDay(day);
            }
        }
        if (mMoveStarItem != null) {
            mMoveStarItem.setVisibility(INVISIBLE);
        }

    }

    private void createMovepp() {
        MovePPItem mMoveppItem;
        for (int i = 0; i < 10; i++) {
            mMoveppItem = new MovePPItem(getContext());
            mMoveppItem.setTopY(topY);
            mMoveppItem.setTopX(topX);
            StarPPItems.add(mMoveppItem);
            addView(mMoveppItem);
        }

    }

    /**
     * Fades each fixed star in over 600 ms, starting 60 ms apart, so the seventh starts at 360 ms
     * and finishes at 960 ms.
     */
    public void maqueen() {
        for (int i = 0; i < fixedStarItems.size(); i++) {
            final FixedStarItem fixedStarItem = fixedStarItems.get(i);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                    alphaAnimation.setDuration(600);
                    fixedStarItem.startAnimation(alphaAnimation);
                }
            }, 60 * i);
        }

    }
}
