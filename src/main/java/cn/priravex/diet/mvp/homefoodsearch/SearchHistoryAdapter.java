/*
 * Shows each stored search keyword as one row of diet_item_search_history. The
 * CustomBRecyclerViewAdapter base is given the list, and this class supplies the layout id and the
 * per-row binding.
 */
package cn.priravex.diet.mvp.homefoodsearch;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;

import java.util.List;

public class SearchHistoryAdapter extends CustomBRecyclerViewAdapter<HomeSearchHistoryBean> {
    public SearchHistoryAdapter(List<HomeSearchHistoryBean> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.diet_item_search_history;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, HomeSearchHistoryBean data, int position) {
        // The keyword goes into tv_food_name, the same view id that the result rows use for food
        // names.
        holder.setText(R.id.tv_food_name, data.getKey());
    }
}
