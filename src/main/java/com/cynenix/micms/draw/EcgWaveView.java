/*
 * Draws a scrollable, zoomable ECG trace over a grid by painting into two off-screen bitmaps, one
 * for the grid and one for the wave, and compositing them in onDraw. Call setBgRect (or the Rect
 * constructor) first, then initParams to build the WaveBody and the PictureImpl drawer, then
 * drawBitmap to allocate the caches, then load samples with initWaveData or updateWaveData before
 * drawBg and drawWave. Drag handling uses setStartPoint, setMovePoint and savePreviousResult:
 * horizontal pixel offsets become a start time in seconds, and vertical offsets translate the wave
 * bitmap. zoomIn rescales the grid. setStartTime is the shared path that clamps the time window,
 * slices the visible samples into the WaveBody and redraws the wave cache.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cynenix.micms.R;
import com.cynenix.micms.utils.WindowUtil;

import java.util.Arrays;

public class EcgWaveView extends View {
    /**
     * Width of bgRect, captured in initParams; treated as the screen width when counting samples
     * per screen and grids after a zoom.
     */
    public int maxWidth;
    /**
     * 一个大格的尺寸,需要根据控件的宽度来计算
     */
    private float mBigGridSize;
    /**
     * 底部所画网格线数目
     */
    private float mBigGridNums = 20;
    /**
     * 拖动的偏移量
     */
    private int sx;
    /**
     * Vertical offset of the current drag in pixels; added to oldsy to translate the wave bitmap,
     * and set back to 0 when that total would pass half the wave height.
     */
    private int sy;
    /**
     * Offsets from finished drags, accumulated by savePreviousResult; only oldsy affects drawing.
     */
    private int oldsx;
    private int oldsy;
    private Point startPoint;
    private Point movePoint;
    /**
     * Seconds from the first sample to the left edge of the visible window; the first sample index
     * is mSampleRate * mStartTime, e.g. 2.5 s at 128 Hz gives index 320.
     */
    private float mStartTime = 0;
    /**
     * mStartTime as it was when the drag began, so each move offset is measured from the same base
     * instead of piling up.
     */
    private float mDragStartTime = 0;
    private int mWaveLen;
    float[] gainArray = new float[]{5, 10, 20};
    /**
     * 波形主体
     */
    private WaveBody mWaveBody;
    /**
     * 绘制图形接口
     */
    private IPicture mPicture = null;
    private Rect bgRect;
    private Rect waveRect;
    /**
     * Zoom factor of the last zoomIn call; forced back to 1 when the grid has reached its size
     * limit.
     */
    private float mRate = 1f;
    private short[] ecgWaveData = null;
    /**
     * Samples per second; converts between sample indices and the seconds held in mStartTime.
     */
    private int mSampleRate = 128;
    /**
     * 底部网格所用的Bitmap
     */
    private Bitmap bgBitmapCache;
    /**
     * 波形所用的Bitmap
     */
    private Bitmap waveBitmapCache;
    /**
     * 底部网格所用的Canvas
     */
    private Canvas bgcanvasCache;
    /**
     * 波形所用的Canvas
     */
    private Canvas waveCanvasCache;
    /**
     * 底部网格所用的Matrix
     */
    private Matrix bgMatrix;
    /**
     * 波形所用的Matrix
     */
    private Matrix waveMatrix;
    /**
     * Number of samples that fit across one screen; setWaveData may lower it for short data, and
     * it stays lowered until setPointsOfEachScreen recomputes it.
     */
    private int mPointsOfEachScreen;
    /**
     * X position where the trace starts, one big grid right of the left edge, which leaves room
     * for the calibration pulse drawn from the left edge.
     */
    private float leadXPos;
    private int leadYPos;
    private WindowUtil mWindowsUtil;

    public EcgWaveView(Context context) {
        super(context);
    }

    /**
     * Stores the drawing area only; initParams must still be called before any drawing.
     */
    public EcgWaveView(Context context, Rect mBgRect) {
        super(context);
        this.bgRect = mBgRect;
    }

    public EcgWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcgWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBgRect(Rect bgRect) {
        this.bgRect = bgRect;
    }

    /**
     * Requires bgRect to be set. setWaveBody must run before setColor, because it creates
     * mPicture, which setColor then writes into.
     */
    public void initParams() {

        mWindowsUtil = new WindowUtil(getContext());
        mWaveBody = new WaveBody();
        bgMatrix = new Matrix();
        waveMatrix = new Matrix();
        maxWidth = bgRect.width();
        setWaveBody();
        setColor();
    }

    /**
     * Resets the grid count to 20, undoing any change made by zoomIn, then runs the normal
     * initialisation.
     */
    public void initPopWaveParams() {
        mBigGridNums = 20;
        initParams();
    }

    /**
     * 生成底部网格和波形要用的Bitmap和Canvas
     */
    public void drawBitmap() {
        // Recycles bitmaps from an earlier call before making new ones. waveRect comes from
        // initParams, so this must be called after it.
        if (bgBitmapCache != null) {
            bgBitmapCache.recycle();
            bgBitmapCache = null;
        }
        if (waveBitmapCache != null) {
            waveBitmapCache.recycle();
            waveBitmapCache = null;
        }
        // Both caches match waveRect in size, so a later change to the drawing area needs another
        // call here.
        bgBitmapCache = Bitmap.createBitmap(waveRect.width(),
                waveRect.height(), Bitmap.Config.ARGB_4444);
        waveBitmapCache = Bitmap.createBitmap(waveRect.width(),
                waveRect.height(), Bitmap.Config.ARGB_4444);
        bgcanvasCache = new Canvas(bgBitmapCache);
        waveCanvasCache = new Canvas(waveBitmapCache);
    }

    /**
     * 设置颜色
     */

    private void setColor() {
        mPicture.waveFormColor = getContext().getResources()
                .getColor(R.color.wave_color);
        mPicture.gridColor = getContext().getResources().getColor(
                R.color.wave_biggrid);
        mPicture.leadNameColor = getContext().getResources().getColor(
                R.color.wave_lead_name);
        mPicture.roundColor = getContext().getResources().getColor(
                R.color.wave_biggrid);
        mPicture.calibratorColor = Color.BLACK;
        mPicture.gainColor = Color.WHITE;
    }


    public void drawWave() {
        // Clears the previous trace to transparent so the grid bitmap shows through before the new
        // samples are drawn.
        waveBitmapCache.eraseColor(Color.TRANSPARENT);
        waveCanvasCache.drawColor(Color.TRANSPARENT);
        mPicture.drawWaveForm(waveCanvasCache,
                mPicture.waveFormColor);
    }

    /**
     * Replaces the whole sample buffer, then fills the WaveBody with the window that starts at
     * mStartTime.
     */
    public void initWaveData(short[] waveData) {
        ecgWaveData = waveData;
        mWaveLen = ecgWaveData.length;
        mWaveBody.setSampleTime(mWaveLen);
        setWaveData(mWaveBody, mStartTime);
    }

    /**
     * Appends samples: for example, 256 existing plus 128 new gives a 384-sample buffer. With
     * flush false only the length changes, and the displayed window is not re-sliced.
     */
    public void updateWaveData(short[] waveData, boolean flush) {
        if (ecgWaveData != null) {
            int oleLen = ecgWaveData.length;
            int newLen = waveData.length;
            short[] tmepData = Arrays.copyOf(ecgWaveData, oleLen + newLen);
            System.arraycopy(waveData, 0, tmepData, oleLen, newLen);
            ecgWaveData = tmepData;
        } else {
            ecgWaveData = waveData;
        }
        mWaveLen = ecgWaveData.length;
        if (flush) {
            setWaveData(mWaveBody, mStartTime);
        }
    }

    public void drawBg() {
        // CLEAR mode wipes the bitmap to transparent, so the old grid and speed/gain text do not
        // remain under a redraw after a zoom.
        bgcanvasCache.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPicture.drawBgGrid(bgcanvasCache,
                mPicture.gridColor);
        mPicture.drawRoundRect(bgcanvasCache,
                mPicture.gridColor);
        mPicture.drawOnemVLable(bgcanvasCache, mPicture.waveFormColor, mWaveBody.getmGain());
        String text = getContext().getString(R.string.surface_view_speed) + mWaveBody.getmSpeed()
                + getContext().getString(R.string.surface_view_speed_unit)
                + getContext().getString(R.string.surface_view_gain) + mWaveBody.getmGain()
                + getContext().getString(R.string.surface_view_gain_unit);
        mPicture.drawGainAndSpeed(bgcanvasCache, text, mWindowsUtil.caculateScale());
    }

    /**
     * Draws the grid without first clearing the bitmap and without the speed/gain text.
     */
    public void drawPopWaveBg() {
        mPicture.drawBgGrid(bgcanvasCache, mPicture.gridColor);
        mPicture.drawRoundRect(bgcanvasCache, mPicture.gridColor);
        mPicture.drawOnemVLable(bgcanvasCache, mPicture.waveFormColor, mWaveBody.getmGain());
    }

    /**
     * Call at the start of a drag, before setMovePoint.
     */
    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
        mDragStartTime = mStartTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Locks on the view so the two cached bitmaps are drawn together; the grid is drawn
        // untransformed and the wave is shifted down by the total vertical drag.
        synchronized (this) {
            if (bgBitmapCache != null) {
                bgMatrix.reset();
                canvas.drawBitmap(bgBitmapCache, bgMatrix,
                        mPicture.paint);
            }
            if (waveBitmapCache != null) {
                waveMatrix.reset();
                waveMatrix.postTranslate(0, oldsy + sy);
                canvas.drawBitmap(waveBitmapCache, waveMatrix,
                        mPicture.paint);
            }
        }
    }

    /**
     * 设置WaveBody对像的那个参数
     */
    private void setWaveBody() {
        // Each instance keeps its own value. Example: 1000 px / 20
        // grids = 50 px per big grid.
        mBigGridSize = (float) bgRect.width() / mBigGridNums;
        mWaveBody.setmBigGridSize(mBigGridSize);
        // Copied into a new Rect, so later changes to bgRect do not move the wave area.
        waveRect = new Rect(bgRect.left, bgRect.top, bgRect.right,
                bgRect.bottom);
        mWaveBody.setWaveRect(waveRect);
        mWaveBody.setSampleRate(mSampleRate);
        mWaveBody.setmSpeed(25);
        mWaveBody.setmGain(10);
        leadXPos = waveRect.left + mBigGridSize;
        // Baseline for sample value 0 is the vertical centre of the wave area.
        leadYPos = waveRect.top + waveRect.height() / 2;
        mWaveBody.setStartXPos(leadXPos);
        mWaveBody.setStartYPos(leadYPos);
        // Created only after grid size, sample rate, speed and gain are set, because the IPicture
        // constructor computes its scales from them.
        mPicture = new PictureImpl(getContext(), mWaveBody);
        // Needs mPicture.mScaleX, so it must follow the drawer's creation.
        setPointsOfEachScreen();
    }


    /**
     * Example: at 128 Hz a start of 2.5 s gives startPos 320. With 900 points per screen and 1000
     * samples, the count drops to 680 so the copy stays inside the buffer.
     */
    private void setWaveData(WaveBody waveBody, float startTime) {

        // The cast truncates, so fractions of a sample are dropped.
        int startPos = (int) (mSampleRate * startTime);
        if (startPos < 0) {
            startPos = 0;
        }
        if (mPointsOfEachScreen > mWaveLen) {
            mPointsOfEachScreen = mWaveLen;
        }
        if (startPos + mPointsOfEachScreen > mWaveLen) {
            mPointsOfEachScreen = mWaveLen - startPos;
        }
        short[] temp = new short[mPointsOfEachScreen];
        for (int i = 0; i < mPointsOfEachScreen; i++) {
            temp[i] = ecgWaveData[i + startPos];
        }
        waveBody.setWaveDataLists(temp);
    }

    /**
     * 按比例缩放网格,并刷新波形和背景
     *
     * @param scale 缩放比例
     */
    public void zoomIn(float scale, TimeTextView speedView) {
        // Example: a 50 px grid with scale 1.2 becomes 60 px, and with maxWidth 1000 the grid
        // count becomes about 16.7. The start time is scaled by the same rate.
        mRate = scale;
        // Growth is refused once a grid is over 90 px, and shrinking is refused once it is 25 px
        // or less. One step can still cross a limit, e.g. 85 * 1.2 = 102 px.
        if (scale > 1 && mBigGridSize - 90 > 0.0001) {
            mRate = 1f;
        } else if (mRate < 1 && mBigGridSize - 25 < 0.0001) {
            mRate = 1f;
        }
        mBigGridSize = mBigGridSize * mRate;
        if (mStartTime < 0) {
            mStartTime = 0;
        } else {
            mStartTime = mStartTime * mRate;
        }

        mBigGridNums = maxWidth / mBigGridSize;
        mWaveBody.setmBigGridSize(mBigGridSize);
        leadXPos = waveRect.left + mBigGridSize;
        mWaveBody.setStartXPos(leadXPos);
        // Both scales depend on the grid size, so they must be recomputed before the points per
        // screen and the redraw.
        mPicture.setGainScale(mWaveBody.getmGain());
        mPicture.setmXScale(mWaveBody.getmSpeed());
        setPointsOfEachScreen();

        setStartTime(mStartTime);
        updateTimeView(speedView);
        drawBg();
    }

    /**
     * Example: speed 25, grid 50 px and 128 Hz give 1.953 px per sample. A 256 px drag to the left
     * is 131 samples, so the start moves about 1.02 s later, while a drag to the right moves it
     * earlier.
     */
    public void setMovePoint(Point movePoint, TimeTextView timeTextView) {
        this.movePoint = movePoint;
        sx = this.movePoint.x - startPoint.x;
        sy = this.movePoint.y - startPoint.y; //s点记录拖动的偏移量
        int temp_x = (int) (Math.abs(sx) / mPicture.mScaleX);
        float temp_time = (float) temp_x / mSampleRate;
        float temp_start = mDragStartTime;
        if (sx < 0) {
            temp_start = temp_start + temp_time;
        } else {
            temp_start = temp_start - temp_time;
        }
        setStartTime(temp_start);
        updateTimeView(timeTextView);
    }


    public void updateTimeView(TimeTextView timeTextView) {
        if (mStartTime < 0) {
            mStartTime = 0;
        }

        // End time is the start plus one screen of samples, capped at the length of the data.
        float endTime = mStartTime + (float) mPointsOfEachScreen / mSampleRate;
        if (endTime > (float) mWaveLen / mSampleRate) {
            endTime = (float) mWaveLen / mSampleRate;
        }
        timeTextView.setPosAndTime((int) leadXPos, mStartTime, maxWidth, endTime);
    }

    /**
     * Requires ecgWaveData to be loaded. remToTheEnd is the last start index that still fills a
     * screen, e.g. 1000 samples with 900 per screen allows up to 100/128 ≈ 0.78 s; data shorter
     * than a screen pins the start to 0. Negative times are not clamped here, but setWaveData
     * clamps the index.
     */
    public void setStartTime(float startTime) {
        int remToTheEnd = ecgWaveData.length - mPointsOfEachScreen;
        if (remToTheEnd < 0) {
            startTime = 0;
            sx = 0;
        } else {
            if (mSampleRate * startTime > remToTheEnd) {
                startTime = (float) remToTheEnd / mSampleRate;
                sx = 0;
            }
        }
        // Keeps the total vertical drag within half the wave height by dropping the current
        // gesture's offset.
        int harfHeight = mWaveBody.getWaveRect().height() / 2;
        int y = Math.abs(sy + oldsy);
        if (y > harfHeight) {
            sy = 0;
        }
        mStartTime = startTime;
        setWaveData(mWaveBody, startTime);
        drawWave();
    }

    /**
     * 保存累计的拖动偏移量
     */
    public void savePreviousResult() {
        oldsx = oldsx + sx;
        oldsy = oldsy + sy;
        sx = 0;
        sy = 0;
    }

    /**
     * Width left after the one-grid lead-in, divided by pixels per sample, e.g. (1000 - 50) /
     * 1.953 ≈ 486 samples.
     */
    private void setPointsOfEachScreen() {
        mPointsOfEachScreen = (int) ((maxWidth - mBigGridSize) / mPicture.mScaleX);
    }

    public int getPointsOfEachScreen() {
        return mPointsOfEachScreen;
    }

    public WaveBody getmWaveBody() {
        return mWaveBody;
    }

    public float getmStartTime() {
        return mStartTime;
    }

    public int getmWaveLen() {
        return mWaveLen;
    }
}
