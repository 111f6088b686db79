/*
 * Draws a single dashed line along the view's top edge when the view is wider than it is tall, and
 * along its left edge otherwise. The size comes from onSizeChanged, or from setHeight, and the
 * orientation is chosen again on every draw. setLineAttribute replaces the colour, width and dash
 * pattern, falling back to the defaults set in init.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 类描述:竖直方向虚线
 *
 */

public class VerticalDottedLine extends View {

    /**
     * Set in onSizeChanged; setHeight can override height until the next size change.
     */
    private int width;// 宽度
    private int height;// 高度
    private Paint mPaint;
    private Path mPath;
    private int defaultColor = 0xff000000;
    private PathEffect effects;

    public VerticalDottedLine(Context context) {
        this(context, null);
    }

    public VerticalDottedLine(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VerticalDottedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;// 取得总宽度
        height = h;// 取得总高度
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);// 无填充，描边
        mPaint.setColor(defaultColor);// 默认黑色
        mPaint.setStrokeWidth(ConvertUtils.dp2px(1f));// 线宽
        mPath = new Path();// 绘制虚线的路径
        // The intervals are on/off lengths in pixels: a 4px dash followed by a 2px gap, repeated.
        effects = new DashPathEffect(new float[]{4, 2}, 0); //虚线的间隔，这里是两段
    }

    /**
     * 设置虚线属性
     * @param color  颜色
     * @param stokeWidth 线宽（dp）
     * @param intervals 虚线间隔  偶数数组
     */
    public void setLineAttribute(int color,float stokeWidth,float[] intervals){
        //设置默认
        if (color==0)color = defaultColor;
        //设置默认
        if (stokeWidth==0)stokeWidth = 1;
        //设置默认
        if (intervals==null){
            // A non-null array must hold an even number of values (at least two), as
            // DashPathEffect requires alternating on/off lengths.
            intervals=new float[]{4, 2};
        }
        effects = new DashPathEffect(intervals, 0);
        mPaint.setStrokeWidth(ConvertUtils.dp2px(stokeWidth));// 线宽
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw, so changes to the size or to height since the last
        // draw take effect.
        mPath.reset();
        mPath.moveTo(0, 0);
        // The case is chosen by comparing width with height: 200×1 gives a horizontal line, and a
        // square view gives a vertical one.
        if (width>height)  mPath.lineTo(width, 0);// 水平线，从左到右
        else mPath.lineTo(0, height);// 竖直线，从上到下
        mPaint.setPathEffect(effects);// 设置绘制的虚实
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Sets the line length used in the comparison with width and asks for a redraw that can come
     * from any thread.
     */
    public void setHeight(int height){
        this.height=height;
        postInvalidate();
    }
}
