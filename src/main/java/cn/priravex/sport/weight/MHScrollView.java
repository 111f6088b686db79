/*
 * Horizontal scroller over a SportChartView that snaps the chart point nearest the screen centre
 * to the centre once scrolling stops, then reports that point's index. onScrollChanged keeps the
 * nearest index and its offset from the centre up to date. Lifting the finger starts
 * scrollRunnable, which polls every scrollDealy ms until scrollX stops changing, then
 * smooth-scrolls by that offset and calls the listener. A move event cancels any pending poll.
 */
package cn.priravex.sport.weight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import cn.priravex.sport.bean.SportHistoryItem;

import java.util.List;

/**
 * 滑动走路点
 */

public class MHScrollView extends HorizontalScrollView {

    private int selectPoint;
    /**
     * Only ever holds true in this class, so listeners always receive true as isUp.
     */
    private boolean isFling = true;
    private Handler mHandler = new Handler();
    private int currentX = -9999999;  //getScrollX 之前滚动的位置
    private int screenWidth;
    private int centerX;
    private int positon;
    private int moveDistance;
    private OnScrollStopListener mOnScrollStopListener;

    public OnScrollStopListener getmOnScrollStopListener() {
        return mOnScrollStopListener;
    }

    enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public void setmOnScrollStopListener(OnScrollStopListener mOnScrollStopListener) {
        this.mOnScrollStopListener = mOnScrollStopListener;
    }

    private ScrollType scrollType = ScrollType.IDLE;
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Two polls scrollDealy ms apart that read the same scrollX count as stopped; the
            // negative starting value of currentX forces at least one more poll after the first
            // release.
            if (getScrollX() == currentX) {

                selectPoint = positon;
                // The snap's own scrolling triggers onScrollChanged again, which refreshes positon
                // and moveDistance.
                changePosition(moveDistance);
                if (mOnScrollStopListener != null) {
                    mOnScrollStopListener.onScrollChange(selectPoint, isFling);
                }

                scrollType = ScrollType.IDLE;
                mHandler.removeCallbacks(this);
                return;
            }

            isFling = true;
            scrollType = ScrollType.FLING;
            currentX = getScrollX();

            mHandler.postDelayed(this, scrollDealy);
        }
    };
    private int scrollDealy = 50;

    public MHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MHScrollView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // Cancelling here keeps a poll queued by an earlier release from snapping while
                // the finger still drags.
                scrollType = ScrollType.TOUCH_SCROLL;
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.post(scrollRunnable);

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Example: screenWidth 1080 and x 300 give centerX 840; if the nearest point sits at x
        // 900, moveDistance is 60 and the snap scrolls right by 60. getPoint needs a non-empty
        // list, or get(0) throws.
        centerX = screenWidth / 2 + x;
        SportChartView sportChartView = (SportChartView) getChildAt(0);
        List<SportHistoryItem> list = sportChartView.getList();
        positon = getPoint(centerX, list);
        SportHistoryItem dot = list.get(positon);
        int mPoint = dot.x;
        moveDistance = mPoint - centerX;

    }


    /**
     * Linear scan for the smallest distance. The strict comparison keeps the lower index on ties,
     * so with centre 100 and points at 90 and 110, the point at 90 wins.
     */
    public int getPoint(int center, List<SportHistoryItem> list) {
        int position = 0;
        SportHistoryItem dot = list.get(0);
        //先假设点的数组中第一个数和x的差值的绝对值比较小
        int min = Math.abs(dot.x - center);
        for (int i = 0; i < list.size(); i++) {
            int current = list.get(i).x;
            int currentMin = Math.abs(current - center);
            //判断现在这个差值是否比假设的小的差值还要小
            if (currentMin < min) {
                //如果是，那么把最小的差值赋值给min
                min = currentMin;
                //把该点在数组中的角标赋值给position
                position = i;
            }
        }

        //返回最接近x座标的那个点的角标值
        return position;
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The width is read only once, and the centre calculation treats this view as starting at
        // the screen's left edge and spanning its full width.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }


    /**
     * Posting runs the smooth scroll on a later pass of the UI thread rather than inside the
     * polling runnable.
     */
    private void changePosition(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(state, 0);
            }
        });

    }

    public interface OnScrollStopListener {
        void onScrollChange(int selectPoint, boolean isUp);
    }
}
