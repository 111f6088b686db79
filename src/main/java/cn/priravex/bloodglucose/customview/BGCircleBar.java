/*
 * Draws a circular dial for picking a value from 0 to 25, and turns touches or setBGValue calls
 * into a sweep angle in whole degrees. setAngle is the shared path: it stores the angle, derives
 * progress as a 0–100 percentage and notifies the OnSeekChangeListener. onDraw fills the outer
 * disc with a colour chosen from progress against thresholds that depend on stage. It then draws
 * the inner ring, a white arc clockwise from 12 o'clock through the angle, and a bead bitmap at
 * the mark point. onMeasure sets the centre, radii and arc bounds that both drawing and touch
 * hit-testing rely on.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BGCircleBar extends View {
    private Paint bgPaint;
    private Paint innerPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint textRectFPaint;
    private Context context;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private int radius;
    private int innerRadius;
    private int cx;
    private int cy;
    private float progress;
    private float startPointX;
    private float startPointY;
    private int progressPercent;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 puts the arc's start at 12
     * o'clock, the same spot where progress 0 places the bead.
     */
    private int startAngle = 270;
    private String textValue = "8.3";
    private RectF rect = new RectF();
    private int maxProgress = 100;
    /**
     * Centre of the bead on the inner ring. Touch in moved() or the setters change it, and only
     * getXFromAngle and getYFromAngle read it.
     */
    private float markPointX;
    private float markPointY;
    private int arcStokeWidth;
    private int angle = 0;
    private Bitmap seekbarPoint;
    private float dx, dy;
    /**
     * Half-width in pixels of the touch band around the inner ring. With innerRadius 300, only
     * touches at a distance between 200 and 400 from the centre move the bead.
     */
    private float adjustmentFactor = 100;
    private Paint circleRing;

    /**
     * Selects which threshold set onDraw uses. Any value other than BEFORE or AFTER leaves bgPaint
     * with whatever colour it last had.
     */
    private int stage;  //阶段标识
    /**
     * 餐前阶段
     */
    public static final int BEFORE = 1;   //餐前阶段
    public static final int AFTER = 2;    //餐后阶段

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
        // Redraws so the background colour follows the new stage's thresholds.
        invalidate();
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public BGCircleBar(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BGCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public BGCircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(this.getResources().getColor(R.color.bglu_lowColor));
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        arcStokeWidth = DensityUtil.dip2px(context, 13);
        // innerPaint and circleRing share this 13dp stroke, so the white arc lies exactly over the
        // grey ring. The round cap on circleRing rounds the arc's ends.
        innerPaint.setStrokeWidth(arcStokeWidth);
        innerPaint.setColor(this.getResources().getColor(R.color.circle_inner_bg));

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        textRectFPaint = new Paint();
        textRectFPaint.setAntiAlias(true);
        textRectFPaint.setStyle(Paint.Style.STROKE);
        textRectFPaint.setStrokeWidth(1);
        textRectFPaint.setColor(Color.WHITE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(132f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        //绘制中间滑动的珠子
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.bg_seek_point);
        // Scaled to a 30dp square. getXFromAngle and getYFromAngle subtract half of this size so
        // the bitmap is centred on the mark point.
        seekbarPoint = Bitmap.createScaledBitmap(src, DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30), true);
        //绘制圆环
        circleRing = new Paint();
        circleRing.setColor(Color.WHITE);
        circleRing.setAntiAlias(true);
        circleRing.setStyle(Paint.Style.STROKE);
        circleRing.setStrokeWidth(arcStokeWidth);
        circleRing.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景颜色 根据进度区分
        if (stage == BEFORE) {
            if (progress >= 0 && progress < 15.5) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_lowColor));
            } else if (progress >= 15.5 && progress < 24.4) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_normalColor));
            } else if (progress >= 24.4 && progress < 28) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_highlColor));
            } else if (progress >= 28 && progress <= 100) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_badlColor));
            }
        } else if (stage == AFTER) {
            if (progress >= 0 && progress < 15.5) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_lowColor));
            } else if (progress >= 15.5 && progress < 31) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_normalColor));
            } else if (progress >= 31 && progress < 44.4) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_highlColor));
            } else if (progress >= 44.4 && progress <= 100) {
                bgPaint.setColor(this.getResources().getColor(R.color.bglu_badlColor));
            }
        }
        // draw outer circle
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // draw inner circle
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        // draw arc
        canvas.drawArc(rect, startAngle, angle, false, circleRing);
        // The bead position comes from the stored mark point rather than from angle; moved()
        // updates both together.
        dx = getXFromAngle();
        dy = getYFromAngle();
        canvas.drawBitmap(seekbarPoint, dx, dy, null);
    }

    private String computeTextValue(float angle) {
        // Maps a full 360° turn onto 0–25 and formats the result with one decimal. 180° gives
        // 12.5, and 87° gives about 6.04, shown as 6.0.
        float val = angle * 25 / 360;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String p = decimalFormat.format(val);
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The radius comes from the measured width alone. The arc rect is the square around the
        // inner ring, 18dp inside the outer edge, so the arc and the bead both sit on that ring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        radius = width / 2;
        innerRadius = radius - DensityUtil.dip2px(context, 18);
        cx = width / 2;
        cy = height / 2;
        left = cx - innerRadius;
        right = cx + innerRadius;
        top = cy - innerRadius;
        bottom = cy + innerRadius;
        rect.set(left, top, right, bottom);
        // Seeds the mark point from the current progress so the bead appears in the right spot on
        // first layout. Progress 0 puts it at the top of the ring.
        startPointX = getXByProgress(progress);
        startPointY = getYByProgress(progress);
        markPointX = startPointX;
        markPointY = startPointY;
    }

    public void setBGValue(float BGValue, boolean Fromedittext) {
        // Clamps the value to 0–25, converts it at 14.4° per unit and rounds half up to whole
        // degrees: 6.1 gives 87.84, which becomes 88°. Passing true for Fromedittext suppresses
        // onAngleChange, so only onProgressChange fires.
        if (BGValue < 0)
            BGValue = 0;
        if (BGValue > 25)
            BGValue = 25;
        float BGValue_change = 360f / 25;
        float BGV = BGValue_change * BGValue;
        BigDecimal b = new BigDecimal(BGV);
        float rounded = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();  //四舍五入
        int progress = (int) rounded;
        setAngle(progress, Fromedittext);
    }

    /**
     * Set mark point x
     */
    public void setMarkPointX(float x) {
        markPointX = x;
    }

    /**
     * Set mark point y
     */
    public void setMarkPointY(float y) {
        markPointY = y;
    }

    /**
     * Get X from angle
     */
    public float getXFromAngle() {
        // Shifts left by half the bitmap width (integer division) so the bitmap's centre, not its
        // corner, sits on markPointX.
        int width = seekbarPoint.getWidth();
        float x = markPointX - width / 2;
        return x;
    }

    /**
     * Get Y from angle
     */
    public float getYFromAngle() {
        int height = seekbarPoint.getHeight();
        float y = markPointY - height / 2;
        return y;
    }

    public float getXByProgress(float progress) {
        // Treats progress 0–100 as one turn starting at 12 o'clock. Progress 0 gives (cx, cy -
        // innerRadius), and progress 25 gives (cx + innerRadius, cy).
        float rad = (float) (progress * 2 * Math.PI / 100);
        return (float) (cx + innerRadius * Math.cos(rad - Math.PI / 2));
    }

    public float getYByProgress(float progress) {
        float rad = (float) (progress * 2 * Math.PI / 100);
        return (float) (cy + innerRadius * Math.sin(rad - Math.PI / 2));
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Notifies the listener on every call, even when the value is unchanged. No redraw is
        // requested here.
        this.progress = progress;
        if (mListener != null) {
            mListener.onProgressChange(this, this.getProgress());
        }
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle, boolean Fromedittext) {
        this.angle = angle;
        // Angle 90 gives roundProgress 25.0. With maxProgress 100, progress is also 25 and
        // progressPercent is 25. Angle 360 gives 100.
        float roundProgress = (float) angle / 360 * 100;
        float progress = roundProgress / ((float) 100) * getMaxProgress();
        setProgressPercent(Math.round(roundProgress));
        setProgress(progress);
        if (mListener != null && !Fromedittext) {
            mListener.onAngleChange(this, angle);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    private OnSeekChangeListener mListener;

    public void setSeekBarChangeListener(OnSeekChangeListener mListener) {
        this.mListener = mListener;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    public interface OnSeekChangeListener {
        public void onProgressChange(BGCircleBar view, float newProgress);

        public void onAngleChange(BGCircleBar view, int angle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean up = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved(x, y, up);
                break;
            case MotionEvent.ACTION_MOVE:
                moved(x, y, up);
                break;
            case MotionEvent.ACTION_UP:
                // moved() does nothing when up is true, so lifting the finger keeps the last
                // angle.
                up = true;
                moved(x, y, up);
                break;
        }
        return true;
    }

    private void moved(float x, float y, boolean up) {
        // The distance from the centre decides whether the touch lands on the ring band. Touches
        // near the centre or outside the band are ignored.
        float distance = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));
        if ((distance < (innerRadius + adjustmentFactor) && distance > (innerRadius - adjustmentFactor)) && !up) {
            // atan2 with (x - cx, cy - y) measures the angle clockwise from 12 o'clock.
            // Subtracting π/2 turns it into a canvas angle from 3 o'clock, which snaps the bead
            // onto the inner ring. A touch straight right of the centre gives π/2 and places the
            // bead at (cx + innerRadius, cy).
            markPointX = (float) (cx + innerRadius * Math.cos(Math.atan2(x - cx, cy - y) - Math.PI / 2));
            markPointY = (float) (cy + innerRadius * Math.sin(Math.atan2(x - cx, cy - y) - Math.PI / 2));
            // Adding 360 before the modulo folds atan2's negative half into the range 180–360. A
            // touch straight left gives -90, which becomes 270.
            float sweepAngle = (float) (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360) % 360;
            if (sweepAngle < 0) {
                sweepAngle += 2 * Math.PI;
            }
            // Math.round can yield 360 for angles above 359.5, which setAngle maps to progress
            // 100.
            setAngle(Math.round(sweepAngle), false);
            invalidate();
        }
    }
}
