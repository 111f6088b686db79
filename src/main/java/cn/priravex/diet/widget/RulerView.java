/*
 * Custom View that keeps the ruler's value as a whole count of small ticks, mTicks, each worth
 * partitionValue / smallPartitionCount. setTicks is the only place the count changes: it clamps
 * the count, redraws and tells the listener. setOriginValueSmall, setValueChangeListener and
 * dragging in onTouchEvent all go through it, and onDraw paints the ticks around mTicks under a
 * fixed centre line.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for picking an amount. A partition (long tick, labelled) is worth
 * partitionValue and is cut into smallPartitionCount small ticks. The value starts at 100 moved
 * by originValueSmall small ticks, stays within [max(startValue, minValue), endValue], and is
 * reported as the partition part (intval, a multiple of partitionValue) plus the number of small
 * ticks past it (fltval). Dragging moves it tick by tick.
 */
public class RulerView extends View {
    private static final float ORIGIN_VALUE = 100f;

    public interface OnValueChangeListener {
        void onValueChange(int intval, int fltval);
    }

    private int mStartValue;
    private int mEndValue = 100;
    private int mPartitionValue = 10;
    private int mSmallPartitionCount = 10;
    private float mMinValue;
    private float mPartitionWidth;
    private int mTicks;
    private float mLastX;
    /**
     * Finger travel not yet turned into whole ticks, carried between move events so that slow
     * drags still add up.
     */
    private float mDragRest;
    private OnValueChangeListener mListener;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPartitionWidth = 100 * mDensity;
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(0xFF68BD49);
        mCenterPaint.setStrokeWidth(2 * mDensity);
    }

    /**
     * Bounds and sizes set through these setters do not re-clamp the current value; they take
     * effect at the next setTicks or redraw.
     */
    public void setStartValue(int startValue) {
        mStartValue = startValue;
    }

    public void setEndValue(int endValue) {
        mEndValue = endValue;
    }

    public void setPartitionWidthInDP(float dp) {
        mPartitionWidth = dp * mDensity;
    }

    public void setPartitionValue(int partitionValue) {
        // Non-positive values become 1, so tickValue() is never 0, and setTicks divides by it.
        mPartitionValue = partitionValue > 0 ? partitionValue : 1;
    }

    public void setSmallPartitionCount(int count) {
        // Non-positive counts become 1, so tickValue() never divides by zero.
        mSmallPartitionCount = count > 0 ? count : 1;
    }

    public int getmSmallPartitionCount() {
        return mSmallPartitionCount;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    /** The listener is told the value now shown at once, then every change. */
    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
        setTicks(mTicks);
    }

    /** Places the ruler at 100 moved by the given number of small ticks and reports the value. */
    public void setOriginValueSmall(int smallTicks) {
        // Example with partitionValue 10, count 10 and endValue 200: tickValue is 1, so 100
        // becomes 100 ticks, and setOriginValueSmall(5) sets 105 ticks, shown as 105.
        setTicks(Math.round(ORIGIN_VALUE / tickValue()) + smallTicks);
    }

    /** The value now shown. */
    public float getValue() {
        return mTicks * tickValue();
    }

    private float tickValue() {
        return (float) mPartitionValue / mSmallPartitionCount;
    }

    private void setTicks(int ticks) {
        // The lower bound rounds up and the upper bound rounds down so both stay inside the value
        // range, and the 1e-4 slack stops float error from moving an exact bound by a tick. For
        // example, minValue 2.5 with tickValue 1 gives min 3.
        int min = (int) Math.ceil(Math.max(mStartValue, mMinValue) / tickValue() - 1e-4);
        int max = (int) Math.floor(mEndValue / tickValue() + 1e-4);
        // If min is above max, the lower bound wins, because max is applied first.
        mTicks = Math.max(min, Math.min(max, ticks));
        invalidate();
        if (mListener != null) {
            // Splits the ticks into whole partitions and the rest: with partitionValue 10 and
            // count 10, 57 ticks report intval 50 and fltval 7.
            int partitions = mTicks / mSmallPartitionCount;
            mListener.onValueChange(partitions * mPartitionValue, mTicks - partitions * mSmallPartitionCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragRest = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float smallWidth = mPartitionWidth / mSmallPartitionCount;
                mDragRest += mLastX - event.getX();
                mLastX = event.getX();
                // The cast truncates toward zero, so a drag in either direction must cover a full
                // small tick before it counts, and what is left stays in mDragRest.
                int steps = (int) (mDragRest / smallWidth);
                if (steps != 0) {
                    mDragRest -= steps * smallWidth;
                    setTicks(mTicks + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float smallWidth = mPartitionWidth / mSmallPartitionCount;
        float center = getWidth() / 2f;
        // Ticks up to half the width plus one on each side are drawn so the edges are covered.
        int half = (int) (center / smallWidth) + 1;
        for (int i = mTicks - half; i <= mTicks + half; i++) {
            if (i < 0) {
                continue;
            }
            float x = center + (i - mTicks) * smallWidth;
            boolean longTick = i % mSmallPartitionCount == 0;
            float len = (longTick ? 24 : 12) * mDensity;
            canvas.drawLine(x, 0, x, len, mLinePaint);
            if (longTick) {
                // Labels show partition values: with count 10 and partitionValue 5, tick 30 reads
                // 15.
                canvas.drawText(String.valueOf(i / mSmallPartitionCount * mPartitionValue), x, len + 14 * mDensity, mTextPaint);
            }
        }
        canvas.drawLine(center, 0, center, 32 * mDensity, mCenterPaint);
    }
}
