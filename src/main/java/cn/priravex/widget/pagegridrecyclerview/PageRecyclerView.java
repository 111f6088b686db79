/*
 * Lays items out page by page in a horizontal GridLayoutManager whose span count is the row count.
 * Each item is one column wide: the view width less both page margins, divided by the column
 * count. After every scroll settles, the list snaps to the nearest page boundary. The rows,
 * columns and margin set here are read both by the snap logic and by PageAdapter, which also sizes
 * the indicator from the item count. The indicator gets its dots only if it is attached before the
 * adapter is constructed.
 */
package cn.priravex.widget.pagegridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Horizontal grid shown page by page: each page holds rows x columns items, and the attached
 * PageIndicatorView follows the page in view.
 */
public class PageRecyclerView extends RecyclerView {

    private int rows = 1;
    private int columns = 1;
    private int pageMargin;
    private PageIndicatorView indicator;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && getLayoutManager() instanceof GridLayoutManager) {
                    // Settles on the nearest page; a short last page is in view where the list ends.
                    int pageWidth = (getWidth() - pageMargin * 2) / columns * columns;
                    int offset = computeHorizontalScrollOffset();
                    int end = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
                    int page = offset / pageWidth;
                    // This compares the distance back to the start of the current page with the
                    // distance forward to the next page, capped at the list end. With pageWidth
                    // 960 and offset 1500: page is 1, back is 540, forward is 420, so page becomes
                    // 2. If end is 1700, forward is only 200.
                    if (Math.min((page + 1) * pageWidth, end) - offset < offset - page * pageWidth) {
                        page++;
                    }
                    // The target is clamped to the end, so a short last page stops where the list
                    // ends.
                    int dx = Math.min(page * pageWidth, end) - offset;
                    // A started smooth scroll ends in another idle state, which runs this check
                    // again and updates the indicator then. The indicator is set directly only
                    // when no scroll is needed or possible.
                    if (dx != 0 && canScrollHorizontally(dx)) {
                        smoothScrollBy(dx, 0);
                    } else if (indicator != null) {
                        indicator.setSelectedPage(page);
                    }
                }
            }
        });
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    /**
     * Both values are clamped to at least 1, so the page-width divisions never divide by zero.
     * Each call installs a new layout manager with rows as the span count.
     */
    public void setPageSize(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        setLayoutManager(new GridLayoutManager(getContext(), this.rows, GridLayoutManager.HORIZONTAL, false));
    }

    /**
     * The margin is in pixels and is read when item holders are created and when snapping. Holders
     * created before a change keep their old width.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    /**
     * PageAdapter hands view creation and binding to this interface and reports clicks with the
     * holder's position at click time.
     */
    public interface CallBack {
        ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(ViewHolder holder, int position);

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    /**
     * This is an inner class, so it reads the enclosing view's rows, columns, margin and indicator
     * as they are when each method runs.
     */
    public class PageAdapter extends Adapter<ViewHolder> {
        private final List<?> dataList;
        private final CallBack callBack;

        public PageAdapter(List<?> dataList, CallBack callBack) {
            this.dataList = dataList;
            this.callBack = callBack;
            // Installs the default grid (1 x 1, or whatever setPageSize stored) when no layout
            // manager has been set yet.
            if (getLayoutManager() == null) {
                setPageSize(rows, columns);
            }
            if (indicator != null) {
                int perPage = rows * columns;
                // The page count is rounded up. For example, 25 items at 3 x 4 = 12 per page gives
                // (25 + 11) / 12 = 3 dots. An empty list gives 0 dots.
                indicator.initIndicator((dataList.size() + perPage - 1) / perPage);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = callBack.onCreateViewHolder(parent, viewType);
            // Before the first layout the view width is 0, so the screen width is used instead.
            int width = PageRecyclerView.this.getWidth() > 0 ? PageRecyclerView.this.getWidth()
                    : getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null) {
                // If the item view has no layout params, its width is left as the callback set it.
                lp.width = (width - pageMargin * 2) / columns;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            callBack.onBindViewHolder(holder, position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding. It can be RecyclerView.NO_POSITION if the item is being removed.
                    callBack.onItemClickListener(v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.onItemLongClickListener(v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
