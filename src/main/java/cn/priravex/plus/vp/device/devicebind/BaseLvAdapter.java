/*
 * Base ListView adapter that shows a list of items through holders that subclasses build in
 * getHolder. getView takes a new holder when no recycled view is offered, otherwise the holder
 * kept in the view's tag. It then binds the item and its position into the holder and returns the
 * holder's row view.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import cn.priravex.sleep.mvp.report.adapter.BaseHolder;

public abstract class BaseLvAdapter<T> extends BaseAdapter {

    protected List<T> list; // 存放的数据
    private BaseHolder holder;

    /**
     * Holder last bound at each position; a later getView for the same position replaces the
     * entry, and entries are never removed.
     */
    public SparseArray<BaseHolder> mViews = new SparseArray<BaseHolder>();

    public BaseLvAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int postion) {
        return list.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = getHolder();
        } else {
            // A recycled view without a tag keeps whatever holder the shared field held from the
            // previous call.
            if (convertView.getTag() != null) {
                holder = (BaseHolder) convertView.getTag();
            }
        }
        mViews.put(postion, holder);
        holder.setData(list.get(postion), postion);
        return holder.getItemView();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public abstract BaseHolder getHolder();
}
