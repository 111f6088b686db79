/*
 * Forwards every scroll event to the listener. When scrolling comes to rest, it asks the
 * SnapHelper which view it snapped to. It then reports that item's adapter position as the
 * selected page, but only when the page has changed. The SnapHelper should be the one attached to
 * the same RecyclerView, so that its snap view matches what is on screen.
 */
package cn.priravex.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Scroll listener that reports the item the snap helper settles on as the selected page.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    private final SnapHelper snapHelper;
    private final OnPageChangeListener listener;
    /**
     * -1 means no page has been reported yet, so the first settled position, even 0, is reported.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (listener != null) {
            listener.onScrollStateChanged(recyclerView, newState);
        }
        // Only the idle state is checked, so dragging and settling never select a page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
            // With no snap view (for example an empty list), the position is -1, which the next
            // check never reports.
            int position = snapView == null ? -1 : recyclerView.getLayoutManager().getPosition(snapView);
            // Settling on 2 and then on 2 again reports 2 once; moving on to 3 reports 3.
            if (position >= 0 && position != oldPosition) {
                oldPosition = position;
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        }
    }
}
