/*
 * Abstract chart view that lays out a Y label column, an X label strip and a plot rectangle from
 * padding, shared parameters and text metrics, then draws axis labels and grid lines. Setting data
 * or a size change runs prepare, which takes both axes from the parameters, computes the areas,
 * lets each axis compute pixel positions inside the plot area and finally hands the raw data to
 * the subclass's dealLineData. Parameters must be set before the view is sized or given data,
 * since the layout step reads them and both axes.
 */
package cn.priravex.custom.sleepchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表的基类
 */
public abstract class BaseChart extends View {

    /**
     * Source of both axes and of the spacing; setParms only posts a redraw, so new axes take
     * effect on the next size change or setmDatas call.
     */
    protected BaseParms parms;

    /**
     * 有效图表显示区域
     */
    protected RectF validArea;
    /**
     * Y轴使用的空间
     */
    protected RectF yArea;
    /**
     * X轴使用的控件
     */
    protected RectF xArea;

    /**
     * 绘制内容的控件区域大小
     */
    protected RectF linesArea;

    protected YAxis yAxis;

    protected XAxis xAxis;

    /**
     * Raw sleep items keyed by integer, replaced as a whole by setmDatas.
     */
    protected Map<Integer, List<SleepHistoryItem>> mDatas = new HashMap<>();

    protected Map<Integer, List<ChartData>> mChartDatas = new HashMap<>();

    public BaseChart(Context context) {
        super(context);
        init();
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {

    }

    /**
     * Called last in prepare, after both axes have computed their positions, so implementations
     * can map the items onto those positions.
     */
    abstract void dealLineData(Map<Integer, List<SleepHistoryItem>> mDatas);

    public Map<Integer, List<SleepHistoryItem>> getmDatas() {
        return mDatas;
    }

    public void setmDatas(Map<Integer, List<SleepHistoryItem>> mDatas) {
        this.mDatas = mDatas;
        // The layout is rebuilt before the redraw is posted, so onDraw sees areas and positions
        // that match the new data.
        prepare();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    private void prepare() {
        if (parms != null) {
            // When parms is null the axes from an earlier call are kept; on the very first call no
            // axes exist yet.
            xAxis = parms.getxAxis();
            yAxis = parms.getyAxis();
        }
        calcChartAreas();
        calcXY();
    }

    private void calcXY() {

        // Axis positions are derived from linesArea, so calcChartAreas has to run first.
        yAxis.createYValue(linesArea);
        xAxis.createXValue(linesArea);
        dealLineData(mDatas);

    }

    /**
     * 确定图片显示需要的区域大小
     */
    private void calcChartAreas() {

        // Stands in for the Y label width when no positive maximum is set; otherwise
        // String.valueOf yields e.g. "12.0" for 12, and that string's width sets the column width.
        String yMaxValue = "00";
        if (yAxis.getmMaxValue() > 0) {
            yMaxValue = String.valueOf(yAxis.getmMaxValue());
        }
        // 计算有效区域 会间距文字大小和X Y数轴的区域
        //1先获取控件的区域
        validArea = new RectF(getPaddingLeft() + dip2px(5),
                getPaddingTop() + parms.getTextToXY(),
                getMeasuredWidth() - getPaddingRight() - dip2px(15),
                getMeasuredHeight() - getPaddingBottom());
        //2计算Y轴使用的空间
        yArea = new RectF(validArea.left,
                validArea.top,
                validArea.left + xAxis.getValueWidth(yMaxValue) + parms.getTextToXY(),
                validArea.bottom - xAxis.getValueHegit() - parms.getTextToXY() * 2);
        // The Y column reaches from the left edge to the label width plus one gap, and stops above
        // room for a text line and two gaps; e.g. bottom 400, text height 21, gap 20 gives 400 -
        // 21 - 40 = 339.
        yAxis.setmArea(yArea);
        //3计算X轴使用的空间
        xArea = new RectF(yArea.left,
                yArea.bottom,
                validArea.right,
                validArea.bottom);
        // The X strip spans the full width under the Y column; the plot area sits right of the Y
        // column and above the strip, inset on the right by half the Y column width plus 5dp.
        xAxis.setmArea(xArea);
        //4计算检查可以绘制内容的空间
        linesArea = new RectF(yArea.right,
                yArea.top,
                xArea.right - yArea.width() / 2 - dip2px(5),
                xArea.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制X轴
        drawX(canvas);
        if (mChartDatas.isEmpty()) {
            return;
        }
    }

    private void test(Canvas canvas) {
        Paint testPaint = new Paint();
        testPaint.setColor(Color.GREEN);
        testPaint.setAlpha(100);
        canvas.drawRect(linesArea, testPaint);
        testPaint.setColor(Color.RED);
        testPaint.setAlpha(100);
        canvas.drawRect(xArea, testPaint);
        testPaint.setColor(Color.BLUE);
        testPaint.setAlpha(100);
        canvas.drawRect(yArea, testPaint);
    }

    /**
     * 绘制Y轴刻度文字
     */
    protected void drawX(Canvas canvas) {

        // Each Y position pairs with the label at the same index, so the label list must be at
        // least as long as the positions; the cast needs an ArrayList, which BaseAxis creates by
        // default.
        List<Float> mValues = yAxis.getmValue();
        ArrayList<Float> yValues = (ArrayList<Float>) mValues;

        for (int i = 0; i < yValues.size(); i++) {
            String value = yAxis.getmData().get(i) + "";
            // With centre-aligned text, subtracting half the width puts the label's right edge on
            // yArea.right, and adding half the text height centres it vertically on the tick
            // position.
            canvas.drawText(value,
                    yArea.right - yAxis.getValueWidth(value) / 2,
                    yValues.get(i) + yAxis.getValueHegit() / 2,
                    yAxis.getmAxisTextPaint());
        }

    }

    /**
     * 在X轴刻度位置绘制竖线
     */
    protected void drawY(Canvas canvas) {
        List<Float> mValues = xAxis.getmXValue();
        ArrayList<Float> xValues = (ArrayList<Float>) mValues;
        for (int i = 0; i < xValues.size(); i++) {
            //取到了X的位置
            Rect lineRect = new Rect();
            // Each line is 2dp wide, starts at the X position and spans the plot area's full
            // height; the nine-patch stretches to fill that rectangle.
            lineRect.left = (int) (float) (xValues.get(i));
            lineRect.right = lineRect.left + dip2px(2);
            lineRect.top = (int) (linesArea.top);
            lineRect.bottom = (int) (linesArea.bottom);

            NinePatchDrawable lineBackGround = (NinePatchDrawable) getResources().getDrawable(R.drawable.custom_sleep_line);
            lineBackGround.setBounds(lineRect);
            lineBackGround.draw(canvas);
        }
    }


    /**
     * 绘制X轴坐标轴的内容
     */
    protected void drawXContent(Canvas canvas, float textOffset) {

        List<Float> mValues = xAxis.getmXValue();
        ArrayList<Float> xValues = (ArrayList<Float>) mValues;

        for (int i = 0; i < xValues.size(); i++) {

            List chartDatas = xAxis.getmData();
            String value = "";
            // Positions without a matching label get an empty string instead of failing.
            if (i < chartDatas.size()) {
                value = chartDatas.get(i) + "";
            }
            //去掉年份
            if (!TextUtils.isEmpty(value) && value.length() > 5) {
                // Strings longer than five characters lose their first five, so a yyyy-MM-dd value
                // becomes MM-dd.
                value = value.substring(5, value.length());
            }
            float x = xValues.get(i);
            if (xAxis.isDetailsData()) {
                // In detail mode labels shift right by half the axis spacing, placing them between
                // positions rather than on them.
                x = xValues.get(i) + xAxis.getySpace() / 2.0f;
            }
            // The baseline sits a quarter of the strip height plus half a text height above the
            // strip bottom; e.g. bottom 400, height 61, text height 21 gives 400 - 15.25 - 10.5 =
            // 374.25.
            float y = xArea.bottom - xArea.height() / 4 - xAxis.getValueHegit() / 2;
            //第一项为当天日期时显示为"今天"
            String time = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
            // Only the first label is replaced, and only when it equals the current time formatted
            // with the MM-dd pattern, which is why the year is stripped first.
            if (time.equals(value) && i == 0) {
                value = "今天";
            }
            TextPaint paint = xAxis.getmAxisTextPaint();
            // The axis text paint is shared, so colour and boldness are reset before every label.
            paint.setColor(Color.parseColor("#535353"));
            paint.setFakeBoldText(false);
            //x值使用圆点的中心点
            canvas.drawText(value, x - textOffset, y, paint);
        }

    }

    public BaseParms getParms() {
        return parms;
    }

    public void setParms(BaseParms parms) {
        this.parms = parms;
        postInvalidate();
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px
    public int dip2px(float dpValue) {
        // Same rounding as BaseAxis.dip2px, but it reads the view's own context.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
