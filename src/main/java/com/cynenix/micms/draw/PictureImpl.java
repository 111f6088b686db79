/*
 * Draws onto the canvases EcgWaveView supplies: the trace as joined line segments, the grid
 * background, the border, a 1 mV calibration pulse and a speed/gain label. Positions come from the
 * shared WaveBody (wave rect, start x and y, grid size, displayed samples) and from the mScaleX
 * and mScaleY factors computed in IPicture, so these must be current before drawing. drawWaveForm,
 * drawBgGrid and drawRoundRect reset and reuse the inherited paint, while the calibration and
 * label methods create their own.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.utils.MathUtil;

/**
 * 绘图实现
 */
public class PictureImpl extends IPicture {

    public PictureImpl(Context context, WaveBody mWaveBody) {
        super(context, mWaveBody);
    }

    /**
     * 画波形,默认的坐标y向下,所以和y坐标有关的都取负值
     */
    @Override
    public void drawWaveForm(Canvas g, int color) {
        // The shared paint is reset first so grid or border settings do not carry over into the
        // trace.
        Paint p = paint;
        p.reset();
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStrokeWidth(3.0f);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStyle(Paint.Style.STROKE);
        short[] displayDataArray = mWaveBody.getWaveDataLists();
        float startXPos = mWaveBody.getStartXPos();
        int startYPos = mWaveBody.getStartYPos();

        // A null or empty window draws nothing.
        if (displayDataArray != null && displayDataArray.length > 0) {
            // 把数据转换成适合显示的电压值
            short[] displayDatas = MathUtil.convertData(displayDataArray, 2.656399965286255);
            // Room for one segment per sample, but n samples make only n - 1 segments. The used
            // prefix is copied out below so drawLines gets no leftover zero-filled segment.
            float[] pts = new float[(displayDatas.length) * 4];
            int count = 0;
            int pos = 0;
            for (int j = 1; j < displayDatas.length; j++) {
                // Sample j sits at startXPos + j * mScaleX, so each segment joins two neighbouring
                // samples.
                float preX = startXPos + (j - 1) * mScaleX;
                //y坐标向下,所以取负值
                float preY = startYPos - mScaleY * displayDatas[j - 1];
                float stopX = startXPos + j * mScaleX;
                float stopY = startYPos - mScaleY * displayDatas[j];
                pts[4 * count] = preX;
                pts[4 * count + 1] = preY;
                pts[4 * count + 2] = stopX;
                pts[4 * count + 3] = stopY;

                pos += 4;
                count++;
            }
            float[] ptsclone = new float[pos];
            System.arraycopy(pts, 0, ptsclone, 0, pos);
            g.drawLines(ptsclone, p);
        }
    }

    /**
     * 画1mV的标定
     *
     * @param g
     * @param color
     * @param gain
     */
    @Override
    public void drawOnemVLable(Canvas g, int color, float gain) {
        // Draws a square pulse as five segments (baseline, rise, top, fall, baseline), each imoveX
        // wide. The pulse is one big grid wide in total, which fills the lead-in gap before the
        // trace.
        float bigGridSize = mWaveBody.getmBigGridSize();
        float imoveX = bigGridSize / 3;
        // Height is gain / 5 big grids, e.g. gain 10 on a 50 px grid gives 100 px.
        float imoveY = bigGridSize * gain / 5;
        // x、y坐标在数组中的下标
        int dx = 0;
        int dy = 1;
        Point pStartPoint = new Point();

        pStartPoint.x = mWaveBody.getWaveRect().left;
        pStartPoint.y = mWaveBody.getStartYPos();
        // If the pulse top would reach above the wave area, the baseline is lowered so the top
        // sits on the top edge.
        boolean isOut = (pStartPoint.y - imoveY - mWaveBody.getWaveRect().top) < 0.0001 ? true
                : false;

        if (isOut) { // 如果1mV图形超出边框
            pStartPoint.y = (int) (mWaveBody.getWaveRect().top + imoveY);
        }

        Paint p = new Paint();
        p.setColor(color);
        p.setStrokeWidth(3f);

        // 每两个点组成一条线段
        float[] pos = new float[20];
        pos[dx] = pStartPoint.x;
        pos[dy] = pStartPoint.y;

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2] + imoveX;
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2] - imoveY;

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2] + imoveX;
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2] + imoveY;

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2];
        pos[dy] = pos[dy - 2];

        dx += 2;
        dy += 2;
        pos[dx] = pos[dx - 2] + imoveX;
        pos[dy] = pos[dy - 2];
        g.drawLines(pos, p);
    }


    @Override
    public void drawGainAndSpeed(Canvas canvs, String string, float scale) {
        // Right-aligns the label 10 px in from the right edge. Its baseline is placed one
        // character-height below the top edge, measured from the first character only.
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setTextSize(13 * scale);
        paint.setColor(ContextCompat.getColor(mContext, R.color.wave_color));
        int mtextWidth = (int) paint.measureText(string);
        Rect bounds = new Rect();
        paint.getTextBounds(string, 0, 1, bounds);
        float x = mWaveBody.getWaveRect().right;
        float y = mWaveBody.getWaveRect().top;
        canvs.drawText(string, x - mtextWidth - 10, y + bounds.height(), paint);
    }

    /**
     * 画波形背景大小格子
     *
     * @param gBgGrid
     */
    @Override
    public void drawBgGrid(Canvas gBgGrid, int color) {

        // With grids under 20 px, only dots are drawn, every mScaleX px along the big-grid rows
        // and columns. Otherwise big grids get solid lines and small cells get dots at their
        // corners.
        this.paint.reset();
        this.paint.setColor(color);
        this.paint.setStrokeWidth(1.2f);

        float mCellDis = mWaveBody.getmBigGridSize();
        Rect mWaveRect = new Rect(mWaveBody.getWaveRect().left, mWaveBody
                .getWaveRect().top, mWaveBody.getWaveRect().right, mWaveBody
                .getWaveRect().bottom);
        if (mCellDis < 20) {
            for (float i = mWaveRect.top; i < mWaveRect.bottom; i += mCellDis) {
                for (float j = mWaveRect.left + mScaleX; j < mWaveRect.right; j += mScaleX) {
                    gBgGrid.drawPoint((int) j, (int) i, this.paint);
                }
            }

            for (float i = mWaveRect.left + mCellDis; i < mWaveRect.right; i += mCellDis) {
                for (float j = mWaveRect.top + mScaleX; j < mWaveRect.bottom; j += mScaleX) {
                    gBgGrid.drawPoint((int) i, (int) j, this.paint);
                }
            }
        } else {
            for (float i = mWaveRect.top + mCellDis; i < mWaveRect.bottom; i += mCellDis) {
                gBgGrid.drawLine(mWaveRect.left, i, mWaveRect.right, i,
                        this.paint);
            }
            for (float i = mWaveRect.left + mCellDis; i < mWaveRect.right; i += mCellDis) {
                gBgGrid.drawLine(i, mWaveRect.top, i, mWaveRect.bottom,
                        this.paint);
            }

            // Every fifth small step falls on a big-grid line, so it is skipped; a 50 px grid
            // gives dots at 10, 20, 30 and 40 px.
            float smallCellDis = mCellDis / 5;
            int iLoopCount = 0;
            for (float i = mWaveRect.top + smallCellDis; i < mWaveRect.bottom; i += smallCellDis) {

                iLoopCount++;
                if (iLoopCount % 5 == 0)
                    continue;
                int jLoopCount = 0;
                for (float j = mWaveRect.left + smallCellDis; j < mWaveRect.right; j += smallCellDis) {
                    jLoopCount++;
                    if (jLoopCount % 5 == 0)
                        continue;
                    gBgGrid.drawPoint(j, i, this.paint);
                }
            }
        }
    }

    @Override
    protected void drawRoundRect(Canvas g, int color) {

        // Draws the outline of the wave area with the right edge pulled in by 1 px; an area of
        // zero width or height draws no outline.
        this.paint.reset();
        this.paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        RectF mBgRect = new RectF(mWaveBody.getWaveRect());
        if (mBgRect.width() != 0 && mBgRect.height() != 0) {
            mBgRect = new RectF(mBgRect.left, mBgRect.top,
                    mBgRect.right - 1, mBgRect.bottom);
            g.drawRect(mBgRect, paint);
        }
        if (mBgRect.height() != mWaveBody.getWaveRect().height()) {
            mBgRect = new RectF(mBgRect.left, mWaveBody.getWaveRect().top,
                    mBgRect.right, mWaveBody.getWaveRect().bottom);
            if (mBgRect.width() != 0 && mBgRect.height() != 0) {
                g.drawRoundRect(mBgRect,
                        0, 0, paint);
            }
        }
    }

}
