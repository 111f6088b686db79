/*
 * Binds a grid of sleep-state items and records which ones are selected as keys taken from
 * sleepState, with each key followed by a comma in stringBuffer. convert copies each bean's
 * selection into the buffer and marks the views. A click toggles the buffer, the bean and the
 * views, and getSleepState returns the keys joined by commas. The item position indexes
 * sleepState, so the list can hold at most six items; a seventh would throw
 * ArrayIndexOutOfBoundsException.
 */
package cn.priravex.sleep.mvp.home.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;

import java.util.List;

public class SleepStateAdapter extends CustomARecyclerViewAdapter<BedTimeBean> {

    //状态
    private String[] sleepState = new String[]{"drink_wine", "high_pressure", "midnight_snack", "strange_bed", "had_sport", "tea_coffee"};
    //状态统计
    private int[] sleepStateStatistics = new int[]{R.string.sleep_home_drink_wine, R.string.sleep_home_high_pressure, R.string.sleep_home_midnight_snack, R.string.sleep_home_strange_bed, R.string.sleep_home_had_sport, R.string.sleep_home_tea_coffee};

    private Context mContext;
    /**
     * Holds keys in the order they were selected, for example "drink_wine,tea_coffee,".
     */
    private StringBuffer stringBuffer;
    /**
     * Keeps the holder most recently bound at each position, which is the one changeState updates.
     */
    private SparseArray<VH> holders;

    public SleepStateAdapter(Context context, List datas) {
        super(datas);
        mContext = context;
        stringBuffer = new StringBuffer();
        holders = new SparseArray<>();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_home_grid_item;
    }

    @Override
    public void convert(final VH holder, final BedTimeBean data, final int position) {
        final LinearLayout llSleepState = (LinearLayout) holder.getView(R.id.llSleepState);
        // Must be stored before changeState runs below, because changeState reads the holder from
        // this map and would get null on a position's first bind.
        holders.put(position, holder);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        if (data != null) {
            ivIcon.setImageResource(data.getIvIcon());
            tvName.setText(data.getTvName());
            //判断是否选中
            // The bean follows the user's taps, so a rebind neither repeats a key nor brings back
            // one the user deselected.
            if (data.isSelect() && !("," + stringBuffer).contains("," + sleepState[position] + ",")) {
                stringBuffer.append(sleepState[position] + ",");
            }
            // The leading comma makes the match exact, so for the buffer "tea_coffee," the search
            // ",tea_coffee," matches but a key that is only a suffix of another would not.
            changeState(position, ("," + stringBuffer).contains("," + sleepState[position] + ","));
        }
        llSleepState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected flag, set by changeState, decides the toggle rather than the
                // bean's flag.
                if (v.isSelected()) {
                    // String.replace returns a new string, so the buffer is cleared and refilled
                    // with the result.
                    String data = stringBuffer.toString().replace(sleepState[position] + ",", "");
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append(data);
                } else {
                    stringBuffer.append(sleepState[position] + ",");
                }
                if (data != null) {
                    // Reads the flag before changeState flips it, so the bean receives the new
                    // state.
                    data.setSelect(!v.isSelected());
                }
                changeState(position, !v.isSelected());
            }
        });
    }

    /**
     * Sets the selected flag on the row, icon and name together, so all three show the same state.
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

    /**
     * Drops the trailing comma, so "drink_wine,tea_coffee," returns "drink_wine,tea_coffee". An
     * empty buffer returns "".
     */
    public String getSleepState() {
        if (stringBuffer.length() > 1) {
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        return "";
    }
}
