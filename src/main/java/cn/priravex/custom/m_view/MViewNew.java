/*
 * Draws an animated M outline: an outer stroked path, and an inner path inset by mSpace that clips
 * two moving sine waves and rising bubbles. setScal turns the scale and screen density into pixel
 * sizes, then updatePaths rebuilds the sine table, the wave gradients and both point lists.
 * onSizeChanged runs that rebuild again when the width changes. Each onDraw shifts the wave
 * tables, moves the bubbles and posts the next frame while isRunning is true. updateProgressValue
 * sets a target level, and a 500 ms animator moves currentProgress toward it; the water height is
 * drawn from currentProgress.
 */
package cn.priravex.custom.m_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述：M 的样式，加上水加载
 */

public class MViewNew extends View {

    /**
     * 上下文
     */
    private Context mContext;

    public MViewNew(Context context) {
        this(context, null);
    }

    public MViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Index 0 of the MViewNew styleable is read as the scale, which is 1 when the attribute is
        // absent or attrs is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MViewNew);
        scal = typedArray.getFloat(0, 1);
        typedArray.recycle();
        // density must be set before setScal runs, because every size there goes through dp2px,
        // which multiplies by density; at 0 every size would round to 0.
        density = mContext.getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // mPaint1 fills without anti-aliasing, and drawLine is the only method that uses it.
        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL);
        mWavePaint = new Paint();
        mWavePaint.setStyle(Paint.Style.FILL);
        // The second wave paint stays a solid colour and is drawn under the gradient wave.
        mWavePaint2 = new Paint();
        mWavePaint2.setStyle(Paint.Style.FILL);
        mWavePaint2.setColor(Color.parseColor("#ff14ffff"));
        // The field initializers have already set mCanvasSize to 240, so the first sine table
        // built from here has 240 entries.
        setScal(scal);
    }


    /**
     * Each size is dp2px of a base dp value times scal; at density 3 and scal 1 this gives viewW
     * 420, viewH 330, mRadius 8, mRadius2 30 and mSpace 2. The path offsets are always 0.
     * updatePaths must follow, because the paths and wave table are built from these fields.
     */
    public void setScal(float scal) {
        this.scal = scal;
        viewW = dp2px(140 * scal);
        viewH = dp2px(110 * scal);
        mPathTopY = dp2px(0 * scal);
        mPathLeftX = dp2px(0 * scal);
        mRadius = dp2px(2.5f * scal);//半径
        mRadius2 = dp2px(10 * scal);//半径
        mSpace = dp2px(0.5f * scal);
        updatePaths();
    }

    /**
     * open 更新传递的值
     *
     * @param waveProgress
     */
    public void updateProgressValue(int waveProgress) {
        // Only exactly 100 picks the full gradient, and the switch happens at once, before the
        // animated level arrives. Every other value, including values above 100, uses the normal
        // gradient.
        this.waveProgress = waveProgress;
        if (waveProgress == 100) {
            isFull = true;
            startX = 0;
            lineCount = 2;
        } else {
            isFull = false;
            startX = 0;
            lineCount = 0;
        }
        // The animation starts from currentProgress, the level now on screen, so a call during a
        // running animation carries on from the visible level.
        setAnimationBmi(currentProgress, waveProgress, 500);
    }

    /**
     * Returns the last requested target, not the animated currentProgress that the water is drawn
     * from.
     */
    public int getProgressValue() {
        return waveProgress;
    }

    /**
     * open 水波纹
     * 设置水纹路的起始高度
     */
    private int waveProgress = 90;//传递值  0-100

    /**
     * open 规范值
     */
    private int mCanvasSize = 240;//view的宽

    /**
     * M 的X偏移点 距左边的距离
     */
    private int mPathLeftX;
    /**
     * mPathTopY and mPathLeftX are added to every path coordinate; mRadius is the small corner
     * radius, and mSpace is the inset of the inner path from the outer one.
     */
    private int mPathTopY;
    private int mRadius;
    private int mSpace;

    /**
     * 画笔：
     */
    private Paint mPaint;
    private Paint mPaint1;//线路生动的画笔
    private Paint mWavePaint;//水波纹的画笔
    private Paint mWavePaint2;//水波纹的画笔

    /**
     * mYPositions holds the unshifted sine values, one per pixel column; the two reset arrays get
     * rotated copies of it on every frame.
     */
    private float[] mYPositions;//原始 正弦值
    private float[] mResetOneYPositions;//第一组 正弦值
    private float[] mResetTwoYPositions;//第二组  正弦值

    private Shader mShader1, mShader2, mShader3, mShader4, mShader5;

    /**
     * Both wave paths are reused and reset on every frame rather than reallocated.
     */
    Path mWavePath1 = new Path();
    Path mWavePath2 = new Path();

    /**
     * Radians per pixel of the wave, set in updateWaterPath.
     */
    private float mCycleFactorW;

    /**
     * mWaveShader1 uses the normal colours and mWaveShader the full colours; drawWaveView chooses
     * between them by isFull.
     */
    private Shader mWaveShader;
    private LinearGradient mWaveShader1;

    private float density;
    /**
     * M 线路的点和
     */
    private List<MPoint> mPoints = new ArrayList<>();
    /**
     * Despite its name, mPoint1 is the list of entries for the inner path; mPoints holds the outer
     * one.
     */
    private List<MPoint> mPoint1 = new ArrayList<>();
    private Path mPath;
    private int mRadius2;
    private int viewW;
    private int viewH;
    /**
     * Current start indexes into the sine table for each wave, advanced by the per-frame speeds
     * below.
     */
    private int mXOneOffset;//top路
    private int mXTwoOffset;
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;

    /**
     * 是否占满
     */
    private boolean isFull = false;

    /**
     * 比例
     */
    private float scal = 1;

    /**
     * 是否变色
     */
    private boolean isChange = false;

    /**
     * 水波的渐变色
     */
    int[] normal = isChange
            ? new int[]{Color.parseColor("#ff00ff00"), Color.parseColor("#ff00ff00")}
            : new int[]{Color.parseColor("#ffa847fa"), Color.parseColor("#ff17d2f6")};
    /**
     * isChange is false when these initializers run and is not read anywhere else, so both arrays
     * always take their second branch.
     */
    int[] full = isChange
            ? new int[]{Color.parseColor("#ff0ff000"), Color.parseColor("#ff0ff000")}
            : new int[]{Color.parseColor("#ff3092f9"), Color.parseColor("#ff26c2f2")};

    /**
     * 内层 M 线路
     */
    private Path mPath1;
    private LinearGradient linearGradient;
    /**
     * -1 means not yet computed; drawLine sets it to 40 dp times the scale on first use.
     */
    private int distance = -1;	// 光带宽度
    /**
     * Horizontal position of the moving highlight band; updateProgressValue resets it to 0.
     */
    private int startX;		// 渐变效果的起始位置
    /**
     * Pixel Y of the water surface, recomputed on every frame in drawWaveView.
     */
    private int tempWaveProgress;
    /**
     * Set to 2 when progress is 100 and to 0 otherwise.
     */
    private int lineCount = 2;
    /**
     * Starts at 0, so the first updateProgressValue animates up from empty.
     */
    private float currentProgress;
    private ValueAnimator progressAnimator;

    /**
     * 描述：测量布局
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);//设置宽度
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 描述：获取宽度
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        // With an UNSPECIFIED spec, the width falls back to mCanvasSize, which is 240 until a size
        // change or a draw replaces it.
        int result = 0;
        //获取布局参数
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//精确尺寸
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {//控件放在wrap模式的线性布局里
            // mPathLeftX is dp2px(0), which is 0, so the wrap width is viewW, for example 420 px
            // at density 3, limited to the size the parent allows.
            result = Math.min(viewW + mPathLeftX * 3, specSize);
        } else {//这种模式不常用
            result = mCanvasSize;
        }
        return result;
    }

    /**
     * 描述：获取高度
     *
     * @param measureSpecHeight
     * @return
     */
    private int measureHeight(int measureSpecHeight) {
        int result = 0;
        //获取布局参数
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);
        if (specMode == MeasureSpec.EXACTLY) {
            //精确尺寸
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The wrap height is viewH plus the top offset, for example 330 px at density 3.
            // Unlike the width, it is returned as is, without comparing it to specSize.
            result = viewH + mPathTopY;
        } else {
            result = mCanvasSize;
        }
        return result;
    }

    /**
     * mPoints 的初始化
     */
    private void updatePaths() {
        // All three builders read only fields set by setScal or onSizeChanged, so they run
        // together whenever either of those changes.
        updateWaterPath();
        updateMPath();
        updateMPath2();
    }

    /**
     * The list alternates plain points with arc entries built from a RectF. updateSpeicalPath
     * draws each arc entry's oval, start and sweep in place of a straight line to the point after
     * it. Right-half x values are mirrored as viewW minus a left-side x. At viewW 420 and mRadius2
     * 30: mPoint0 is (30, 270), mPoint1 (60, 30), mPoint2 (120, 30), mPoint5 (300, 26), mPoint7
     * (390, 270).
     */
    private void updateMPath() {
        mPoints.clear();
        MPoint mPoint0 = new MPoint(mRadius2, viewH - mRadius2 * 2);//起始点
        MPoint mPoint1 = new MPoint(mPoint0.x + mRadius2, mRadius2);//1
        MPoint mPoint2 = new MPoint(mPoint1.x + mRadius2 * 2, mPoint1.y);


        // With mRadius 8 the middle dip points sit 12 px either side of the centre, at (198, 174)
        // and (222, 174) for viewH 330.
        MPoint mPoint3 = new MPoint((viewW >> 1) - mRadius * 3 / 2, viewH * 2 / 3 - mRadius2 - mRadius * 2);
        MPoint mPoint4 = new MPoint((viewW >> 1) + mRadius * 3 / 2, viewH * 2 / 3 - mRadius2 - mRadius * 2);

        MPoint mPoint5 = new MPoint(viewW - mPoint2.x, mPoint1.y - mRadius / 2);
        MPoint mPoint6 = new MPoint(viewW - mPoint1.x, mPoint1.y - mRadius / 2);
        MPoint mPoint7 = new MPoint(viewW - mPoint0.x, mPoint0.y);
        MPoint mPoint8 = new MPoint(viewW - mPoint0.x - mRadius2 * 2, mPoint0.y);

        MPoint mPoint9 = new MPoint(mPoint8.x - mRadius * 2, mPoint3.y - mRadius2 + mRadius * 2);
        MPoint mPoint10 = new MPoint(mPoint9.x - mRadius * 2, mPoint9.y );
        MPoint mPoint11 = new MPoint((viewW >> 1) + mRadius2, mPoint0.y - mRadius * 3 / 2);
        MPoint mPoint12 = new MPoint((viewW >> 1) - mRadius2, mPoint11.y);
        MPoint mPoint13 = new MPoint(viewW - mPoint10.x, mPoint9.y);
        MPoint mPoint14 = new MPoint(viewW - mPoint9.x, mPoint9.y);
        MPoint mPoint15 = new MPoint(mPoint0.x + mRadius2 * 2, mPoint0.y);

        // Add order is drawing order. The list ends with mPoint0 after the final arc, so that arc
        // closes the outline back at the start point.
        mPoints.add(mPoint0);
        mPoints.add(mPoint1);
        mPoints.add(new MPoint(new RectF(mPoint1.x, mPoint1.y - mRadius2, mPoint2.x, mPoint2.y + mRadius2), 180, 160, mPoint2.x, mPoint2.y));
        mPoints.add(mPoint2);
        mPoints.add(mPoint3);
        mPoints.add(new MPoint(new RectF(mPoint3.x, mPoint3.y - mRadius * 3 / 2 - mRadius / 2, mPoint4.x, mPoint4.y + mRadius * 3 / 2 - mRadius / 2), 150, -120, mPoint4.x, mPoint4.y));
        mPoints.add(mPoint4);
        mPoints.add(mPoint5);
        mPoints.add(new MPoint(new RectF(mPoint5.x, mPoint5.y - mRadius2 + mRadius, mPoint6.x, mPoint6.y + mRadius2 + mRadius), 200, 160, mPoint6.x, mPoint6.y));
        mPoints.add(mPoint6);
        mPoints.add(mPoint7);
        mPoints.add(new MPoint(new RectF(mPoint8.x, mPoint8.y - mRadius2, mPoint7.x, mPoint7.y + mRadius2), 0, 180, mPoint8.x, mPoint8.y));
        mPoints.add(mPoint8);
        mPoints.add(mPoint9);
        mPoints.add(new MPoint(new RectF(mPoint10.x, mPoint10.y - mRadius + mRadius / 5, mPoint9.x, mPoint9.y + mRadius + mRadius / 5), -10, -140, mPoint10.x, mPoint10.y));
        mPoints.add(mPoint10);
        mPoints.add(mPoint11);
        mPoints.add(new MPoint(new RectF(mPoint12.x, mPoint12.y - mRadius2 - mRadius, mPoint11.x, mPoint11.y + mRadius2 - mRadius), 30, 120, mPoint12.x, mPoint12.y));
        mPoints.add(mPoint12);
        mPoints.add(mPoint13);
        mPoints.add(new MPoint(new RectF(mPoint14.x, mPoint14.y - mRadius + mRadius / 3, mPoint13.x, mPoint13.y + mRadius + mRadius / 3), -30, -150, mPoint14.x, mPoint14.y));
        mPoints.add(mPoint14);
        mPoints.add(mPoint15);
        mPoints.add(new MPoint(new RectF(mPoint0.x, mPoint0.y - mRadius2, mPoint15.x, mPoint15.y + mRadius2), 0, 180, mPoint0.x, mPoint0.y));
        mPoints.add(mPoint0);
        // Passing the old path lets updateSpeicalPath reset and reuse it instead of allocating
        // one.
        mPath = updateSpeicalPath(mPath, mPoints);
    }

    /**
     * 内层 M 线路
     */
    private void updateMPath2() {
        mPoint1.clear();
        MPoint mPoint0 = new MPoint(mRadius2 + mSpace, viewH - mRadius2 * 2 - mSpace);//起始点
        MPoint mPoint2 = new MPoint(mPoint0.x + mRadius2, mRadius2 + mSpace);//1
        MPoint mPoint3 = new MPoint(mPoint2.x + (mRadius2 - mSpace) * 2, mPoint2.y);


        MPoint mPoint4 = new MPoint((viewW >> 1) - mRadius * 3 / 2 - mSpace, viewH * 2 / 3 - mRadius2 + mSpace - mRadius * 2);
        MPoint mPoint5 = new MPoint((viewW >> 1) + mRadius * 3 / 2 + mSpace, viewH * 2 / 3 - mRadius2 + mSpace - mRadius * 2);

        MPoint mPoint6 = new MPoint(viewW - mPoint3.x, mPoint2.y - mRadius / 2);
        MPoint mPoint7 = new MPoint(viewW - mPoint2.x, mPoint2.y - mRadius / 2);
        MPoint mPoint8 = new MPoint(viewW - mPoint0.x, mPoint0.y);
        MPoint mPoint9 = new MPoint(viewW - mPoint0.x - (mRadius2 - mSpace) * 2, mPoint0.y - mSpace);

        MPoint mPoint10 = new MPoint(mPoint9.x - mRadius * 2 + mSpace/2, mPoint4.y - mRadius2 - mSpace + mRadius * 2);
        MPoint mPoint11 = new MPoint(mPoint10.x - mRadius * 2 - mSpace * 3, mPoint10.y);

        MPoint mPoint12 = new MPoint((viewW >> 1) + mRadius2 - mSpace, mPoint0.y - mRadius * 3 / 2);
        MPoint mPoint13 = new MPoint((viewW >> 1) - mRadius2 + mSpace, mPoint12.y);
        MPoint mPoint14 = new MPoint(viewW - mPoint11.x, mPoint10.y);
        MPoint mPoint15 = new MPoint(viewW - mPoint10.x, mPoint10.y);
        MPoint mPoint16 = new MPoint(mPoint0.x + (mRadius2 - mSpace) * 2, mPoint0.y);

        mPoint1.add(mPoint0);
        mPoint1.add(mPoint2);
        mPoint1.add(new MPoint(new RectF(mPoint2.x, mPoint2.y - mRadius2, mPoint3.x, mPoint3.y + mRadius2), 180, 160, mPoint3.x, mPoint3.y));
        mPoint1.add(mPoint3);
        mPoint1.add(mPoint4);
        mPoint1.add(new MPoint(new RectF(mPoint4.x, mPoint4.y - mRadius * 3 / 2 - mRadius / 2, mPoint5.x, mPoint5.y + mRadius * 3 / 2 - mRadius / 2), 150, -120, mPoint5.x, mPoint5.y));
        mPoint1.add(mPoint5);
        mPoint1.add(mPoint6);
        mPoint1.add(new MPoint(new RectF(mPoint6.x, mPoint6.y - mRadius2 + mRadius, mPoint7.x, mPoint7.y + mRadius2 + mRadius), 200, 160, mPoint7.x, mPoint7.y));
        mPoint1.add(mPoint7);
        mPoint1.add(mPoint8);
        mPoint1.add(new MPoint(new RectF(mPoint9.x, mPoint9.y - mRadius2, mPoint8.x, mPoint8.y + mRadius2), 0, 180, mPoint9.x, mPoint9.y));
        mPoint1.add(mPoint9);
        mPoint1.add(mPoint10);
        mPoint1.add(new MPoint(new RectF(mPoint11.x, mPoint11.y - mRadius, mPoint10.x, mPoint10.y + mRadius), -10, -140, mPoint11.x, mPoint11.y));
        mPoint1.add(mPoint11);
        mPoint1.add(mPoint12);
        mPoint1.add(new MPoint(new RectF(mPoint13.x, mPoint13.y - mRadius2 - mRadius, mPoint12.x, mPoint12.y + mRadius2 - mRadius), 30, 120, mPoint13.x, mPoint13.y));
        mPoint1.add(mPoint13);
        mPoint1.add(mPoint14);
        mPoint1.add(new MPoint(new RectF(mPoint15.x, mPoint15.y - mRadius + mRadius / 5, mPoint14.x, mPoint14.y + mRadius + mRadius / 5), -30, -150, mPoint15.x, mPoint15.y));
        mPoint1.add(mPoint15);
        mPoint1.add(mPoint16);
        mPoint1.add(new MPoint(new RectF(mPoint0.x, mPoint0.y - mRadius2, mPoint16.x, mPoint16.y + mRadius2), 0, 180, mPoint0.x, mPoint0.y));
        mPoint1.add(mPoint0);
        mPath1 = updateSpeicalPath(mPath1, mPoint1);
    }

    /**
     * mPoints 转 mPath
     */
    private Path updateSpeicalPath(Path tempPath, List<MPoint> tempList) {
        // A null path is created on first use, and an existing path is cleared and refilled.
        if (tempPath == null) {
            tempPath = new Path();
        } else {
            tempPath.reset();
        }
        // The list must not be empty, or get(0) throws.
        tempPath.moveTo(mPathLeftX + tempList.get(0).x, mPathTopY + tempList.get(0).y);
        MPoint tempPoint = null;
        // Index 0 is a plain point and no arc is pending, so the first lineTo is a zero-length
        // move to the start point. A non-valid entry is stored as the pending arc. The next valid
        // entry then triggers arcTo instead of its own lineTo, and arcTo draws a line from the
        // current point to the arc start. If two arc entries came in a row, the second would
        // replace the first.
        for (int i = 0; i < tempList.size(); i++) {
            boolean isValid = tempList.get(i).isValid();
            if (isValid) {
                if (tempPoint != null) {
                    RectF mRectF = tempPoint.getOval();
                    // The oval is shifted by the same offsets as the plain points, so arcs and
                    // lines stay aligned.
                    mRectF.offset(mPathLeftX, mPathTopY);
                    tempPath.arcTo(mRectF, tempPoint.getStartAngle(), tempPoint.getSweepAngle());
                    tempPoint = null;
                } else {
                    int tempX = mPathLeftX + tempList.get(i).x;
                    int tempY = mPathTopY + tempList.get(i).y;
                    tempPath.lineTo(tempX, tempY);
                }
            } else {
                tempPoint = tempList.get(i);
            }
        }
        return tempPath;
    }


    /**
     * 水波纹
     */
    // 水波纹高度
    private static final float STRETCH_FACTOR_A = 5;
    // 初相
    private static final int OFFSET_Y = 0;
    // 第一条水波移动速度
    private static final float TRANSLATE_X_SPEED_ONE = 0.9f;
    // 第二条水波移动速度
    private static final float TRANSLATE_X_SPEED_TWO = 0.5f;


    /**
     * 描述：更新所有点的位置态势 y值和初始化偏移量 渲染的颜色
     */
    private void updateWaterPath() {
        // Speeds in whole pixels per frame; at density 3 they round to 3 and 2.
        mXOffsetSpeedOne = dp2px(0.9f * scal);
        mXOffsetSpeedTwo = dp2px(0.5f * scal);
        //我的view宽度
        mYPositions = new float[mCanvasSize];//存放正弦函数值
        mResetOneYPositions = new float[mCanvasSize];//存放要执行更新的正弦函数值
        mResetTwoYPositions = new float[mCanvasSize];//存放要执行更新的正弦函数值
        // viewW / 2 is integer division, so at viewW 420 one full sine period spans 210 px (about
        // 0.0299 rad per px), and the wave repeats twice across the outline's width.
        mCycleFactorW = (float) (2 * Math.PI / (viewW / 2));//的到正弦函数的系数
        // 得到原始 正弦点位置
        for (int i = 0; i < mCanvasSize; i++) {//编写函数
            // Each value lies between -5 and 5 px around the surface line.
            mYPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i));//*缩放因子
        }

        // Both gradients run vertically from y = 140 dp (bottom) to y = 30 dp times the scale;
        // CLAMP keeps the end colours beyond that range.
        mWaveShader1 = new LinearGradient(mCanvasSize >> 1, dp2px(140 * scal), mCanvasSize >> 1, dp2px(30 * scal), normal, null, Shader.TileMode.CLAMP);
        mWaveShader = new LinearGradient(mCanvasSize >> 1, dp2px(140 * scal), mCanvasSize >> 1, dp2px(30 * scal), full, null,  Shader.TileMode.CLAMP);
    }

    /**
     * 描述：描绘动画
     *
     * @param canvas
     */

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas width is taken on every frame. It is used both as the width of the wave and
        // bubble area and as the bottom Y that the waves fill down to and bubbles start from.
        mCanvasSize = canvas.getWidth();
        // 绘制外M 线
        drawMPathView(canvas);
        //剪取内部空间
        canvas.clipPath(mPath1);
        // 绘制水波
        drawWaveView(canvas);
        //绘制气泡
        drawBubble(canvas);

        // The clip set above is never restored, so this stroke is drawn inside the inner path
        // only, and just the inner half of its width shows over the water.
        drawMPathView1(canvas);
    }

    private void drawMPathView(Canvas canvas) {
        // mPaint is shared with drawMPathView1 and draw5View, which change its shader, style,
        // width and alpha, so every property is set again here.
        canvas.save();
        //清除绘制过滤器
        canvas.setDrawFilter(null);
        mPaint.setShader(null);
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2px(2 * scal));
        mPaint.setColor(0xff83f9ff);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

    }


    private void drawMPathView1(Canvas canvas) {
        canvas.save();
        //清除绘制过滤器
        canvas.setDrawFilter(null);
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2px(3 * scal));
        mPaint.setColor(Color.WHITE);
        // Alpha is set after setColor because setColor with an opaque colour would overwrite it.
        mPaint.setAlpha(100);
        canvas.drawPath(mPath1, mPaint);
        canvas.restore();
    }

    /**
     * The spawn chance is 1 in BUBBLE_ASCENDING_POSSIBILITY, as used in initBubbles.
     */
    private static final int BUBBLE_MAX_SIZE = 10;//气泡的最大尺寸
    private static final int BUBBLE_ASCENDING_POSSIBILITY = 5;//气泡的生成概率
    private static final int BUBBLE_HORIZONTAL_MOVE_MAX_DISTANCE = 2;//气泡水平移动的最大距离

    /**
     * bubbles holds the bubbles on screen; bubblesOutofSight is a pool of retired bubbles reused
     * for new spawns.
     */
    private List<Bubble> bubbles, bubblesOutofSight;
    private Random random = new Random();
    private Paint mBubblePaint = new Paint();

    /**
     * Runs once per frame: it creates the lists lazily, then spawns at most one bubble. nextInt(5)
     * returns 0 to 4, and 0 to 3 return early, so on average one frame in five adds a bubble.
     */
    private void initBubbles() {
        if (bubbles == null) {
            mBubblePaint.reset();
            mBubblePaint.setColor(Color.parseColor("#ff14ffff"));
            mBubblePaint.setAlpha(100);
            bubbles = new ArrayList<>();
        }

        if (bubblesOutofSight == null) {
            bubblesOutofSight = new ArrayList<>();
        }

        if (random.nextInt(BUBBLE_ASCENDING_POSSIBILITY) <= 3){
            return;
        }

        // A bubble is reused from the pool when there is one; otherwise a new one is put in the
        // pool first, so the next lines always find index 0.
        if (bubblesOutofSight.size() == 0) {
            Bubble bubble = new Bubble();
            bubblesOutofSight.add(bubble);
        }

        //随机分配属性
        Bubble bubble = bubblesOutofSight.get(0);

        bubble.setX(random.nextInt(mCanvasSize));
        // New bubbles start at Y = canvas width, which also serves as the bottom of the drawing
        // area.
        bubble.setY(mCanvasSize);

        // Repeating the draw until it is at least 1 gives an upward speed evenly spread over 1 to
        // 4 px per frame.
        float tempSpeedY = random.nextFloat() * 4;
        while (tempSpeedY < 1) {
            tempSpeedY = random.nextFloat() * 4;
        }
        bubble.setSpeedY(tempSpeedY);

        // Drift starts between -0.5 and 0.5 with exactly 0 redrawn, then doubled to lie between -1
        // and 1 px per frame.
        float tempSpeedX = random.nextFloat() - 0.5f;
        while (tempSpeedX == 0) {
            tempSpeedX = random.nextFloat() - 0.5f;
        }
        bubble.setSpeedX(tempSpeedX * BUBBLE_HORIZONTAL_MOVE_MAX_DISTANCE);
        // Radius runs from 1 to (int)(10 * scal) px, for example 1 to 10 at scal 1; scal must be
        // at least 0.1, since nextInt(0) throws IllegalArgumentException.
        bubble.setRadius(random.nextInt((int) (BUBBLE_MAX_SIZE*scal)) + 1);

        //补充气泡
        bubbles.add(bubble);
        bubblesOutofSight.remove(bubble);
    }

    private void drawBubble(Canvas canvas) {
        canvas.save();
        initBubbles();
        // Loops over a copy because bubbles is changed during the loop when a bubble retires.
        List<Bubble> list = new ArrayList<>(bubbles);
        for (Bubble bubble : list) {
            // A bubble retires to the pool when its next step would reach the top, for example y 3
            // with speed 3.5.
            if (bubble.getY() - bubble.getSpeedY() <= 0) {//气泡冲顶时
                bubbles.remove(bubble);
                bubblesOutofSight.add(bubble);
                continue;
            }

            int i = bubbles.indexOf(bubble);

            // Horizontal position is clamped so the whole circle stays between x = radius and x =
            // width minus radius.
            if (bubble.getX() + bubble.getSpeedX() <= bubble.getRadius()) {
                bubble.setX(bubble.getRadius());
            } else if (bubble.getX() + bubble.getSpeedX() >= mCanvasSize - bubble.getRadius()) {
                bubble.setX(mCanvasSize - bubble.getRadius());
            } else {
                bubble.setX(bubble.getX() + bubble.getSpeedX());
            }

            bubble.setY(bubble.getY() - bubble.getSpeedY());
            bubbles.set(i, bubble);

            canvas.drawCircle(bubble.getX(), bubble.getY(), bubble.getRadius(), mBubblePaint);
        }
        canvas.restore();
    }

    /**
     * 描述：渲染动画
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // The band moves 8 px per call. After passing the right edge it jumps to -1000, so it
        // stays off-screen for about 125 calls before it reaches x 0 again.
        startX += 8;
        if (startX >= mCanvasSize) {
            startX = -1000;
        }
        canvas.save();
        if (distance == -1) {
            distance = dp2px(40 * scal);
        }
        // The gradient spans exactly the clip band, so the fill of mPath shows only inside the
        // moving band.
        canvas.clipRect(startX, 0, startX + distance, mCanvasSize);
        linearGradient = new LinearGradient(startX, dp2px(80 * scal), startX + distance, dp2px(80 * scal), new int[]{//渐变
                Color.parseColor("#00ffffff"),
                Color.parseColor("#66ffffff"),
                Color.parseColor("#00ffffff")}, null, Shader.TileMode.REPEAT);
        mPaint1.setShader(linearGradient);
        canvas.drawPath(mPath, mPaint1);
    }

    /**
     * 转角处高光的渐变色
     */

    int[] top = new int[]{
            Color.parseColor("#cfffffff"),
            Color.parseColor("#00ffffff")
    };
    int[] bottom = new int[]{
            Color.parseColor("#00ffffff"),
            Color.parseColor("#cfffffff")
    };

    /**
     * The local mRadius hides the field and is 10 dp times the scale. Indexes 1, 7, 10, 16 and 22
     * of the inner list are the plain points mPoint2, mPoint6, mPoint8, mPoint12 and mPoint16 of
     * updateMPath2. The five shaders are created only on the first call and then kept, so later
     * setScal or size changes do not move them.
     */
    private void draw5View(Canvas canvas) {
        int mRadius = dp2px(10 * scal);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2 * scal);
        mPaint.setAlpha(100);
        MPoint p5 = mPoint1.get(1);
        MPoint p9 = mPoint1.get(7);
        MPoint p11 = mPoint1.get(10);
        MPoint p15 = mPoint1.get(16);
        MPoint p19 = mPoint1.get(22);
        canvas.save();
        if (mShader1 == null) {
            mShader1 = new LinearGradient(mPathLeftX + p5.x + mRadius, mPathTopY + p5.y - mRadius, mPathLeftX + p5.x + mRadius, mPathTopY + p5.y + mRadius, top, null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mShader1);
        canvas.drawCircle(mPathLeftX + p5.x + mRadius - dp2px(1), mPathTopY + p5.y, mRadius, mPaint);
        if (mShader2 == null) {
            mShader2 = new LinearGradient(mPathLeftX + p5.x + mRadius, mPathTopY + p5.y - mRadius - dp2px(1), mPathLeftX + p5.x + mRadius, mPathTopY + p5.y + mRadius + dp2px(1), top, null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mShader2);
        canvas.drawCircle(mPathLeftX + p9.x + mRadius - dp2px(1), mPathTopY + p9.y + dp2px(1.5f), mRadius, mPaint);
        if (mShader3 == null) {
            mShader3 = new LinearGradient(mPathLeftX + p11.x + mRadius, mPathTopY + p11.y - mRadius, mPathLeftX + p11.x + mRadius, mPathTopY + p11.y + mRadius + dp2px(1), bottom, null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mShader3);
        canvas.drawCircle(mPathLeftX + p11.x - mRadius + dp2px(1), mPathTopY + p11.y + dp2px(1f), mRadius, mPaint);
        if (mShader4 == null) {
            mShader4 = new LinearGradient(mPathLeftX + p15.x + mRadius, mPathTopY + p15.y - mRadius - dp2px(1.5f), mPathLeftX + p15.x + mRadius, mPathTopY + p15.y + mRadius + dp2px(2f), bottom, null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mShader4);
        canvas.drawCircle(mPathLeftX + p15.x - mRadius + dp2px(1), mPathTopY + p15.y - dp2px(1.5f), mRadius, mPaint);

        if (mShader5 == null) {
            mShader5 = new LinearGradient(mPathLeftX + p19.x + mRadius, mPathTopY + p19.y - mRadius, mPathLeftX + p19.x + mRadius, mPathTopY + p19.y + mRadius, bottom, null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mShader5);
        canvas.drawCircle(mPathLeftX + p19.x - mRadius + dp2px(1), mPathTopY + p19.y, mRadius, mPaint);
        canvas.restore();

    }


    /**
     * 描述：描绘水
     *
     * @param canvas
     */
    private void drawWaveView(Canvas canvas) {
        //更新位置点
        resetPositonY();
        //描绘渐变旋转
        canvas.save();
        //更新需要的 y坐标位置，水位最低按 10 计算
        float progress = currentProgress < 10 ? 10 : currentProgress;
        // Levels below 10 are drawn as 10. With viewH 330 and currentProgress 90 the surface sits
        // at 330 - 297 = 33 px; at 0 it sits at 297.
        tempWaveProgress = (int) (viewH - viewH * (progress / 100));
        if (isFull) {
            mWavePaint.setShader(mWaveShader);//根据不同渲染颜色
        } else {
            mWavePaint.setShader(mWaveShader1);//根据不同渲染颜色
        }

        mWavePath1.reset();
        mWavePath2.reset();

        // Each wave shape starts at the bottom-left, traces the surface across, then returns to
        // the bottom-right and closes, so it forms a filled area under the surface.
        mWavePath1.moveTo(mPathLeftX, mCanvasSize);
        mWavePath2.moveTo(mPathLeftX, mCanvasSize);
        try {
            // Sample i reads the rotated table, so column i shows mYPositions at index i plus the
            // offset. The trace stops 10 columns short of the width, and the lineTo to the right
            // edge below covers the remaining gap.
            for (int i = 0; i < mCanvasSize - 10; i++) {
                mWavePath1.lineTo(mPathLeftX + i, tempWaveProgress - mResetOneYPositions[i]);//添加 新值 减小 图形变小 y轴变大
                mWavePath2.lineTo(mPathLeftX + i, tempWaveProgress - mResetTwoYPositions[i]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //描绘 左一波
        mWavePath1.lineTo(mPathLeftX + mCanvasSize, mCanvasSize);
        mWavePath2.lineTo(mPathLeftX + mCanvasSize, mCanvasSize);
        mWavePath1.close();
        mWavePath2.close();
        // The solid wave is drawn first so the gradient wave lies on top of it.
        canvas.drawPath(mWavePath2, mWavePaint2);
        //描绘 左二
        canvas.drawPath(mWavePath1, mWavePaint);
        //偏移
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;

        // The first offset wraps once it reaches the width, and the second only once it passes it.
        // At an offset equal to the length, resetPositonY copies nothing in its first step and the
        // whole table unshifted in its second.
        if (mXOneOffset >= mCanvasSize) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mCanvasSize) {
            mXTwoOffset = 0;
        }
        canvas.restore();
        // This is the frame loop: every drawn frame schedules the next while isRunning is true.
        // onResume sets the flag and requests a redraw, which restarts the loop.
        if (isRunning) {
            //刷新界面
            postInvalidate();
        }
    }

    private boolean isRunning = true;

    /**
     * postInvalidate may be called from any thread; the redraw it posts schedules the next frame
     * again.
     */
    public void onResume() {
        isRunning = true;
        postInvalidate();
    }

    /**
     * The frame being drawn still finishes, but it schedules no further frame. Progress animator
     * updates still post single redraws while paused.
     */
    public void onPause() {
        isRunning = false;
    }

    /**
     * 描述：重置波峰的位置态势
     */
    private void resetPositonY() {
        // Rotates the table left by the offset. For a length of 240 and offset 3, entries 3 to 239
        // go to 0 to 236, and entries 0 to 2 go to 237 to 239. Since column i shows index i plus
        // the offset, the wave moves left as the offset grows.
        try {
            // mXOneOffset代表当前第一条水波的偏移量
            int yOneInterval = mYPositions.length - mXOneOffset;
            // When an offset exceeds the table length, the copies keep last frame's values; an
            // early return here also skips the second wave. Any exception from arraycopy is
            // swallowed below.
            if (yOneInterval < 0) {
                return;
            }
            // 使用System.arraycopy方法把mYPositions数组中指定范围的元素赋值到 重置数组 中用于ReSetY
            System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);
            System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);
            // mXTwoOffset代表当前第二条水波的偏移量
            int yTwoInterval = mYPositions.length - mXTwoOffset;
            if (yTwoInterval < 0) {
                return;
            }
            System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0, yTwoInterval);
            System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width equal to mCanvasSize, including the initial 240, skips the rebuild. Otherwise
        // the tables and paths are rebuilt, because their sizes come from mCanvasSize.
        if (mCanvasSize == w) return;
        mCanvasSize = w;
        updatePaths();
    }

    /**
     * open 转化工具类
     *
     * @param dpValue
     * @return
     */
    private int dp2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, for example
        // 2.5 dp at density 3: 7.5 + 0.5 gives 8.
        return (int) (density * dpValue + 0.5f);
    }

    /**
     * 动画 显示
     *
     * @param lastBoi
     * @param bmi
     * @param duration
     */
    private void setAnimationBmi(float lastBoi, float bmi, int duration) {
        // A new animator is built on every call. Each update writes currentProgress and posts a
        // redraw, for example moving the level from 0 to 90 over 500 ms.
        progressAnimator = ValueAnimator.ofFloat(lastBoi, bmi);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (float) animation.getAnimatedValue();
                postInvalidate();
            }

        });
        progressAnimator.start();
    }
}
