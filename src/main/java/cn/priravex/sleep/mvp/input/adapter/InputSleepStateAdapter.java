/*
 * Shows a grid of sleep-factor items and records which ones the user picked as a comma-separated
 * string of fixed keys. convert binds each row, stores its holder by position, reapplies a
 * preselected state and installs a click listener that adds or removes the row's key and flips its
 * selected look through changeState. getSleepState returns the collected keys without the trailing
 * comma.
 */
package cn.priravex.sleep.mvp.input.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;

import java.util.List;

public class InputSleepStateAdapter extends CustomARecyclerViewAdapter<BedTimeBean> {
    /**
     * Keys are looked up by adapter position, so position 2 maps to "midnight_snack", and the list
     * can hold at most six items.
     */
    private String[] sleepState = {"drink_wine", "high_pressure", "midnight_snack", "strange_bed", "had_sport", "tea_coffee"};
    private SparseArray<VH> holders = new SparseArray<>();
    private StringBuffer stringBuffer = new StringBuffer();

    public InputSleepStateAdapter(List datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_input_grid_item;
    }

    @Override
    public void convert(VH impl, final BedTimeBean data, final int position) {
        final LinearLayout llSleepState = (LinearLayout) impl.getView(R.id.llSleepState);
        // changeState finds views only through this map, so the holder must be stored before
        // changeState is called just below.
        holders.put(position, impl);
        ImageView ivIcon = (ImageView) impl.getView(R.id.ivIcon);
        TextView tvName = (TextView) impl.getView(R.id.tvName);
        if (data != null) {
            ivIcon.setImageResource(data.getIvIcon());
            tvName.setText(data.getTvName());
            if (data.isSelect()) {
                changeState(position, data.isSelect());
                // Rebinding a selected row runs this again, and the check stops its key from being
                // appended twice.
                if (stringBuffer.indexOf(sleepState[position] + ",") < 0) {
                    stringBuffer.append(sleepState[position] + ",");
                }
            }
        }

        llSleepState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    // Removing the key with its comma keeps the format: position 0 turns
                    // "drink_wine,tea_coffee," into "tea_coffee,".
                    String data = stringBuffer.toString().replace(sleepState[position] + ",", "");
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append(data);
                } else {
                    stringBuffer.append(sleepState[position] + ",");
                }
                // The new state is the opposite of the view's current selection, which is read
                // before it changes.
                changeState(position, !v.isSelected());
            }
        });
    }

    private void changeState(int position, boolean isSelect) {
        VH impl = holders.get(position);
        ImageView ivIcon = (ImageView) impl.getView(R.id.ivIcon);
        TextView tvName = (TextView) impl.getView(R.id.tvName);
        LinearLayout llSleepState = (LinearLayout) impl.getView(R.id.llSleepState);
        llSleepState.setSelected(isSelect);
        ivIcon.setSelected(isSelect);
        tvName.setSelected(isSelect);
    }


    public String getSleepState() {
        // Drops the trailing comma, so "drink_wine," becomes "drink_wine"; an empty buffer gives
        // "".
        if (stringBuffer.length() > 1)
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        else return "";
    }

}
