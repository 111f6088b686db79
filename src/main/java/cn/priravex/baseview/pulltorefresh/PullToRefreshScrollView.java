/*
 * Uses an ObservableScrollView as the content, so callers can cast getRefreshableView to add
 * scroll callbacks. Pull readiness is judged from its scroll offset.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView（内部是可监听滚动的 ObservableScrollView）
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Ready for pull-down only at offset 0.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Compares the scroll offset with the first child's height minus this container's height.
        // With no child, pull-up is never ready.
        View child = mRefreshableView.getChildAt(0);
        if (child != null) {
            return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
        }
        return false;
    }
}
