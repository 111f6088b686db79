/*
 * Adapter whose rows flip their ChoiceItem checked state when tapped. The click listener is set on
 * each bind and reads the row's position only at tap time. After every tap the whole list is
 * redrawn, because in single mode other rows may have changed too.
 */
package cn.priravex.widget.adapter;

import android.view.View;

import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows can be checked by a tap: choice mode 1 keeps at most one row checked,
 * any other mode lets each row toggle on its own.
 */
public abstract class ChoiceRecycleAdapter<T extends ChoiceRecycleAdapter.ChoiceItem> extends CustomARecyclerViewAdapter<T> {

    public interface ChoiceItem {
        boolean isChecked();

        void setChecked(boolean checked);
    }

    public static final int CHOICE_MODE_SINGLE = 1;
    /**
     * The default is 0, which is not CHOICE_MODE_SINGLE, so rows toggle on their own until the
     * mode is set.
     */
    private int choiceMode;

    public ChoiceRecycleAdapter() {
        super(new ArrayList<T>());
    }

    public void addData(List<T> data) {
        getList().addAll(data);
        notifyDataSetChanged();
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding; a
                // negative value means the row is no longer in the adapter.
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                T item = getList().get(pos);
                // Single mode clears every row before checking the tapped one, so tapping a row
                // that is already checked leaves it checked.
                if (choiceMode == CHOICE_MODE_SINGLE) {
                    for (T other : getList()) {
                        other.setChecked(false);
                    }
                    item.setChecked(true);
                } else {
                    item.setChecked(!item.isChecked());
                }
                notifyDataSetChanged();
            }
        });
    }
}
