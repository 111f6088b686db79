/*
 * Abstract line-chart view that splits its padded bounds into a y-label strip, an x-label strip
 * and a plot area, then lets subclasses turn cached data into lines. Axes come from the shared
 * BaseParms. prepare re-reads them and recomputes the areas whenever the size or the data changes,
 * and builds axis coordinates only when data is present. onDraw draws the horizontal grid with its
 * y labels, and drawXContent is available to subclasses for the x labels.
 */
package cn.priravex.bloodglucose.customview.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;
import cn.priravex.sleep.widget.chart.ChartData;
import cn.priravex.utils.CommonTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChart extends View {

    //保存当前坐标的参数,以及当前view各方面的配置
    protected BaseParms parms;

    /**
     * Raw series keyed by an integer index; the whole map is handed to dealLineData once the areas
     * are known.
     */
    protected Map<Integer, List<Float>> mDatas = new HashMap<>();//缓存数据

    protected Map<Integer, List<ChartData>> mChartDatas = new HashMap<>();//缓存当前view线数据

    //坐标系
    protected XAxis xAxis;
    protected YAxis yAxis;
    protected RectF xArea;
    protected RectF yArea;
    protected RectF linesArea;
    protected RectF validArea;


    public BaseChart(Context context) {
        super(context);
        init();
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        parms = new BaseParms(getContext());
    }

    public Map<Integer, List<Float>> getmDatas() {
        return mDatas;
    }

    public void setmDatas(Map<Integer, List<Float>> mDatas) {
        this.mDatas = mDatas;
        // Layout is recomputed before redrawing so the new data is mapped into the current areas;
        // postInvalidate also works from a non-UI thread.
        prepare();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {//获取view的大小
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    private void prepare() {
        // Axes are fetched on each pass, so axes replaced through setParms take effect at the next
        // size change or data update.
        if (parms != null) {

            xAxis = parms.getxAxis();

            yAxis = parms.getyAxis();
        }
        calcChartAreas();//计算绘图区域
        // With no data the areas are still computed, but axis coordinates and line data are left
        // untouched.
        if (!mDatas.isEmpty()) {
            calcXY();
        }
    }


    private void calcXY() {
        // linesArea must already be computed by calcChartAreas; both axes and the line data are
        // positioned inside it.
        yAxis.createYValue(linesArea);
        xAxis.createXValue(linesArea);
        dealLineData(mDatas);
    }

    /**
     * 计算各个view的大小
     */
    private void calcChartAreas() {
        // Width of the y strip follows the expected label: the max value as text, or two
        // characters when no positive max is set.
        String str = "00";//默认最大值
        if (yAxis.getmMaxValue() > 0) {
            str = String.valueOf(yAxis.getmMaxValue());
        }

        //当前组件左,上的有效位置
        float left = getPaddingLeft() + dip2px(5);
        float top = getPaddingTop() + parms.getTextToXY();
        float right = getMeasuredWidth() - getPaddingRight() - dip2px(5);
        float bottom = getMeasuredHeight() - getPaddingBottom();
        validArea = new RectF(left, top, right, bottom);

        float yLeft = validArea.left;
        float yTop = validArea.top;
        float yRight = validArea.left + xAxis.getValueWidth(str) + parms.getTextToXY();
        // Reserves one text height and two label gaps below the y strip for the x labels.
        float yBottom = validArea.bottom - xAxis.getValueHegit() - parms.getTextToXY() * 2;
        //当前y坐标位置
        yArea = new RectF(yLeft, yTop, yRight, yBottom);
        yAxis.setmArea(yArea);

        //当前x坐标位置
        float xLeft = yArea.left;
        float xTop = yArea.bottom;
        float xRight = validArea.right;
        float xBottom = validArea.bottom;
        xArea = new RectF(xLeft, xTop, xRight, xBottom);
        xAxis.setmArea(xArea);

        //两边留出 y轴 一半总长度的距离
        float linesLeft = yArea.left + yArea.width() / 2;
        float linesTop = yArea.top;
        float linesRight = xArea.right - yArea.width() / 2;
        float linesBottom = xArea.top;
        linesArea = new RectF(linesLeft, linesTop, linesRight, linesBottom);
    }

    abstract void dealLineData(Map<Integer, List<Float>> integerListMap);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawX(canvas);
        if (mChartDatas.isEmpty()) return;

    }

    /**
     * 查看view各部分占用情况
     * 当前组件  绿色
     * x轴      红色
     * y轴      蓝色
     */
    private void test(Canvas canvas) {
        Paint xypaint = new Paint();
        xypaint.setColor(Color.GREEN);
        xypaint.setAlpha(100);
        canvas.drawRect(linesArea, xypaint);

        xypaint.setColor(Color.RED);
        xypaint.setAlpha(100);
        canvas.drawRect(xArea, xypaint);


        xypaint.setColor(Color.BLUE);
        xypaint.setAlpha(100);
        canvas.drawRect(yArea, xypaint);
    }

    //画x轴
    protected void drawX(Canvas canvas) {

        // One horizontal grid line per y coordinate, labelled with the matching y label; the
        // axis's mData and mValue are indexed together.
        List<Float> valueList = yAxis.getmValue();

        for (int i = 0; i < valueList.size(); i++) {
            Paint paint = yAxis.getmAxisPaint();
            paint.setColor(getResources().getColor(R.color.resColorFontLight));
            //线
            canvas.drawLine(linesArea.left * 3, valueList.get(i), linesArea.right, valueList.get(i), paint);

            //文字
            String str = yAxis.getmData().get(i) + "";
            // Labels with these two texts are not drawn, while their grid lines still appear.
            if ("0.0".equals(str) || "25.0".equals(str)) continue;
            float width = yAxis.getValueWidth(str);
            // The centred text is shifted right by half its width so its left edge sits 5dp past
            // the plot start; adding half the text height to the line's y centres it vertically on
            // the line.
            canvas.drawText(str, linesArea.left + width / 2 + dip2px(5), valueList.get(i)
                    + yAxis.getValueHegit() / 2, yAxis.getmAxisTextPaint());
        }
    }

    //画x轴文字
    protected void drawXContent(Canvas canvas, float width) {
        List<Float> xValue = xAxis.getmXValue();
        for (int i = 0; i < xValue.size(); i++) {

            List xData = xAxis.getmData();
            String str="";
            if (i<xData.size()) {
                str = xData.get(i) + "";
            }
            // Labels longer than five characters keep only what follows the fifth; a ten-character
            // label keeps its last five.
            if (!TextUtils.isEmpty(str) && str.length() > 5)
                str = str.substring(5, str.length());
            float left = xValue.get(i);
            // In detail mode each label moves right by half of getySpace.
            if (xAxis.isDetailsData()) {
                left = xValue.get(i) + xAxis.getySpace() / 2;
            }
            float top = xArea.bottom - xArea.height() / 4 - xAxis.getValueHegit() / 2;

            String currentTiem = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
            // Only the first label is replaced, and only when it equals today's date in MM-dd
            // form.
            if (currentTiem.equals(str)) {
                if (i == 0) {
                    str = "今天";
                }
            }

            TextPaint textPaint = (TextPaint) xAxis.getmAxisTextPaint();
            textPaint.setColor(getResources().getColor(R.color.resColorFont));
            textPaint.setFakeBoldText(false);
            // The width argument is subtracted from every x position, shifting all labels left by
            // the same amount.
            canvas.drawText(str, left - width, top, textPaint);
        }
    }

    public BaseParms getParms() {
        return parms;
    }

    public void setParms(BaseParms parms) {
        this.parms = parms;
        // Only redraws; areas and axis coordinates are not recomputed here.
        postInvalidate();//每次修改配置都重绘当前view;
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
