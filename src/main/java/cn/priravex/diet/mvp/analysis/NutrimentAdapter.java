/*
 * Fills each nutrient row with its name, the amount taken and the recommended amount.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.diet.bean.home.NutrimentinDietBean;
import cn.priravex.diet.widget.CommonAdapter;
import cn.priravex.diet.widget.ViewHolder;

import java.util.List;

public class NutrimentAdapter extends CommonAdapter<NutrimentinDietBean> {

    public NutrimentAdapter(Context context, List<NutrimentinDietBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, NutrimentinDietBean item) {
        helper.setText(R.id.tv_nutri_name, item.getName());
        // Both amounts get the item's own unit appended with no space, so a value 12 with unit mg
        // shows as 12mg.
        helper.setText(R.id.tv_nutri_count, item.getValue() + item.getUnit());
        helper.setText(R.id.tv_nutri_recm_count, item.getRecommend() + item.getUnit());
    }
}
