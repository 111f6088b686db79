/*
 * Draws a dial for entering a blood pressure pair with two draggable handles on one ring. The high
 * handle sets a clockwise arc from the top, and the low handle sits on the same ring and must stay
 * at least angle_gap degrees behind it. Values map to angles at 1.2 degrees per unit, so 300 fills
 * the full circle. Values set through setBpValue and drags passed from onTouchEvent to moved both
 * go through setAngle, which stores the progress and notifies the OnSeekChangeListener. onMeasure
 * computes the geometry that onDraw and the touch code share, so those results only make sense
 * after measuring.
 */
package cn.priravex.bloodpressure.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.priravex.R;
import cn.priravex.baseview.utils.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 控件的代码逻辑
 * 控件拖动的时候，
 * 进度 = 拖动转到的角度 / 360 * 100
 * 进度的小数维持不了，只能为整形
 */
public class BPCircleBar extends View {

    //短格数量
    private static final int SHORT_LINE_COUNT = 60;

    /**
     * Tick sizes in pixels, converted from dp in init, which is why they are instance fields
     * rather than static constants.
     */
    private int LONGTH_SCALE_LINE_WIDTH ;
    private int SHORT_SCALE_LINE_WIDTH;
    private int SCALE_LINE_LENGTH;

    //短格角度
    private static final int M_S_DEGREES_UNIT = 6;
    private static final int SCALE_INVISIABLE_VALUE = 15;

    // 默认的进度值
    private int progress;
    /**
     * Low handle position on the 0..maxProgress scale; progress holds the high handle's position.
     */
    private int progress2;

    //控制点图片绘制位置的x坐标和y坐标
    private float dx, dy, dx2, dy2;
    //进度百分比 = 进度/最大进度
    private int progressPercent;
    // 最大进度
    private int maxProgress = 100;

    private Paint bgPaint;
    private Paint innerPaint;
    //控制进度的颜色渐变
    private SweepGradient sweepGradient;

    private Bitmap seekbarPointH;
    private Bitmap seekbarPointL;
    private int pointWidth;
    private int pointHeight;

    //控件的宽高
    private int width;
    private int height;
    //控制点控件中圆的半径，进度圆弧的半径，中心点的坐标
    private int radius, innerRadius, cx, cy;
    //控制手指拖动点和绘制控制点的坐标（中心点）
    private float startPointX, startPointY;
    /**
     * Ring points where the high (markPoint) and low (markPoint2) handle bitmaps are centred;
     * onMeasure sets them from progress and moved sets them from the touch position.
     */
    private float markPointX, markPointY, markPointX2, markPointY2;
    //限制区域的矩形
    private float left, right, top, bottom;


    private Paint circleRing;//圆圈
    private Paint valuePaint;
    private Paint unitPaint;//mmHg
    private Paint textPaint;//数值
    private Paint textRectFPaint;

    private String textValue = "8.3";
    private int arcStokeWidth;

    //进度圆弧默认的起始角度；270
    private int startAngle = 270;
    //点击事件
    private OnSeekChangeListener mListener;


    private RectF rect = new RectF();//表盘范围

    private int ringWidth;

    /**
     * Flag of the handle released at the last ACTION_UP; moved applies its jump guard only when
     * that same handle is dragged again.
     */
    private int up_when = 0;

    /**
     * Selects the handle that input applies to: FLAG_HIGH, FLAG_LOW, or 0 after a finger lifts, in
     * which case setAngle changes nothing.
     */
    private int flingflag = 1;

    private final int FLAG_HIGH = 1;
    private final int FLAG_LOW = 2;

    //血压真实进度值
    private int angle = 0;

    /**
     * Low handle angle in degrees, measured clockwise from the top.
     */
    private int low_angle = 0;

    /**
     * Minimum gap in degrees between the handles; at 1.2 degrees per unit this is 15 units of
     * pressure.
     */
    private int angle_gap = 18;


    //MotionEvent坐标到圆边距离的波动因子
    private float adjustmentFactor = 100;

    /**
     * Labels drawn at the top, right, bottom and left; 75 per quarter matches 1.2 degrees per
     * unit, since 75 * 1.2 = 90.
     */
    private String[] value = {"0","75","150","225"};//表盘上的刻度值

    private int[] arcColors = {0xD7F29A,0x5FDBE0};//进度条渐变颜色

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public BPCircleBar(Context context) {
        super(context);
        init();
    }

    public BPCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BPCircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float preDegrees;

    /**
     * Creates the paints and decodes both handle bitmaps; the high handle's size goes into
     * pointWidth and pointHeight, and onTouchEvent uses that size to hit-test both handles.
     */
    private void init() {


        ringWidth = DensityUtil.dip2px(getContext(),12);
        LONGTH_SCALE_LINE_WIDTH = DensityUtil.dip2px(getContext(),3);
        SHORT_SCALE_LINE_WIDTH = DensityUtil.dip2px(getContext(),3);
        SCALE_LINE_LENGTH = DensityUtil.dip2px(getContext(),5);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.bp_c9880e6));

        //内侧圆进度条.
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        arcStokeWidth = DensityUtil.dip2px(getContext(), 15);
        innerPaint.setStrokeWidth(arcStokeWidth);
        innerPaint.setColor(getResources().getColor(R.color.bp_circle));

        //绘制在控制点上的白色矩形
        textRectFPaint = new Paint();
        textRectFPaint.setAntiAlias(true);
        textRectFPaint.setStyle(Paint.Style.STROKE);
        textRectFPaint.setStrokeWidth(1);
        textRectFPaint.setColor(Color.WHITE);

        //中间数字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(132);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        //中间unit
        unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(30);

        seekbarPointH = BitmapFactory.decodeResource(getResources(),
                R.drawable.bp_point_h);
        seekbarPointL = BitmapFactory.decodeResource(getResources(),
                R.drawable.bp_point_l);
        pointWidth = seekbarPointH.getWidth();
        pointHeight = seekbarPointH.getHeight();

        //圆环颜色
        circleRing = new Paint();
        circleRing.setColor(getResources().getColor(R.color.bp_circle_arc));
        circleRing.setAntiAlias(true);
        circleRing.setStrokeCap(Paint.Cap.ROUND); //设置笔触为圆形
        circleRing.setStyle(Paint.Style.STROKE); //设置只画线
        circleRing.setStrokeWidth(arcStokeWidth); //设置画笔宽度

        //刻度值
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setAntiAlias(true);
        valuePaint.setAlpha(25);
        valuePaint.setColor(getResources().getColor(R.color.bp_circle_arc));
        valuePaint.setTextSize(DensityUtil.dip2px(getContext(),14));

        //刻度变化
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setAntiAlias(true);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setDither(true);
        scalePaint.setStrokeJoin(Paint.Join.ROUND);
        scalePaint.setStrokeWidth(ringWidth);
        scalePaint.setAlpha(25);
        scalePaint.setStrokeCap(Paint.Cap.SQUARE);
        scalePaint.setColor(getResources().getColor(R.color.bp_circle_arc));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //表盘背景
        canvas.drawCircle(cx, cy, radius, bgPaint);
        //进度圆环底色
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        //画圆弧进度,rect是圆弧的外接矩形范围
        canvas.drawArc(rect, startAngle, angle, false, circleRing);
        Log.d("bpcircle", "进度弧 = "+angle);
        drawScale(canvas);
        drawValue(canvas);
        // Handle bitmaps are placed from the markPoint fields, and onTouchEvent hit-tests the
        // resulting top-left corners in dx/dy, so a handle can only be grabbed where it was last
        // drawn.
        dx = getXFromAngle();
        dy = getYFromAngle();
        dx2 =  getX2FromAngle();
        dy2 =  getY2FromAngle();
        //设置开始点的位置
        canvas.drawBitmap(seekbarPointH,dx, dy, null);
        //设置结束点的位置
        canvas.drawBitmap(seekbarPointL,dx2, dy2, null);

    }

    /**
     * Converts an angle to a one-decimal string on a 0..25 scale, e.g. 144 degrees gives 144 * 25
     * / 360 = 10.0; the low value is formatted only for the log.
     */
    private String computeTextValue(float angle) {

        float value = (float)(angle * 25 / 360);
        float low_value = low_angle * 25f / 360f;
        //保留一位小数
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String result = decimalFormat.format(value);
        String result_low = decimalFormat.format(low_value);
        Log.d("bpcircle", "low_value = " + result_low);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        //radius = 宽度/2
        radius = width / 2 ;
        //进度圆弧的半径 = 半径 -15dp
        innerRadius = radius - DensityUtil.dip2px(getContext(), 15);
        //宽度/2，高度/2
        cx = width / 2;
        cy = height / 2;
        //进度圆弧的外接矩形
        left = cx - innerRadius;
        right = cx + innerRadius;
        top = cy - innerRadius;
        bottom = cy + innerRadius;
        // rect bounds the circle of radius innerRadius, so the arc drawn in onDraw lies on the
        // same circle as the handles.
        rect.set(left, top, right, bottom);
        //getXByProgress移动的起始点的x坐标
        startPointX = getXByProgress(progress);
        startPointY = getYByProgress(progress);
        //标记移动指针的坐标
        markPointX = startPointX;
        markPointY = startPointY;

        markPointX2 = getXByProgress(progress2);
        markPointY2 = getYByProgress(progress2);

    }

    /**
     * Clamps the value to 0..300 and converts it to degrees; flag chooses which handle setAngle
     * moves, and fromET true suppresses the listener callback.
     */
    public void setBpValue(float BGValue, int flag, boolean fromET) {

        this.flingflag = flag;

        if(BGValue < 0){
            BGValue = 0;
        }

        if(BGValue > 300){
            BGValue = 300;
        }

        //血压值 * 1.2 换算成角度，四舍五入取整
        int angle = new BigDecimal(1.2f * BGValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        setAngle(angle, fromET);
    }

    /**
     * Subtracting half the bitmap size centres the bitmap on the ring point; size / 2 is integer
     * division, so an odd size loses half a pixel.
     */
    public float getXFromAngle() {
        //移动处控制点的bitmap宽度
        int size = seekbarPointH.getWidth();
        //控制点x - 移动圆点宽度，居中
        float f = markPointX - size / 2;
        return f;
    }

    public float getYFromAngle() {
        //移动处控制点的bitmap高度
        int size = seekbarPointH.getHeight();
        //控制点位置y - 移动圆点高度
        float f = markPointY - size / 2;
        return f;
    }

    /**
     * Same centring for the low handle, using its own bitmap's size.
     */
    public float getX2FromAngle() {
        //移动处控制点的bitmap宽度
        int size = seekbarPointL.getWidth();
        //控制点x - 移动圆点宽度，居中
        float f = markPointX2 - size / 2;
        return f;
    }

    public float getY2FromAngle() {
        //移动处控制点的bitmap高度
        int size = seekbarPointL.getHeight();
        //控制点位置y - 移动圆点高度
        float f = markPointY2 - size / 2;
        return f;
    }

    /**
     * progress 计算x坐标的值
     */
    public float getXByProgress(int progress) {
        // Progress 0..100 maps to 0..2π. Subtracting π/2 starts the scale at the top, and because
        // screen y points down it runs clockwise, e.g. progress 25 gives angle 0 and x = cx +
        // innerRadius, the right edge.
        float cProgress = (float) (progress * 2 * Math.PI / 100);
        return (float) (cx + innerRadius * Math.cos(cProgress - Math.PI
                / 2));
    }

    /**
     * Y for the same angle: progress 25 gives y = cy, and progress 50 gives cy + innerRadius, the
     * bottom.
     */
    public float getYByProgress(int progress) {
        float cProgress = (float) (progress * 2 * Math.PI / 100);
        return (float) (cy + innerRadius * Math.sin(cProgress - Math.PI / 2));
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
     * 设置高压值
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
    /**
     * 设置低压值
     */
    public void setProgress2(int progress) {
        this.progress2 = progress;
    }
    /**
     * 获取圆弧角度
     */
    public int getAngle() {
        return angle;
    }
    /**
     * 设置圆弧角度
     */
    public void setAngle(int angle2, boolean fromET) {

        // The branch depends on the flingflag field, not on a parameter, so callers must set it
        // first (setBpValue does this); with flingflag 0 the call does nothing.
        if(flingflag == FLAG_HIGH) {

            // Turns the angle into progress on 0..maxProgress: 180 degrees gives p = 50 and, with
            // maxProgress 100, progress 50.
            float p = (1.0f * angle2 / 360) * 100f;//分成360份啊
            float progress = (p / 100f) * getMaxProgress();
            angle = angle2;

            setProgress(Math.round(progress));

            if(mListener != null) {

                // Skipped when setBpValue is called with fromET true, so such a caller is not
                // notified of its own update.
                if(!fromET) {
                    mListener.onAngleChangeH(this, angle);
                }



            }
        }
        else if(flingflag == FLAG_LOW) {


            // Keeps low at least angle_gap below high: with angle 120, a requested 110 becomes
            // 102.
            if(angle2 > angle - angle_gap){
                angle2 = angle - angle_gap;
            }

            float p = (1.0f * angle2 / 360) * 100f;//分成360份啊
            float progress2 = (p / 100f) * getMaxProgress();
            low_angle = angle2;
            setProgress2(Math.round(progress2));

            if(mListener != null) {

                if(!fromET) {
                    mListener.onAngleChangeL(this, low_angle);
                }


            }
        }
    }



    /**
     * 最大进度
     */
    public int getMaxProgress() {
        return this.maxProgress;
    }

    /**
     * 拖动SeekBar的点击事件
     */
    public void setSeekBarChangeListener(OnSeekChangeListener l) {
        this.mListener = l;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // A touch inside a handle's last drawn bitmap bounds selects that handle. The low handle
        // is tested second, so it wins where the two overlap. A touch outside both keeps the
        // current flag, which is 0 after a lift.
        if (x > dx && x < dx + pointWidth && y > dy
                && y < dy + pointHeight) {

            flingflag = 1;
        }

        if (x > dx2 && x < dx2 + pointWidth && y > dy2
                && y < dy2 + pointHeight) {

            flingflag = 2;
        }

        boolean up = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                moved(x,y,up,flingflag);

                break;
            case MotionEvent.ACTION_MOVE:
               moved(x,y,up,flingflag);
                break;

            case MotionEvent.ACTION_UP:
                // With up set, moved skips its position update, so a lift only records the
                // released handle before the flag is cleared.
                up = true;
                moved(x,y,up,flingflag);

                up_when = flingflag;
                flingflag = 0;
                break;
        }

        // Returning true for every event keeps the MOVE and UP events coming after a DOWN.
        return true;
    }

    /**
     * Turns a touch point into a handle angle. It computes degrees from the top and rejects large
     * jumps and moves that would break the gap between the handles. Only when the touch is near
     * the ring does it snap the handle onto it, update the angles and redraw.
     */
    private void moved(float x,float y,boolean up,int flag){

        //得到MotionEvent移动某处到中心点的角度
        float degrees = (float)((float)(Math.toDegrees(Math.atan2((double)(x-cx), (double)(cy-y))) + (double)360) % (float)360);

        if(degrees < 0){
            degrees = (float) (degrees + 2 * Math.PI);
        }

        Log.d("bpcircle","degrees = "+degrees+", angle = "+angle+", low_angle = "+low_angle);

        //角度跳变过大时不允许反向设置
        if(preDegrees > 0 && Math.abs(degrees - preDegrees) > 150 && up_when == flag){
            Log.d("bpcircle","不能反向设置");
            return;
        }

        if(flag == FLAG_HIGH){
            // The high handle may not come within angle_gap of the low angle: with low_angle 60,
            // degrees below 78 are ignored.
            if((degrees - angle_gap)< low_angle){
                Log.d("bpcircle","高压-30不能小于低压");
                return;
            }
        }

        if(flag == FLAG_LOW){
            // The low handle may not come within angle_gap of the high angle: with angle 120,
            // degrees above 102 are ignored.
            if((degrees + angle_gap)> angle){
                Log.d("bpcircle","低压+30不能超过高压");
                return;
            }
        }


        //触摸点到中心点的距离 pathroot = sqrt((x - cx)^2 + (y - cy)^2)
        float pathroot = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));

        // Only touches within adjustmentFactor pixels of the ring count, e.g. with innerRadius 300
        // a distance from 200 to 400; on a lift the whole block is skipped.
        if(pathroot < innerRadius + adjustmentFactor && pathroot > innerRadius - adjustmentFactor && !up){
            if(flag == FLAG_HIGH){
                // Projects the touch onto the ring: the same atan2 angle shifted by -π/2 back to
                // canvas angles, so the handle stays at radius innerRadius however far the finger
                // is from the centre.
                markPointX = (float) (cx + innerRadius * Math.cos(Math.atan2((double)(x - cx), (double)(cy - y)) - Math.PI / 2));
                markPointY = (float) (cy + innerRadius * Math.sin(Math.atan2((double)(x - cx), (double)(cy - y)) - Math.PI / 2));
            }
            else if(flag == FLAG_LOW){
                markPointX2 = (float) (cx + innerRadius * Math.cos(Math.atan2((double)(x - cx), (double)(cy - y)) - Math.PI / 2));
                markPointY2 = (float) (cy + innerRadius * Math.sin(Math.atan2((double)(x - cx), (double)(cy - y)) - Math.PI / 2));
            }

            //角度绘制和压强数值显示 -- 回调
            setAngle(Math.round(degrees), false);
            //角度
            if(flag == FLAG_HIGH){
                angle = (int) degrees;
            }
            else if(flag == FLAG_LOW){
                low_angle = (int) degrees;
            }

            // Recorded for the jump guard above.
            preDegrees = degrees;

            invalidate();
        }


    }

    /**
     * Receives handle angles in degrees clockwise from the top. setAngle calls it for touch
     * changes and for setBpValue with fromET false.
     */
    public interface OnSeekChangeListener {
        void onAngleChangeH(BPCircleBar view, int angle);
        void onAngleChangeL(BPCircleBar view, int angle);
    }


    /**
     * Places each label dis pixels in from the matching edge of rect. Adding half the text height
     * to the baseline centres the text vertically on that point, and Align.CENTER centres it
     * horizontally.
     */
    private void drawValue(Canvas canvas) {
        //刻度值，根据ringWidth 控制刻度值的中心点
        float dis = ringWidth * 1.7f;
        RectF rectfTop = rect;
        Paint paint = valuePaint;
        String[] value = this.value;

        //top value
        Rect topR = new Rect();
        paint.getTextBounds(value[0], 0, value[0].length(), topR);
        float topX = rectfTop.left + rectfTop.width() / 2;
        float topY = rectfTop.top + dis + topR.height() / 2 ;
        canvas.drawText(value[0], topX, topY, valuePaint);

        //right value
        Rect rightR = new Rect();
        paint.getTextBounds(value[1], 0, value[1].length(), rightR);
        float rightX = rectfTop.right - dis;
        float rightY = rectfTop.top + rectfTop.height() / 2 + rightR.height() / 2 ;
        canvas.drawText(value[1], rightX, rightY, valuePaint) ;

        //bottom value
        Rect R = new Rect();
        paint.getTextBounds(value[2], 0, value[2].length(), R);
        float X = rectfTop.left + rectfTop.width() / 2;
        float Y = rectfTop.bottom - dis + R.height() / 2;
        canvas.drawText(value[2], X, Y, valuePaint) ;

        //left value
        Rect R1 = new Rect();
        paint.getTextBounds(value[3], 0, value[0].length(), R1);
        float X2 = rectfTop.left + dis;
        float Y2 = rectfTop.top +  rectfTop.height() / 2 + R1.height() / 2;
        canvas.drawText(value[3], X2, Y2, valuePaint) ;
    }


    private Paint scalePaint;
    /**
     * Draws 60 marks 6 degrees apart by rotating the canvas about the centre and drawing each mark
     * at the top, dis pixels inside the ring.
     */
    private void drawScale(Canvas canvas) {
        float dis = ringWidth * 1.7f;
        float centre = cx;
        float lengthPoint = cy;
        scalePaint.setAlpha(114);
        // Steps that are multiples of 15 (0, 15, 30, 45) are skipped because the labels sit there.
        // Other multiples of 5 get lines, one every 30 degrees, and the remaining steps get dots.
        for (int i = 0; i < SHORT_LINE_COUNT; i++) {//短格的数量，避开了29 和 31
            canvas.save();
            //上下左右四个刻度值的位置不画刻度
            if (i % (SHORT_LINE_COUNT / 4) != 0) {
                //i * 6 可以算一个角度
                canvas.rotate(M_S_DEGREES_UNIT * i, centre, lengthPoint);
                if (i % (SHORT_LINE_COUNT / 12) == 0) {
                    //长格画线
                    scalePaint.setStrokeWidth(LONGTH_SCALE_LINE_WIDTH);
                    // The line runs radially inward for SCALE_LINE_LENGTH pixels from the mark
                    // position.
                    canvas.drawLine(centre, lengthPoint - innerRadius + dis, centre, lengthPoint - innerRadius + dis +SCALE_LINE_LENGTH, scalePaint);
                } else {
                    // Leaves out the dots at 174 and 186 degrees, on either side of the bottom
                    // label.
                    if (i == 29 || i == 31) {
                        continue;
                    }
                    //短格画圆点
                    scalePaint.setStrokeWidth(SHORT_SCALE_LINE_WIDTH);
                    scalePaint.setStyle(Paint.Style.FILL);
                    // Each dot has a radius of 1.5 dp.
                    canvas.drawCircle(centre, lengthPoint - innerRadius + dis ,DensityUtil.dip2px(getContext(),1.5f),scalePaint);
                }
            }
            canvas.restore();
        }
    }

}
