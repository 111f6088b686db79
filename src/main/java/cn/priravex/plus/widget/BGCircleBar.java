/*
 * Draws a circular dial: a filled disc, a translucent ring, a white arc growing clockwise from the
 * top, a unit label and a draggable indicator bitmap. onMeasure derives the centre, radii and arc
 * rectangle from the view size. setBGValue maps a value between min and max onto 0 to 360 degrees,
 * and dragging near the ring yields an angle directly; both go through setAngle, which stores the
 * angle, derives progress and notifies the listener. onDraw then sweeps the arc by angle and
 * places the indicator centred on markPointX/markPointY.
 */
package cn.priravex.plus.widget;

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


    public static final int BEFORE = 1;
    public static final int AFTER = 2;
    private int stage;//标记空腹还是餐后
    private String textValue = "8.3";// 血糖数值
    private OnSeekChangeListener mListener;
    private int progress;
    private int progressPercent;
    private int radius;
    private int arcStokeWidth;
    private int innerRadius;
    private int cx, cy;
    /**
     * In drawArc degrees, 270 points straight up, so the arc starts at 12 o'clock.
     */
    private int startAngle = 270;
    /* 指示点*/
    private Bitmap seekbarPoint;
    private float startPointX, startPointY;
    private float markPointX, markPointY;
    private Paint bgPaint, innerPaint, arcPaint, circleRing;
    private Paint textPaint, unitPaint;
    /**
     * 圆弧所在矩形
     */
    private RectF rect = new RectF();

    private Paint textRectFPaint;// 画文字框
    private RectF textRectF;// 画文字框大小

    /**
     * Progress is the angle scaled to this maximum: with 100, 180 degrees gives progress 50.
     */
    private int maxProgress = 100;
    private int angle = 0; // 角度
    private Context context;// 上下文


    /**
     * A touch counts only when its distance from the centre is within this many pixels of
     * innerRadius, on either side.
     */
    private float adjustmentFactor = 100;//点击响应区域系数
    private float left, top, right, bottom;// 矩形左上右下坐标
    private float dx, dy;
    private String unit = "";// 单位

    public BGCircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public BGCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public BGCircleBar(Context context) {
        super(context);
        this.context = context;
        init(context);
    }


    /**
     * 获取状态
     */
    public int getStage() {
        return stage;
    }

    /**
     * 控制状态
     */
    public void setStage(int stage) {
        this.stage = stage;
        invalidate();
    }


    /**
     * 获取血糖数值
     */
    public String getTextValue() {
        return textValue;
    }

    /**
     * 设置血糖数值
     */
    public void setTextValue(String TextValue) {
        this.textValue = TextValue;
    }

    /**
     * 背景Paint
     */
    private void init(Context context) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.resPrimaryColor));
        /**
         * 内部Paint
         */
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        // The same stroke width is used for the translucent ring and the arc, and both sit on
        // innerRadius, so the arc exactly covers part of the ring.
        arcStokeWidth = DensityUtil.dip2px(context, 13);
        innerPaint.setStrokeWidth(arcStokeWidth);
        innerPaint.setColor(Color.parseColor("#4dffffff"));
        /**
         * 外面圈Paint
         */
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);

        textRectFPaint = new Paint();
        textRectFPaint.setAntiAlias(true);
        textRectFPaint.setStyle(Paint.Style.STROKE);
        textRectFPaint.setStrokeWidth(1);
        textRectFPaint.setColor(Color.WHITE);
        // cx and cy are still 0 here, so this box is centred on the view's corner until onMeasure
        // replaces it.
        textRectF = new RectF(cx - DensityUtil.dip2px(context, 30), cy - DensityUtil.dip2px(context, 30), cx
                + DensityUtil.dip2px(context, 30), cy + DensityUtil.dip2px(context, 30));

        /**
         * 血糖数值参数
         */
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(132);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        /**
         * 单位参数
         */
        unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(40);
        //指示器
        seekbarPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.mp_seek_point);
        int w = DensityUtil.dip2px(context, 30);
        int h = DensityUtil.dip2px(context, 30);
        // Scaled to 30dp square; getXFromAngle and getYFromAngle subtract half this size to centre
        // it on the mark point.
        seekbarPoint = Bitmap.createScaledBitmap(seekbarPoint, w, h, true);
        /**
         * 外圈装饰
         */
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


        /**
         * 背景透明样式
         */
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // The disc fills the full radius, while the ring sits 18dp inside it at innerRadius.
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);

        /**
         * 画光圈
         */
        canvas.drawArc(rect, (float) startAngle, (float) angle, false, circleRing);

        /**
         * 单位文字
         */
        canvas.drawText(unit, textRectF.centerX(), textRectF.bottom + DensityUtil.dip2px(context, 55),
                unitPaint);

        //计算圆弧滑动进尺时，指示器所在位图的位置
        dx = getXFromAngle();
        dy = getYFromAngle();
        canvas.drawBitmap(seekbarPoint, dx, dy, null);

    }

    private String computeTextValue(float angle) {

        // 360 degrees maps to 25.0, shown with one decimal: 120 degrees gives 8.333, formatted as
        // "8.3".
        float tv = 25.0f * angle / 360.0f; // 根据角度和比例尺
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String ss = decimalFormat.format(tv);
        return ss;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The radius comes from the width only while cy comes from the height, so the circle fits
        // only when the height is at least the width.
        radius = (width / 2);
        innerRadius = radius - DensityUtil.dip2px(context, 18);
        cx = width / 2;
        cy = height / 2;

        textRectF = new RectF(arcStokeWidth + DensityUtil.dip2px(context, 50), arcStokeWidth + DensityUtil.dip2px
                (context, 90),
                width - arcStokeWidth - DensityUtil.dip2px(context, 50), height
                - arcStokeWidth - DensityUtil.dip2px(context, 90));
        left = cx - innerRadius;
        right = cx + innerRadius;
        top = cy - innerRadius;
        bottom = cy + innerRadius;

        rect.set(left, top, right, bottom);

        // Re-deriving the mark point from the current progress keeps the indicator on the ring
        // after a size change.
        startPointX = getXByProgress(progress);
        startPointY = getYByProgress(progress);

        markPointX = startPointX;
        markPointY = startPointY;
    }


    public void setBGValue(float BGValue, boolean fromET, float maxValue, float minValue) {
        //限制在最小值与最大值之间
        BGValue = BGValue > maxValue ? maxValue : BGValue; // 取最小的
        // Clamps the value into the range; maxValue must exceed minValue for the division below.
        BGValue = BGValue < minValue ? minValue : BGValue;

        // Example: value 8.3, min 0, max 25 gives 119.52 degrees, rounded half-up to 120; setAngle
        // turns that into progress 33, and the mark is placed from progress 33, that is 118.8
        // degrees, a little short of the arc's end.
        float angle = (BGValue - minValue) * 360.0f / (maxValue - minValue); // 根据数值计算区域占多少度
        BigDecimal b = new BigDecimal(angle);
        angle = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        setAngle((int) angle, fromET);
        markPointX = getXByProgress(progress);
        markPointY = getYByProgress(progress);
        invalidate();
    }

    public float getXFromAngle() {
        int dw = seekbarPoint.getWidth();// 位图宽度

        // Shifting by half the bitmap width centres the bitmap on the mark point.
        float xft = markPointX - (dw / 2);// 计算开始点所在位置
        return xft;
    }

    public float getYFromAngle() {
        int dh = seekbarPoint.getHeight();// 位图高度

        float yft = markPointY - (dh / 2);// 计算开始点所在位置
        return yft;
    }

    //正上方为0，顺时针方向
    public float getXByProgress(int progress) {
        // Progress 0 to 100 maps to 0 to 2π radians, and subtracting π/2 puts 0 at the top,
        // running clockwise on screen. Example: progress 25 gives π/2, so cos(0) and sin(0) place
        // the point at (cx + innerRadius, cy), the right side.
        float seta = (float) ((progress * 2 * Math.PI) / 100);
        return (float) (cx + innerRadius * Math.cos(seta - Math.PI / 2));
    }

    public float getYByProgress(int progress) {
        float seta = (float) ((progress * 2 * Math.PI) / 100);
        return (float) (cy + innerRadius * Math.sin(seta - Math.PI / 2));
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The listener hears every call, even when the value is unchanged.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (mListener != null)
            mListener.onProgressChange(this, this.getProgress());
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle, boolean fromET) {

        this.angle = angle;
        // Example: 90 degrees gives 25 percent and, with maxProgress 100, progress 25. Progress
        // changes are always reported, but the angle change only when fromET is false.
        float percent = angle / 360.0f * 100.0f;
        float progress = (percent / 100.0f * getMaxProgress());
        setProgressPercent(Math.round(percent));
        setProgress(Math.round(progress));

        if (mListener != null && !fromET) {
            mListener.onAngleChange(this, angle);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }


    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        this.mListener = listener;
    }


    public OnSeekChangeListener getSeekBarChangeListener() {

        return mListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // up is true only for ACTION_UP, and moved ignores up events, so lifting the finger keeps
        // the last angle; other actions are ignored. Returning true keeps the rest of the gesture
        // coming to this view.
        boolean up = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved(x, y, up);
                break;
            case MotionEvent.ACTION_MOVE:
                moved(x, y, up);
                break;
            case MotionEvent.ACTION_UP:
                up = true;
                moved(x, y, up);
                break;
        }
        return true;
    }


    private void moved(float x, float y, boolean up) {
        // 触点到圆心的距离
        float distance = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));
        // Example: with innerRadius 300px, only touches 200px to 400px from the centre move the
        // indicator.
        if (distance < (innerRadius + adjustmentFactor) && distance > (innerRadius - adjustmentFactor)) {
            if (!up) {
                // Stops a parent such as a scrolling container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                // atan2(x - cx, cy - y) is the touch angle measured clockwise from straight up;
                // subtracting π/2 returns to the cos/sin frame, so the mark snaps onto the ring in
                // the touch's direction.
                markPointX = (float) (cx + innerRadius * Math.cos(Math.atan2(x - cx, cy - y) - Math.PI / 2));
                markPointY = (float) (cy + innerRadius * Math.sin(Math.atan2(x - cx, cy - y) - Math.PI / 2));
                // Adding 360 and taking the remainder maps atan2's range into 0 to under 360: a
                // touch straight left gives -90, then 270. Rounding can still produce 360, a full
                // sweep.
                float af = (float) ((float) (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360.0) % 360.0);
                if (af < 0.0) {
                    af += 2.0 * Math.PI;
                }

                this.setAngle(Math.round(af), false);
                invalidate();

            }
        }

    }


    /**
     * onProgressChange receives progress from 0 to maxProgress; onAngleChange receives the angle
     * in degrees in its second parameter.
     */
    public interface OnSeekChangeListener {

        void onProgressChange(BGCircleBar view, int newProgress);

        void onAngleChange(BGCircleBar view, int newProgress);
    }

    /**
     * 设置单位的数值
     */
    public String getUnit() {
        return unit;
    }

    /**
     * setUnit does not call invalidate, so new unit text appears only at the next redraw.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }


}
