/*
 * Draws a horizontally scrollable bar chart of sleep records, one bar per item, from groups of
 * SleepHistoryItem. dealLineData turns each item into a ChartData holding four y positions (deep,
 * deep+light, deep+light+wake, total) and an x taken from xAxis, and it sets the scroll limit
 * maxOffset; it reads yAxis, xAxis and linesArea, so those must be laid out first. onDraw shifts
 * every bar and label by offset, which drag steps and Scroller flings both change through
 * onScroll, clamped to [maxOffset, 0]. A tap with no velocity on release commits the bar found on
 * ACTION_DOWN as the selection and passes its date to the listener.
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

/**
 * Description:睡眠柱状图，继承BaseChart
 */
public class LineChart extends BaseChart {

    /**
     * Most negative value offset may take; 0 when a group has seven or fewer items.
     */
    private float maxOffset;
    /**
     * Subtracted from every stored x when drawing and hit-testing; stays between maxOffset and 0.
     */
    private float offset;
    private Scroller scroller;
    private int maxVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Last horizontal move delta (lastX minus new x), positive when the finger moved left; read by
     * the edge checks on release.
     */
    float orientationX;
    private boolean isStopScroll = false;
    /**
     * X of the last applied scroll step, from a touch or from the Scroller.
     */
    private float lastX;
    private OnChartClickListener listener;

    public interface OnChartClickListener {
        /**
         * 图表点击回调
         * date:点击图表的日期
         */
        void onItemClick(String date);
    }

    private int[] popupColorArray = new int[]{};

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 初始化滚动操作相关属性
     */
    @Override
    protected void init() {
        super.init();
        scroller = new Scroller(getContext());
        maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    /**
     * 处理图表数据
     *
     * @param mDatas
     */
    @Override
    void dealLineData(Map<Integer, List<SleepHistoryItem>> mDatas) {
        mSelectData = null;
        float minValue = yAxis.getmMinValue();
        float maxValue = yAxis.getmMaxValue();
        mChartDatas.clear();
        //根据规则算出对应的所有点的坐标
        for (int i = 0; i < mDatas.size(); i++) {
            ArrayList<ChartData> chartData = new ArrayList<>();
            // Every group is read up to the item count of group 0, and x comes from xAxis by index
            // j, so xAxis.getmXValue() needs at least that many entries.
            for (int j = 0; j < mDatas.get(0).size(); j++) {
                SleepHistoryItem currentValue = mDatas.get(i).get(j);
                float duration = currentValue.getDuration() / 3600.0F;//总时长的小时数
                float deep = currentValue.getEffect_duration() / 3600.0F;//深睡的时间数
                float light = currentValue.getLight_sleep() / 3600.0F;//浅睡的时间数
                float wake = currentValue.getWake_dream() / 3600.0F;//清醒的时间数

                // The total is clamped to the y range; e.g. 10 h with max 8 becomes 8, while the
                // segment heights below use the unclamped hours.
                float value = duration;
                if (value < minValue) {
                    value = minValue;
                }
                if (value > maxValue) {
                    value = maxValue;
                }
                ChartData data = new ChartData(value);
                data.setDate(currentValue.getDate_time());
                String date=CommonTimeUtil.getTodayDate();
                // Only the first item of a group can start selected, and only when its date string
                // equals the one getTodayDate returns.
                if (j==0&&date.equals(currentValue.getDate_time())){
                    mSelectData=data;
                }
                float x = xAxis.getmXValue().get(j);

                float y1 = 0;
                float y2 = 0;
                float y3 = 0;
                float y4 = 0;
                if (yAxis.isNormalY()) {
                    // With all three segments zero, the item is drawn as one plain bar of the
                    // total height.
                    if (wake == 0 && light == 0 && deep == 0) {
                        data.setMutiY(false);
                    } else {
                        data.setMutiY(true);
                    }
                    //各段累计时长占最大值的比例，超过1按1算
                    float rate1 = deep / maxValue;//深睡位置
                    float rate2 = (light + deep) / maxValue;//浅睡位置
                    float rate3 = (wake + light + deep) / maxValue;//清醒位置
                    float rate4 = value / maxValue;//总时长位置
                    rate1 = rate1 > 1 ? 1 : rate1;
                    rate2 = rate2 > 1 ? 1 : rate2;
                    rate3 = rate3 > 1 ? 1 : rate3;
                    rate4 = rate4 > 1 ? 1 : rate4;
                    y1 = linesArea.bottom - yAxis.getOperationHeight() * rate1;
                    y2 = linesArea.bottom - yAxis.getOperationHeight() * rate2;
                    y3 = linesArea.bottom - yAxis.getOperationHeight() * rate3;
                    y4 = linesArea.bottom - yAxis.getOperationHeight() * rate4;
                }

                PointF point1 = new PointF(x, y1);
                PointF point2 = new PointF(x, y2);
                PointF point3 = new PointF(x, y3);
                PointF point4 = new PointF(x, y4);
                data.setXY(point1);
                data.setX2y2(point2);
                data.setX3y3(point3);
                data.setX4y4(point4);
                chartData.add(data);//记录第i组第j个点的位置
                //记录滚动的最大距离
                if (j == mDatas.get(0).size() - 1) {
                    //7天以内点是放不满的，如果比7天多的话就把x轴最后一点作为可滚动的最大距离
                    if (mDatas.get(0).size() <= 7) {
                        // With seven or fewer items all points fit, so the chart does not scroll.
                        maxOffset = 0;
                    } else {
                        // With more than seven items the limit is derived from the last item's x,
                        // the plot's left edge and a 15 dp margin, negated.
                        maxOffset = -Math.abs(x) - linesArea.left - dip2px(15);
                    }
                }
            }
            mChartDatas.put(i, chartData);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The save before the clip lets restore() drop it, so the clip applies only to the x
        // labels and bars.
        canvas.save();
        super.onDraw(canvas);
        // Clip from the y-axis edge to the right of the valid area, extended down through the
        // x-axis area so the scrolled labels are cut off too.
        canvas.clipRect(yArea.right, validArea.top, validArea.right, validArea.bottom + xArea.height());
        drawXContent(canvas, offset);//画X轴文字
        //循环画每组数据
        for (int i = 0; i < mChartDatas.size(); i++) {
            //画数据
            drawSmoothLine(canvas, mChartDatas.get(i), i);
            if (mSelectData!=null){
                drawText(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Draws the selected item's date under its bar, shifted by offset like the bars.
     */
    private void drawText(Canvas canvas) {
        String value = mSelectData.getDate();
        // Drops the first five characters so the rest can be compared with the MM-dd string of the
        // current time.
        if (!TextUtils.isEmpty(value) && value.length() > 5) {
            value = value.substring(5, value.length());
        }
        float x = mSelectData.getXY().x;
        float y = xArea.bottom - xArea.height() / 4.0F - xAxis.getValueHegit() / 2.0F;
        String temp = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
        // Shows "今天" only for today's date on a bar that came from group 0.
        if (temp.equals(value) && mSelectData.getPosition() == 0) {
            value = "今天";
        }
        TextPaint p = xAxis.getmAxisTextPaint();
        // These bold and color settings stay on the axis text paint after this call.
        p.setFakeBoldText(true);//设置字体加粗
        p.setColor(getResources().getColor(R.color.custom_987de6));
        canvas.drawText(value, x - offset, y, p);
    }


    /**
     * 画柱状数据
     * j:画第几组数据
     *  canvas:画布
     *  chartDatas:图表数据
     */
    private void drawSmoothLine(Canvas canvas, List<ChartData> chartDatas, int j) {
        // Bars are 5 dp per half width; all four stored points share the same x.
        int tempSize = chartDatas.size();
        int tempWidth = 5;
        for (int i = 0; i < tempSize; i++) {
            ChartData tempData = chartDatas.get(i);
            if (!tempData.isMutiY()) {
                // Plain item: one bar of the total height, centered on x.
                RectF rect = new RectF();
                rect.bottom = linesArea.bottom;
                rect.top = tempData.getX4y4().y;
                rect.left = tempData.getX4y4().x - offset - dip2px(tempWidth);
                rect.right = tempData.getX4y4().x - offset + dip2px(tempWidth);
                canvas.drawRect(rect, parms.getLinePaint(j));
            } else {
                // Stacked item: the total bar sits in the 10 dp left of x, and the deep, light and
                // wake segments stack upward in the 10 dp right of x.
                RectF durationRect = new RectF();
                durationRect.bottom = linesArea.bottom;
                durationRect.top = tempData.getX4y4().y;
                durationRect.left = tempData.getX4y4().x - offset - dip2px(tempWidth) * 2;
                durationRect.right = tempData.getX4y4().x - offset;
                canvas.drawRect(durationRect, parms.getLinePaint(j));

                RectF deepRect = new RectF();
                deepRect.bottom = linesArea.bottom;
                // Deep segment runs from the bottom up to y1.
                deepRect.top = tempData.getXY().y;
                deepRect.left = tempData.getXY().x - offset;
                deepRect.right = tempData.getXY().x - offset + dip2px(tempWidth) * 2;
                Paint paint = parms.getLinePaint(j);
                paint.setColor(Color.parseColor("#68bd49"));
                canvas.drawRect(deepRect, paint);

                RectF lightRect = new RectF();
                // Light segment runs from y1 up to y2.
                lightRect.bottom = tempData.getXY().y;
                lightRect.top = tempData.getX2y2().y;
                lightRect.left = tempData.getX2y2().x - offset;
                lightRect.right = tempData.getX2y2().x - offset + dip2px(tempWidth) * 2;
                Paint paint2 = parms.getLinePaint(j);
                paint2.setColor(Color.parseColor("#c3e5a1"));
                canvas.drawRect(lightRect, paint2);

                RectF weekRect = new RectF();
                // Wake segment runs from y2 up to y3.
                weekRect.bottom = tempData.getX2y2().y;
                weekRect.top = tempData.getX3y3().y;
                weekRect.left = tempData.getX3y3().x - offset;
                weekRect.right = tempData.getX3y3().x - offset + dip2px(tempWidth) * 2;
                Paint paint3 = parms.getLinePaint(j);
                paint3.setColor(Color.parseColor("#8cc3e5a1"));
                canvas.drawRect(weekRect, paint3);

            }

        }
    }


    private RectF rect;

    /**
     * 检测点击事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running fling and starts a fresh velocity track; the bar
                // under the finger is only a candidate until release.
                isStopScroll = false;
                lastX = event.getX();
                initOrResetVelocityTracker();
                scroller.abortAnimation();
                velocityTracker.addMovement(event);
                tempSelect = findSelectPoint(event.getX(), event.getY());
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                orientationX = lastX - event.getX();
                // Moves under 10 px are ignored without updating lastX, so small moves add up
                // until they pass 10 px.
                if (Math.abs(orientationX) < 10) {
                    break;
                }
                onScroll(orientationX);
                lastX = event.getX();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getX(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Finds the smallest pointer id; if that pointer is the one lifting, the pointer
                // at the next index is used, and lastX resumes from it so the scroll does not
                // jump.
                int mPointId = event.getPointerId(0);
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) <= mPointId) {
                        mPointId = event.getPointerId(i);
                    }
                }
                if (event.getPointerId(event.getActionIndex()) == mPointId) {
                    mPointId = event.getPointerId(event.getActionIndex() + 1);
                }
                lastX = event.getX(event.findPointerIndex(mPointId));
                // 剩余手指继续跟踪滑动
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                velocityTracker.addMovement(event);
                // Velocity in pixels per 1500 ms, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1500, maxVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                // Zero velocity counts as a tap: the candidate becomes the selection and its date
                // goes to the listener.
                if (velocity == 0 && tempSelect != null) {
                    mSelectData = tempSelect;
                    if (listener != null) {
                        listener.onItemClick(tempSelect.getDate());
                    }
                    tempSelect = null;
                    postInvalidate();
                }
                //如果既没有到达最大值也不是最小值，那么滚动起来
                if (!isArriveAtLeftEdge() && !isArriveAtRightEdge()) {
                    // The fling runs at half the release velocity with no x bounds; computeScroll
                    // clamps each step through onScroll.
                    scroller.fling((int) event.getX(), (int) event.getY(), -velocity / 2, 0,
                            Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);//敏捷度，除以2表示变迟顿
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Hit box is 20 dp wide around each bar's shifted x and spans the full plot height; the first
     * match in group order wins and is tagged with its group index.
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
                ChartData chartData = data.get(j);
                rect.left = chartData.getXY().x - offset - dip2px(10);
                rect.right = chartData.getXY().x - offset + dip2px(10);
                if (rect.contains(x, y)) {
                    chartData.setPosition(i);
                    return chartData;
                }
            }
        }
        return null;
    }


    /**
     * 滚动回调
     *
     * @param distance
     */
    private void onScroll(float distance) {
        // Example with maxOffset -200: offset 0 and distance -30 give -30; another -250 gives
        // -280, clamped to -200; +40 from -30 gives 10, clamped to 0.
        offset += distance;
        offset = offset > 0 ? 0 : offset;
        offset = Math.abs(offset) > Math.abs(maxOffset) ? maxOffset : offset;
        if ((Math.abs(distance) == 1) || distance == 0) {
            isStopScroll = true;
        }
        invalidate();
    }

    /**
     * @Description 是否从右向左滑动
     * @return
     */
    private boolean isArriveAtLeftEdge() {
        // True when offset sits at its limit and the last move was to the right.
        return (Math.abs(offset) == Math.abs(maxOffset)) && (orientationX < 0);
    }

    /**
     * @Description 是否从左向右滑动
     * @return
     */
    private boolean isArriveAtRightEdge() {
        // True when offset is 0 and the last move was to the left.
        return (offset == 0) && (orientationX > 0);
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each fling step is the Scroller's x change since the last step, sent through
            // onScroll so the offset limits still apply.
            float distance = scroller.getCurrX() - lastX;
            onScroll(distance);
            lastX = scroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * Needs a non-empty list in every group. Each group overwrites the
     * selection and restarts the 225 ms scroll that moves offset back up to 0.
     */
    public void backToday() {
        for (int i = 0; i < mChartDatas.size(); i++) {
            ChartData chartData = mChartDatas.get(i).get(0);
            String value = chartData.getDate();
            if (!TextUtils.isEmpty(value) && value.length() > 5) {
                value = value.substring(5, value.length());
            }
            String temp = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "MM-dd");
            // Group 0's first item stays selected only if it is today and the current selection
            // came from group 0; otherwise the selection is cleared.
            if (temp.equals(value) && mSelectData != null && mSelectData.getPosition() == 0) {
                mSelectData = chartData;
            }else {
                mSelectData =null;
            }
            postInvalidate();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (int) Math.abs(offset), 0, 225);
        }
    }

    /**
     * One tracker is obtained once and then cleared for each new press.
     */
    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Item whose date label is drawn; null means no label.
     */
    private ChartData mSelectData;
    /**
     * Bar hit on ACTION_DOWN, committed only by a zero-velocity release.
     */
    private ChartData tempSelect;

    public OnChartClickListener getListener() {
        return listener;
    }

    public void setListener(OnChartClickListener listener) {
        this.listener = listener;
    }
}
