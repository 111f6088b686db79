/*
 * Positions run in order: headers first, then the inner adapter's rows, then footers. Header and
 * footer view types are large offsets from two bases, so onCreateViewHolder can tell them from
 * inner types and wrap the stored view. Bind calls for inner rows are forwarded with the header
 * count subtracted.
 */
package cn.priravex.sport.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views above and footer views below its rows; the inner
 * adapter's rows keep their own positions.
 */
public class HeaderFooterAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are 100000 plus an index and footer types are 200000 plus an index. Inner view
     * types must stay below 100000, or they are taken for fixed views.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInner;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderFooterAdapterWrapper(RecyclerView.Adapter inner) {
        mInner = inner;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Every row is rebound, because all positions after a new header shift.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            // With two headers, position 1 gets type 100001.
            return TYPE_HEADER_BASE + position;
        }
        int inner = position - mHeaders.size();
        if (inner < mInner.getItemCount()) {
            return mInner.getItemViewType(inner);
        }
        // With two headers and five inner rows, position 8 gives inner 6 and type 200000 + 6 - 5 =
        // 200001, the second footer.
        return TYPE_FOOTER_BASE + inner - mInner.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer types are checked first because they also pass the header test (200000 is at
        // least 100000).
        if (viewType >= TYPE_FOOTER_BASE) {
            // Each fixed view has its own type, so a holder of one header is never recycled for a
            // different header.
            return new FixedHolder(mFooters.get(viewType - TYPE_FOOTER_BASE));
        }
        if (viewType >= TYPE_HEADER_BASE) {
            return new FixedHolder(mHeaders.get(viewType - TYPE_HEADER_BASE));
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            // Headers and footers are shown as given; there is nothing to bind.
            return;
        }
        // Shifts back by the header count: with two headers, position 2 binds the inner adapter's
        // row 0.
        mInner.onBindViewHolder(holder, position - mHeaders.size());
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount() + mFooters.size();
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
