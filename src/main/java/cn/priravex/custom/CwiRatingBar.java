/*
 * Draws five equal cells, each a grey circle overlaid by a coloured circle clipped from the left
 * to the part of the rating that falls on it, so a fractional rating shows as a partly filled
 * circle. setStar clamps and stores the value, then redraws. onTouchEvent turns the touch position
 * into a whole-number rating through the same setStar.
 */
package cn.priravex.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar. setStar sets the filled count (halves drawn as half stars); when the view
 * is clickable, a tap sets the rating to the star under the finger.
 */
public class CwiRatingBar extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Current rating, always kept in 0..5 by setStar.
     */
    private float starNum;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CwiRatingBar(Context context) {
        this(context, null);
    }

    public CwiRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.parseColor("#FFCD03"));
        offPaint.setColor(Color.parseColor("#D8D8D8"));
    }

    public void setStar(float star) {
        // Clamps to 0..STAR_COUNT: 7 becomes 5 and -1 becomes 0.
        starNum = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStarNum() {
        return starNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (16 * density);
        // Asks for 16 dp per item plus 4 dp between items. At density 2 that is 5*32 + 4*8 = 192
        // px wide and 32 px high, which resolveSize then fits to the parent's spec.
        setMeasuredDimension(resolveSize(size * STAR_COUNT + (int) (4 * density) * (STAR_COUNT - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) STAR_COUNT;
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            canvas.drawCircle(cx, cy, r, offPaint);
            // Share of item i covered by the rating. With 2.5, items 0 and 1 get 1, item 2 gets
            // 0.5 (its left half) and items 3 and 4 get 0, so they stay grey.
            float fill = Math.max(0, Math.min(1, starNum - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                canvas.drawCircle(cx, cy, r, onPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float cell = getWidth() / (float) STAR_COUNT;
            if (cell > 0) {
                // Picks the item under the finger, counted from 1. A width of 200 gives cells of
                // 40, so x = 95 gives 95/40 = 2, plus 1, which is 3; an x past the right edge is
                // cut to 5 by setStar.
                setStar((int) (event.getX() / cell) + 1);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
