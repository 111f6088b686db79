/*
 * Draws a ring-shaped progress indicator: a full background ring with a gradient arc on top that
 * grows clockwise from the top. Attributes give the inner radius, stroke width and colours; the
 * ring's centre line is then pushed outward by half the stroke. The progress is measured against a
 * total that defaults to 1000 and can be changed with setTotall. setProgress triggers a redraw,
 * and onDraw re-centres the ring on the current width and height.
 */
package cn.priravex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;

/**
 * 自定义计划界面的圆圈图
 */
public class TodayPlanCircleProgress extends View {
    private Paint mRingPaint, mRingPaintBg;
    private float mRadius, mRingRadius, mStrokeWidth;
    private int mRingColor, mRingBgColor;
    private int mProgress;
    private int mXCenter, mYCenter;
    /**
     * The default total of 1000 means setProgress(250) draws a quarter ring.
     */
    private int mTotalProgress = 1000;

    public TodayPlanCircleProgress(Context context) {
        this(context, null);
    }

    public TodayPlanCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // initPaint depends on mStrokeWidth, the colours and mRingRadius, so the attributes must
        // be read first.
        initPaint();
    }

    private void initPaint() {
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // The diagonal gradient spans a square of twice the ring radius in view coordinates,
        // starting at the origin; the shader replaces mRingColor when the arc is painted.
        LinearGradient linearGradient = new LinearGradient(0, 0, mRingRadius * 2, mRingRadius * 2,
                getResources().getColor(R.color.color_00d4c0), getResources().getColor(R.color.color_00b8be),
                Shader.TileMode.CLAMP);
        mRingPaint.setShader(linearGradient);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TodayPlanCircleProgress, 0, 0);
        mRadius = ta.getDimension(R.styleable.TodayPlanCircleProgress_tpcp_b_radius,
                DensityUtil.dip2px(context, 67));
        mStrokeWidth = ta.getDimension(R.styleable.TodayPlanCircleProgress_tpcp_e_strokeWidth,
                DensityUtil.dip2px(context, 16));
        mRingColor = ta.getColor(R.styleable.TodayPlanCircleProgress_tpcp_d_ringColor,
                getResources().getColor(R.color.color_00c4bf));
        mRingBgColor = ta.getColor(R.styleable.TodayPlanCircleProgress_tpcp_c_ringBgColor,
                getResources().getColor(R.color.color_e0faf8));
        ta.recycle();
        // Because a stroke is centred on its path, moving the path out by half the stroke puts the
        // ring's inner edge exactly at mRadius; the defaults give 67dp + 8dp = 75dp.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        RectF oval = new RectF();
        oval.left = mXCenter - mRingRadius;
        oval.top = mYCenter - mRingRadius;
        oval.right = mXCenter - mRingRadius + mRingRadius * 2;
        oval.bottom = mYCenter - mRingRadius + mRingRadius * 2;
        // The background ring is always drawn in full, even when there is no progress.
        canvas.drawArc(oval, 0, 360, false, mRingPaintBg); //整圈底圆

        // Skipping zero or negative progress means no round-capped dot is drawn at the top when
        // nothing is done yet.
        if (mProgress > 0) {

            // The bounds match the background ring, so the progress arc lies exactly over it.
            RectF oval2 = new RectF();//界定一个矩形
            oval2.left = mXCenter - mRingRadius;
            oval2.top = mYCenter - mRingRadius;
            oval2.right = mXCenter - mRingRadius + mRingRadius * 2;
            oval2.bottom = mYCenter - mRingRadius + mRingRadius * 2;

            // Starts at -90 degrees (top), sweeping progress / total × 360 clockwise; progress 500
            // of 1000 gives 180 degrees.
            canvas.drawArc(oval2, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint); //进度渐变圆

        }


    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * Only stores the total and does not redraw; the next draw uses it, for example the one that
     * setProgress asks for.
     */
    public void setTotall(int total) {
        mTotalProgress = total;
    }

}
