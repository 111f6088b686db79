package cn.priravex.baseview.pulltorefresh;

import android.view.ViewGroup;

public interface Scrollable {

    /**
     * Set the ViewGroup which has an interception for touch events.
     *
     * @param viewGroup The ViewGroup that has interception for MotionEvents
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     *
     * @param callbacks ScrollViewCallbacks
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    /**
     * Add the ScrollViewCallbacks to control its scrolling event.
     *
     * @param listener The callback will be added
     */
    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * Remove the ScrollViewCallbacks.
     *
     * @param listener The callback will be removed
     */
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * Removes every registered scroll callback at once, unlike removeScrollViewCallbacks, which
     * takes one.
     */
    void clearScrollViewCallbacks();

    /**
     * Moves the vertical scroll origin to y, the same value getCurrentScrollY reports.
     */
    void scrollVerticallyTo(int y);

    /**
     *
     * @return Current vertical scroll origin.
     */
    int getCurrentScrollY();
}
