/*
 * Draws a weight-change gauge. It has a background arc with a gap centred at the bottom, a boxed
 * label at each end of the arc, and a signed progress arc. The progress arc grows from the top
 * towards the right end for positive progress and towards the left end for negative progress.
 * Constructors read the XML attributes first and then build the paints from those values.
 * onMeasure works out the view size, the arc rectangle, the background start angle and the label
 * positions, and draw reads all of them. setmCurrentProgress calls drawProgress, which turns the
 * progress fraction into a sweep angle and then either animates it or applies it at once before
 * invalidating.
 */
package cn.priravex.diet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.priravex.R;

public class EnergyProgressRing extends View{

    private Paint ringPaint;

    private Paint bgRingPaint;

    private Paint textPaint;

    private Paint textbgPaint;

    private Canvas canvas;

    /**
     * Sweep of the background arc in degrees. The remaining 136 degrees form the bottom gap, and
     * half of this value, 112 degrees, is the progress limit on each side of the top.
     */
    private int totalAngle = 360 - 80 - 56; //半圆饼型
    private int maxProgress = 100; //最大百分百
    /**
     * Signed: positive values sweep clockwise from the top, negative values counterclockwise, and
     * zero gives a zero sweep.
     */
    private int mCurrentProgress = 20;//当前进度的百分百


    private RectF mArcRectF;//弧形矩形

    private int leftRingColor = 0xFFFFFF00;//左进度圆环的颜色
    private int rightRingColor = 0xFF13B9F6;//右进度圆环的颜色
    private int bgringColor = 0x99FFFFFF;//背景圆环的颜色
    private int textbgColor = 0xFFFFFFFF;//文本背景的颜色
    private int mtextColor = 0xFF987DE9;//文字颜色

    private float textpaddingLeft = 10;
    private float textpaddingRight = 10;
    private float textpaddingTop = 5;
    private float textpaddingBottom = 5;

    private float mTextsize = 50;//文本字体大小


    private int ringBound = 16; //圆环的外边框
    private int bgRingBound = 8; //背景圆环的外边框

    private int mRadius = 300; //圆环半径

    //mWidth取Fill_parent or exactly时的width，
    // mHeight取Fill_parent or exactly时的height ，
    // mRadius  instead by attr radius
    private int mWidth;
    private int mHeight;

    private int drawDurition = 2000;//动画时长

    /**
     * Recomputed in every onMeasure as 90 plus half the gap, so a value set through
     * setBgstartAngle lasts only until the next measure.
     */
    private int bgstartAngle;//背景圆弧起始角度
    private int currProgressStartAngle = 270;

    private float fontLeftPoiX;
    private float fontRightPoiX;
    private float fontPOiY;
    private RectF leftTextrectF;
    private RectF rightTextrectF;
    private boolean isAnimate = true;

    /**
     * Current progress sweep in degrees, signed like the progress. drawProgress or its animator
     * writes it and draw reads it.
     */
    private Float animateAngle = 0.0f;

    public EnergyProgressRing(Context context) {
        super(context);
        initSet();
    }

    public EnergyProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        abtainAttrs(context,attrs,0);
        initSet();
    }

    public EnergyProgressRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        abtainAttrs(context, attrs, defStyleAttr);
        initSet();
    }

    public int getTotalAngle() {
        return totalAngle;
    }

    /**
     * The background arc and label geometry pick this up only at the next onMeasure, and this
     * setter does not request a layout. drawProgress, however, uses the new value at once for the
     * per-side limit.
     */
    public void setTotalAngle(int totalAngle) {
        this.totalAngle = totalAngle;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getmCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Drawing starts straight away, so set the colours, animation flag, duration and maximum
     * before calling this. Example: 20 of 100 with the default 224 degree arc gives 0.2 × 112 =
     * 22.4 degrees.
     */
    public void setmCurrentProgress(int mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;

        drawProgress();
    }


    public float getTextpaddingLeft() {
        return textpaddingLeft;
    }

    public void setTextpaddingLeft(float textpaddingLeft) {
        this.textpaddingLeft = textpaddingLeft;
    }

    public float getTextpaddingRight() {
        return textpaddingRight;
    }

    public void setTextpaddingRight(float textpaddingRight) {
        this.textpaddingRight = textpaddingRight;
    }

    public float getTextpaddingTop() {
        return textpaddingTop;
    }

    public void setTextpaddingTop(float textpaddingTop) {
        this.textpaddingTop = textpaddingTop;
    }

    public float getTextpaddingBottom() {
        return textpaddingBottom;
    }

    public void setTextpaddingBottom(float textpaddingBottom) {
        this.textpaddingBottom = textpaddingBottom;
    }

    public float getmTextsize() {
        return mTextsize;
    }

    public void setmTextsize(float mTextsize) {
        this.mTextsize = mTextsize;
        textPaint.setTextSize(mTextsize);
    }

    public int getBgstartAngle() {
        return bgstartAngle;
    }

    /**
     * onMeasure overwrites this value at every measure.
     */
    public void setBgstartAngle(int bgstartAngle) {
        this.bgstartAngle = bgstartAngle;
    }

    public int getCurrProgressStartAngle() {
        return currProgressStartAngle;
    }

    public void setCurrProgressStartAngle(int currProgressStartAngle) {
        this.currProgressStartAngle = currProgressStartAngle;
    }

    public boolean isAnimate() {
        return isAnimate;
    }

    public void setAnimate(boolean animate) {
        isAnimate = animate;
    }

    public int getLeftRingColor() {
        return leftRingColor;
    }

    /**
     * The paint needs no update here because drawProgress picks the colour on each progress
     * change; the new colour appears from the next setmCurrentProgress call.
     */
    public void setLeftRingColor(int leftRingColor) {
        this.leftRingColor = leftRingColor;
    }

    public int getRightRingColor() {
        return rightRingColor;
    }

    public void setRightRingColor(int rightRingColor) {
        this.rightRingColor = rightRingColor;
    }

    public int getBgringColor() {
        return bgringColor;
    }

    public void setBgringColor(int bgringColor) {
        this.bgringColor = bgringColor;
        bgRingPaint.setColor(bgringColor);
    }

    public int getTextbgColor() {
        return textbgColor;
    }

    public void setTextbgColor(int textbgColor) {
        this.textbgColor = textbgColor;
    }

    public int getMtextColor() {
        return mtextColor;
    }

    public void setMtextColor(int mtextColor) {
        this.mtextColor = mtextColor;
    }

    /**
     * Int overloads of the padding and text-size setters. As with the float versions, paddings
     * change the label boxes only after the next onMeasure.
     */
    public void setTextpaddingRight(int textpaddingRight) {
        this.textpaddingRight = textpaddingRight;
    }

    public void setTextpaddingTop(int textpaddingTop) {
        this.textpaddingTop = textpaddingTop;
    }

    public void setTextpaddingBottom(int textpaddingBottom) {
        this.textpaddingBottom = textpaddingBottom;
    }

    public void setmTextsize(int mTextsize) {
        this.mTextsize = mTextsize;
        textPaint.setTextSize(mTextsize);
    }

    public int getRingBound() {
        return ringBound;
    }

    /**
     * The paint stroke changes at once and shows at the next draw. The AT_MOST width and default
     * height, which are derived from ringBound, change only at the next measure.
     */
    public void setRingBound(int ringBound) {
        this.ringBound = ringBound;
        ringPaint.setStrokeWidth(ringBound);
    }

    public int getBgRingBound() {
        return bgRingBound;
    }

    public void setBgRingBound(int bgRingBound) {
        this.bgRingBound = bgRingBound;
        bgRingPaint.setStrokeWidth(bgRingBound);
    }

    public int getmRadius() {
        return mRadius;
    }

    /**
     * Only onMeasure uses the radius for the arc rectangle, view size and label positions, so a
     * new radius shows after the next layout pass; this setter does not request one.
     */
    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getDrawDurition() {
        return drawDurition;
    }

    public void setDrawDurition(int drawDurition) {
        this.drawDurition = drawDurition;
    }

    /**
     * 1>从xml中获取自定义属性
     * 2>通过TypedArray将属性解析出来
     * 3> 释放
     */
    private void abtainAttrs(Context context, AttributeSet attrs,int defStyleAttr) {
        // Each read falls back to the field's current value, so attributes absent from the XML
        // keep the defaults above. Dimensions come back in pixels, and the int fields truncate
        // them.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.EnergyProgressRing,defStyleAttr,0);

        totalAngle = typedArray.getInteger(R.styleable.EnergyProgressRing_totalAngle,totalAngle);
        maxProgress = typedArray.getInteger(R.styleable.EnergyProgressRing_maxProgress,maxProgress);

        currProgressStartAngle =  typedArray.getInteger(R.styleable.EnergyProgressRing_currProgressStartAngle,currProgressStartAngle);
        leftRingColor = typedArray.getColor(R.styleable.EnergyProgressRing_leftRingColor,leftRingColor);
        rightRingColor = typedArray.getColor(R.styleable.EnergyProgressRing_rightRingColor,rightRingColor);
        bgringColor = typedArray.getColor(R.styleable.EnergyProgressRing_bgringColor,bgringColor);
        textbgColor = typedArray.getColor(R.styleable.EnergyProgressRing_textbgColor,textbgColor);
        mtextColor = typedArray.getColor(R.styleable.EnergyProgressRing_mtextcolor,mtextColor);

        textpaddingLeft = typedArray.getDimension(R.styleable.EnergyProgressRing_textpaddingLeft,textpaddingLeft);
        textpaddingRight = typedArray.getDimension(R.styleable.EnergyProgressRing_textpaddingRight,textpaddingRight);
        textpaddingBottom = typedArray.getDimension(R.styleable.EnergyProgressRing_textpaddingBottom,textpaddingBottom);
        textpaddingTop = typedArray.getDimension(R.styleable.EnergyProgressRing_textpaddingTop,textpaddingTop);
        mTextsize = typedArray.getDimension(R.styleable.EnergyProgressRing_mtextsize,mTextsize);

        ringBound = (int) typedArray.getDimension(R.styleable.EnergyProgressRing_ringBound,ringBound);
        bgRingBound = (int) typedArray.getDimension(R.styleable.EnergyProgressRing_bgringBound,bgRingBound);
        mRadius = (int) typedArray.getDimension(R.styleable.EnergyProgressRing_radius,mRadius);
        TypedValue duration = typedArray.peekValue(R.styleable.EnergyProgressRing_drawDurition);
        // If the duration is written as a dimension, its raw number is taken without unit scaling,
        // so 1500dp gives 1500 milliseconds; otherwise it is read as an integer.
        drawDurition = duration != null && duration.type == TypedValue.TYPE_DIMENSION
                ? (int) TypedValue.complexToFloat(duration.data)
                : typedArray.getInteger(R.styleable.EnergyProgressRing_drawDurition,drawDurition);

        // Recycling hands the array back to the framework, so no attribute may be read after this
        // line.
        typedArray.recycle();

    }

    /**
     * 初始画笔的各种配置
     */
    private void initSet() {
        // Paints are built once here; later changes to textbgColor or mtextColor do not reach
        // them.
        ringPaint= new Paint();
        // This runs after abtainAttrs in the attribute constructors, so the paints start with the
        // XML values. drawProgress replaces this paint's colour on every progress change.
        ringPaint.setStyle(Paint.Style.STROKE);//空心圆
        ringPaint.setAntiAlias(true);//抗锯齿
        // Round caps extend each arc end by half the stroke width beyond its angle.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(leftRingColor);
        ringPaint.setStrokeWidth(ringBound);

        bgRingPaint = new Paint();
        bgRingPaint.setStyle(Paint.Style.STROKE);
        bgRingPaint.setStrokeWidth(bgRingBound);
        bgRingPaint.setStrokeCap(Paint.Cap.ROUND);
        bgRingPaint.setColor(bgringColor);
        bgRingPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(mtextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(mTextsize);
        // Centre alignment makes the x passed to drawText the middle of each label, which the box
        // calculations in onMeasure rely on.
        textPaint.setTextAlign(Paint.Align.CENTER);

        textbgPaint = new Paint();
        textbgPaint.setColor(textbgColor);
        textbgPaint.setAntiAlias(true);
        textbgPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wsize = MeasureSpec.getSize(widthMeasureSpec);

        // For width, EXACTLY takes the spec size and AT_MOST uses the outer diameter, 632 px with
        // the defaults. UNSPECIFIED keeps mWidth unchanged, which is 0 unless setmWidth was
        // called.
        if(wmode == MeasureSpec.EXACTLY){
            mWidth = wsize;
        }else if(wmode == MeasureSpec.AT_MOST){
            mWidth = (int) ((mRadius + ringBound ) * 2);
        }

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if(hmode == MeasureSpec.EXACTLY ){
            mHeight = hsize;
        }else{
            // Any non-exact height drops the part of the circle below the gap. With the 136 degree
            // gap, v = 1 - cos 68° ≈ 0.625, so the defaults give 632 - 187 = 445 px.
            double v = 1-Math.cos((360-totalAngle)* Math.PI/360);
            mHeight = (mRadius + ringBound)*2 - (int) (mRadius*v);
        }

        setMeasuredDimension(mWidth,mHeight);
        // The circle is centred horizontally, and its top is pushed down by the same half of the
        // spare width, for example 16 px at width 632. Integer halving drops an odd pixel.
        int offsetx = mWidth - mRadius *2;
        mArcRectF = new RectF(offsetx/2,offsetx/2,mRadius * 2 + offsetx/2,mRadius * 2+offsetx/2);

        //计算两点的位置 以及文字位置
        int freeangle = 360 - totalAngle;
        // Android angles run clockwise from three o'clock, so 90 is the bottom. Starting 68
        // degrees past it, at 158, and sweeping 224 degrees ends at 22, which centres the gap at
        // the bottom.
        int sideangle = freeangle / 2;
        //确定背景起始位置
        bgstartAngle = 90 + sideangle;

        // The sine and cosine of half the gap place the arc end points relative to the centre.
        // With the defaults the left label sits at x ≈ 316 - 278.2 = 37.8 and the right one at
        // 594.2.
        float fontpoixOffSet = (float) Math.sin((360 - totalAngle) * Math.PI / 360) * mRadius;
        fontLeftPoiX = mWidth/2 -  fontpoixOffSet;
        fontRightPoiX = mWidth/2 +  fontpoixOffSet;
        double cos = Math.cos((360 - totalAngle) * Math.PI / 360);
        Rect mTextrect = new Rect();
        // Only the first character is measured, so each box spans one character width on each side
        // of the centred label, plus padding. bounds.top is negative, which puts the box top above
        // the baseline.
        textPaint.getTextBounds("增重",0,1,mTextrect);
        int textHeight = mTextrect.height();
        // The baseline sits at the height of the arc ends: 300 × (1 + 0.375) + 16 ≈ 428.4 with the
        // defaults.
        fontPOiY =(float) ( mRadius  * (1+cos))+ offsetx/2;

        leftTextrectF = new RectF(fontLeftPoiX + mTextrect.left - ( mTextrect.right - mTextrect.left )- textpaddingLeft,fontPOiY+ mTextrect.top -  textpaddingTop,
                fontLeftPoiX + ( mTextrect.right - mTextrect.left ) +textpaddingRight,fontPOiY +mTextrect.bottom + textpaddingBottom);
        rightTextrectF = new RectF(fontRightPoiX + mTextrect.left- (mTextrect.right - mTextrect.left )- textpaddingLeft,fontPOiY + mTextrect.top -  textpaddingTop,
                fontRightPoiX + ( mTextrect.right - mTextrect.left ) +textpaddingRight,fontPOiY + mTextrect.bottom+ textpaddingBottom);


    }

    /**
     * Relies on onMeasure having run, because the rectangles and label positions are created
     * there. The background arc, boxes and text are drawn first so that the progress arc, drawn
     * last from 270 degrees (the top), paints over them.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.canvas = canvas;
        canvas.drawArc(mArcRectF,bgstartAngle,totalAngle,false,bgRingPaint);
        canvas.drawRoundRect(leftTextrectF,10,10,textbgPaint);
        canvas.drawRoundRect(rightTextrectF,10,10,textbgPaint);
        canvas.drawText("增重",fontLeftPoiX,fontPOiY,textPaint);
        canvas.drawText("减重",fontRightPoiX,fontPOiY,textPaint);
        canvas.drawArc(mArcRectF,270,animateAngle,false,ringPaint);
    }


    /**
     * 画进度
     */
    private void drawProgress() {

        // Progress equal to maxProgress reaches exactly one arc end.
        int sideTotalAngle = totalAngle / 2;
        // This is a float division, so a zero maximum gives an infinite or NaN fraction instead of
        // throwing.
        float angleTransBy =  mCurrentProgress*1.0f/maxProgress;

        // A zero or negative fraction uses the left colour and a positive one the right colour.
        ringPaint.setColor(angleTransBy >0 ? rightRingColor : leftRingColor);

        if(isAnimate){
            float wholeAngle = sideTotalAngle * angleTransBy;

            // Each call builds a new animator starting at 0, so the arc regrows from the top every
            // time. No reference to earlier animators is kept, and they keep writing animateAngle
            // until they finish.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,wholeAngle).setDuration(drawDurition);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animateAngle = (Float) animation.getAnimatedValue();
                    // postInvalidate queues a redraw on the UI thread and works from any thread.
                    postInvalidate();
                }
            });

            valueAnimator.start();

        }else{
            // Without animation the final sweep is applied at once; for example, -50 of 100 gives
            // -56 degrees, counterclockwise towards the left end.
            animateAngle =  sideTotalAngle * angleTransBy;
            postInvalidate();
        }


    }
}
