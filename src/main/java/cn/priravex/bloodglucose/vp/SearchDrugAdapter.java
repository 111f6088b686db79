/*
 * Shows drug search results as a RecyclerView list, one row per SearchDrugBean.DataBean giving the
 * drug's name, specification and unit, and reports a tapped row's bean to a listener set through
 * setmOncliclelstener.
 */
package cn.priravex.bloodglucose.vp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.SearchDrugBean;

import java.util.List;

public class SearchDrugAdapter extends CustomARecyclerViewAdapter<SearchDrugBean.DataBean> {

    /**
     * Read at bind time, so it must be set before rows are bound for those rows to respond to
     * taps.
     */
    private SearchDrugAdapter.OnItemClickListener mOncliclelstener;
    private Activity context;
    private int jump_type;

    public SearchDrugAdapter(Activity context, List<SearchDrugBean.DataBean> datas, int jump_type) {
        super(datas);
        this.context = context;
        this.jump_type = jump_type;
    }

    @Override
    public int getLayoutId(int i) {
        // Every row uses the same layout, whatever the view type i is.
        return R.layout.item_drug_type;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, SearchDrugBean.DataBean dataBean, int i) {
        View iv_arrow = holder.getView(R.id.iv_arrow);
        TextView tv_type_name = (TextView) holder.getView(R.id.tv_type_name);

            // The arrow in the shared item layout is hidden on every search row.
            iv_arrow.setVisibility(View.GONE);

        // Name and spec are joined with no separator, then a slash and the unit: name Insulin,
        // spec 10ml and unit bottle give Insulin10ml/bottle. A null part prints as the text null.
        tv_type_name.setText(dataBean.getDrug_name() + dataBean.getDrug_spec() + "/" + dataBean.getDrug_unit());

        // With no listener set, no click handler is installed on the row.
        if (mOncliclelstener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataBean is the item bound to this row, so the callback gets that row's
                    // bean.
                    mOncliclelstener.onItemClick(dataBean);
                }
            });
        }
    }

    public void setmOncliclelstener(SearchDrugAdapter.OnItemClickListener mOncliclelstener) {
        this.mOncliclelstener = mOncliclelstener;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchDrugBean.DataBean dataBean);
    }

}
