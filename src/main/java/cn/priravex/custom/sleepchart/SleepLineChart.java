/*
 * Draws a horizontally scrollable sleep bar chart, one bar per item, and lets the user tap a bar
 * to select it. dealLineData turns each series of SleepHistoryItem records into ChartData with
 * precomputed screen points, taken from the x-axis positions and the y-axis height. The axes must
 * therefore have computed their values before it runs. onDraw paints every bar shifted by offset.
 * Drags and Scroller flings change that offset through onScroll and computeScroll, which keep it
 * between maxOffset and 0. A release with zero velocity commits the bar found under the finger on
 * ACTION_DOWN, redraws its date label and reports it to the listener.
 */
package cn.priravex.custom.sleepchart;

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
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SleepLineChart extends BaseChart {

    private Scroller scroller;
    /**
     * Most negative offset allowed, set by dealLineData; 0 means the chart cannot scroll.
     */
    private float maxOffset;
    /**
     * Horizontal scroll in px, kept between maxOffset and 0 by onScroll. Every drawn x is x -
     * offset, so a negative value shifts the bars right and brings the higher-index items, which
     * sit further left, into view.
     */
    private float offset;
    private int maxVelocity;
    private VelocityTracker velocityTracker;
    private ChartData mSelectData;//当前选中的数据
    private RectF rect;
    private ChartData tempSelect;//临时选中的数
    private OnChartClickListener listener;
    /**
     * Finger x from the last handled event, or the scroller's x during a fling; both onTouchEvent
     * and computeScroll measure their deltas from it.
     */
    private float lastX;
    /**
     * Last drag step, lastX minus the current x: positive when the finger moves left, negative
     * when it moves right. The edge checks read its sign.
     */
    float orientationX;
    private boolean isStopScroll = false;
    private int[] popupColorArray = new int[]{};

    public interface OnChartClickListener {
        void onItemClick(String date,boolean isSuRen);
    }

    public SleepLineChart(Context context) {
        super(context);
    }

    public SleepLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        scroller = new Scroller(getContext());
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // This system maximum caps the velocity that ACTION_UP computes for flings.
        maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    @Override
    void dealLineData(Map<Integer, List<SleepHistoryItem>> mDatas) {
        // The selection is cleared first and set again below only when the first item of a series
        // carries today's date.
        mSelectData=null;
        float minValue = yAxis.getmMinValue();
        float maxValue = yAxis.getmMaxValue();
        mChartDatas.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ArrayList<ChartData> chartData = new ArrayList<ChartData>();
            // Every series is walked with the size of series 0, so each other series must hold at
            // least that many items. The x position is read from the x-axis list at the same index
            // j.
            for (int j = 0; j < mDatas.get(0).size(); j++) {
                SleepHistoryItem currentValue = mDatas.get(i).get(j);//取到的真实值
                // Seconds to hours: for example, 27000 s becomes 7.5 h.
                float duration = ((float) (currentValue.getDuration())) / 3600f;//总睡眠时间（小时）
                float deep =((float) (currentValue.getEffect_duration()))/3600f ;//高效睡眠 即为深睡
                float light = ((float) (currentValue.getLight_sleep())) / 3600f;//浅睡时间
                float wake = ((float) (currentValue.getWake_dream())) / 3600f;//苏醒时间
                //用真实时间做极值判断保证数据的一致性
                if (duration < minValue) {
                    duration = minValue;
                }
                if (duration > maxValue) {
                    duration = maxValue;
                }
                ChartData data = new ChartData(duration);//真实数据
                data.setDate(currentValue.getDate_time());
                // Items with data_type 1 are flagged SuRen, and the flag is passed on to the click
                // listener.
                data.setSuRen(currentValue.getData_type() == 1);
                String date = CommonTimeUtil.getTodayDate();
                if (j == 0 && date.equals(currentValue.getDate_time())) {//当前日期
                    mSelectData = data;
                }
                float x = xAxis.getmXValue().get(j);//ax,ay,ap数据的x轴坐标
                // If the y axis is not normal, all four y values stay 0, which is the top of the
                // canvas rather than the chart bottom.
                float y1 = 0;
                float y2 = 0;
                float y3 = 0;
                float y4 = 0;
                if (yAxis.isNormalY()) {//走以0为起点的y轴
                    // A record with no stage breakdown is drawn as a single total bar; any
                    // non-zero stage switches it to the split drawing in drawSmoothLine.
                    if (wake == 0 && light == 0 && deep == 0) {

                        data.setMutiY(false);
                    } else {

                        data.setMutiY(true);
                    }
                    // The stages are stacked: each rate adds the next stage on top of the ones
                    // below it and is capped at 1. With maxValue 12 h, deep 3, light 4 and wake 1,
                    // the rates are 0.25, 0.583 and 0.667. With operationHeight 300 and bottom
                    // 400, the tops land at y 325, 225 and 200.
                    float rate1 = (deep) / maxValue; //  深睡比率
                    float rate2 = (light + deep) / maxValue;
                    float rate3 = (wake + light + deep) / maxValue;
                    float rate4 = duration / maxValue;//总睡眠比率
                    rate1 = (rate1 > 1) ? 1 : rate1;
                    rate2 = (rate2 > 1) ? 1 : rate2;
                    rate3 = (rate3 > 1) ? 1 : rate3;
                    rate4 = (rate4 > 1) ? 1 : rate4;
                    y1 = linesArea.bottom - yAxis.getOperationHeight() * rate1;
                    y2 = linesArea.bottom - yAxis.getOperationHeight() * rate2;
                    y3 = linesArea.bottom - yAxis.getOperationHeight() * rate3;
                    y4 = linesArea.bottom - yAxis.getOperationHeight() * rate4;
                }
                PointF point1 = new PointF(x, y1);//ax,ay,ap数据的坐标
                PointF point2 = new PointF(x, y2);//ax,ay,ap数据的坐标
                PointF point3 = new PointF(x, y3);//ax,ay,ap数据的坐标
                PointF point4 = new PointF(x, y4);//ax,ay,ap数据的坐标
                data.setXY(point1);
                data.setX2y2(point2);
                data.setX3y3(point3);
                data.setX4y4(point4);
                chartData.add(data);//当前线段的数据集合
                // maxOffset is set once, on the last item. With 7 or fewer items it is 0, so the
                // chart does not scroll. Otherwise it is the negative of the last x plus the left
                // edge plus 15dp, so scrolling stops once the last bar is in view.
                if (j == (mDatas.get(0).size()) - 1) {
                    if (mDatas.get(0).size() <= 7) {
                        maxOffset = 0;
                    } else {
                        maxOffset = -Math.abs(x) - linesArea.left - dip2px(15);
                    }
                }
            }
            // Each series is stored under its own index, which findSelectPoint later writes into a
            // hit item's position.
            mChartDatas.put(i, chartData);//将集合加入Map
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the clip below, so the clip ends when this method does.
        canvas.save();
        super.onDraw(canvas);
        //裁剪防止线条绘制到y轴外
        canvas.clipRect(yArea.right, validArea.top, validArea.right, validArea.bottom + xArea.height());
        drawXContent(canvas, offset);
        for (int i = 0; i < mChartDatas.size(); i++) {
            drawSmoothLine(canvas, mChartDatas.get(i), i);

            // drawText runs inside the loop, so the selected date is drawn again after each
            // series' bars.
            if (mSelectData != null) {
                drawText(canvas);
            }
        }
        canvas.restore();
    }


    //绘制当前焦点时间
    private void drawText(Canvas canvas) {
        String value = mSelectData.getDate();
        if (!TextUtils.isEmpty(value)) {
            // A date longer than five characters keeps only what follows its first five, so a
            // yyyy-MM-dd string becomes MM-dd and can match the MM-dd string of the current time
            // below.
            if (value.length() > 5) {
                value = value.substring(5, value.length());
            }
        }
        float x = mSelectData.getXY().x;
        // The baseline sits a quarter of the x-area height above its bottom, raised by half the
        // axis text height.
        float y = xArea.bottom - xArea.height() / 4f - xAxis.getValueHegit() / 2f;
        String temp = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
        // Only an item whose position is 0 is shown as today; findSelectPoint stores the series
        // index there.
        if (temp.equals(value) && mSelectData.getPosition() == 0) {
            value = "今天";
        }
        // The shared x-axis paint is changed in place, so text drawn with it afterwards keeps this
        // bold style and color unless something resets them.
        TextPaint p = xAxis.getmAxisTextPaint();
        p.setFakeBoldText(true);
        p.setColor(getResources().getColor(R.color.custom_987de6));
        canvas.drawText(value, x - offset, y, p);
    }

    /**
     * 绘制睡眠柱状图
     *
     * @param canvas
     * @param chartDatas
     * @param j 线条序号
     */

    private void drawSmoothLine(Canvas canvas, List<ChartData> chartDatas, int j) {
        int tempSize = chartDatas.size();
        // Half-width in dp. A plain bar spans x ± 5dp, and a split bar uses 10dp on each side of
        // x.
        int tempWidth=5;
        for (int i = 0; i < tempSize; i++) {
            ChartData tempData = chartDatas.get(i);
            // Without stages, one bar runs from the total-duration top down to the chart bottom,
            // centred on the scrolled x and drawn with the series paint.
            if (!tempData.isMutiY()) {
                RectF rect = new RectF();
                rect.bottom = linesArea.bottom;
                rect.top = tempData.getX4y4().y;
                rect.left = tempData.getX4y4().x - offset - dip2px(tempWidth);
                rect.right = tempData.getX4y4().x - offset + dip2px(tempWidth);
                canvas.drawRect(rect, parms.getLinePaint(j));
            } else {
                // With stages, the total-duration bar takes the 10dp left of x and the stage stack
                // takes the 10dp right of it. Deep runs from the bottom up to XY, light from XY to
                // X2y2, then wake from X2y2 to X3y3.
                RectF durationRect = new RectF();
                durationRect.bottom = linesArea.bottom;
                durationRect.top = tempData.getX4y4().y;
                durationRect.left = tempData.getX4y4().x - offset-dip2px(tempWidth)*2;
                durationRect.right = tempData.getX4y4().x - offset;
                canvas.drawRect(durationRect, parms.getLinePaint(j));

                RectF deepRect = new RectF();
                deepRect.bottom = linesArea.bottom;
                deepRect.top = tempData.getXY().y;
                deepRect.left = tempData.getXY().x - offset;
                deepRect.right = tempData.getXY().x - offset+ dip2px(tempWidth)*2;
                Paint paint1 = parms.getLinePaint(j);
                paint1.setColor(Color.parseColor("#68bd49"));
                canvas.drawRect(deepRect, paint1);
                RectF lightRect = new RectF();
                lightRect.bottom = tempData.getXY().y;
                lightRect.top = tempData.getX2y2().y;
                lightRect.left = tempData.getX2y2().x - offset;
                lightRect.right = tempData.getX2y2().x - offset + dip2px(tempWidth)*2;
                Paint paint2 = parms.getLinePaint(j);
                paint2.setColor(Color.parseColor("#c3e5a1"));
                canvas.drawRect(lightRect, paint2);

                RectF weekRect = new RectF();
                weekRect.bottom = tempData.getX2y2().y;
                weekRect.top = tempData.getX3y3().y;
                weekRect.left = tempData.getX3y3().x - offset;
                weekRect.right = tempData.getX3y3().x - offset+ dip2px(tempWidth)*2;
                Paint paint3 = parms.getLinePaint(j);
                paint3.setColor(Color.parseColor("#8cc3e5a1"));
                canvas.drawRect(weekRect, paint3);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            // A new gesture stops any running fling and records which bar, if any, lies under the
            // finger. That candidate is committed only on ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                isStopScroll = false;
                lastX = event.getX();
                initOrResetVelocityTracker();
                scroller.abortAnimation();
                velocityTracker.addMovement(event);
                tempSelect = findSelectPoint(event.getX(), event.getY());
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                orientationX = lastX - event.getX();
                // Moves under 10px are ignored without updating lastX, so slow drags build up
                // until they pass the threshold and then scroll by the whole amount. For example,
                // three 4px steps scroll once, by 12px.
                if (Math.abs(orientationX) < 10) {
                    return true;
                }
                onScroll(orientationX);
                lastX = event.getX();
                // 将当前用户的操作添加到检测中
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the pointer with the lowest id keeps driving the drag. If
                // that pointer is the one lifting, the id at the next index is used instead. lastX
                // then jumps to the remaining finger, so the switch itself does not scroll.
                int minID = event.getPointerId(0);
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) <= minID) {
                        minID = event.getPointerId(i);
                    }
                }
                if (event.getPointerId(event.getActionIndex()) == minID) {
                    minID = event.getPointerId(event.getActionIndex() + 1);
                }
                lastX = event.getX(event.findPointerIndex(minID));
                // 剩余手指继续跟踪滑动
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = event.getX();
                velocityTracker.addMovement(event);
                // 将当前用户的操作添加到检测中
                velocityTracker.computeCurrentVelocity(1500, maxVelocity);
                final int initialVelocity = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                // Only a release with exactly zero horizontal velocity counts as a tap. It commits
                // the candidate from ACTION_DOWN, passes its date and SuRen flag to the listener,
                // and redraws.
                if (initialVelocity == 0) {
                    if (tempSelect != null) {
                        mSelectData = tempSelect;
                        if (listener != null) {
                            listener.onItemClick(tempSelect.getDate(), mSelectData.isSuRen());
                        }
                        tempSelect = null;
                        postInvalidate();
                    }
                }
                // A fling starts unless the last drag already pushed against an edge. The velocity
                // is negated and halved so the scroller's x moves the same way the content was
                // dragged. lastX was set to the release point, so computeScroll's first delta
                // starts there. The range is unbounded because onScroll does the clamping.
                if (!isArriveAtLeftEdge() && !isArriveAtRightEdge()) {
                    scroller.fling((int) (event.getX()), (int) event.getY(), -initialVelocity / 2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets lastX to the x of the pointer at index 0.
                lastX = event.getX(0);
                break;
        }

        return true;
    }

    /**
     * Hit test: each item owns a column 20dp wide around its scrolled x, spanning the full height
     * of linesArea. The first match in series-then-item order wins and gets its series index
     * stored as position. Returns null when there is no data or nothing is hit.
     */
    private ChartData findSelectPoint(float x, float y) {
        if (mChartDatas.isEmpty()) {
            return null;
        }
        rect = new RectF();
        rect.bottom = linesArea.bottom;
        rect.top = linesArea.top;
        for (int i = 0; i < mChartDatas.size(); i++) {
            List<ChartData> data = mChartDatas.get(i);
            for (int j = 0; j < data.size(); j++) {
                ChartData chartData = data.get(j);
                rect.left = chartData.getXY().x - offset-dip2px(10) ;
                rect.right = chartData.getXY().x - offset + dip2px(10);
                if (rect.contains(x, y)) {
                    chartData.setPosition(i);
                    return chartData;
                }
            }
        }



        return null;
    }


    @Override
    public void computeScroll() {
        // While a fling or a backToday scroll runs, each frame passes the scroller's x change
        // since the previous frame to onScroll, the same path a drag uses.
        if (scroller.computeScrollOffset()) {
            float distance = scroller.getCurrX() - lastX;
            onScroll(distance);
            lastX = scroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * Keeps the first item of a series selected only if it is today and the current selection has
     * position 0; otherwise the selection is cleared. It then scrolls by |offset| over 225 ms back
     * toward offset 0, where the first items sit at the right edge. With several series, the last
     * one processed decides the selection, and the scroll is restarted on each pass.
     */
    public void backToday() {
        for (int i = 0; i < mChartDatas.size(); i++) {
            ChartData chartData = mChartDatas.get(i).get(0);
            String value = chartData.getDate();
            if (!TextUtils.isEmpty(value)) {
                if (value.length() > 5) {
                    value = value.substring(5, value.length());
                }
            }
            String temp = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
            if (temp.equals(value) && mSelectData != null && mSelectData.getPosition() == 0) {
                mSelectData = chartData;
            } else {
                mSelectData = null;
            }
            postInvalidate();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (int) Math.abs(offset), 0, 225);
        }
    }

    private void onScroll(float distance) {
        // Clamp examples with maxOffset -400: -50 plus 30 gives -20. -50 plus 80 gives 30, which
        // becomes 0. -390 minus 30 gives -420, whose magnitude exceeds 400, so it becomes -400.
        offset += distance;
        offset = offset > 0 ? 0 :
                (Math.abs(offset) > Math.abs(maxOffset)) ? maxOffset : offset;
        // isStopScroll is set when a step is 0 or exactly 1px; ACTION_DOWN clears it again.
        if (Math.abs(distance) == 1 || distance == 0) {
            isStopScroll = true;
        }
        invalidate();
    }

    private boolean isArriveAtLeftEdge() {
        // Left edge means offset already sits at maxOffset and the last drag moved the finger
        // right, pushing further in the blocked direction.
        return (Math.abs(offset) == Math.abs(maxOffset)) && (orientationX < 0);
    }

    private boolean isArriveAtRightEdge() {
        // Right edge means offset is 0 and the last drag moved the finger left.
        return (offset == 0) && (orientationX > 0);
    }

    private void initOrResetVelocityTracker() {
        // One tracker is kept across gestures: obtained on first use and cleared on each later
        // ACTION_DOWN.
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
}
