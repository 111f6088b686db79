package cn.priravex.sleep.mvp.report.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A page of a pager adapter: builds its view once (initRootView, then initWidget), and shows new
 * data with setData, which calls display.
 */
public abstract class BaseHolder<T> {
    protected T mData;
    protected int mPosition;
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseHolder() {
        itemView = initRootView();
        initWidget();
    }

    public abstract View initRootView();

    protected abstract void initWidget();

    protected abstract void display();

    public View getItemView() {
        return itemView;
    }

    public void setData(T data, int position) {
        mData = data;
        mPosition = position;
        display();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
