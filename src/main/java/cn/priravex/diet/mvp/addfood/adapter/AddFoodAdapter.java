/*
 * Binds unit names into list rows and lets callers recolor the name of whichever row currently
 * shows a given position. Every bind files its view holder under that position, so changeViewColor
 * can reach a live row without rebinding, and row 0 is highlighted each time it is bound.
 */
package cn.priravex.diet.mvp.addfood.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.diet.bean.addfood.UnitBean;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;

import java.util.List;

public class AddFoodAdapter extends CustomBRecyclerViewAdapter<UnitBean> {
    private Context mContext;
    private SparseArray<CustomARecyclerViewAdapter.VH> mHolders;
    private ColorStateList mDefaultColors;

    public AddFoodAdapter(List<UnitBean> datas, Context context) {
        super(datas);
        mContext = context;
        mHolders = new SparseArray<>();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.diet_add_food_item;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH vh, UnitBean unitBean, int position) {
        // A recycled holder still sits under its old key; removing it keeps changeViewColor from
        // recoloring a row now showing another item, e.g. a holder moved from 0 to 12 leaves no
        // entry at 0.
        int stale = mHolders.indexOfValue(vh);
        if (stale >= 0)
            mHolders.removeAt(stale);
        mHolders.put(position, vh);
        TextView tvName = (TextView) vh.getView(R.id.tv_unit_name);
        // The first name view's colors are kept so rebound rows other than 0 lose any highlight
        // they carried.
        if (mDefaultColors == null)
            mDefaultColors = tvName.getTextColors();
        vh.setText(R.id.tv_unit_name, unitBean.getUnit_name());
        // The first unit is highlighted by default
        if (position == 0)
            changeViewColor(position, R.color.diet_68BD49);
        else
            tvName.setTextColor(mDefaultColors);
    }

    public void changeViewColor(int position, int color) {
        CustomARecyclerViewAdapter.VH mVH = mHolders.get(position);
        // Does nothing when no holder is filed under that position.
        if (mVH != null) {
            TextView textView = (TextView) mVH.getView(R.id.tv_unit_name);
            textView.setTextColor(mContext.getResources().getColor(color));
        }
    }

}
