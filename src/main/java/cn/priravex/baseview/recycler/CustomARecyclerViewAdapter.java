/*
 * Generic RecyclerView adapter over a list: subclasses map each view type to a layout resource and
 * fill each row in convert. Each row lives in a VH, which inflates the layout and caches child
 * views by id, so repeated lookups while binding skip findViewById. A null list counts as empty.
 */
package cn.priravex.baseview.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用RecyclerView适配器：子类给出每种viewType的布局和convert绑定方法
 */
public abstract class CustomARecyclerViewAdapter<T> extends RecyclerView.Adapter<CustomARecyclerViewAdapter.VH> {

    private List<T> mDatas;

    public CustomARecyclerViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public List<T> getList() {
        return mDatas;
    }

    /** Replaces the rows; the caller notifies the change. */
    public void setList(List<T> datas) {
        this.mDatas = datas;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T data, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType goes straight to getLayoutId. Unless a subclass overrides getItemViewType,
        // RecyclerView passes 0 for every row.
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // convert receives the row's item and its adapter position.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews;
        private final View mConvertView;

        private VH(View v) {
            super(v);
            mConvertView = v;
            mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent, int layoutId) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the row itself.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new VH(convertView);
        }

        public View getConvertView() {
            return mConvertView;
        }

        public <T extends View> T getView(int id) {
            // Views are cached per holder by id. A lookup that finds nothing stores null, which
            // get also returns for a missing key, so the search is repeated next time.
            View v = mViews.get(id);
            if (v == null) {
                v = mConvertView.findViewById(id);
                mViews.put(id, v);
            }
            // The cast is unchecked, so a wrong target type fails at the caller's assignment.
            return (T) v;
        }

        public void setText(int id, String value) {
            TextView view = getView(id);
            view.setText(value);
        }

        public void setTextColor(int id, int color) {
            TextView view = getView(id);
            view.setTextColor(color);
        }

        public void setBackgroundResource(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }

        public void setViewShow(int id, boolean show) {
            // Hidden views use GONE, so they take no space in the row.
            getView(id).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
