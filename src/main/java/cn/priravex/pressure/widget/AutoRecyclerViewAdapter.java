/*
 * Base RecyclerView adapter that runs AutoUtils.auto on each newly created item view and, on each
 * bind while a listener is set, attaches a click handler that passes the bound position and its
 * list item to that listener. Clicks that CommonUtils.isDoubleClick flags are dropped. Subclasses
 * give the layout id and the convert step that fills each row.
 */
package cn.priravex.pressure.widget;

import android.view.View;
import android.view.ViewGroup;

import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.utils.CommonUtils;

import java.util.List;

public abstract class AutoRecyclerViewAdapter <T> extends CustomARecyclerViewAdapter<T> {

    public AutoRecyclerViewAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH mVH = super.onCreateViewHolder(parent, viewType);
        // 控件适配
        AutoUtils.auto(mVH.getConvertView());
        return mVH;
    }

    /** item的点击事件监听 */
    protected OnItemClickListener onItemClickListener;
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T itemData);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // item点击事件监听
        if (onItemClickListener != null) {
            // A new handler is set on each bind while a listener exists, so the captured position
            // is the one this row now shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isDoubleClick(v.getId())) {
                        return;
                    }
                    onItemClickListener.onItemClick(position, getList().get(position));
                }
            });

        }
        convert(holder, getList().get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public abstract int getLayoutId(int viewType);

}
