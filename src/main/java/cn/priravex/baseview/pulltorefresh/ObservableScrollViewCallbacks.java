package cn.priravex.baseview.pulltorefresh;

/**
 * Scroll listener interface.
 *
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the scroll position changes.
     *
     * @param scrollY The current vertical scroll position.
     * @param firstScroll True when this is the first call of a scroll.
     * @param dragging True if the scroll is caused by dragging.
     */
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    public void onDownMotionEvent();

    /**
     * Counterpart of onDownMotionEvent, called with a ScrollState of STOP, UP or DOWN.
     */
    public void onUpOrCancelMotionEvent(ScrollState scrollState);
}
