/*
 * Fills each diet record row with the food name, the amount with its unit, and the calories
 * truncated to a whole number.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.widget.CommonAdapter;
import cn.priravex.diet.widget.ViewHolder;

import java.util.List;

public class FoodIncomeAdapter extends CommonAdapter<DietBean.RecordsBean> {


    public FoodIncomeAdapter(Context context, List<DietBean.RecordsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, DietBean.RecordsBean item) {
        helper.setText(R.id.tv_food_type, item.getFood_name());
        String unit = item.getUnit();
        // For this unit the amount is cast to int, so 150.0 shows as 150; other units keep the
        // amount's full text, so a fractional value such as 1.5 stays.
        if (unit.equals("克")) {
            helper.setText(R.id.tv_food_weight, (int) item.getAmount() + unit);
        } else {
            helper.setText(R.id.tv_food_weight, item.getAmount() + unit);
        }
        helper.setText(R.id.tv_food_calorific, (int) item.getCalory() + " 千卡");
    }

}
