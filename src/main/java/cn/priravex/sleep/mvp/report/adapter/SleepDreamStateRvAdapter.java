/*
 * Binds three dream-state cells and keeps one of them selected. convert sets each cell's icon and
 * name, decides whether it is selected, remembers the selected cell and installs a click listener.
 * A click clears the previous selection, selects the clicked cell and reports selectState to the
 * registered listener. changeState styles a cell through the holder stored for its position. When
 * it selects a cell, it stores the dreamState key at that index, so positions 0 to 2 map in order
 * to the three keys.
 */
package cn.priravex.sleep.mvp.report.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.report.DreamStateBean;

import java.util.List;

public class SleepDreamStateRvAdapter extends CustomARecyclerViewAdapter<DreamStateBean> {


    /**
     * Becomes non-null once a cell has been selected at bind time or clicked; from then on,
     * lastPosition decides which cell is bound as selected.
     */
    private View lastView;
    /**
     * The index matches the adapter position, so any position that gets selected must be below 3.
     */
    private String[] dreamState = new String[]{"fond_dream", "nightmare", "no_dream"};
    /**
     * Key of the most recent selection, empty until a selection happens; changeState only writes
     * it when selecting, never when clearing.
     */
    private String selectState = "";

    private int lastPosition;

    private OnDreamStateClick dreamLintener;


    /**
     * Position-to-holder map that changeState depends on; a position must be bound here before it
     * can be styled.
     */
    private SparseArray<VH> holders = new SparseArray<>();


    public SleepDreamStateRvAdapter(List datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_report_dream_grid_item;
    }

    @Override
    public void convert(VH holder, DreamStateBean data, final int position) {

        final LinearLayout llSleepState = (LinearLayout) holder.getView(R.id.llSleepState);
        holders.put(position, holder);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);


        if (data != null) {
            ivIcon.setImageResource(data.getIcon());
            tvName.setText(data.getName());


            // Once a selection is known, it decides the look; the beans only give the initial one.
            boolean isSelect = lastView != null ? position == lastPosition : data.isSelect();
            if (isSelect) {
                // Records this cell so that the next click can clear its styling.
                lastPosition = position;
                lastView = llSleepState;
            }
            changeState(position, isSelect);
        }

        // The listener captures the final position parameter, so each click acts on the position
        // this cell was last bound to.
        llSleepState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lastView != null) {
                    changeState(lastPosition, false);
                }
                // The previous selection was just cleared, so clicking the cell that was already
                // selected selects it again rather than turning it off.
                changeState(position, !v.isSelected());
                lastView = v;
                lastPosition = position;

                // Reports selectState, which changeState has just set to the clicked cell's key.
                if (dreamLintener != null) {
                    dreamLintener.onClick(selectState);
                }
            }
        });

    }

    private void changeState(int position, boolean isSelect) {
        if (isSelect) {
            selectState = dreamState[position];
        }
        // Reads the holder saved by convert for this position, so the position must already have
        // been bound.
        VH holder = holders.get(position);
        LinearLayout llSleepState = (LinearLayout) holder.getView(R.id.llSleepState);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        ivIcon.setSelected(isSelect);
        tvName.setSelected(isSelect);
        llSleepState.setSelected(isSelect);

    }

    public interface OnDreamStateClick {
        void onClick(String state);
    }

    public OnDreamStateClick getDreamLintener() {
        return dreamLintener;
    }

    public void setDreamLintener(OnDreamStateClick dreamLintener) {
        this.dreamLintener = dreamLintener;
    }

    public String getSelectState() {
        return selectState;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }
}
