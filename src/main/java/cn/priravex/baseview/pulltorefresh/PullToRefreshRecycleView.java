/*
 * Puts a vertically laid-out RecyclerView inside the pull-to-refresh container. It judges
 * readiness by whether the list can scroll further: at the top it allows pulling down, at the
 * bottom pulling up. Pull-up still needs setPullLoadEnabled(true), because the base class starts
 * with it off.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可下拉刷新、上拉加载的RecyclerView
 */
public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the adapter of the inner RecyclerView. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The layout manager is set here, so the list shows rows once an adapter is passed through
        // setAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false at the top, which includes a list that is empty or
        // shorter than the view.
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        // canScrollVertically(1) is false at the bottom, so a list that fits entirely counts as
        // ready for both directions.
        return !mRefreshableView.canScrollVertically(1);
    }
}
