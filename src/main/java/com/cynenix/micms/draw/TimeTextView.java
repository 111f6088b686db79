/*
 * Draws two time labels on one line: a start time left-aligned at mStartPos and an end time
 * right-aligned so it ends just before mEndPos. Each time in seconds is rounded to one decimal,
 * and its whole seconds go through TimeUtil.secToTime with the fraction appended as "+0.xs".
 * setPosAndTime stores both positions and times, then asks for layout and a redraw. onDraw relies
 * on a measure pass having run first, because measureHeight caches the paint ascent used to centre
 * the text vertically.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.cynenix.micms.R;
import com.cynenix.micms.utils.TimeUtil;

import java.math.BigDecimal;

public class TimeTextView extends View {
    private Paint paint;
    private int mStartPos;
    private float mStartTime;

    private int mEndPos;
    private float mEndTime;

    private int mAscent;
    private String mText;
    private int mWindowWidth;

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // mWindowWidth is set only in this constructor, so views built through the other two
        // constructors measure to a width of 0.
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        init();
    }

    public TimeTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        float density = getResources().getDisplayMetrics().density;
        // The 13-unit size is scaled by screen density, for example 13 × 2.0 gives 26 px.
        paint.setTextSize(13 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mText = "";
        BigDecimal bStartTimes = new BigDecimal(mStartTime);
        // Rounding example: 65.37 becomes 65.4 and startSec becomes 65. The float remainder lies
        // near 0.4 and is rounded again to one decimal, giving secToTime(65) + "+0.4s".
        float startTime = bStartTimes.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
        int startSec = (int) startTime;
        String timePos = TimeUtil.secToTime(startSec);
        BigDecimal bDesSec = new BigDecimal(startTime - startSec);
        String desSec = String.valueOf(bDesSec.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());
        mText = timePos + "+" + desSec + "s";
        // Baseline y is paddingTop - ascent + (height + ascent) / 2, and mAscent is negative. With
        // an ascent of -20 and a height of 40, this gives paddingTop + 20 + 10, which centres the
        // text.
        canvas.drawText(mText, mStartPos, getPaddingTop() - mAscent + (getHeight() + mAscent) / 2, paint);

        BigDecimal bEndTimes = new BigDecimal(mEndTime);
        float endTime = bEndTimes.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
        // The start-time locals are reused for the end time, which is formatted the same way.
        startSec = (int) endTime;
        timePos = TimeUtil.secToTime(startSec);
        bDesSec = new BigDecimal(endTime - startSec);
        desSec = String.valueOf(bDesSec.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());
        mText = timePos + "+" + desSec + "s";
        float fWidth = paint.measureText(mText);
        // The measured text width is subtracted so the end label finishes 5 px left of mEndPos.
        canvas.drawText(mText, mEndPos - fWidth - 5, getPaddingTop() - mAscent + (getHeight() + mAscent) / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        // The measure spec is ignored, and the stored display width is always used.
        return mWindowWidth;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // The ascent is cached here because onDraw uses it for the baseline.
        mAscent = (int) paint.ascent();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, the height is the text's ascent-to-descent span plus padding
            // and a 5 px margin. Under AT_MOST, it is capped at the offered size.
            result = (int) (-mAscent + paint.descent()) + getPaddingTop() + getPaddingBottom() + 5;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public int getPosition() {
        return mStartPos;
    }

    /**
     * Only the start position changes, and no redraw is requested.
     */
    public void setPosition(int pos) {
        mStartPos = pos;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public void setStartTimes(float time) {
        mStartTime = time;
    }

    public void setPosAndTime(int startPos, float startTime, int endPos, float endTime) {
        mStartPos = startPos;
        mStartTime = startTime;
        mEndPos = endPos;
        mEndTime = endTime;
        // A new layout pass is requested before invalidating, so onMeasure refreshes mAscent
        // before the next onDraw.
        requestLayout();
        invalidate();
    }
}
