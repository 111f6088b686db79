/*
 * Base view for sleep history line charts. It splits itself into a Y label column, an X label band
 * and a plotting area, then draws the Y labels, with protected helpers for grid lines and X
 * labels. Settings and both axes come from a BaseParms given through setParms. setmDatas or a size
 * change runs prepare. prepare reads the axes from that BaseParms, computes the areas, lets the
 * axes compute their positions inside linesArea, and passes the raw history map to the subclass's
 * dealLineData.
 */
package cn.priravex.sleep.widget.chart;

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
import cn.priravex.sleep.bean.history.SleepHistoryItem;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChart extends View {

    protected RectF xArea;
    protected RectF yArea;
    protected RectF validArea;
    protected RectF linesArea;

    protected XAxis xAxis;
    protected YAxis yAxis;
    protected BaseParms parms;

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

    protected void init() {}

    public Map<Integer, List<SleepHistoryItem>> getmDatas() {
        return mDatas;
    }

    /**
     * Replacing data recomputes the layout and conversion at once. parms must already be set, and
     * the view should be measured, for the areas to hold real sizes.
     */
    public void setmDatas(Map<Integer, List<SleepHistoryItem>> mDatas) {
        this.mDatas = mDatas;
        prepare();
        postInvalidate();
    }

    abstract void dealLineData(Map<Integer, List<SleepHistoryItem>> mDatas);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    /**
     * parms must be set before this runs. The null check only skips refreshing the axes;
     * calcChartAreas and calcXY then use parms, xAxis and yAxis directly.
     */
    private void prepare() {
        if (parms != null) {
            xAxis = parms.getxAxis();
            yAxis = parms.getyAxis();
        }
        calcChartAreas();
        calcXY();
    }

    /**
     * Order matters: both axes need the linesArea just computed, and dealLineData runs only after
     * they have been given it.
     */
    private void calcXY() {
        yAxis.createYValue(linesArea);
        xAxis.createXValue(linesArea);
        dealLineData(mDatas);
    }

    /**
     * 计算图标的位置范围
     */
    private void calcChartAreas() {
        // "00" is the width sample when no positive maximum is set. Otherwise the float is
        // printed, so 12.0 becomes "12.0", which widens the Y column.
        String valueY = "00";
        if (yAxis.getmMaxValue() > 0) {
            valueY = String.valueOf(yAxis.getmMaxValue());
        }

        // Example: with no padding, a 1080x600 view and density 3 (5dp = 15, textToXY = 30),
        // validArea is (15, 30, 1065, 600).
        float startX = getPaddingLeft() + dip2px(5f);
        float startY = getPaddingTop() + parms.getTextToXY();
        float stopX = getMeasuredWidth() - getPaddingRight() - dip2px(5f);
        float stopY = getMeasuredHeight() - getPaddingBottom();
        validArea = new RectF(startX, startY, stopX, stopY);

        startX = validArea.left;
        startY = validArea.top;
        // The Y column is as wide as the sample label plus one gap, measured with the X axis text
        // paint. Its bottom leaves room for one X label height and two gaps.
        stopX = validArea.left + xAxis.getValueWidth(valueY) + parms.getTextToXY();
        stopY = validArea.bottom - xAxis.getValueHegit() - parms.getTextToXY() * 2;
        yArea = new RectF(startX, startY, stopX, stopY);
        yAxis.setmArea(yArea);

        startX = yArea.left;
        startY = yArea.bottom;
        stopX = validArea.right;
        stopY = validArea.bottom;
        xArea = new RectF(startX, startY, stopX, stopY);
        xAxis.setmArea(xArea);

        startX = yArea.right;
        startY = yArea.top;
        // linesArea sits right of the Y column and above the X band. Its right edge is pulled in
        // by half the Y column width.
        stopX = xArea.right - yArea.width() / 2f;
        stopY = xArea.top;
        linesArea = new RectF(startX, startY, stopX, stopY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawX(canvas);
        // With no processed chart data, drawing stops after the Y labels.
        if (mChartDatas.isEmpty()) {
            return;
        }
    }

    private void test(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(100);
        canvas.drawRect(linesArea, paint);

        paint.setColor(Color.RED);
        paint.setAlpha(100);
        canvas.drawRect(xArea, paint);

        paint.setColor(Color.BLUE);
        paint.setAlpha(100);
        canvas.drawRect(yArea, paint);
    }

    /**
     * 画y轴上的数字
     *
     * @param canvas
     */
    protected void drawX(Canvas canvas) {
        // The cast requires the positions list to be an ArrayList, as BaseAxis creates it. Labels
        // come from mData at the same index, so mData needs at least as many entries as there are
        // positions.
        List<Float> mValues = yAxis.getmValue();
        ArrayList<Float> mYvalue = (ArrayList<Float>) mValues;
        int num = mYvalue.size();
        for (int i = 0; i < num; i++) {
            String item = yAxis.getmData().get(i) + "";
            // With centered text, x = yArea.right - width/2 puts the label's right edge on the
            // column edge. Adding half the text height to the position centers the label
            // vertically on that value.
            canvas.drawText(item, yArea.right - yAxis.getValueWidth(item) / 2f, mYvalue.get(i) + yAxis.getValueHegit() / 2f, yAxis.getmAxisTextPaint());
        }
    }

    /**
     * 画y轴各线
     *
     * @param canvas
     */
    protected void drawY(Canvas canvas) {
        List<Float> mValues = xAxis.getmXValue();
        ArrayList<Float> mXvalue = (ArrayList<Float>) mValues;
        int sizeX = mXvalue.size();
        for (int i = 0; i < sizeX; i++) {
            // Each grid line is the sleep_line nine-patch, stretched to 2dp wide and the full
            // height of linesArea, starting at the X position.
            Rect mRect = new Rect();
            mRect.left = (int) mXvalue.get(i).floatValue();
            mRect.right = mRect.left + dip2px(2f);
            mRect.top = (int) linesArea.top;
            mRect.bottom = (int) linesArea.bottom;

            NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) getResources().getDrawable(R.mipmap.sleep_line);
            ninePatchDrawable.setBounds(mRect);
            ninePatchDrawable.draw(canvas);
        }
    }

    /**
     * 画x轴各value
     *
     * @param canvas
     * @param offsetX
     */
    protected void drawXContent(Canvas canvas, float offsetX) {
        List<Float> mValues = xAxis.getmXValue();
        ArrayList<Float> xValues = (ArrayList<Float>) mValues;
        int xNum = xValues.size();
        for (int i = 0; i < xNum; i++) {
            // Positions beyond the label list draw an empty string. A label longer than 5
            // characters keeps only what follows its fifth character, so a "yyyy-MM-dd" label
            // becomes "MM-dd" for the comparison below.
            String item = "";
            List mlist = xAxis.getmData();
            if (i < mlist.size()) {
                item = mlist.get(i) + "";
            }
            if (!TextUtils.isEmpty(item) && item.length() > 5)
                item = item.substring(5, item.length());

            float x = xValues.get(i).floatValue();
            // In detail mode each label is shifted right by half of getySpace.
            if (xAxis.isDetailsData()) {
                x = xValues.get(i).floatValue() + xAxis.getySpace() / 2f;
            }
            // The baseline sits a quarter of the band height plus half a text height above the
            // band's bottom.
            float y = xArea.bottom - xArea.height() / 4f - xAxis.getValueHegit() / 2f;
            //如果当前元素是当天，显示文案为“今天”
            String currentTime = CommonTimeUtil.getTime2("" + System.currentTimeMillis(), "MM-dd");
            // Only the first label is replaced with the text for "today", and only when it matches
            // today's MM-dd.
            if (currentTime.equals(item) && i == 0)
                item = "今天";

            TextPaint paint = xAxis.getmAxisTextPaint();
            // Color and bold are reset on the shared axis paint for each label. offsetX moves
            // every label left by the same amount.
            paint.setColor(Color.parseColor("#535353"));
            paint.setFakeBoldText(false);
            canvas.drawText(item, x - offsetX, y, paint);
        }
    }

    public BaseParms getParms() {
        return parms;
    }

    public void setParms(BaseParms parms) {
        // Only schedules a redraw. The new axes are picked up on the next prepare, which setmDatas
        // or a size change triggers.
        this.parms = parms;
        postInvalidate();
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
