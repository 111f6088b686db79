/*
 * Binds each nutrient to a row, showing its name, amount and remark, from the list handed in by
 * the caller.
 */
package cn.priravex.diet.mvp.fooddetail;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;

import java.util.List;

public class NutriListAdapter extends CustomBRecyclerViewAdapter<AllNutrimentBean>{


    public NutriListAdapter(List<AllNutrimentBean> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.diet_item_nutris_in_detail;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, AllNutrimentBean data, int position) {
        holder.setText(R.id.tv_nutri_name,data.getName());
        // Value and unit are joined with no space, so 12 and mg show as 12mg.
        holder.setText(R.id.tv_nutri_count,data.getValue()+data.getUnit());
        holder.setText(R.id.tv_notes,data.getRemark());

    }


}
