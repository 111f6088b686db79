/*
 * Drags the parent's content rightward with a finger on the view given to setTouchView, then on
 * release animates it off to the right or back with a Scroller. Dragging scrolls the parent, so a
 * negative scroll x puts the content to the right. computeScroll runs the animation each frame
 * and, after a slide-out, resets the parent and calls the listener.
 */
package cn.priravex.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 向右滑动关闭的布局：手指右滑时内容跟随，松手超过一半宽度则滑出、回到原位并回调，否则回弹
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private ViewGroup mParentView;
    private OnSildingFinishListener onSildingFinishListener;
    private int downX;
    private int tempX;
    private int viewWidth;
    private boolean isSilding;
    /**
     * Set on release; marks the running animation as a slide-out for computeScroll.
     */
    private boolean isFinish;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.onSildingFinishListener = listener;
    }

    /**
     * 设置接收滑动手势的控件
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Parent and width are cached only on a changed layout; until the first layout,
            // onTouch ignores every event.
            mParentView = (ViewGroup) getParent();
            viewWidth = getWidth();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mParentView == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = tempX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // A finger moving right gives a negative delta, so moving ten pixels right calls
                // scrollBy(-10) and shifts the content ten pixels right.
                int deltaX = tempX - moveX;
                tempX = moveX;
                if (moveX - downX > mTouchSlop) {
                    isSilding = true;
                }
                // Content follows only while the finger stays right of where it went down, so it
                // cannot be dragged left past its start.
                if (isSilding && moveX - downX >= 0) {
                    mParentView.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSilding = false;
                // With a 1080-pixel width the threshold is -540: a release at scroll x -600 slides
                // out, and one at -500 springs back.
                if (mParentView.getScrollX() <= -viewWidth / 2) {
                    isFinish = true;
                    scrollRight();
                } else {
                    isFinish = false;
                    scrollOrigin();
                }
                break;
        }
        // Moves are consumed only once sliding has begun; on release this returns false.
        return isSilding;
    }

    private void scrollRight() {
        int delta = viewWidth + mParentView.getScrollX();
        // From -600, delta is 480, so the scroll runs by -479 to -1079 over 480 ms, one
        // millisecond per pixel.
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin() {
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished() && isFinish && onSildingFinishListener != null) {
                mParentView.scrollTo(0, 0); // slid out: back in place for the next time it shows
                onSildingFinishListener.onSildingFinish();
            }
        }
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
