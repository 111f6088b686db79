/*
 * Binds a list of BedTimeBean items into grid cells, setting each cell's icon and label and
 * styling it as selected or not from the bean's own flag. The holder for each bound position is
 * kept in a SparseArray so that changeState can find and restyle a cell by position.
 */
package cn.priravex.sleep.mvp.report.adapter;

import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;

import java.util.List;

public class SleepBedTimeRvAdapter extends CustomARecyclerViewAdapter<BedTimeBean> {


    /**
     * Maps each adapter position to the holder last bound there; convert stores it before calling
     * changeState, which only works for positions that have already been bound.
     */
    private SparseArray<VH> holders = new SparseArray<>();


    public SleepBedTimeRvAdapter(List datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_report_bedtime_grid_item;
    }

    @Override
    public void convert(VH holder, BedTimeBean data, final int position) {
        holders.put(position, holder);

        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);

        if (data != null) {
            ivIcon.setImageResource(data.getIvIcon());
            tvName.setText(data.getTvName());

            // Styling happens only for a non-null bean; with a null bean, a recycled holder keeps
            // its earlier icon, text and selected state.
            changeState(position, data.isSelect());
        }

    }

    /**
     * Sets one selected flag on the cell layout, icon and label together, so all three views stay
     * in step.
     */
    private void changeState(int position, boolean isSelect) {
        VH holder = holders.get(position);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        LinearLayout llSleepState = (LinearLayout) holder.getView(R.id.llSleepState);
        llSleepState.setSelected(isSelect);
        ivIcon.setSelected(isSelect);
        tvName.setSelected(isSelect);
    }


}
