/*
 * Horizontal RecyclerView that snaps items to the centre with a LinearSnapHelper and tells a
 * listener which item sits there. After each scroll comes to rest, notifySelected asks the snap
 * helper for the centred view. setSelectPosition scrolls to a position, then on the next frame
 * scrolls by the snap distance and reports that position. A second listener hears every touch down
 * before normal touch handling.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list whose items snap to the centre; the item that settles there is reported as
 * selected. A touch on the list is reported first (TouchDownListem).
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    public interface TouchDownListem {
        void onTouchDown();
    }

    /**
     * A single helper both snaps after flings and measures the snap view and distance, so the
     * reported item is the one the helper settled on.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnViewSelectedListener onViewSelectedListener;
    private TouchDownListem touchDownListem;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.onViewSelectedListener = listener;
    }

    public void setTouchDownlistem(TouchDownListem listener) {
        this.touchDownListem = listener;
    }

    /** Moves the given item to the centre and reports it once laid out. */
    public void setSelectPosition(final int position) {
        // scrollToPosition only brings the item on screen, not to the centre, so the snap
        // correction waits in the posted runnable until layout has placed the view.
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                LayoutManager lm = getLayoutManager();
                View view = lm == null ? null : lm.findViewByPosition(position);
                if (view != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(lm, view);
                    scrollBy(distance[0], distance[1]);
                }
                if (onViewSelectedListener != null) {
                    // The listener is called even when the view was not found, in that case with a
                    // null view but the requested position, so it must accept null.
                    onViewSelectedListener.onSelected(view, position);
                }
            }
        });
    }

    private void notifySelected() {
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : snapHelper.findSnapView(lm);
        if (view != null && onViewSelectedListener != null) {
            onViewSelectedListener.onSelected(view, getChildAdapterPosition(view));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchDownListem != null) {
            touchDownListem.onTouchDown();
        }
        // The event is passed on after the callback, which only observes the touch and does not
        // consume it.
        return super.dispatchTouchEvent(ev);
    }
}
