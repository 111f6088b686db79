/*
 * Stacks a header, the wrapped content and a footer vertically. It hides the header and footer by
 * giving this layout negative top and bottom padding equal to their heights, so a scroll offset of
 * zero shows only the content. Touches are intercepted once the content cannot scroll further in
 * the drag direction. onTouchEvent then scrolls this whole layout by a damped share of each move
 * and updates the header or footer state. On release it either starts refreshing, keeping the bar
 * shown, or springs back. Completing a refresh resets the state and scrolls back with
 * SmoothScrollRunnable, a frame-by-frame decelerating animation. Subclasses provide the content
 * view and the two readiness checks.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.priravex.baseview.pulltorefresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：头部和底部藏在内容上下，拖动时整体滚动露出，
 * 超过头部高度松手即进入刷新并回调监听器
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called on the UI thread one scroll duration after refreshing or loading starts. The state
     * stays REFRESHING until onPullDownRefreshComplete or onPullUpRefreshComplete is called.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Milliseconds used for every spring-back, and for the delay before listener callbacks and
     * completion resets.
     */
    private static final int SCROLL_DURATION = 150;
    /**
     * Finger movement is divided by this, so a 100px drag moves the layout 40px.
     */
    private static final float OFFSET_RADIO = 2.5f;

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Pixels hidden above and below the content. They are recomputed from getContentSize on each
     * size change.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * Cleared while a completion scroll runs so that a new drag cannot start mid-animation; a
     * delayed task sets it again.
     */
    private boolean mInterceptEventEnable = true;
    /**
     * True once the current gesture belongs to this layout rather than to the content.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Y of the last processed event; deltas are measured from it.
     */
    private float mLastMotionY = -1;
    private final int mTouchSlop;
    /**
     * Kept here so the refresh checks read this layout's own state rather than the views'.
     */
    private State mPullDownState = State.NONE;
    private State mPullUpState = State.NONE;
    private OnRefreshListener<T> mRefreshListener;
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These hooks run from the superclass constructor, before a subclass's own field
        // initialisers, so overrides must not rely on subclass fields.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        // Wrapping the content in a FrameLayout lets onSizeChanged pin its height without touching
        // the content's own layout params.
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The header-content-footer order is what the negative padding relies on to hide the two
        // bars.
        addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hides the header and footer at once. Their sizes are fixed in code, so this works before
        // the first measure.
        refreshLoadingViewsSize();
    }

    /*------------------------------ 子类实现 ------------------------------*/

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    /** 头部或底部状态变化 */
    protected void onStateChanged(State state, boolean isPullDown) {
    }

    /*------------------------------ 对外方法 ------------------------------*/

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
        mFooterLayout.setLastUpdatedLabel(label);
    }

    public boolean isPullRefreshing() {
        return mPullDownState == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == State.REFRESHING;
    }

    public void onPullDownRefreshComplete() {
        // Resets the state at once so isPullRefreshing turns false, scrolls the header back and
        // blocks interception. After the scroll duration, the header view is reset and
        // interception is allowed again.
        if (isPullRefreshing()) {
            mPullDownState = State.RESET;
            onStateChanged(State.RESET, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    mHeaderLayout.setState(State.RESET);
                }
            }, getSmoothScrollDuration());
            resetHeaderLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    public void onPullUpRefreshComplete() {
        // Mirror of onPullDownRefreshComplete for the footer and pull-up loading.
        if (isPullLoading()) {
            mPullUpState = State.RESET;
            onStateChanged(State.RESET, false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    mFooterLayout.setState(State.RESET);
                }
            }, getSmoothScrollDuration());
            resetFooterLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    /**
     * 代码触发下拉刷新
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // Runs after delayMillis on the UI thread. It enters REFRESHING, then scrolls to
        // -mHeaderHeight to show the whole header. When smoothScroll is false the duration is 0
        // and the jump is immediate.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int newScrollValue = -mHeaderHeight;
                int duration = smoothScroll ? SCROLL_DURATION : 0;
                startRefreshing();
                smoothScrollTo(newScrollValue, duration, 0);
            }
        }, delayMillis);
    }

    /*------------------------------ 尺寸 ------------------------------*/

    private void refreshLoadingViewsSize() {
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // Negative padding pushes the header above the top edge and the footer below the bottom.
        // With 120px bars, scrollY -120 reveals the whole header and +120 the whole footer.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        final ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        // The wrapper is made as tall as this layout, so the content fills the visible area while
        // the bars stay outside it. The layout request is posted so that it runs after the current
        // layout pass.
        if (lp != null && lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableViewWrapper.requestLayout();
                }
            });
        }
    }

    /*------------------------------ 触摸 ------------------------------*/

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while a completion scroll runs, or when both pull directions are
        // off.
        if (!mInterceptEventEnable || (!isPullLoadEnabled() && !isPullRefreshEnabled())) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once a gesture is taken, every later move in it is intercepted without checking again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                final float absDiff = Math.abs(deltaY);
                // While refreshing or loading, a move is considered even below the touch slop, so
                // a shown bar can be pushed back.
                if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // Takes the gesture if the layout is already offset or the finger moved
                        // down more than half a pixel. When taken, the move event is also handed
                        // to the content.
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY > 0.5f);
                        if (mIsHandledTouchEvent) {
                            mRefreshableView.onTouchEvent(event);
                        }
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        // Pull-up mirror: takes the gesture on an existing offset or an upward
                        // move of more than half a pixel.
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY < -0.5f);
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the last event; it is positive when the finger moves down.
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    // Pull-down is checked first, so it wins when both ends are reached at once,
                    // as with content shorter than the view.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // The content can scroll again, so the next intercept check starts over.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // On release, only RELEASE_TO_REFRESH starts a refresh; any other state just
                    // springs back. The reset call runs either way, and keeps the header shown
                    // when a refresh has started.
                    if (isReadyForPullDown()) {
                        if (mPullRefreshEnabled && mPullDownState == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullUp()) {
                        if (isPullLoadEnabled() && mPullUpState == State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /*------------------------------ 拉动 ------------------------------*/

    protected void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollYValue();
        // A move back up past zero snaps to 0 instead of revealing the footer. For example,
        // scrollY -10 and delta -20 gives -10 + 20 = 10 ≥ 0.
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            setScrollTo(0, 0);
            return;
        }
        // The delta is negated, so a downward move of 30 lowers scrollY by 30 and exposes more of
        // the header.
        setScrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollYValue());
        // Progress ratio for the icon animation: scrollY 90 with a 120px header gives 0.75. A zero
        // height yields 0 to avoid dividing by zero.
        mHeaderLayout.onPull(mHeaderHeight == 0 ? 0 : scrollY / (float) mHeaderHeight);
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            // Dragging beyond the full header height means a release will refresh: 130 > 120 gives
            // RELEASE_TO_REFRESH. While refreshing, the state is left alone, so dragging does not
            // undo it.
            mPullDownState = scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
            onStateChanged(mPullDownState, true);
        }
    }

    protected void pullFooterLayout(float delta) {
        int oldScrollY = getScrollYValue();
        // A move back down past zero snaps to 0. For example, scrollY 10 and delta 20 gives 10 -
        // 20 = -10 ≤ 0.
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            setScrollTo(0, 0);
            return;
        }
        setScrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollYValue());
        mFooterLayout.onPull(mFooterHeight == 0 ? 0 : scrollY / (float) mFooterHeight);
        if (isPullLoadEnabled() && !isPullLoading()) {
            mPullUpState = scrollY > mFooterHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
            onStateChanged(mPullUpState, false);
        }
    }

    protected void resetHeaderLayout() {
        // While refreshing, an offset no larger than the header height scrolls to 0, and a larger
        // one settles at -mHeaderHeight. When not refreshing, the header always goes back to 0.
        final int scrollY = Math.abs(getScrollYValue());
        final boolean refreshing = isPullRefreshing();
        if (refreshing && scrollY <= mHeaderHeight) {
            smoothScrollTo(0);
            return;
        }
        if (refreshing) {
            smoothScrollTo(-mHeaderHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    protected void resetFooterLayout() {
        // Same rules as resetHeaderLayout, with positive offsets toward the footer and loading in
        // place of refreshing.
        int scrollY = Math.abs(getScrollYValue());
        boolean isPullLoading = isPullLoading();
        if (isPullLoading && scrollY <= mFooterHeight) {
            smoothScrollTo(0);
            return;
        }
        if (isPullLoading) {
            smoothScrollTo(mFooterHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    protected void startRefreshing() {
        // A second trigger while refreshing neither touches the header nor calls the listener
        // again. The listener call is delayed by the spring-back duration.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = State.REFRESHING;
        onStateChanged(State.REFRESHING, true);
        mHeaderLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }, getSmoothScrollDuration());
        }
    }

    protected void startLoading() {
        // Pull-up mirror of startRefreshing, driving the footer and onPullUpToRefresh.
        if (isPullLoading()) {
            return;
        }
        mPullUpState = State.REFRESHING;
        onStateChanged(State.REFRESHING, false);
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }, getSmoothScrollDuration());
        }
    }

    /*------------------------------ 滚动 ------------------------------*/

    private void setInterceptTouchEventEnabled(boolean enabled) {
        mInterceptEventEnable = enabled;
    }

    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    private void setScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    private void setScrollBy(int x, int y) {
        scrollBy(x, y);
    }

    private void smoothScrollTo(int newScrollValue) {
        smoothScrollTo(newScrollValue, getSmoothScrollDuration(), 0);
    }

    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        // Any running animation is stopped first so two animations never compete for the scroll
        // position. Nothing starts when the layout is already at the target.
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getScrollYValue();
        if (oldScrollValue != newScrollValue) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
            if (delayMillis > 0) {
                postDelayed(mSmoothScrollRunnable, delayMillis);
            } else {
                post(mSmoothScrollRunnable);
            }
        }
    }

    /**
     * Moves scrollY from mScrollFromY to mScrollToY over mDuration milliseconds, reposting itself
     * every 16ms until it reaches the target or is stopped.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            // A zero or negative duration jumps straight to the target.
            if (mDuration <= 0) {
                setScrollTo(0, mScrollToY);
                return;
            }
            int currentY;
            // The first run only records the start time and places the layout at the start
            // position.
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
                currentY = mScrollFromY;
            } else {
                // Elapsed time is scaled to 0..1000. From 0 to -120 over 150ms, 75ms gives 500.
                // The decelerating curve maps that to 0.75, so the position is 0 - round(120*0.75)
                // = -90.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = mScrollFromY - deltaY;
            }
            setScrollTo(0, currentY);
            // At a scaled time of 1000 the curve reaches 1, currentY equals the target and the
            // reposting ends.
            if (mContinueRunning && mScrollToY != currentY) {
                PullToRefreshBase.this.postDelayed(this, 16);
            }
        }

        /**
         * removeCallbacks drops a pending repost, and the flag keeps a run already in progress
         * from reposting.
         */
        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }
}
