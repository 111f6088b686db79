/*
 * Shows search results as rows of diet_item_search_result, binding each HomeSearchResultBean's
 * name and its calories per 100 grams.
 */
package cn.priravex.diet.mvp.homefoodsearch;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;

import java.util.List;

public class SearchResultAdapter extends CustomBRecyclerViewAdapter<HomeSearchResultBean> {

    public SearchResultAdapter(List<HomeSearchResultBean> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.diet_item_search_result;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, HomeSearchResultBean data, int position) {
        holder.setText(R.id.tv_food_name, data.getName());
        // No space precedes the unit, so a calory of 52 shows "52千卡/100克".
        holder.setText(R.id.tv_food_calory, data.getCalory() + "千卡/100克");
    }
}
