/*
 * Draws a horizontally scrolling line chart of sport history items, one column per item, with item
 * 0 at the right edge labelled "今天" and older items further left. setList computes the view's
 * total width and stores each item's pixel x/y on the item itself. onMeasure and onDraw then read
 * that state, so setList must run before layout for the width to be right. onDraw draws curves
 * between neighbours, then dots, then date labels. A touch down picks the dot under the finger and
 * the matching up makes it the selection; each later draw reports the selection to the listener.
 */
package cn.priravex.sport.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.bean.SportHistoryItem;
import cn.priravex.utils.CommonLog;

import java.util.List;

public class SportChartView extends View {
    /**
     * 每32dp高度代表的数值
     */
    private int chart_unit = 500;

    private Context mContext;
    private List<SportHistoryItem> list;
    private Paint pointPaint, whitePaint;
    private Paint textPaint;
    private Paint linePaint;

    /**
     * Total content width in pixels. It is set by setList and used as the measured width; it stays
     * 0 until a list is given.
     */
    private int allLenth = 0;
    /**
     * Column pitch: the screen width minus both margins, split into 7, so a week fills one screen.
     * With a 1080px screen and a 45px margin this is (1080-90)/7 = 141px.
     */
    private int spaceWidth = 0;
    private int screenWidth;
    /**
     * Field initializers run after the View constructor, so getContext() inside dip2px is already
     * available here.
     */
    private int allMargin = dip2px(15);
    /**
     * Baseline pixel y; getY maps 0 to this same 166dp height.
     */
    private int chartBottomY = dip2px(166);//底部值x轴线的y值

    private SportHistoryItem selectedDot;//选中点
    /**
     * Dot hit on ACTION_DOWN, held until ACTION_UP commits it to selectedDot.
     */
    private SportHistoryItem pointToSelect;//curPointToSelect

    private SelectedDotListener dotListener;
    private SportHistoryItem backDot;
    /**
     * When true, each draw forces the selection back to backDot, the first item of the last list.
     */
    private boolean isBackToday = false;

    public interface SelectedDotListener {
        void getSelectedDot(SportHistoryItem dot);
    }

    public SportChartView(Context context) {
        super(context);
        init(context);
    }

    public SportChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public boolean isBackToday() {
        return isBackToday;
    }

    public void setBackToday(boolean backToday) {
        isBackToday = backToday;
    }

    private void init(Context context) {
        mContext = context;
        initPaints();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Full display width in pixels, not the parent's width; spaceWidth and the minimum chart
        // width both derive from it.
        screenWidth = wm.getDefaultDisplay().getWidth();
        spaceWidth = (screenWidth - allMargin * 2) / 7;
    }

    private void initPaints() {
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(getResources().getColor(R.color.c9880e6));
        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(getResources().getColor(R.color.cffffff));
        textPaint = new TextPaint();
        textPaint.setTextSize(dip2px(11));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint = new Paint();
        linePaint.setStrokeWidth(dip2px(3));
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.c9880e6));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置chartBar的数据
     *
     * @param list
     * @param type 1卡路里 2步数 3运动时间4里程
     */
    public void setList(List<SportHistoryItem> list, int type) {
        // Recomputes every item's coordinates and resets the selection to item 0. A later
        // setChart_unit only affects the next call here, because y is computed now, not at draw
        // time.
        CommonLog.e("chart:" + this + "type:" + type);
        this.list = list;

        if (list != null) {
            // Width is one pitch per item plus both margins, widened to the screen width for short
            // lists. With 10 items at 141px and a 45px margin: 1410+90 = 1500px. With 5 items, 795
            // <= 1080, so it becomes 1080.
            allLenth = list.size() * spaceWidth + allMargin * 2;
            if (allLenth <= screenWidth) {
                allLenth = screenWidth;
            }
            for (int i = 0; i < list.size(); i++) {
                SportHistoryItem item = list.get(i);
                // Right to left from the newest item, centred in its column. With allLenth 1500,
                // margin 45 and pitch 141, item 0 is at 1500-45-70 = 1385 and item 1 is at 1244.
                item.setX(allLenth - allMargin - spaceWidth / 2 - spaceWidth * i);
                if (type == 1) {
                    // The calorie axis starts at 1000 (SportChartFragment's labels), so calories are
                    // drawn 1000 lower than their value; totals under 1000 sit on the baseline.
                    item.setY(getY(Math.max(0, (int)item.getTotal_calories() - 1000)));
                } else if (type == 2) {
                    item.setY(getY(item.getTotal_steps()));
                } else if (type == 3) {
                    // Integer division by 60 truncates, so any remainder is dropped before
                    // scaling.
                    int time = item.getTotal_time() / 60;
                    item.setY(getY(time));
                } else if (type == 4) {
                    // Distance is divided by 1000 and truncated, so values under 1000 plot at the
                    // baseline.
                    int y = (int) (item.getTotal_distance()/1000d);
                    item.setY(getY(y));
                }

                // Only the first item becomes the default selection and the isBackToday target.
                if (i == 0) {
                    selectedDot = list.get(i);
                    backDot = selectedDot;
                }
            }
        }

        invalidate();
    }

    private int getY(int value) {
        // Each chart_unit of value rises 32dp above the 166dp baseline. Multiplying before
        // dividing keeps the integer precision. At density 3 and unit 500, value 1000 gives 498 -
        // 1000*96/500 = 306px.
        int y = dip2px(166) - value * dip2px(32) / chart_unit;
        // Clamps the top at 38dp, so at density 3 with unit 500 any value of 2000 or more plots at
        // the same height.
        if (y < dip2px(38)) y = dip2px(38);
        return y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the width spec entirely; the view is always as wide as the laid-out data.
        int width = allLenth;
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setList has supplied a list.
        if (list == null)
            return;
        // 开始绘制
        drawLine(canvas);
        drawDots(canvas);
        drawText(canvas);
    }

    private void drawLine(Canvas canvas) {
        Path path = new Path();
        // 绘制
        for (int i = 0; i < list.size() - 1; i++) {
            // Each segment is drawn on its own; without reset, every segment would be redrawn on
            // top of all earlier ones.
            path.reset();
            SportHistoryItem startp = list.get(i);
            SportHistoryItem endp = list.get(i + 1);
            int wt = (int) ((startp.x + endp.x) / 2.0);
            path.moveTo(startp.x, startp.y);
            // Both control points sit at the horizontal midpoint, at the start and end heights, so
            // each curve leaves and enters its dots horizontally. A list with fewer than 2 items
            // draws no line.
            path.cubicTo(wt, startp.y, wt, endp.y, endp.x, endp.y);
            canvas.drawPath(path, linePaint);

        }

    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < list.size(); i++) {
            SportHistoryItem dot = list.get(i);
            // A 6dp white disc under a 4dp coloured disc gives each dot a white ring over the
            // line.
            canvas.drawCircle(dot.getX(), dot.getY(), dip2px(6), whitePaint);
            canvas.drawCircle(dot.getX(), dot.getY(), dip2px(4), pointPaint);
        }

        if (selectedDot != null) {
            // Applied at draw time, so a tap (which clears the flag) is needed to move off the
            // first item while this flag is set.
            if (isBackToday) {
                selectedDot = backDot;
            }
            canvas.drawCircle(selectedDot.getX(), selectedDot.getY(),
                    dip2px(8), whitePaint);
            canvas.drawCircle(selectedDot.getX(), selectedDot.getY(),
                    dip2px(6), pointPaint);
            // Fires on every draw, not only when the selection changes, so the listener can be
            // called repeatedly with the same item.
            if (dotListener != null) {
                dotListener.getSelectedDot(selectedDot);
            }
        }

    }

    private void drawText(Canvas canvas) {
        for (int i = 0; i < list.size(); i++) {
            String date = "";
            int color = 0;
            if (i == 0) {
                color = getResources().getColor(R.color.c9880e6);
                date = "今天";
            } else {
                color = getResources().getColor(R.color.c535353);
                // Uses characters 5 to 9 of the date string, which must therefore be at least 10
                // characters long.
                date = list.get(i).getDate_time().substring(5, 10);
            }
            textPaint.setColor(color);
            // Same column centre as the item's x, shifted left by 15dp so the label sits roughly
            // centred under its dot.
            int x = allLenth - allMargin - spaceWidth / 2 - spaceWidth * i
                    - dip2px(15);
            canvas.drawText(date, x, chartBottomY + dip2px(25), textPaint);
        }
    }

    /**
     * Determines the height of this view
     *
     * @param pHeightMeasureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        final int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        // UNSPECIFIED height leaves the result at 0, so the parent must give an AT_MOST or EXACTLY
        // height.
        if (heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = heightSize;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isBackToday = false;
                // Any touch clears the back-to-today override before hit-testing. Returning true
                // keeps the gesture so ACTION_UP arrives.
                this.pointToSelect = findPointAt((int) e.getX(), (int) e.getY());
                return true;
            // A selection only changes when the down landed on a dot; the up position itself is
            // not tested.
            case MotionEvent.ACTION_UP:
                if (pointToSelect != null) {
                    selectedDot = pointToSelect;
                    pointToSelect = null;
                    postInvalidate();
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return true;
    }

    /**
     * Detects whether a point is at the location x,y
     *
     * @param x
     * @param y
     * @return the point at x,y, or null if there is none
     */
    private SportHistoryItem findPointAt(int x, int y) {
        // Each dot gets a 50dp square hit box. If boxes overlap, the earlier list item (further
        // right) wins, because the loop returns the first match.
        int detectedRadius = dip2px(25);
        if (list == null || list.isEmpty())
            return null;
        Region sensitiveRegion = new Region();
        for (SportHistoryItem dot : list) {
            int pointX = dot.x;
            int pointY = dot.y;
            sensitiveRegion.set(pointX - detectedRadius, pointY
                    - detectedRadius, pointX + detectedRadius, pointY
                    + detectedRadius);
            if (sensitiveRegion.contains(x, y))
                return dot;

        }
        return null;
    }

    public SelectedDotListener getDotListener() {
        return dotListener;
    }

    public void setDotListener(SelectedDotListener dotListener) {
        this.dotListener = dotListener;
    }

    public int getAllLenth() {
        return allLenth;
    }

    public void setAllLenth(int allLenth) {
        this.allLenth = allLenth;
    }

    public List<SportHistoryItem> getList() {
        return list;
    }

    public int getChart_unit() {
        return chart_unit;
    }

    public void setChart_unit(int chart_unit) {
        this.chart_unit = chart_unit;
    }

    /**
     * Converts dp to pixels through the shared DensityUtil helper using this view's context.
     */
    public int dip2px(float dpValue) {
        return DensityUtil.dip2px(getContext(), dpValue);
    }

}
