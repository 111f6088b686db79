/*
 * Adapter base that scales each new item view with AutoUtils and, on bind, attaches a click
 * handler that reports the clicked position and item to onItemClickListener. Drawing is then
 * delegated to convert. Items come from the parent's getList, and getItemCount treats a null list
 * as empty.
 */
package cn.priravex.diet.widget;

import android.view.View;
import android.view.ViewGroup;

import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.utils.CommonUtils;

import java.util.List;

public abstract class CustomBRecyclerViewAdapter<T> extends CustomARecyclerViewAdapter<T> {
    protected OnItemClickListener onItemClickListener;

    public CustomBRecyclerViewAdapter(List data) {
        super(data);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH mVH = super.onCreateViewHolder(parent, viewType);
        AutoUtils.auto(mVH.getConvertView());
        return mVH;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public abstract int getLayoutId(int viewType);

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (onItemClickListener != null) {
            // The handler is attached only when a listener is already set, so setting one later
            // affects only views bound afterwards.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CommonUtils.isDoubleClick reports as repeats for the same view id
                    // are dropped.
                    if (CommonUtils.isDoubleClick(v.getId())) {
                        return;
                    }
                    // Uses the holder's current adapter position at the time of the click.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition < 0) {
                        return;
                    }
                    onItemClickListener.onItemClick(currentPosition, getList().get(currentPosition));
                }
            });
        }
        // convert uses the bind-time position, while clicks use the position current at the time
        // of the click.
        convert(holder, getList().get(position), position);
    }

    @Override
    public int getItemCount() {
        return getList() != null ? getList().size() : 0;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T bean);
    }
}
