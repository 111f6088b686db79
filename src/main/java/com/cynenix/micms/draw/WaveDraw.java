/*
 * Single-lead drawing mode that works inside mWaveArea. calculatePos maps a sample index to an x
 * offset from the area's left edge and a y offset from its vertical middle. drawECGWave locks a
 * vertical strip of a SurfaceHolder, clears it, paints a background bitmap and then the line
 * segments. The other two methods draw the gain text at the top right and a square calibration
 * pulse on a given Canvas.
 */
package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 心电分屏显示
 */
public class WaveDraw extends UDrawMode {
    private final  int LEAD_NUM = 1;


    public WaveDraw(Rect rct) {
        super(rct);
    }

    @Override
    public Point calculatePos(int nIndex, float yPos) {
        Point pStartPoint = new Point();
        // Example: with left 10, top 100, height 200, index 5 and yPos -30, the point is (15,
        // 170).
        pStartPoint.x = mWaveArea.left + nIndex;
        pStartPoint.y = (int) (mWaveArea.top + mWaveArea.height() / 2 + yPos);
        return pStartPoint;
    }

    @Override
    public int getLeadNum() {
        return LEAD_NUM;
    }

    @Override
    public int getMinLeadLen() {
        // One sample per pixel column, so the minimum length equals the area width in pixels.
        return mWaveArea.width();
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
    public void drawECGWave(int nStartX ,float[] pts, SurfaceHolder faceHolder,Bitmap mBmpWave, Paint waveLinePaint) {
        int nHeight = mWaveArea.height();
        Rect dRect = new Rect();
        dRect.left = mWaveArea.left + nStartX;
        // drawLines takes four floats per segment, so pts.length / 4 is the segment count. With
        // 400 floats, the strip is 100 + 16 px wide starting at left + nStartX, and its top is 0
        // rather than mWaveArea.top.
        dRect.right = dRect.left + pts.length / 4 + 16;
        dRect.top = 0;
        dRect.bottom = nHeight;
        //锁定局部画布
        Canvas mCanvas = faceHolder.lockCanvas(dRect);
        if (mCanvas != null) {
            // The strip is cleared first so earlier pixels do not show through. The bitmap is then
            // drawn at the canvas origin with an identity matrix.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawBitmap(mBmpWave, new Matrix(), null);
            //绘制线段
            mCanvas.drawLines(pts, waveLinePaint);
            // Unlocking posts the strip to the surface, and it must follow every successful lock.
            faceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    /**
     * 绘制增益,绘制时间走速
     *
     * @param canvs
     * @param nColor
     * @param gainStr
     * @param scaleRate
     */
    public void drawGainAndSpeed(Canvas canvs, int nColor,String gainStr,float scaleRate) {
        float fXPos = mWaveArea.right;
        float fYPos = mWaveArea.top;

        Paint paint1 = new Paint();
        paint1.setStrokeWidth(3);
        paint1.setTextSize(12 * scaleRate);
        paint1.setColor(nColor);
        int width = (int) paint1.measureText(gainStr);
        Rect rect = new Rect();
        // Only the first character's bounds are measured, so gainStr needs at least one character.
        // Its height places the baseline below the area's top, and the text ends 18 px left of the
        // right edge.
        paint1.getTextBounds(gainStr, 0, 1, rect);
        canvs.drawText(gainStr, fXPos - width - 18, fYPos + rect.height(), paint1);
    }

    /**
     * 绘制1mv标准波形
     *
     * @param canvas
     * @param mColor
     */
    public void drawOnemVLable(Canvas canvas, int mColor, float scaleRate, float gainln) {
        Point pStartPoint = calculatePos(0, 0);
        float[] drawPos = new float[20];

        Paint bg = new Paint();
        bg.setColor(mColor);
        bg.setStrokeWidth(3);

        for (int i = 6; i < 7; i++) {
            // The five segments trace a square pulse from x 0 at the area's middle line. Example
            // with scaleRate 10 and gainln 2: a 10 px baseline, a rise of 20 px (negative y is
            // up), a 20 px top, a fall back and a final 10 px baseline.
            drawPos[0] = 0;
            drawPos[1] = pStartPoint.y;
            drawPos[2] = drawPos[0] + 1 * scaleRate;
            drawPos[3] = drawPos[1];

            drawPos[4] = drawPos[2];
            drawPos[5] = drawPos[3];
            drawPos[6] = drawPos[4];
            drawPos[7] = drawPos[5] - 1 * scaleRate * gainln;

            drawPos[8] = drawPos[6];
            drawPos[9] = drawPos[7];
            drawPos[10] = drawPos[8] + 2 * scaleRate;
            drawPos[11] = drawPos[9];

            drawPos[12] = drawPos[10];
            drawPos[13] = drawPos[11];
            drawPos[14] = drawPos[12];
            drawPos[15] = drawPos[13] + 1 * scaleRate * gainln;

            drawPos[16] = drawPos[14];
            drawPos[17] = drawPos[15];
            drawPos[18] = drawPos[16] + 1 * scaleRate;
            drawPos[19] = drawPos[17];
            canvas.drawLines(drawPos, bg);
        }
    }
}
