/*
 * Binds SleepDataBean items into grid cells, putting each bean's value text in one TextView and
 * its name in another; SleepDataVpAdapter uses it as the adapter for each page's grid.
 */
package cn.priravex.sleep.mvp.report.adapter;

import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.report.SleepDataBean;

import java.util.List;

public class SleepGvdapter extends CustomARecyclerViewAdapter<SleepDataBean> {


    public SleepGvdapter(List datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_report_grid_item;
    }

    @Override
    public void convert(VH holder, SleepDataBean data, int position) {

        TextView tvValue = (TextView) holder.getView(R.id.tvValue01);
        // The value goes straight onto the TextView as the CharSequence from getSpannable; unlike
        // the other adapters, there is no null check on data here.
        tvValue.setText(data.getSpannable());
        holder.setText(R.id.tvName01, data.getName());
    }

}
