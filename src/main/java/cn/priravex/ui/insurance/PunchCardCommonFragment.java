/*
 * Shows a plan day's clock-in items as a list and lets the user start a clock-in for today's
 * undone ones. The host calls setData once the view exists. setData copies the items into the
 * fragment's own list, switches between the list and the empty view, and redraws the adapter. When
 * binding each row, the adapter reads that list and the isToday flag. Tapping a row's button opens
 * PunchCardDialog as a child fragment with the item's id and name.
 */
package cn.priravex.ui.insurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bean.Clickin;
import cn.priravex.bean.ClockinItem;
import cn.priravex.widget.PunchCardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡 tab of a plan day: the day's common clock-in items (weight, water, mood, blood pressure...).
 * An item not yet done today opens PunchCardDialog, which posts PunchCardFlag so the plan reloads.
 */
public class PunchCardCommonFragment extends Fragment {

    private RecyclerView rv;
    private View ll_no_data;
    /**
     * Final and reused: setData clears and refills this list in place, so the adapter, which reads
     * it directly, always sees the current items.
     */
    private final List<ClockinItem> list = new ArrayList<>();
    private boolean isToday;
    private boolean fromList;
    private boolean fromConfirm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_card_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty. setData dereferences rv and its adapter, so it must not run
        // before this line.
        rv.setAdapter(new ItemAdapter());
    }

    /**
     * Call this only after onViewCreated. A null clock-in or one without items shows the empty state.
     */
    public void setData(Clickin data, boolean isToday, boolean fromList, boolean fromConfirm) {
        this.isToday = isToday;
        this.fromList = fromList;
        this.fromConfirm = fromConfirm;
        // Clearing before refilling makes a second call replace the items rather than append to
        // them. For example, a call with 3 items followed by a call with null leaves the list
        // empty and shows ll_no_data.
        list.clear();
        if (data != null && data.getItem() != null) {
            list.addAll(data.getItem());
        }
        rv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list may have changed, so every row is rebound rather than only changed
        // positions.
        rv.getAdapter().notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_card_common, parent, false);
            // The holder keeps no view references, so each bind looks its views up again with
            // findViewById.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ClockinItem item = list.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.tv_name)).setText(item.getItemName());
            ((TextView) v.findViewById(R.id.tv_target)).setText(TextUtils.isEmpty(item.getTarget()) ? "" : "目标:" + item.getTarget());
            TextView tv_result = v.findViewById(R.id.tv_result);
            TextView tv_punch = v.findViewById(R.id.tv_punch);
            // Any non-zero status counts as done. Status 0 shows "去打卡" and an empty result; status
            // 1 shows "已打卡" and the result's content when a result exists.
            boolean done = item.getTaskStatus() != 0;
            tv_result.setText(done && item.getClockingTaskResult() != null ? item.getClockingTaskResult().getContent() : "");
            tv_punch.setText(done ? "已打卡" : "去打卡");
            // Only today's undone items can be clocked in.
            tv_punch.setEnabled(isToday && !done);
            // A disabled TextView ignores taps, so the listener set on every row fires only for
            // rows enabled above.
            tv_punch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The child fragment manager ties the dialog to this fragment. The id is
                    // widened to long to fit the dialog's constructor.
                    new PunchCardDialog((long) item.getId(), item.getItemName()).show(getChildFragmentManager(), "punch_card");
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
