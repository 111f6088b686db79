/*
 * Binds each FSNormalBean to one row of the diet_normal_food_item layout in a RecyclerView list.
 * The CustomBRecyclerViewAdapter base is given the data list, and this class supplies the layout
 * id and the per-row binding. The Context kept from the constructor is used only for Picasso image
 * loading.
 */
package cn.priravex.diet.mvp.foodsearch.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NormalFoodAdapter extends CustomBRecyclerViewAdapter<FSNormalBean> {

    private Context mContext;

    public NormalFoodAdapter(Context context, List datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.diet_normal_food_item;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, FSNormalBean data, int position) {

        TextView tv_food_name = (TextView) holder.getView(R.id.tv_food_name);
        TextView tv_food_kcal = (TextView) holder.getView(R.id.tv_food_kcal);
        TextView tv_food_weight = (TextView) holder.getView(R.id.tv_food_weight);
        ImageView ivPublishFoodImg = (ImageView) holder.getView(R.id.iv_food_icon);

        // The thumbnail URL is loaded asynchronously by Picasso, passed through YuanJiaoTransform,
        // and then set into the icon view.
        Picasso.with(mContext)
                .load(data.getThumb_image_url())
                .transform(new YuanJiaoTransform(mContext))
                .into(ivPublishFoodImg);
        tv_food_name.setText(data.getName());
        // Calories get a space and the 千卡 unit, so a calory of 52 shows "52 千卡". Amount and unit
        // name are joined the same way, so 100 with a unit name of 克 gives "100 克".
        tv_food_kcal.setText(data.getCalory() + " 千卡");
        tv_food_weight.setText(data.getAmount() + " " + data.getUnit_name());

    }
}
