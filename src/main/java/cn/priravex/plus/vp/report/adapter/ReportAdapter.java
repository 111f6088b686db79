/*
 * Lays out each string of a list as one text cell in a row, giving every cell an equal share of
 * the RecyclerView's current width so the cells fill it side by side.
 */
package cn.priravex.plus.vp.report.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;

import java.util.List;

public class ReportAdapter extends CustomARecyclerViewAdapter<String> {

    private List mData;
    private RecyclerView mRecycle;
    private Context mContext;

    public ReportAdapter(Context context, List<String> mData, RecyclerView rvVlaue) {
        super(mData);
        mRecycle = rvVlaue;
        mContext=context;
        this.mData= mData;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mp_report_item;
    }



    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, String data, int position) {
        TextView tv=(TextView) holder.getView(R.id.tvValue);

        int width = mRecycle.getWidth();
        // Integer division: a 900px wide list with 4 items gives each cell 225px, and any
        // remainder is dropped.
        tv.setWidth(width/mData.size());
        tv.setText(data);
    }
}
