/*
 * Pull-to-refresh container around a plain LinearLayout that passes header movement and refresh
 * state on to an OnPullStateChangeListener. Each state change is stored in mPullDownState and
 * forwarded. While the header is dragged, the layout scrolls itself by the drag distance and
 * reports the absolute scroll offset through onPull. It reports RESET when the drag returns to the
 * top, or when the header resets outside a refresh.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.priravex.baseview.pulltorefresh.ILoadingLayout;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;

public class DietHomeRefreshLayout extends PullToRefreshBase<LinearLayout> {
    /**
     * Starts at NONE and is overwritten on every onStateChanged, so it always holds the latest
     * state.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;

    public ILoadingLayout.State getmPullDownState() {
        return mPullDownState;
    }

    public DietHomeRefreshLayout(Context context) {
        super(context);
    }

    public DietHomeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DietHomeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnPullStateChangeListener {
        void onPull(float pullHeight);

        void onChange(ILoadingLayout.State state, boolean isPullDown);
    }

    private OnPullStateChangeListener pullStateChangeListener;

    public void setPullStateChangeListener(OnPullStateChangeListener pullStateChangeListener) {
        this.pullStateChangeListener = pullStateChangeListener;
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State state, boolean isPullDown) {
        super.onStateChanged(state, isPullDown);
        //记录下拉刷新的状态
        mPullDownState = state;

        if (pullStateChangeListener != null) {
            pullStateChangeListener.onChange(state, isPullDown);
        }
    }

    @Override
    protected void resetHeaderLayout() {
        super.resetHeaderLayout();
        // RESET is sent only when no refresh is running, so resetting the header mid-refresh
        // reports nothing.
        if (!(isPullRefreshing())) {
            if (pullStateChangeListener != null) {
                pullStateChangeListener.onChange(ILoadingLayout.State.RESET, true);
            }
        }
    }

    @Override
    protected void pullHeaderLayout(float deltaY) {
        super.pullHeaderLayout(deltaY);
        int oldScrollY = getScrollY();
        // An upward drag (negative deltaY) that would carry the scroll to 0 or beyond snaps to 0
        // and reports RESET. Example: scrollY -30 and deltaY -40 give -30+40=10 ≥ 0, so it snaps;
        // deltaY -10 gives -20, and the view scrolls by 10.
        if (deltaY < 0 && (oldScrollY - deltaY >= 0)) {
            scrollTo(0, 0);
            if (pullStateChangeListener != null) {
                pullStateChangeListener.onChange(ILoadingLayout.State.RESET, true);
            }
        } else {
            // deltaY is negated because a downward drag is positive, while showing the header
            // needs a negative scrollY; onPull receives the absolute offset.
            int scrollBy = -(int) deltaY;
            scrollBy(0, scrollBy);
            float subdelta = Math.abs(getScrollY());
            if (pullStateChangeListener != null) {
                pullStateChangeListener.onPull(subdelta);
            }
        }
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attributeSet) {
        LinearLayout scrollView = new LinearLayout(context);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down starts only when the inner layout is scrolled to its top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean scrollViewChild = false;
        LinearLayout mRefreshableView = this.mRefreshableView;
        View scrollViewChild1 = mRefreshableView.getChildAt(0);
        if (scrollViewChild1 != null) {
            // Pull-up is allowed once the inner scroll reaches the first child's height minus this
            // view's height. With no child it stays false. Example: child 1200 and view 800 need
            // scrollY ≥ 400.
            scrollViewChild = this.mRefreshableView.getScrollY() >= scrollViewChild1.getHeight() - this.getHeight();
        }
        return scrollViewChild;
    }


}
