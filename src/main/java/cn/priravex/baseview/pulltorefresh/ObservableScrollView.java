/*
 * Extends ScrollView to report scroll positions and touch phases to any number of registered
 * callbacks. A down event seen in onInterceptTouchEvent marks the start of a gesture. Each scroll
 * change then passes the new Y along with first-scroll and dragging flags. An up or cancel passes
 * the direction gathered from those scroll changes, then resets it to STOP. Callbacks are notified
 * over a copy of the list, so a callback may add or remove listeners while it is being called.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可监听滚动位置和手势的ScrollView
 */
public class ObservableScrollView extends ScrollView implements Scrollable {
    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    /**
     * Last Y seen, compared with the next one to set the direction.
     */
    private int mPrevScrollY;
    /**
     * True from a down event until the first scroll change after it, so callbacks can tell the
     * first move of a gesture.
     */
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;
    private ViewGroup mTouchInterceptionViewGroup;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            // The flags are passed before mFirstScroll is cleared, so the first change after a
            // down sees true.
            callbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        if (mFirstScroll) {
            mFirstScroll = false;
        }
        // Equal positions leave the direction unchanged. For example, 100 to 140 gives UP, and 140
        // to 90 gives DOWN.
        if (mPrevScrollY < t) {
            mScrollState = ScrollState.UP;
        } else if (t < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is caught in the intercept path, so it is seen even when a child handles the
        // rest of the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = mDragging = true;
            for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                callbacks.onDownMotionEvent();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                // The direction is reset only after notifying, so the next gesture starts from
                // STOP.
                mScrollState = ScrollState.STOP;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        // Replaces every listener with the single given one; passing null just clears the list.
        mCallbacks.clear();
        if (callbacks != null) {
            mCallbacks.add(callbacks);
        }
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener != null && !mCallbacks.contains(listener)) {
            mCallbacks.add(listener);
        }
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }
}
