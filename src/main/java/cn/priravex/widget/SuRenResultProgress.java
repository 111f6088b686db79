/*
 * Draws a circular result dial made of stacked layers, with a progress arc in a 0–100 range that
 * starts at the top and runs clockwise. The constructor reads the radius and colours from XML
 * attributes and then builds one Paint per layer. onDraw recomputes the centre from the current
 * size on every pass, so the dial stays centred after any resize. setProgress stores the value and
 * asks for a redraw, which the next onDraw turns into the sweep angle.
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
import cn.priravex.baseview.utils.DensityUtil;

/**
 * 测评工具结果主界面的层叠界面
 */
public class SuRenResultProgress extends View {
    /**
     * One Paint per drawn layer, all built once in initPaints and reused on every draw.
     */
    private Paint innerPaint, ringPaint, outPaint, bgPaint, ringBgPaint;
    private float mRadius, mInnerRadius, mStrokeWidth;
    private int outColor,circleColor, ringColor, ringBgColor;
    /**
     * Progress is read against mTotalProgress, so with the fixed total of 100 a value of 25 means
     * a quarter turn.
     */
    private int mProgress;
    private int mTotalProgress = 100;
    private int mXCenter, mYCenter;

    public SuRenResultProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initPaints copies circleColor, ringColor and
        // ringBgColor into the paints.
        initAttrs(context, attrs);
        initPaints();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.StyleAssessResultProgress, 0, 0);
        // Radius defaults to 96dp.
        mRadius = ta.getDimension(R.styleable.StyleAssessResultProgress_sarp_c_radius,
                DensityUtil.dip2px(context, 96));
        // The inner ring sits 15dp inside the outer radius and follows a custom radius; with the
        // 96dp default it sits at 81dp.
        mInnerRadius = mRadius - DensityUtil.dip2px(context, 15);
        mStrokeWidth = ta.getDimension(R.styleable.StyleAssessResultProgress_sarp_g_strokeWidth, 10);
        circleColor = ta.getColor(R.styleable.StyleAssessResultProgress_sarp_e_circleColor, 0);
        ringColor = ta.getColor(R.styleable.StyleAssessResultProgress_sarp_f_ringColor, 0xffffffff);
        ringBgColor = ta.getColor(R.styleable.StyleAssessResultProgress_sarp_d_ringBgColor, 0x7f424264);
        ta.recycle();

    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(circleColor);
        outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs vertically between fixed pixel coordinates in view space and is
        // clamped outside them; the outer ring and the progress ring share it.
        Shader mShader = new LinearGradient(0, 180, 0, 550, 0xFF94F181, 0xFF29A0DD, Shader.TileMode.CLAMP);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setShader(mShader);
        outPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setShader(mShader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The progress stroke is as wide as the background ring's stroke so that the arc covers it
        // exactly.
        ringPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 10f));
        ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 10f));
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(getResources().getColor(R.color.color_72424264));
        innerPaint.setStyle(Paint.Style.FILL);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // Layers are painted back to front, so the order of these calls decides what stays
        // visible.
        canvas.drawCircle(mXCenter, mYCenter, mRadius, bgPaint);//圆背景
        // Adding half the 10dp background stroke (5dp) makes the filled disc reach the outer edge
        // of the ring drawn around mInnerRadius.
        canvas.drawCircle(mXCenter, mYCenter, mInnerRadius + ringBgPaint.getStrokeWidth() / 2,
                innerPaint);//底层圆
        RectF oval1 = new RectF();//界定一个矩形
        oval1.left = mXCenter - mRadius;
        oval1.top = mYCenter - mRadius;
        // Equals mXCenter + mRadius, the square that bounds the outer circle.
        oval1.right = mXCenter - mRadius + mRadius * 2;
        oval1.bottom = mYCenter - mRadius + mRadius * 2;
        canvas.drawArc(oval1, 0, 360, false, outPaint);//绘制最外层圆环
        RectF oval2 = new RectF();//界定一个矩形
        oval2.left = mXCenter - mInnerRadius;
        oval2.top = mYCenter - mInnerRadius;
        oval2.right = mXCenter - mInnerRadius + mInnerRadius * 2;
        oval2.bottom = mYCenter - mInnerRadius + mInnerRadius * 2;

        canvas.drawArc(oval2, 0, 360, false, ringBgPaint);//绘制整圈（理论全部）圆环

        // Starting at -90 degrees puts the start at twelve o'clock; progress 25 gives 25 / 100 ×
        // 360 = 90 degrees, ending at three o'clock.
        canvas.drawArc(oval2, -90, ((float) mProgress / mTotalProgress) * 360,false, ringPaint);//绘制进度圆环

    }

    /**
     * 测评结果主界面外圈圆环
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate schedules the redraw through the UI thread's queue, so this setter can
        // also be called from a worker thread.
        postInvalidate();
    }

}
