/*
 * Base for wave drawing modes, holding the drawing rectangle passed at construction. Subclasses
 * map a sample index and vertical offset into that area. They also report lead count and minimum
 * length, and draw wave segments, gain text and a 1 mV calibration mark.
 */
package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class UDrawMode {
    /**
     * 绘制区域布局
     */
    protected Rect mWaveArea = null;

    public UDrawMode(Rect rt)
    {
        // The rectangle is kept by reference, so later changes the caller makes to it move every
        // drawing.
        mWaveArea = rt;
    }

    /**
     * 绘制心电波形
     *
     * @param nStartX
     * @param pts
     * @param faceHolder
     * @param mBmpWave
     * @param waveLinePaint
     */
    public abstract void drawECGWave(int nStartX, float[] pts, SurfaceHolder faceHolder,Bitmap mBmpWave, Paint waveLinePaint);

    /**
     * 绘制增益和走速
     *
     * @param canvs
     * @param color
     * @param scaleRate
     */
    public abstract void drawGainAndSpeed(Canvas canvs, int color,String gain, float scaleRate);

    protected String leadOffStr = null;
    public abstract Point calculatePos(int nIndex, float yPos);
    public abstract int getLeadNum();
    public abstract int getMinLeadLen();
    /**
     * 绘制增益
     */
    public abstract void drawOnemVLable(Canvas canvas, int mColor, float scale,float gainln);
}
