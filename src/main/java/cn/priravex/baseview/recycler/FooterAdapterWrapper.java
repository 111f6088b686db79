/*
 * Wraps another RecyclerView adapter and shows a list of extra views after its items. Positions
 * below the inner adapter's count go straight to the inner adapter. Positions from that count on
 * are footers, and each gets its own view type so onCreateViewHolder can find the View again by
 * index. The observer registered in the constructor passes the inner adapter's change notices on
 * unchanged, and addFooterView refreshes the whole list.
 */
package cn.priravex.baseview.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意适配器在列表末尾加上若干脚布局
 */
public class FooterAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A footer's view type is this base plus the footer's index. The inner adapter's own view
     * types must stay out of the range from here up to the footer count, or onCreateViewHolder
     * would build a footer for them.
     */
    private static final int TYPE_FOOTER_BASE = 200000;

    /**
     * The RecyclerView only observes the wrapper, so changes to this adapter reach it only through
     * the observer registered below.
     */
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * List order is display order: the first footer added sits directly after the last inner item.
     */
    private final List<View> mFooterViews = new ArrayList<>();

    public FooterAdapterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // The footers come after the inner items, so inner positions are the wrapper's own.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isFooter(int position) {
        return position >= getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // With 5 inner items and 2 footers, position 5 gives 200000 and position 6 gives
            // 200001. onCreateViewHolder turns these back into footer index 0 and 1.
            return TYPE_FOOTER_BASE + position - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = viewType - TYPE_FOOTER_BASE;
        if (index >= 0 && index < mFooterViews.size()) {
            View footer = mFooterViews.get(index);
            // A View can have only one parent, so a footer still attached from an earlier holder
            // is detached before it is wrapped again.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the footer.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are finished views with nothing to bind, so only inner positions reach the inner
        // adapter.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + mFooterViews.size();
    }
}
