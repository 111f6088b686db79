/*
 * Draws a real-time ECG trace onto a SurfaceView as a sweep that runs left to right over a cached
 * grid background and wraps back to the left edge. initCanvas derives the grid size and pixel
 * scales from the view size, builds the draw-mode layout and renders the grid bitmap. drawToView
 * runs this setup on first use, then turns each batch of samples into line segments and hands
 * them, with the grid, to the draw mode. mStartX and mStartPoint carry the sweep column and the
 * last plotted point between calls, so successive batches join into one line.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.utils.MathUtil;
import com.cynenix.micms.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电波形的绘制--SurfaceView
 */
public class DrawRealTimeWave {
    private SurfaceView mSurWaveView;
    private Context mContext;
    private SurfaceHolder mSurWaveHolder;
    /**
     * Last plotted point in canvas coordinates; each pass's first segment starts from it.
     */
    private Point mStartPoint;
    private UDrawMode mDrawMode;
    /**
     * Current sweep column, measured from the wave area's left edge; 0 means the next pass starts
     * a new sweep at the left.
     */
    private int mStartX = 0;
    private int mSfWidth;
    private int mSfHeight;
    private int mColorBiggrid;// 背景大格子颜色
    private int mColorWave;// 波形颜色
    private int mColorLeadName; // 导联名称
    private float mSmallGridSize = 4; // 背景格一小格子大小
    private float mScaleX = 1.0f; // 绘图的比较重要的一个参数，比例尺
    private float mScaleY = 0.4f;
    private Paint mPaint = null;
    private boolean isBGDrawed = false;// 背景格是否已画过
    private Bitmap mBitmapGrid = null;
    private int mDrawLeadNum = 1;// 绘图使用的导联数个数
    private float mSpeed = 25.0f;
    private float mGain = 10.0f;
    private int mWaveLeftEdge = 0;// 绘图区域的最左边点。

    /**
     * Number of small grid cells across the view width, read from WindowUtil; the cell size is the
     * view width divided by it.
     */
    private int smallGridNum = 0;//坐标系小方格数

    public DrawRealTimeWave(Context inContext, SurfaceView surWaveView) {
        mSurWaveView = surWaveView;
        mContext = inContext;

        WindowUtil windowUtil = new WindowUtil(inContext);
        smallGridNum = windowUtil.getSmallGridNum(mContext);
        mSpeed = 25;
        mGain = 10;
        setColor(inContext);
    }

    public void setColor(Context context) {
        mColorBiggrid = ContextCompat.getColor(context, R.color.wave_biggrid);
        mColorWave = ContextCompat.getColor(context, R.color.wave_color);
        mColorLeadName = ContextCompat.getColor(context, R.color.wave_lead_name);

    }

    public void initCanvas() {
        mSfHeight = mSurWaveView.getHeight();
        mSfWidth = mSurWaveView.getWidth();

        // Integer division: a 1000 px wide view with 250 small cells gives 4 px per cell, and any
        // remainder is dropped.
        mSmallGridSize = mSfWidth / smallGridNum;
        // With speed 25 and 4 px cells this is 25 / 128 * 4 = 0.78125 px of sweep per sample, so
        // several samples can share a pixel column.
        mScaleX = mSpeed / 128 * mSmallGridSize; // 1秒就就是speed个小格子，
        mScaleY = (float) (mGain * mSmallGridSize * 2.656399965286255 / 1000); // 1mv对应gain个小格

        mPaint = new Paint();
        mPaint.setColor(mColorWave);// 设置画笔颜色
        mPaint.setStrokeWidth(3);// 设置线宽
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);

        // The wave area starts five small cells in from the left (20 px with 4 px cells), and this
        // rectangle is all the draw mode is given.
        mWaveLeftEdge = (int) (5 * mSmallGridSize);
        Rect mRect = new Rect(mWaveLeftEdge, 0, mSfWidth, mSfHeight);
        mDrawMode = new WaveDraw(mRect);
        mDrawLeadNum = mDrawMode.getLeadNum();

        mStartPoint = calStartPoint();

        // The old grid bitmap is freed before a new one is drawn at the current view size;
        // drawGrid uses mDrawMode, so it must follow its creation above.
        recycleBgBitmap();
        mBitmapGrid = drawGrid(); // 此为背景格位图，长期保存，并且作为重绘之用
        isBGDrawed = false; // 新画面时候，先将背景格标志置位false，以便在绘图中用以判断

        mStartX = 0;
    }

    private Point calStartPoint() {
        return mDrawMode.calculatePos(0, 0);
    }

    /**
     * 初始化绘制开始点，便于从左到右开始绘制波形，而不是从中间开始
     */
    public synchronized void initStartPos() {
        this.mStartPoint = this.calStartPoint();

        // Converts the start point's absolute x into a column relative to the wave area's left
        // edge, one past it, so the next pass continues from there rather than from column 0.
        this.mStartX = this.mStartPoint.x + 1 - mWaveLeftEdge;
    }

    public synchronized void drawToView(List<Short> ECGDataList) {
        System.gc();
        // A null holder means nothing is set up yet, or reDraw has cleared it. The canvas, scales
        // and start column are then rebuilt, and the grid bitmap is painted once onto a cleared
        // surface.
        if (mSurWaveHolder == null) {
            initCanvas();
            initStartPos();

            if (!isBGDrawed) {

                isBGDrawed = true;
                mSurWaveHolder = mSurWaveView.getHolder();
                Canvas mCanvas = mSurWaveHolder.lockCanvas();
                if (mCanvas != null) {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (mBitmapGrid != null) {
                        mCanvas.drawBitmap(mBitmapGrid, new Matrix(), null);
                    }
                    mSurWaveHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        }

        // Pass width is bounded by the shortest lead length the draw mode reports, which is the
        // rightmost column a sweep can reach.
        int nDrawMaxWidth = mDrawMode.getMinLeadLen();
        int nDrawWidth = 0;

        int ecgDataNums = ECGDataList.size();
        int posIndex = 0;
        // Each pass plots as many samples as fit between the current column and the right end; an
        // empty list skips the loop, so only the setup above runs.
        while (posIndex < ecgDataNums) {
            // 将从板子中传过来的数据进行转换
            short[] displayDatas = MathUtil.convertData(ECGDataList, 2.656399965286255);
            int lastPosIndex = posIndex;
            int leftDataNums = ecgDataNums - posIndex;

            // With a limit of 800, mStartX 790 and 50 samples left, this pass takes 11 samples and
            // the rest wait for later passes.
            if (leftDataNums >= nDrawMaxWidth - mStartX + 1) {
                nDrawWidth = nDrawMaxWidth - mStartX + 1;
            } else {
                nDrawWidth = leftDataNums;
            }

            // Holds four floats per sample as segment pairs. Slots 0-1 hold the previous point.
            // Each sample's point ends its own segment and, except for the last, also starts the
            // next one, so the segments form one continuous line.
            float[] drawPoints = new float[nDrawWidth * 4];

            // 数据准备
            drawPoints[0] = mStartPoint.x;
            drawPoints[1] = mStartPoint.y;

            boolean isOnce = true;
            int posCan;

            // x advances from mStartX by (samples so far + 1) * mScaleX, truncated; y is the
            // sample scaled by mScaleY and negated, so larger values plot higher.
            for (posCan = mStartX; posCan <= nDrawMaxWidth && posIndex < ecgDataNums && posIndex - lastPosIndex < nDrawWidth; posCan = mStartX + (int) ((posIndex + 1 - lastPosIndex) * mScaleX), posIndex++) {
                Point pt = mDrawMode.calculatePos(posCan, -1 * displayDatas[posIndex] * mScaleY);
                // At the start of a sweep, the first segment's x is moved to the first new point,
                // so no line is drawn back from the previous sweep's right end; its y keeps the
                // last point's y.
                if (isOnce && mStartX == 0) {
                    drawPoints[0] = pt.x;
                    drawPoints[1] = drawPoints[1];
                    isOnce = false;
                }
                drawPoints[(posIndex - lastPosIndex) * 4 + 2] = pt.x;
                drawPoints[(posIndex - lastPosIndex) * 4 + 3] = pt.y;

                if (posIndex - lastPosIndex < nDrawWidth - 1) {
                    drawPoints[(posIndex - lastPosIndex) * 4 + 4] = pt.x;
                    drawPoints[(posIndex - lastPosIndex) * 4 + 5] = pt.y;
                }

            }
            if (mStartX > 0) {
                mStartX--;
            }

            if (mBitmapGrid != null) {
                // The draw runs only while the grid bitmap exists and is not recycled, and the
                // bitmap stays locked for the whole call.
                synchronized (mBitmapGrid) {
                    if (mSurWaveHolder != null && !mBitmapGrid.isRecycled()) {
                        mDrawMode.drawECGWave(mStartX, drawPoints, mSurWaveHolder, mBitmapGrid, mPaint);
                    }
                }
            }

            // Once x has passed the right limit, the sweep wraps to column 0; otherwise the next
            // pass resumes at the column reached.
            mStartX = posCan > nDrawMaxWidth ? 0 : posCan;

            // The last segment's end point becomes the start point for the next pass or call.
            mStartPoint.x = (int) drawPoints[nDrawWidth * 4 - 2];
            mStartPoint.y = (int) drawPoints[nDrawWidth * 4 - 1];// 记录最后一个点
        }

    }

    /**
     * 绘制所需波形背景格子 包括走速、增益文字和1mV标示
     */
    public Bitmap drawGrid() {
        int nWidth = mSurWaveView.getWidth();
        int nHeight = mSurWaveView.getHeight();
        int numOfBigGrid = smallGridNum / 5;
        // With 250 small cells there are 50 big cells, so a 1000 px view gives 20 px big cells;
        // both divisions drop remainders.
        float nBigGridSize = nWidth / numOfBigGrid;
        Bitmap bitmap = null;

        try {
            // On OutOfMemoryError this returns null, and callers then check for null and draw no
            // background.
            bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            return null;
        }

        Canvas mCanvas = new Canvas(bitmap);

        Paint bgPaint = new Paint(); // 背景大格画笔
        bgPaint.setColor(mColorBiggrid);// 画笔颜色
        bgPaint.setStrokeWidth(1.2f);// 设置线宽

        // Grid lines are dotted: one dot every small cell along each horizontal big-cell line,
        // then the same along each vertical big-cell line.
        for (float i = 0; i <= nHeight; i += nBigGridSize) // 水平方向
        {
            for (float j = mSmallGridSize; j <= nWidth; j += mSmallGridSize) {
                mCanvas.drawPoint(j, i, bgPaint);// 画出小水平格子
            }
        }
        for (float i = nBigGridSize; i <= nWidth; i += nBigGridSize) // 垂直方法
        {
            for (float j = mSmallGridSize; j <= nHeight; j += mSmallGridSize) {
                mCanvas.drawPoint(i, j, bgPaint);// 画出小格垂直方向格子
            }
        }

        // The label joins the speed and gain values with their resource strings. The draw mode
        // renders it, scaled by WindowUtil's factor, together with the 1 mV marker.
        String str = mContext.getString(R.string.surface_view_speed) + (int) mSpeed
                + mContext.getString(R.string.surface_view_speed_unit) + mContext.getString(R.string.surface_view_gain)
                + (int) mGain + mContext.getString(R.string.surface_view_gain_unit);
        WindowUtil windowUtil = new WindowUtil(this.mContext);
        float radio = windowUtil.caculateScale();
        mDrawMode.drawGainAndSpeed(mCanvas, mColorWave, str, radio); // 绘制提示语句
        mDrawMode.drawOnemVLable(mCanvas, mColorWave, mSmallGridSize, mGain); // 绘制mV标示

        return bitmap;
    }

    public void reDraw() {
        // Clearing the holder makes drawToView redo its full setup; the empty list means no
        // samples are plotted, only the fresh grid.
        mSurWaveHolder = null;
        List<Short> nullData = new ArrayList<Short>();
        drawToView(nullData);
    }

    public void reDrawBackground() {
        // Recycling first leaves mBitmapGrid null, so drawGrid rebuilds it below; setting the
        // holder also means the next drawToView skips its setup.
        recycleBgBitmap();

        mSurWaveHolder = mSurWaveView.getHolder();
        Canvas mCanvas = null;
        if (mSurWaveHolder != null) {
            mCanvas = mSurWaveHolder.lockCanvas();
        }
        if (mCanvas != null) {
            // 开始绘制
            if (mBitmapGrid == null) {
                mBitmapGrid = drawGrid();
            }
            if (mBitmapGrid != null) {
                mCanvas.drawBitmap(mBitmapGrid, new Matrix(), null);
            }
            if (mSurWaveHolder != null) {
                mSurWaveHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    public void recycleBgBitmap() {
        // 背景格位图回收
        if (mBitmapGrid != null && !mBitmapGrid.isRecycled()) {
            mBitmapGrid.recycle();
            mBitmapGrid = null;
        }
    }
}
