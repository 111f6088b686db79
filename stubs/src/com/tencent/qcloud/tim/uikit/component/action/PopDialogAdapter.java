// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.component.action;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows showing the names of the menu actions. */
public class PopDialogAdapter extends BaseAdapter {
    private final List<PopMenuAction> actions = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        actions.clear();
        if (dataSource != null) {
            actions.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setText(getItem(position).getActionName());
        return view;
    }
}
