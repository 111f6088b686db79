/*
 * Shows each abnormal ECG piece as one padded text row built in code and reports taps through
 * ItemClickListener with the row's position. The list given to setItems is read directly by
 * binding and counting.
 */
package com.cynenix.micms.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.micms.greendao.AbNormalECGPiece;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the abnormal ECG list: recording time and arrhythmia code; a tap opens the piece.
 */
public class WarnListAdapter extends RecyclerView.Adapter<WarnListAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        /**
         * The row view is the TextView itself, with no inflated layout.
         */
        Holder(TextView v) {
            super(v);
            text = v;
        }
    }

    private final ItemClickListener mListener;
    private final Context mContext;
    private List<AbNormalECGPiece> mItems = new ArrayList<>();

    public WarnListAdapter(ItemClickListener listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void setItems(List<AbNormalECGPiece> items) {
        mItems = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        // 12 dp is converted to pixels, e.g. density 2.0 gives 24 px of padding on each side.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AbNormalECGPiece p = mItems.get(position);
        // A piece without a time shows an empty time field rather than failing.
        String time = p.getTime() != null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(p.getTime()) : "";
        // Rows are numbered from 1, e.g. position 0 with code 7 reads "1.  <time>   #7".
        holder.text.setText((position + 1) + ".  " + time + "   #" + p.getAbnormalCode());
        holder.text.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at tap time, not captured at bind time, so it follows rows
                // moved since binding.
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) shows no rows.
        return mItems == null ? 0 : mItems.size();
    }
}
