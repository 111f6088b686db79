/*
 * A custom view that draws three overlapping filled waves: two translucent tinted ones and an
 * opaque white one on top. Each wave scrolls sideways because startAnim runs one infinite linear
 * animator per wave; each animator writes a pixel offset into dx1, dx2 or dx3 and asks for a
 * redraw. onDraw then rebuilds all three paths from those offsets and the current crest heights.
 * setvolume changes the crest heights, and window attach and detach restart or cancel the
 * animators.
 */
package cn.priravex.bloodglucose.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import cn.priravex.R;
import cn.priravex.baseview.utils.DensityUtil;

public class WaveView extends View {

    private Paint paint1;
    private Paint paint2;
    private Paint paint3;

    private Path mPath1;
    private Path mPath2;
    private Path mPath3;

    private int mHeight;
    private int mWidth;

    /**
     * Horizontal scroll offsets in pixels. Each runs from 0 up to its wave's period, so shifting
     * the start point by that amount moves the repeating curve by exactly one period and the wrap
     * back to 0 is seamless.
     */
    private int dx1;
    private int dx2;
    private int dx3;

    private ValueAnimator animator1;
    private ValueAnimator animator2;
    private ValueAnimator animator3;
    // 水波周期长度
    private int periodLength1 = 800;
    private int periodLength2 = 500;
    private int periodLength3 = 950;

    // 最小波峰
    private int minicrest = 10;
    // 1号波波峰
    private int crest1 = 100;
    // 2号波波峰
    private int crest2 = 85;
    // 3号波波峰
    private int crest3 = 60;
    /**
     * Serves three roles: the cap for crest1 in setvolume, the baseline y of every wave in onDraw,
     * and half the default height in onMeasure (giving 200 px).
     */
    private int maxCrest = 100;
    // 声音倍度
    private int itemVolume = 4;

    private void init() {
        // 实例化画笔
        paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.bglu_b79afe));
        paint1.setStrokeWidth(2);
        paint1.setStyle(Paint.Style.FILL);
        // The alpha is set after setColor because setColor replaces the whole colour, alpha
        // included; 90 of 255 makes the two tinted waves partly see-through.
        paint1.setAlpha(90);
        // 实例化路径
        mPath1 = new Path();

        // 实例化画笔
        paint2 = new Paint();
        paint2.setColor(getResources().getColor(R.color.bglu_b79afe));
        paint2.setStrokeWidth(2);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAlpha(90);
        // 实例化路径
        mPath2 = new Path();

        paint3 = new Paint();
        paint3.setColor(Color.WHITE);
        paint3.setStrokeWidth(1);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAlpha(255);
        // Drawn last in onDraw, this fully opaque white wave covers the tinted ones wherever it is
        // higher.
        paint3.setAntiAlias(true);
        // 实例化路径
        mPath3 = new Path();

    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public void setHeight(int height) {
        setHeight(0, height);
    }

    /**
     * preheight is not read. The view must already have layout params, such as those it gets once
     * added to a parent, because their height field is written directly.
     */
    public void setHeight(int preheight, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any width mode other than EXACTLY, AT_MOST included, falls back to two periods of the
        // first wave (1600 px). Height falls back the same way to 2 * maxCrest (200 px).
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int w;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            w = wsize;
        } else {
            w = periodLength1 * 2;
        }

        int h;
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.EXACTLY) {
            h = hsize;
        } else {
            h = 2 * maxCrest;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制第一条波
        mPath1.reset();
        // 将起始点移动到左侧第一个完整周期外
        // 波峰和水波所在水平线的距离
        int originY = maxCrest;
        int halfPeriod = periodLength1 / 2;
        // The path starts one period plus dx1 to the left of the view, so the left edge stays
        // covered for every dx1 from 0 to 800.
        mPath1.moveTo(-periodLength1 - dx1, originY);
        // i only counts iterations, because rQuadTo is relative. Each pass adds two 400 px
        // half-periods that end back on the baseline. For a 1080 px width, i takes -800, 0, 800
        // and 1600, so four passes cover 3200 px and reach past the right edge. A quad curve's
        // peak sits at half its control point's offset.
        for (int i = -periodLength1; i <= getWidth() + periodLength1; i += periodLength1) {
            // 波峰 CONTROL
            mPath1.rQuadTo(halfPeriod / 2, -crest1 - DensityUtil.dip2px(getContext(), 15), halfPeriod, 0);
            // 下一个周期的开始，波峰-波谷-波峰
            mPath1.rQuadTo(halfPeriod / 2, crest2 + DensityUtil.dip2px(getContext(), 15), halfPeriod, 0);
        }
        // Joining to the bottom corners and closing turns the curve into a filled band from the
        // wave down to the bottom of the view.
        mPath1.lineTo(getWidth(), getHeight());
        mPath1.lineTo(0, getHeight());
        mPath1.close();
        canvas.drawPath(mPath1, paint1);

        // 绘制第二条波
        int halfPeriod2 = periodLength2 / 2;
        mPath2.reset();
        // Same scheme with a 500 px period. Starting the counter half a period further left only
        // changes the pass count: for a 1080 px width, i runs -750, -250, 250, 750 and 1250,
        // giving five passes or 2500 px.
        mPath2.moveTo(-periodLength2 - dx2, originY);
        // 将起始点移动到左侧第一个完整周期外
        for (int i = -periodLength2 - periodLength2 / 2; i <= getWidth() + periodLength2; i += periodLength2) {
            // 第一个周期开始前先隐藏在屏幕最左侧
            // 波峰-波谷
            mPath2.rQuadTo(halfPeriod2 / 2, -crest3 + DensityUtil.dip2px(getContext(), 5), halfPeriod2, 0);
            mPath2.rQuadTo(halfPeriod2 / 2, crest2, halfPeriod2, 0);
        }
        mPath2.lineTo(getWidth(), getHeight());
        mPath2.lineTo(0, getHeight());
        mPath2.close();
        canvas.drawPath(mPath2, paint2);

        // 绘制中间白色水波
        int halfPeriod3 = periodLength3 / 2;
        mPath3.reset();
        // Third wave with a 950 px period. It rises by crest1 and falls by crest3 plus a small
        // extra.
        mPath3.moveTo(-periodLength3 - dx3, originY);

        // 将起始点移动到左侧第一个完整周期外
        for (int i = -periodLength3 - periodLength3 / 3; i <= getWidth() + periodLength3; i += periodLength3) {
            mPath3.rQuadTo(halfPeriod3 / 2, -crest1, halfPeriod3, 0);
            mPath3.rQuadTo(halfPeriod3 / 2, crest3 + DensityUtil.dip2px(getContext(), 5), halfPeriod3, 0);
        }
        mPath3.lineTo(getWidth(), getHeight());
        mPath3.lineTo(0, getHeight());
        mPath3.close();
        canvas.drawPath(mPath3, paint3);
    }

    /**
     * Scales the volume by 4 and clamps it between minicrest and maxCrest, then derives the other
     * crests from crest1. For example, volume 10 gives 40, 20 and 10, and volume 30 gives 120,
     * clamped to 100, then 80 and 70. No redraw is requested here, so new heights show on the next
     * frame the animators trigger.
     */
    public void setvolume(int volume) {
        int result = itemVolume * volume;
        crest1 = result > 0 ? result : minicrest;
        crest1 = crest1 > maxCrest ? maxCrest : crest1;
        crest2 = crest1 - 20;
        crest3 = crest1 - 30;

    }

    public void startAnim() {
        // All three waves share 4200 ms but cover different periods, so they move at different
        // speeds: 800, 500 and 950 px per cycle. Each call replaces any earlier animators with
        // three new infinite ones.
        cancelAnims();
        animator1 = ValueAnimator.ofInt(0, periodLength1);
        animator1.setDuration(4200);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx1 = (int) animation.getAnimatedValue();
                postInvalidate(); // onDraw
            }
        });
        animator1.start();
        animator2 = ValueAnimator.ofInt(0, periodLength2);
        animator2.setDuration(4200);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx2 = (int) animation.getAnimatedValue();
                postInvalidate(); // onDraw
            }
        });
        animator2.start();
        animator3 = ValueAnimator.ofInt(0, periodLength3);
        animator3.setDuration(4200);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx3 = (int) animation.getAnimatedValue();
                postInvalidate(); // onDraw
            }
        });
        animator3.start();
    }

    /**
     * Cancelling keeps the animator objects, so onAttachedToWindow can start the same ones again.
     */
    private void cancelAnims() {
        if (animator1 != null) animator1.cancel();
        if (animator2 != null) animator2.cancel();
        if (animator3 != null) animator3.cancel();
    }

    /**
     * Only animators already built by startAnim are restarted here. Before the first startAnim
     * call the waves stay still.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator1 != null && !animator1.isStarted()) animator1.start();
        if (animator2 != null && !animator2.isStarted()) animator2.start();
        if (animator3 != null && !animator3.isStarted()) animator3.start();
    }

    /**
     * Stopping the animators on detach ends the redraws they request while the view is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelAnims();
        super.onDetachedFromWindow();
    }

}
