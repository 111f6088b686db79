/*
 * Binds each diet record of a meal-details list into one row showing the food name, the amount
 * with its unit, whole kilocalories, and a meal-name header when the record's title type is
 * nonzero. The delete button hands the record id to the presenter given at construction. Tapping
 * the row opens the add-food screen prefilled with the record and waits for its result under
 * request code 2. Both listeners capture the record bound in that call, so a recycled row acts on
 * the record it currently shows.
 */
package cn.priravex.diet.mvp.diningdetails.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.mvp.addfood.DietAddFoodActivity;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.diet.mvp.diningdetails.DiningDetailsPresenter;
import cn.priravex.diet.mvp.diningdetails.IDiningDetails;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;
import cn.priravex.utils.CommonUtils;

import java.util.List;

/**
 * Description :餐详情适配器adapter
 */

public class DiningDetailsAdapter extends CustomBRecyclerViewAdapter<DietBean.RecordsBean> {
    private Activity mContext;
    /**
     * Meal names are looked up by title type minus one, so title types 1 to 6 map to these six
     * entries in order.
     */
    private final String Meal[] = {"早餐", "午餐", "晚餐", "上午加餐", "下午茶", "夜宵"};
    /**
     * Overwritten with each row's position as it is bound, so it holds the most recently bound
     * position, not a selected one.
     */
    public int mCurrentPositon;
    private IDiningDetails.IDiningDetailsPresenter mPresent;

    public DiningDetailsAdapter(Activity mSelf, DiningDetailsPresenter mPresenter,List<DietBean.RecordsBean> bean) {
        super(bean);
        mContext = mSelf;
        mPresent = mPresenter;
    }

    public int getmCurrentPositon() {
        return mCurrentPositon;
    }

    @Override public int getLayoutId(int viewType) {
        return R.layout.diet_dining_details_item;
    }

    @Override public void convert(CustomARecyclerViewAdapter.VH holder, final DietBean.RecordsBean record, int position) {
        mCurrentPositon = position;
        final TextView title = (TextView) holder.getView(R.id.title);
        final TextView tvName = (TextView) holder.getView(R.id.tv_name);
        final TextView tvWeight = (TextView) holder.getView(R.id.tv_weight);
        final TextView tvKcal = (TextView) holder.getView(R.id.tv_kcal);
        final Button btnDelete = (Button) holder.getView(R.id.btn_delete);
        final LinearLayout lltitle = (LinearLayout) holder.getView(R.id.ll_title);
        final LinearLayout llitem = (LinearLayout) holder.getView(R.id.ll_item);
        tvName.setText(record.getFood_name());
        // Gram amounts are cut to whole numbers, so 150.7 shows as "150 克"; any other unit keeps
        // the decimal, so 1.5 stays "1.5" followed by that unit.
        if (record.getUnit().equals("克")){
            int amount=(int)record.getAmount();
            tvWeight.setText(amount + " " + record.getUnit());
        } else {
            double amount=record.getAmount();
            tvWeight.setText(amount + " " + record.getUnit());
        }
        // The cast truncates, so 99.9 kilocalories displays as "99千卡".
        int kcal=(int)record.getCalory();
        tvKcal.setText(kcal + "千卡");

        int temp = record.getTitleType();
        if (temp != 0) {// 不为0 显示标题，并为标题赋 餐点
            // A title type of 3 picks 晚餐; a value above 6 or below 0 indexes outside the array and
            // throws.
            String value = Meal[temp - 1];
            title.setText(value);
            lltitle.setVisibility(View.VISIBLE);
        } else {
            lltitle.setVisibility(View.GONE);
        }
        // 删除功能
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the record id converted to a string.
                mPresent.deleteDiningDetail(record.getRecord_id() + "");
            }
        });

        llitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isDoubleClick(v.getId())) {//快速双击 return
                    return;
                }
                Intent intent = new Intent(mContext, DietAddFoodActivity.class);
                intent.putExtra("food_id", record.getFood_id());
                intent.putExtra("unit", record.getUnit());
                intent.putExtra("amount", record.getAmount());
                intent.putExtra("record_id", record.getRecord_id());
                intent.putExtra("showFoodDetail", false);
                // The record's meal type is stored in the shared DateMealManager singleton before
                // the add-food screen starts.
                DateMealManager.getInstance().setType(record.getType() + "",false);
                // Request code 2 lets the hosting activity tell this edit's result apart in
                // onActivityResult.
                mContext.startActivityForResult(intent, 2);

            }
        });
    }
}
