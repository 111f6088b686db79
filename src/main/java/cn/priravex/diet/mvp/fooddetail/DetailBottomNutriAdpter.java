/*
 * Fills one row of the collapsible unit-weight list with the unit name prefixed by 一, its gram
 * weight rounded to the nearest whole gram, and its kilocalories as given.
 */
package cn.priravex.diet.mvp.fooddetail;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.diet.bean.fooddetail.FoodDetailNutriWeightBean;
import cn.priravex.diet.widget.CommonAdapter;
import cn.priravex.diet.widget.ViewHolder;

import java.util.List;

public class DetailBottomNutriAdpter extends CommonAdapter<FoodDetailNutriWeightBean> {
    public DetailBottomNutriAdpter(Context context, List<FoodDetailNutriWeightBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public void convert(ViewHolder helper, FoodDetailNutriWeightBean item) {
        helper.setText(R.id.tv_amount_nutri_l_1, "一"+item.getUnit_name());
        // Math.round turns 37.5 g into "38克".
        helper.setText(R.id.tv_weight_nutri_l_1, Math.round(item.getUnit_g())  +"克");
        helper.setText(R.id.tv_calorie_nutro_l_1, item.getUnit_calory()+"千卡");
    }
}
