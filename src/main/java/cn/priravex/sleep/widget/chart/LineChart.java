/*
 * Draws a horizontally scrollable sleep bar chart with one bar group per day. Item 0 sits at the
 * right edge and older items run to the left. dealLineData converts each SleepHistoryItem from
 * seconds to hours and turns the stacked deep, light, wake and total durations into pixel tops,
 * using the y axis scale and the column positions the x axis has already computed. onDraw shifts
 * every item by the shared offset, which touch drags, Scroller flings through computeScroll and
 * backToday all change through onScroll. It then labels the selected day under its bar. A release
 * with zero velocity selects the bar under the finger and reports its date to the listener.
 */
package cn.priravex.sleep.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.priravex.R;
import cn.priravex.sleep.bean.history.SleepHistoryItem;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineChart extends BaseChart {

    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones and after each release. Its x
     * velocity at release decides between a tap and a fling.
     */
    private VelocityTracker velocityTracker;
    /**
     * Upper bound passed to computeCurrentVelocity so fling speeds stay within the platform's
     * limit.
     */
    private int maxVelocity;
    /**
     * Reset on each ACTION_DOWN and set by onScroll when a step is 0 or exactly 1 px either way.
     */
    private boolean isStopScroll = false;
    /**
     * Hit box rebuilt by findSelectPoint on every touch down.
     */
    private RectF rect;
    private Scroller scroller;

    //保存x轴的滑动值
    private float offset;
    /**
     * Most negative value offset may take, set by dealLineData; 0 means the chart cannot scroll.
     */
    private float maxOffset;
    /**
     * Last finger step in pixels, lastX minus current x: positive when the finger moves left,
     * negative when it moves right. The edge checks read its sign after release.
     */
    float orientationX;
    /**
     * Point found under the finger on ACTION_DOWN. It becomes the selection only if the release
     * has zero velocity, and is then cleared.
     */
    private ChartData tempSelect;
    private int[] popupColorArray = new int[]{};
    private OnChartClickListener listener;
    //哪个点被选中
    private ChartData mSelectData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        scroller = new Scroller(getContext());
        //接收velocityTracker最大滑动速率
        maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

    }
    @Override
    void dealLineData(Map<Integer, List<SleepHistoryItem>> mLinesDatas) {
        mSelectData = null;
        // Bounds used to clamp each day's total hours.
        float minH = yAxis.getmMinValue();
        float maxH = yAxis.getmMaxValue();
        mChartDatas.clear();
        //遍历多少条曲线
        for (int i = 0; i < mLinesDatas.size(); i++) {
            //遍历一条曲线每个元素集合
            List<ChartData> tempDatas = new ArrayList<>();
            //遍历每个一条曲线的每个元素
            for (int j = 0; j < mLinesDatas.get(i).size(); j++) {
                SleepHistoryItem sleepItem = mLinesDatas.get(i).get(j);
                //添加前进行保存
                float yValue = sleepItem.getDuration()/3600f;
                // Durations arrive in seconds; dividing by 3600 gives hours, so 27000 s becomes
                // 7.5 h.
                float deepSleep = sleepItem.getEffect_duration()/3600f;
                float lightSleep = sleepItem.getLight_sleep()/3600f;
                float weekSleep = sleepItem.getWake_dream()/3600f;

                // Only the total is clamped into [minH, maxH]; the segment sums are capped later
                // through their rates.
                yValue = yValue < minH ? minH : yValue;
                yValue = yValue > maxH ? maxH : yValue;
                ChartData chartData = new ChartData(yValue);
                chartData.setDate(sleepItem.getDate_time());
                String today = CommonTimeUtil.getTodayDate();
                // Only the first item of a line, the one drawn at the right edge, can start out
                // selected, and only when its date string equals today's.
                if (j == 0 && today.equals(sleepItem.getDate_time())) {
                    mSelectData = chartData;
                }
                // Item j takes the j-th column position from the x axis, whatever its actual date.
                float xValue = xAxis.getmXValue().get(j);

                float y1Value = 0;
                float y2Value = 0;
                float y3Value = 0;
                float y4Value = 0;
                // When the y axis is not in normal mode all four tops stay 0.
                if (yAxis.isNormalY()) {
                    // A day with no deep, light or wake time is drawn as one bar; any other day
                    // gets a total bar plus a stacked bar.
                    if (weekSleep == 0 && lightSleep == 0 && deepSleep == 0) {
                        chartData.setMutiY(false);
                    } else {
                        chartData.setMutiY(true);
                    }
                    //各段累计高度占最大值的比例
                    float deepRate = deepSleep / maxH;
                    float lightRate = (lightSleep + deepSleep) / maxH;
                    float weekRate = (weekSleep + lightSleep + deepSleep) / maxH;
                    float yRate = yValue / maxH;
                    deepRate = deepRate > 1 ? 1 : deepRate;
                    lightRate = lightRate > 1 ? 1 : lightRate;
                    weekRate = weekRate > 1 ? 1 : weekRate;
                    yRate = yRate > 1 ? 1 : yRate;
                    // Each rate is capped at 1 so no bar rises above the operation height.
                    // Example: maxH 12, deep 3 h, light 2 h, wake 1 h, total 7 h, operation height
                    // 300 px and bottom 400 px give tops 325, 275, 250 and 225.
                    y1Value = linesArea.bottom - yAxis.getOperationHeight() * deepRate;
                    y2Value = linesArea.bottom - yAxis.getOperationHeight() * lightRate;
                    y3Value = linesArea.bottom - yAxis.getOperationHeight() * weekRate;
                    y4Value = linesArea.bottom - yAxis.getOperationHeight() * yRate;
                }

                PointF lineEntity1 = new PointF(xValue, y1Value);
                PointF lineEntity2 = new PointF(xValue, y2Value);
                PointF lineEntity3 = new PointF(xValue, y3Value);
                PointF lineEntity4 = new PointF(xValue, y4Value);
                // XY holds the deep top, X2y2 the deep plus light top, X3y3 the deep plus light
                // plus wake top, and X4y4 the total top. All four share one x.
                chartData.setXY(lineEntity1);
                chartData.setX2y2(lineEntity2);
                chartData.setX3y3(lineEntity3);
                chartData.setX4y4(lineEntity4);
                tempDatas.add(chartData);
                //当读取到最后一个数据时，将最终达到的滑动距离记录下来
                if (j == mLinesDatas.get(0).size() - 1) {
                    // Seven or fewer items fit on screen, so the limit is 0 and no scrolling
                    // happens. Otherwise the limit lets the last, leftmost item scroll into
                    // view with 15dp to spare.
                    if (mLinesDatas.get(0).size() <= 7) {
                        maxOffset = 0;
                    } else {
                        maxOffset = -Math.abs(xValue) - linesArea.left - dip2px(15);
                    }
                }
            }
            mChartDatas.put(i, tempDatas);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restore undo the clip below. The base class draws before the clip,
        // while x labels and bars are limited to the area right of the y axis, including the label
        // strip below validArea.
        canvas.save();
        super.onDraw(canvas);
        //设置可以绘制的区域
        canvas.clipRect(yArea.right, validArea.top, validArea.right, validArea.bottom + xArea.height());
        //绘制x轴内容
        drawXContent(canvas, offset);
        //绘制柱状内容
        for (int i = 0; i < mChartDatas.size(); i++) {
            drawSmoothLine(canvas, mChartDatas.get(i), i);
            // The selected label is drawn once per line, each time at the same selection's x.
            if (mSelectData != null) {
                //绘制选中后的内容
                drawText(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Draws the selected day's date under its bar in bold primary colour. It shows 今天 instead when
     * the date matches today's MM-dd and the stored position is 0.
     */
    private void drawText(Canvas canvas) {
        String xcontent = mSelectData.getDate();
        // Dropping the first five characters leaves the part compared with the current time
        // formatted as MM-dd. Strings of five characters or fewer are used as they are.
        if (!TextUtils.isEmpty(xcontent) && xcontent.length() > 5)
            xcontent = xcontent.substring(5, xcontent.length());
        //绘制选中后的文本底部指示
        float x = mSelectData.getXY().x;
        // Baseline sits a quarter of the label strip up from its bottom, lifted by half the text
        // height.
        float y = xArea.bottom - xArea.height() / 4 - xAxis.getValueHegit() / 2f;
        //绘制文本
        String time = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
        // position is the line index that findSelectPoint stored on a tap.
        if (time.equals(xcontent) && mSelectData.getPosition() == 0){
            xcontent = "今天";
        }
        // This is the x axis's own TextPaint instance, so the bold flag and colour stay set on it
        // after this call.
        TextPaint paint = xAxis.getmAxisTextPaint();
        paint.setFakeBoldText(true);
        paint.setColor(getResources().getColor(R.color.resPrimaryColor));
        // Subtracting offset, which is zero or negative, moves the label right by the scroll
        // distance, matching the bars.
        canvas.drawText(xcontent, x - offset, y, paint);
    }

    /**
     * Draws one line's items as bars shifted by offset; tempWidth is a half-width in dp. A single
     * bar is 10dp wide and centred on x. A multi-part day puts the total bar in the 10dp left of x
     * and the stacked bar in the 10dp right of it.
     */
    private void drawSmoothLine(Canvas canvas, List<ChartData> tempDatas, int j) {
        ChartData tempData;
        int tempWidth = 5;
        int tempSize = tempDatas.size();
        for (int i = 0; i < tempSize; i++) {
            tempData = tempDatas.get(i);
            if(!tempData.isMutiY()){
                RectF rectF = new RectF();
                rectF.bottom = linesArea.bottom;
                rectF.top = tempData.getX4y4().y;
                rectF.left = tempData.getX4y4().x  - offset - dip2px(tempWidth);
                rectF.right = tempData.getX4y4().x - offset + dip2px(tempWidth);
                canvas.drawRect(rectF, parms.getLinePaint(j));
            }else {
                RectF durationRF = new RectF();
                durationRF.bottom = linesArea.bottom;
                durationRF.top = tempData.getX4y4().y;
                durationRF.left = tempData.getX4y4().x  - offset - dip2px(tempWidth) * 2;
                durationRF.right = tempData.getX4y4().x - offset;
                canvas.drawRect(durationRF, parms.getLinePaint(j));

                RectF deepRF = new RectF();
                deepRF.bottom = linesArea.bottom;
                deepRF.top = tempData.getXY().y;
                deepRF.left = tempData.getXY().x - offset;
                deepRF.right = tempData.getXY().x - offset + dip2px(tempWidth) * 2;
                // The stack is built upward from the bottom: deep up to the XY top, light from
                // there to X2y2, wake from there to X3y3. Each segment recolours the paint
                // returned for line j.
                Paint deepPaint = parms.getLinePaint(j);
                deepPaint.setColor(Color.parseColor("#68bd49"));
                canvas.drawRect(deepRF, deepPaint);

                RectF lightRF = new RectF();
                lightRF.bottom =tempData.getXY().y;
                lightRF.top = tempData.getX2y2().y;
                lightRF.left = tempData.getX2y2().x - offset;
                lightRF.right = tempData.getX2y2().x - offset + dip2px(tempWidth) * 2;
                Paint lightLinePaint = parms.getLinePaint(j);
                lightLinePaint.setColor(Color.parseColor("#c3e5a1"));
                canvas.drawRect(lightRF, lightLinePaint);

                RectF weekRF = new RectF();
                weekRF.bottom = tempData.getX2y2().y;
                weekRF.top = tempData.getX3y3().y;
                weekRF.left = tempData.getX3y3().x  - offset;
                weekRF.right = tempData.getX3y3().x - offset + dip2px(tempWidth) * 2;
                Paint weekLinePaint = parms.getLinePaint(j);
                weekLinePaint.setColor(Color.parseColor("#8cc3e5a1"));
                canvas.drawRect(weekRF, weekLinePaint);
            }
        }

    }

    private float lastX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isStopScroll = false;
                lastX = event.getX();
                //初始化重置velocityTracker
                initOrResetVelocityTracker();
                //如果scroller处于运动状态，将其停止
                scroller.abortAnimation();
                //ACTION_DOWN 再开始惯性滚动的是否，一定不能ignore掉，因为按下必须执行
                velocityTracker.addMovement(event);
                // The candidate is found at touch down but only committed on release.
                tempSelect = findSelectPoint(event.getX(), event.getY());
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // onScroll adds this step to offset, so dragging right makes offset more negative
                // and moves the bars right.
                orientationX = lastX - event.getX();
                // Steps under 10 px are consumed without updating lastX, so slow drags add up
                // until they pass the threshold.
                if (Math.abs(orientationX) < 10) {
                    return true;
                }
                onScroll(orientationX);
                lastX = event.getX();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Resets the reference to the first pointer so the next move step does not jump.
                lastX = event.getX(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Finds the smallest pointer id among the active pointers. If that pointer is the
                // one lifting, the pointer at the next index takes over, and lastX is reset to its
                // x to avoid a jump.
                int pointId = event.getPointerId(0);
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) <= pointId) {
                        pointId = event.getPointerId(i);
                    }
                }
                if (event.getPointerId(event.getActionIndex()) == pointId) {
                    pointId = event.getPointerId(event.getActionIndex() + 1);
                }
                lastX = event.getX(event.findPointerIndex(pointId));
                //其余手指继续滑动
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = event.getX();
                velocityTracker.addMovement(event);
                // A unit of 1500 gives pixels per 1.5 seconds, capped at maxVelocity.
                velocityTracker.computeCurrentVelocity(1500, maxVelocity);
                int initVelocity = (int) (velocityTracker.getXVelocity());
                velocityTracker.clear();
                // Zero velocity counts as a tap on the point found at touch down.
                if (initVelocity == 0) {
                    if (tempSelect != null) {
                        mSelectData = tempSelect;
                        if (listener != null) {
                            listener.onItemClick(tempSelect.getDate());
                        }
                        tempSelect = null;
                        postInvalidate();
                    }
                }
                //判断是否在滑动第一个点，或者最后一个点触发
                if (!isArriveAtLeftEdge() && !isArriveAtRightEdge()) {
                    // Velocity is halved and negated so the Scroller's x moves the same way the
                    // finger did. The x bounds are open because onScroll clamps offset, and lastX
                    // already holds the release x the fling starts from.
                    scroller.fling((int) event.getX(), (int) event.getY(), -initVelocity / 2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                }
                break;
        }

        return true;
    }

    /**
     * Hit-tests each point against a box 20dp wide around its x, shifted by offset, spanning the
     * full line area height. The first hit wins and gets its line index stored as position.
     * Returns null on empty data or a miss.
     */
    private ChartData findSelectPoint(float x, float y) {
        if (mChartDatas.isEmpty()) {
            return null;
        }
        xAxis.getySpace();
        rect = new RectF();
        rect.bottom = linesArea.bottom;
        rect.top = linesArea.top;
        for (int i = 0; i < mChartDatas.size(); i++) {
            List<ChartData> data = mChartDatas.get(i);
            for (int j = 0; j < data.size(); j++) {
                ChartData position = data.get(j);
                rect.left = position.getXY().x - offset - dip2px(10);
                rect.right = position.getXY().x - offset + dip2px(10);
                if (rect.contains(x, y)) {
                    position.setPosition(i);
                    return position;
                }
            }
        }
        return null;

    }

    @Override
    public void computeScroll() {
        // Feeds Scroller progress to onScroll as steps from lastX. The fling and backToday both
        // set lastX to the start x. Stops once the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            //内部会更新currentX,currentY值
            onScroll(scroller.getCurrX() - lastX);
            lastX = scroller.getCurrX();
            //持续更新界面
            postInvalidate();
        }
    }

    public void backToday(){
        for (int i = 0; i < mChartDatas.size(); i++) {
            if (mChartDatas.get(i).isEmpty()) continue;
            ChartData sleepChartData = mChartDatas.get(i).get(0);
            String xcontent = sleepChartData.getDate();
            if (!TextUtils.isEmpty(xcontent) && xcontent.length() > 5)
                xcontent = xcontent.substring(5, xcontent.length());
            String time = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
            if (time.equals(xcontent) && mSelectData != null && mSelectData.getPosition() == 0){
                mSelectData = sleepChartData;
            }else {
                mSelectData = null;
            }
            postInvalidate();
            lastX = scroller.getCurrX();
            scroller.startScroll(scroller.getCurrX(),scroller.getCurrY(),(int)Math.abs(offset),0 , 225);
        }
    }

    /**
     * Clamps offset into [maxOffset, 0]. Example: maxOffset -500, offset -480 and moveX -40 give
     * -520, which is reset to -500; any positive result is reset to 0.
     */
    private void onScroll(float moveX) {
        offset += moveX;
        if (offset > 0) {
            offset = 0;
        } else if (Math.abs(offset) > Math.abs(maxOffset)) {
            offset = maxOffset;
        }
        if (Math.abs(moveX) == 1 || moveX == 0) {
            isStopScroll = true;
        }
        invalidate();
    }


    /**
     * 滑动是否顶部和底部，防止fling惯性
     */
    private boolean isArriveAtLeftEdge() {
        // Counts as the left limit only while the last step moved the finger right, which would
        // push further past it.
        return Math.abs(offset) == Math.abs(maxOffset) && orientationX < 0;
    }

    private boolean isArriveAtRightEdge() {
        // Counts as the right limit only while the last step moved the finger left, toward
        // positive offset.
        return offset == 0 && orientationX > 0;
    }

    private void initOrResetVelocityTracker() {
        // One tracker is kept per view, and old samples are cleared at each new gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }


    public OnChartClickListener getListener() {
        return listener;
    }

    public void setListener(OnChartClickListener listener) {
        this.listener = listener;
    }

    public interface OnChartClickListener {
        void onItemClick(String date);
    }

}
