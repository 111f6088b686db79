/*
 * Supplies ViewPager pages from a map whose values are lists of SleepDataBean, and shows each page
 * as a two-column grid. instantiateItem reuses or creates a SleepDataHolder for the position,
 * gives it the list stored under that position and adds its root view to the container.
 * destroyItem removes that view and drops the holder. The page count is the map size, so each page
 * finds its list only when the keys are the Integers 0 through size minus one; any other key
 * layout gives a page a null list.
 */
package cn.priravex.sleep.mvp.report.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.priravex.R;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.mvp.history.adapter.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SleepDataVpAdapter extends PagerAdapter {
    /**
     * Holders for the pages that are currently instantiated, keyed by page position.
     */
    public SparseArray<BaseHolder> mViews = new SparseArray<>();
    private Context mContext;
    /**
     * Raw map from page index to that page's list; replacing it through setVpData does not refresh
     * any page by itself.
     */
    private Map vpData;

    public Map getVpData() {
        return vpData;
    }

    public void setVpData(Map vpData) {
        this.vpData = vpData;
    }

    public SleepDataVpAdapter(Context context, Map data) {
        this.vpData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return vpData != null ? vpData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the holder's root view as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseHolder mHolder = mViews.get(position);
        if (mHolder == null) {
            mHolder = new SleepDataHolder();
            mViews.put(position, mHolder);
        }
        // The int position is autoboxed to an Integer key for the lookup, and the raw cast takes
        // the value to be a List.
        List<SleepDataBean> dataBean = (List) vpData.get(position);

        mHolder.setData(dataBean, position);
        container.addView(mHolder.getItemView());

        return mHolder.getItemView();
    }

    /**
     * initWidget creates mAdapter, which display reads, so the widget setup has to run before the
     * first display.
     */
    public class SleepDataHolder extends BaseHolder<List<SleepDataBean>> {
        private SleepGvdapter mAdapter;

        @Override
        public View initRootView() {
            View view = View.inflate(mContext, R.layout.sleep_report_vp_item, null);
            return view;
        }

        @Override
        protected void initWidget() {
            RecyclerView rcData = get(R.id.gvSleepData);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            rcData.setLayoutManager(gridLayoutManager);
            rcData.addItemDecoration(new DividerGridItemDecoration(mContext));
            // The grid starts with an empty list, and display later swaps in the page's beans.
            rcData.setAdapter(mAdapter = new SleepGvdapter(new ArrayList<SleepDataBean>()));
        }

        @Override
        protected void display() {
            // Replaces the grid's whole list with this page's beans and redraws every cell.
            mAdapter.setList(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

}
