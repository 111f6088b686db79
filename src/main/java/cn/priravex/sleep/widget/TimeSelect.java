/*
 * Draws a 24-hour dial with two draggable handles that mark a start angle and an end angle, shades
 * the arc between them, and writes the matching clock times and dates beside each handle. Angles
 * follow the canvas convention, with 0 degrees at three o'clock and growing clockwise. calcTime
 * maps them so the top of the dial reads 00:00. onTouchEvent and updateArc change the shared
 * mProgressStart, mProgressEnd and mProgress fields and then redraw. onDraw reads the same fields,
 * works out each handle's day and reports the results to the optional listener.
 */
package cn.priravex.sleep.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.priravex.R;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import java.util.Calendar;

public class TimeSelect extends View {

    protected final String TAG = getClass().getSimpleName();
    private Paint ringPaint;
    private Paint bgPaint;
    private Paint progessPaint;
    private Paint scalePaint;
    private Paint normalPaint;
    private Paint valuePaint;
    private TextPaint timePaint;

    /**
     * Stroke widths and tick length are pixel values converted from dp at construction, so they
     * follow the screen density.
     */
    private int LONGTH_SCALE_LINE_WIDTH = dip2px(3);
    private int SHORT_SCALE_LINE_WIDTH = dip2px(3);
    private int SCALE_LINE_LENGTH = dip2px(5);
    private int ringWidth = dip2px(12);
    /**
     * Labels drawn at the top, right, bottom and left of the dial, in that order, by drawValue.
     */
    private String value[] = new String[]{"0", "6", "12", "18"};
    private RectF contentArea;
    private MCircle startCircle;
    private MCircle endCircle;
    private MCircle bgCircle;
    private MCircle timeCircle;
    private MCircle ringCircle;
    /**
     * Radius of each handle's hit circle; the icons are drawn larger than this, and touch accepts
     * an extra 10dp.
     */
    private int startAndendR = dip2px(5);
    /**
     * Angle in degrees where the last drag step ended; updateArc measures each move as the change
     * from here.
     */
    private float lastArc;

    private boolean isStartMove = false;
    private boolean isEndMove = false;
    private float mChageDateTag = 270;
    /**
     * Start handle angle; with 247.6, calcTime gives ((247.6 + 90) % 360) / 360 * 24 = 22.5 h,
     * shown as 22:30.
     */
    private float mProgressStart = 247.6f;
    /**
     * Sweep from start to end in degrees; 15 degrees is one hour, so 127.5 is 8.5 h, shown as
     * 08:30.
     */
    private float mProgress = 127.5f;
    /**
     * The end angle is not reduced modulo 360, so it can exceed 360; here it is 375.1, which
     * calcTime turns into 07:00.
     */
    private float mProgressEnd = mProgressStart + mProgress;
    /**
     * End angle shifted so that midnight is 0; onDraw compares consecutive values to spot the end
     * handle crossing midnight.
     */
    private float mTempProgressEnd = mProgressEnd;
    private float lastMTempProgressEnd = mProgressEnd;
    /**
     * Every 15th of the 60 tick positions, which are the four label positions, is left blank.
     */
    private static final int SCALE_INVISIABLE_VALUE = 15;
    private static final int SHORT_LINE_COUNT = 60;
    /**
     * Degrees between neighbouring ticks: 60 ticks times 6 degrees cover the full circle.
     */
    private static final int M_S_DEGREES_UNIT = 6;
    /**
     * Smallest sweep kept after a drag ends, 7.5 degrees, which is half an hour on this dial;
     * maxValue keeps the sweep just under a full turn.
     */
    private float minValue = 7.5f;
    private float maxValue = 357.56207f;
    private float mStartTime = 0;
    private float mEndTime = 0;
    private String mStartTimeS = "";
    private String mEndTimeS = "";
    private String mSleepDuration = "";
    private String format = "MM月dd日";
    private String format2 = "HH:mm";
    /**
     * Date drawn beside the end handle, starting as today; endDay, drawn beside the start handle,
     * starts as yesterday, and the two millis fields hold the matching instants.
     */
    private String startDay = CommonTimeUtil.getCurrentTime(format);
    private String endDay = getBeforeDay();
    private long startDayMill = System.currentTimeMillis();
    private long endDayMill = getBeforeDayMill();


    public TimeSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeSelect(Context context) {

        super(context);
        init();
    }


    /**
     * Every paint is copied from ringPaint, so all share anti-aliasing, dithering and round caps,
     * and each then changes only its style, colour and alpha.
     */
    private void init() {

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);// 空心
        ringPaint.setDither(true);// 防抖动
        ringPaint.setStrokeCap(Paint.Cap.ROUND);// 圆角样式
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#FFFFFF"));
        ringPaint.setAlpha(25);
        bgPaint = new Paint(ringPaint);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#68bd49"));
        progessPaint = new Paint(ringPaint);
        progessPaint.setColor(Color.parseColor("#FFFFFF"));
        progessPaint.setAlpha(114);
        scalePaint = new Paint(ringPaint); //刻度小竖线
        scalePaint.setStrokeCap(Paint.Cap.SQUARE);
        scalePaint.setColor(Color.parseColor("#FFFFFF"));
        normalPaint = new Paint(ringPaint);
        normalPaint.setColor(Color.RED);
        valuePaint = new TextPaint();
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#FFFFFF"));
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(dip2px(14));
        timePaint = new TextPaint(valuePaint);
        timePaint.setColor(Color.parseColor("#535353"));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // contentArea is rebuilt from the new measured size minus padding, and the cached circles
        // are cleared so onDraw recreates them at the new size; onDraw depends on contentArea
        // being set here first.
        calcArea();
        timeCircle = null;
        bgCircle = null;
        ringCircle = null;
    }

    private void calcArea() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getMeasuredWidth() - getPaddingRight();
        float bottom = getMeasuredHeight() - getPaddingBottom();

        contentArea = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Time strings are recomputed from the current angles on every draw, and each
        // recomputation also notifies the listener.
        calcTime();
        float parentX = contentArea.left + contentArea.width() / 2;//父控件的中心x
        float parentY = contentArea.top + contentArea.height() / 2;//父控件的中心y
        // The radius comes from the width alone, leaving room for half the ring stroke and a 15dp
        // margin; the view's height is not considered.
        float parentR = contentArea.width() / 2 - ringWidth / 2 - dip2px(15);//父控件的半径
        //创建相应的圆
        if (timeCircle == null)
            timeCircle = createCircle(parentX, parentY, parentR + dip2px(5));
        // These circles are built on the first draw after each size change.
        if (bgCircle == null) {
            float r = parentR - dip2px(18);//背景填充色半径
            bgCircle = createCircle(parentX, parentY, r);
        }
        if (ringCircle == null) {
            // The ring sits 3.5 handle radii inside the filled background, so with the 5dp handle
            // radius it is about 17.5dp in.
            float r = (float) (bgCircle.getRadius() - startAndendR * 3.5);//外圆环半径
            ringCircle = createCircle(parentX, parentY, r);
        }
        //画界面
        canvas.drawCircle(bgCircle.getCenterPoint().x, bgCircle.getCenterPoint().y, bgCircle.getRadius(), bgPaint);// 大圆
        float rStartX;
        float rStartY;
        float r;
        PointF tCenterPoint = ringCircle.getCenterPoint();
        r = startAndendR;
        // Handle centres lie on the ring at their angles, from x = cx + r cos a and y = cy + r sin
        // a; because the canvas y axis points down, growing angles run clockwise.
        rStartX = (float) (tCenterPoint.x + ringCircle.getRadius() * Math.cos(mProgressStart * Math.PI / 180));
        rStartY = (float) (tCenterPoint.y + ringCircle.getRadius() * Math.sin(mProgressStart * Math.PI / 180));
        startCircle = createCircle(rStartX, rStartY, r);
        float rEndX;
        float rEndY;
        r = startAndendR;
        rEndX = (float) (tCenterPoint.x + ringCircle.getRadius() * (Math.cos(mProgressEnd * Math.PI / 180)));
        rEndY = (int) (tCenterPoint.y + ringCircle.getRadius() * Math.sin(mProgressEnd * Math.PI / 180));
        endCircle = createCircle(rEndX, rEndY, r);

        float tStartX;
        float tStartY;
        float tEndX;
        float tEndY;
        // Time labels use the same angles on the larger timeCircle, so they sit just outside the
        // ring.
        tStartX = (float) (tCenterPoint.x + timeCircle.getRadius() * Math.cos(mProgressStart * Math.PI / 180));
        tStartY = (float) (tCenterPoint.y + timeCircle.getRadius() * Math.sin(mProgressStart * Math.PI / 180));
        tEndX = (float) (tCenterPoint.x + timeCircle.getRadius() * (Math.cos(mProgressEnd * Math.PI / 180)));
        tEndY = (float) (tCenterPoint.y + timeCircle.getRadius() * Math.sin(mProgressEnd * Math.PI / 180));
        // Example: an end angle of 375.1 gives 465.1 % 360 = 105.1.
        mTempProgressEnd = (mProgressEnd + 90) % 360;
        // A jump of more than 300 degrees between draws means the end handle crossed the top of
        // the dial. A jump upward, such as 2 to 358, moves it back before midnight, so its date
        // becomes yesterday. A jump downward, such as 358 to 2, moves it past midnight, so its
        // date becomes today.
        if (mTempProgressEnd - lastMTempProgressEnd > 300) {
            startDay = getBeforeDay();
            startDayMill = getBeforeDayMill();
        } else if (mTempProgressEnd - lastMTempProgressEnd < -300) {
            startDay = CommonTimeUtil.getCurrentTime(format);
            startDayMill = System.currentTimeMillis();
        }
        // Saved for the next draw's comparison.
        lastMTempProgressEnd = mTempProgressEnd;
        Rect textRect = new Rect();
        timePaint.setTextSize(dip2px(16));
        // Bounds are measured at 16dp so the clock text is centred on the label point with a 2dp
        // nudge, and the 10dp date is placed one text height above it.
        timePaint.getTextBounds(mEndTimeS, 0, mEndTimeS.length(), textRect);
        canvas.drawText(mEndTimeS, tEndX, tEndY + textRect.height() / 2 + dip2px(2), timePaint);
        timePaint.setTextSize(dip2px(10));
        canvas.drawText(startDay, tEndX, tEndY + textRect.height() / 2 - textRect.height(), timePaint);
        // Sets the date beside the start handle by comparing the end time with the sleep duration,
        // both parsed with the HH:mm pattern. If the end time is larger, the start shares the
        // end's day; otherwise the start is yesterday. Example: an end of 07:00 and a duration of
        // 08:30 give a negative difference, so the start date is yesterday.
        if (CommonTimeUtil.String4Long(mEndTimeS, format2) - CommonTimeUtil.String4Long(mSleepDuration, format2) > 0) {
            if (startDay.equals(CommonTimeUtil.getCurrentTime(format))) {
                endDay = CommonTimeUtil.getCurrentTime(format);
                endDayMill = System.currentTimeMillis();
            } else {
                endDay = getBeforeDay();
                endDayMill = getBeforeDayMill();
            }
        } else {
            endDay = getBeforeDay();
            endDayMill = getBeforeDayMill();
        }


        Rect textRect2 = new Rect();
        timePaint.setTextSize(dip2px(16));
        timePaint.getTextBounds(mStartTimeS, 0, mStartTimeS.length(), textRect2);
        canvas.drawText(mStartTimeS, tStartX, tStartY + textRect2.height() / 2 + dip2px(2), timePaint);
        timePaint.setTextSize(dip2px(10));
        canvas.drawText(endDay, tStartX, tStartY + textRect2.height() / 2 - textRect2.height(), timePaint);
        // Drawing order sets the layering: background, time labels, ring and arc come first, then
        // ticks and hour labels, and the handle icons last so they sit on top.
        canvas.drawCircle(ringCircle.getCenterPoint().x, ringCircle.getCenterPoint().y, ringCircle.getRadius(), ringPaint);//画圆环
        // The arc uses the ring's bounding square, so it lies over the ring; it starts at
        // mProgressStart and sweeps mProgress degrees clockwise.
        RectF rect = new RectF();
        RectF cArea = ringCircle.getClickArea();
        rect.left = cArea.left;
        rect.top = cArea.top;
        rect.right = cArea.right;
        rect.bottom = cArea.bottom;
        canvas.drawArc(rect, mProgressStart, mProgress, false, progessPaint);// 画睡觉到醒来的X度弧
        drawScale(canvas);//画刻度
        drawValue(canvas);//画值
        drawStartCircle(canvas);//开始圆
        drawEndCircle(canvas);//结束圆
    }

    /**
     * Draws the start icon, decoded from resources and scaled four times, into the start handle's
     * square grown by one ring width on each side; with the default sizes that square spans 2 × (5
     * + 12) = 34dp.
     */
    private void drawStartCircle(Canvas canvas) {
        normalPaint.setColor(Color.GREEN);
        Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.sleep_input_sleep);
        source = Bitmap.createScaledBitmap(source, source.getWidth() * 4, source.getHeight() * 4, true);
        RectF temp = startCircle.getClickArea();
        RectF dst = new RectF();
        dst.top = temp.top - ringWidth;
        dst.bottom = temp.bottom + ringWidth;
        dst.left = temp.left - ringWidth;
        dst.right = temp.right + ringWidth;
        canvas.drawBitmap(source, null, dst, normalPaint);
    }

    /**
     * Same as drawStartCircle, for the end handle and its own icon.
     */
    private void drawEndCircle(Canvas canvas) {
        normalPaint.setColor(Color.RED);
        Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.sleep_input_rise);
        source = Bitmap.createScaledBitmap(source, source.getWidth() * 4, source.getHeight() * 4, true);
        RectF temp = endCircle.getClickArea();
        RectF dst = new RectF();
        dst.top = temp.top - ringWidth;
        dst.bottom = temp.bottom + ringWidth;
        dst.left = temp.left - ringWidth;
        dst.right = temp.right + ringWidth;
        canvas.drawBitmap(source, null, dst, normalPaint);
    }

    /**
     * Places the four hour labels inside the ring's bounding square, inset by 1.7 ring widths.
     * With centre alignment, each x is the label's centre, and half the text height is added to y
     * so each label is centred vertically on its point.
     */
    private void drawValue(Canvas canvas) {
        Rect xT = new Rect();
        float margin = ringWidth * 1.7f;//字的偏移量
        RectF temp = ringCircle.getClickArea();
        valuePaint.getTextBounds(value[0], 0, value[0].length(), xT);
        float xTop = temp.left + temp.width() / 2;
        float yTop = temp.top + margin + xT.height() / 2;
        canvas.drawText(value[0], xTop, yTop, valuePaint);
        Rect xR = new Rect();
        valuePaint.getTextBounds(value[1], 0, value[1].length(), xR);
        float xRight = temp.right - margin;
        float yRight = temp.top + temp.height() / 2 + xR.height() / 2;
        canvas.drawText(value[1], xRight, yRight, valuePaint);
        Rect xB = new Rect();
        valuePaint.getTextBounds(value[2], 0, value[2].length(), xB);
        float xBottom = temp.left + temp.width() / 2;
        float yBottom = temp.bottom - margin + xB.height() / 2;
        canvas.drawText(value[2], xBottom, yBottom, valuePaint);
        Rect xL = new Rect();
        valuePaint.getTextBounds(value[3], 0, value[3].length(), xL);
        float xLeft = temp.left + margin;
        float yLeft = temp.top + temp.height() / 2 + xL.height() / 2;
        canvas.drawText(value[3], xLeft, yLeft, valuePaint);
    }

    /**
     * Draws 60 marks by rotating the canvas about the ring centre in 6-degree steps and drawing at
     * the top, 1.7 ring widths inside the ring. Every fifth position, one per 2 hours, gets a
     * short line and the others get a 1.5dp dot, while positions 0, 15, 30 and 45 stay empty for
     * the labels.
     */
    private void drawScale(Canvas canvas) {
        float margin = ringWidth * 1.7f;//字的偏移量
        float x = ringCircle.getCenterPoint().x;
        float y = ringCircle.getCenterPoint().y;
        float radius = ringCircle.getRadius();
        scalePaint.setAlpha(114);
       for (int i = 0; i < SHORT_LINE_COUNT; i++) {
            // Both branches restore once, so each save is matched and rotations never build up
            // across ticks.
            canvas.save();
            if (i % SCALE_INVISIABLE_VALUE != 0) {
                canvas.rotate(i * M_S_DEGREES_UNIT, x, y);
                if (i % 5 == 0) {
                    scalePaint.setStrokeWidth(LONGTH_SCALE_LINE_WIDTH);
                    canvas.drawLine(x, y - radius + margin, x, y - radius + margin + SCALE_LINE_LENGTH, scalePaint);
                } else {
                    scalePaint.setStrokeWidth(SHORT_SCALE_LINE_WIDTH);
                    // The shared paint switches to fill for dots; the lines are unaffected because
                    // drawLine ignores the paint style.
                    scalePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y - radius + margin, dip2px(1.5f), scalePaint);
                }
                canvas.restore();
            } else {
                canvas.restore();
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event asks the parent not to intercept, so a scrolling container cannot take over a
        // drag on the dial.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down picks a handle, move rotates it and up snaps the sweep to its limits; returning
        // true keeps the view receiving the whole gesture, even when it starts away from both
        // handles.
        float tx = event.getX();
        float ty = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start handle is tested first, so it wins where both handles overlap. lastArc
                // starts at the handle's own angle, which can exceed 360 for the end handle; the
                // wrap rule in updateArc absorbs that.
                if (distencePC(new PointF(tx, ty), startCircle)) {
                    isStartMove = true;
                    lastArc = mProgressStart;
                } else if (distencePC(new PointF(tx, ty), endCircle)) {
                    isEndMove = true;
                    lastArc = mProgressEnd;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isStartMove || isEndMove){
                    // Makes the point relative to the centre of the content box.
                    tx = tx - contentArea.centerX();
                    ty = ty - contentArea.centerY();
                    updateArc(tx, ty);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the dragged handle is moved so the sweep is exactly minValue or
                // maxValue, while the other handle stays put.
                if (mProgress < minValue) {
                    if (isStartMove) {
                        mProgressStart = mProgressEnd - minValue;
                        mProgress = minValue;
                    }
                    if (isEndMove) {
                        mProgressEnd = mProgressStart + minValue;
                        mProgress = minValue;
                    }
                    postInvalidate();

                }
                if (mProgress > maxValue) {
                    if (isStartMove) {
                        mProgressStart = mProgressEnd - maxValue;
                        mProgress = maxValue;
                    }

                    if (isEndMove) {
                        mProgressEnd = mProgressStart + maxValue;
                        mProgress = maxValue;
                    }
                    postInvalidate();
                }
                isStartMove = false;
                isEndMove = false;
                break;
        }
        return true;
    }

    /**
     * 判断点是否在圆的触摸范围内
     */
    public Boolean distencePC(PointF p, MCircle c) {
        double distance = Math.hypot((p.x - c.getCenterPoint().x), (p.y - c.getCenterPoint().y));
        Boolean isInCircle;
        double r = c.getRadius() + dip2px(10);
        if (distance > r) {
            isInCircle = false;
        } else if (distance < r) {
            isInCircle = true;
        } else {
            isInCircle = true;
        }
        return isInCircle;
    }

    private void test(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setAlpha(100);
        canvas.drawRect(contentArea, p);
    }

    /**
     * Rounds to the nearest pixel: at density 3, 5dp gives 5 * 3 + 0.5 = 15.5, truncated to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Turns a finger position relative to the centre into a canvas angle, then moves the dragged
     * handle by the change since the last step.
     */
    private void updateArc(float tx, float ty) {
        // atan2 yields -180 to 180 degrees with y pointing down; the next line shifts negative
        // values into 0 to 360 to match the canvas angles.
        float arBetweenAC = (float) ((Math.atan2(ty, tx) / Math.PI * 180) % 360);// 向量CB的角度
        arBetweenAC = arBetweenAC < 0 ? arBetweenAC + 360 : arBetweenAC;
        // A change of more than 300 degrees means the finger crossed the 0/360 line, so it is
        // wrapped: going from 359 to 2, the raw change of -357 becomes 3.
        float getChangeArc = (arBetweenAC - lastArc) % 360;//变化角度
        if (getChangeArc > 300) {
            getChangeArc = getChangeArc - 360;
        }
        if (getChangeArc < -300) {
            getChangeArc = 360 + getChangeArc;
        }
        mProgress = mProgress < 0 ? 0 : mProgress;
        mProgress = mProgress > 360 ? 360 : mProgress;
        // These checks run before this step's change is applied. A start past the end collapses
        // the dragged handle onto the other, and a span above 360 pins it one full turn away. In
        // both cases the step's change is dropped.
        if ((mProgressEnd < mProgressStart)) {
            getChangeArc = 0;
            if (isStartMove) {
                mProgressStart = mProgressEnd;
            } else {
                mProgressEnd = mProgressStart;
            }
        }
        if (mProgressEnd - mProgressStart > 360) {
            getChangeArc = 0;
            if (isStartMove) {
                mProgressStart = mProgressEnd - 360;
            } else {
                mProgressEnd = mProgressStart + 360;
            }
        }
        // Moving the start shrinks the sweep by the amount the start advances; moving the end
        // grows it.
        if (isStartMove) {
            mProgressStart += getChangeArc;
            mProgress = mProgress - getChangeArc;
        }
        if (isEndMove) {
            mProgressEnd += getChangeArc;
            mProgress = mProgress + getChangeArc;
        }

        calcTime();
        // Stored after the update, so the next step measures from the finger position rather than
        // from the handle.
        lastArc = arBetweenAC;
        invalidate();
    }

    private void calcTime() {

        // Adding 90 makes the top of the dial zero. The Java modulo keeps the sign, so a negative
        // angle gives a negative time, which the next lines lift by 24 h; for example, -180
        // degrees gives -6 h, which becomes 18:00.
        mStartTime = (((mProgressStart + 90) % 360) / 360 * 24);//开始时间

        mEndTime = (((mProgressEnd + 90) % 360) / 360 * 24);//结束时间

        mStartTime = mStartTime < 0 ? mStartTime + 24 : mStartTime;
        mEndTime = mEndTime < 0 ? mEndTime + 24 : mEndTime;
        mStartTimeS = getDuration(mStartTime);
        mEndTimeS = getDuration(mEndTime);
        // The duration comes from the sweep alone, reduced modulo 360, so a sweep of exactly 360
        // would read 00:00.
        mSleepDuration = getDuration((mProgress % 360) / 360 * 24);
        float max = 0.16550925f;


        CommonLog.e("sleep_dev", "max:" + max + "mProgress:" + mProgress);
        // When a listener is set, it is notified on each recalculation, which happens on every
        // draw and on every drag step.
        if (onTimeChangeListener != null) {
            onTimeChangeListener.onTimeChange(mEndTimeS, mStartTimeS, mSleepDuration);
            onTimeChangeListener.onStartAndEndDay(startDayMill, endDayMill);
        }
    }

    /**
     * Formats the current moment one day back; Calendar is lenient by default, so day 0 rolls over
     * to the last day of the previous month, and the time of day is kept.
     */
    private String getBeforeDay() {
        Calendar cl = Calendar.getInstance();
        int day = cl.get(Calendar.DAY_OF_MONTH);
        cl.set(Calendar.DAY_OF_MONTH, day - 1);
        String result = CommonTimeUtil.getTime2("" + cl.getTimeInMillis(), format);
        return result;
    }

    /**
     * Same one-day-back instant as getBeforeDay, returned as epoch millis.
     */
    public long getBeforeDayMill() {
        Calendar cl = Calendar.getInstance();
        int day = cl.get(Calendar.DAY_OF_MONTH);
        cl.set(Calendar.DAY_OF_MONTH, day - 1);
        long result = cl.getTimeInMillis();
        return result;
    }


    /**
     * Formats fractional hours as HH:mm and truncates the minutes: 7.0067 gives 7 h and 0.4 min,
     * so 07:00. Single-digit hours and minutes get one leading zero.
     */
    public String getDuration(float time) {
        int hour = (int) time;
        String hourS = hour + "";
        int minute = (int) ((time - hour) * 60);
        String minuteS = minute + "";
        if (hourS.length() < 2) {
            hourS = "0" + hourS;
        }
        if (minuteS.length() < 2) {
            minuteS = "0" + minuteS;
        }
        String temp = hourS + ":" + minuteS;
        return temp;
    }

    /**
     * Builds a circle record whose click area is its bounding square; onDraw also uses that square
     * for the arc and for placing the hour labels.
     */
    private MCircle createCircle(float x, float y, float radius) {
        MCircle tempCircle = new MCircle();
        RectF tempReact = new RectF();
        PointF tempPoint = new PointF(x, y);
        tempCircle.setRadius(radius);
        tempReact.top = y - radius;
        tempReact.bottom = y + radius;
        tempReact.left = x - radius;
        tempReact.right = x + radius;
        tempCircle.setCenterPoint(tempPoint);
        tempCircle.setClickArea(tempReact);
        return tempCircle;
    }

    public long getStartDayMill() {
        return startDayMill;
    }

    public long getEndDayMill() {
        return endDayMill;
    }

    public String getmStartTimeS() {
        return mEndTimeS;
    }

    public void setmStartTimeS(String mStartTimeS) {
        this.mEndTimeS = mStartTimeS;
    }

    public String getmEndTimeS() {
        return mStartTimeS;
    }

    public void setmEndTimeS(String mEndTimeS) {
        this.mStartTimeS = mEndTimeS;
    }

    private OnTimeChangeListener onTimeChangeListener;

    public OnTimeChangeListener getOnTimeChangeListener() {

        return onTimeChangeListener;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }


    /**
     * Holds a centre, a radius and a bounding square; createCircle builds every instance used here
     * and keeps the square at the centre plus or minus the radius.
     */
    public class MCircle {
        private PointF centerPoint;
        private RectF clickArea;
        private float radius;

        public PointF getCenterPoint() {
            return centerPoint;
        }

        public void setCenterPoint(PointF centerPoint) {
            this.centerPoint = centerPoint;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public RectF getClickArea() {
            return clickArea;
        }

        public void setClickArea(RectF clickArea) {
            this.clickArea = clickArea;
        }
    }

    /**
     * calcTime calls onTimeChange with the end-handle time first, the start-handle time second and
     * the duration last, then calls onStartAndEndDay with startDayMill and endDayMill.
     */
    public interface OnTimeChangeListener {
        void onTimeChange(String sleepTime, String wakeTime, String sleepDurtaion);

        void onStartAndEndDay(long starDay, long endDay);

    }


}
