/*
 * Abstract drawer that holds a shared Paint, the WaveBody, and the x (pixels per sample) and y
 * scales that subclasses use to map samples to canvas coordinates. The constructor computes both
 * scales from the WaveBody's speed, gain, grid size and sample rate, so those must be set first.
 * When any of them changes, callers must call setmXScale and setGainScale again.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 绘图基类
 */
public abstract class IPicture {
    /**
     * 画笔
     */
    protected Paint paint;
    protected Context mContext;
    /**
     * 波形主体对象
     */
    protected WaveBody mWaveBody;
    /**
     * y方向放大的倍数
     */
    protected float mScaleY = 0;
    /**
     * x方向放大的倍数
     */
    protected float mScaleX = 0;

    protected int waveFormColor = 0;
    protected int gridColor = 0;
    protected int leadNameColor = 0;
    protected int roundColor = 0;
    protected int calibratorColor = 0;
    protected int canvasColor = 0;
    protected int gainColor = 0;

    protected float mStrokeWidth = 1.5f;

    public IPicture(Context context, WaveBody wavebody) {
        mContext = context;
        mWaveBody = wavebody;

        initValue();
    }

    private void initValue() {
        setmXScale(mWaveBody.getmSpeed());
        setGainScale(mWaveBody.getmGain());
        // Subclasses reset and reuse this one Paint in several draw methods.
        paint = new Paint();
    }

    protected abstract void drawWaveForm(Canvas g, int color);

    protected abstract void drawBgGrid(Canvas g, int color);

    protected abstract void drawRoundRect(Canvas g, int color);

    public abstract void drawOnemVLable(Canvas g, int color, float gain);

    public abstract void drawGainAndSpeed(Canvas canvas, String text, float scale);

    /**
     * @param iValue 增益
     */
    public void setGainScale(float iValue) {
        float dataSize = iValue;
        // A big grid has five small cells, so a 50 px grid gives 10 px per cell.
        float mPixelsPerMm = mWaveBody.getmBigGridSize() / 5;
        // y方向的放大倍数
        mScaleY = (float) (dataSize * mPixelsPerMm * 2.656399965286255 / 1000);
    }

    /**
     * @param speed 走纸速度
     */
    public void setmXScale(float speed) {
        // Speed times pixels per cell gives pixels per second, and dividing by the sample rate
        // gives pixels per sample: 25 * 50 / (128 * 5) ≈ 1.953.
        float pixelsPerSecond = speed * mWaveBody.getmBigGridSize() / (mWaveBody.getSampleRate() * 5);
        mScaleX = pixelsPerSecond;
    }
}
