/*
 * A pull-to-refresh container whose scrollable child is a plain LinearLayout. The base class
 * builds that child through createRefreshableView and asks the two isReadyFor methods whether a
 * pull may start at either edge. Both methods read the child's own scrollY. Without a scroll
 * container, that value changes only when something calls scrollTo or scrollBy on the layout.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class PullToRefreshLinerLayout extends PullToRefreshBase<LinearLayout> {

    public PullToRefreshLinerLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        // A new, empty LinearLayout is returned, so the readiness checks below depend on whatever
        // children are added to it later.
        final LinearLayout scrollView = new LinearLayout(context);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        Log.d("isReadyForPullDown", "scrollY = " + mRefreshableView.getScrollY());
        // Pull-down is allowed only at the exact top. Any nonzero offset, including a negative
        // one, blocks it.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The threshold compares the first child's height with the height of this outer
            // pull-to-refresh view, not the LinearLayout's own height. For example, a child 1200
            // tall in a view 800 tall needs scrollY of at least 400. A child shorter than the view
            // makes the threshold negative, so scrollY 0 already passes.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child at index 0 the layout never reports itself ready for pull-up.
        return false;
    }
}
