/*
 * Shows one expandable row per string in the list, each with a nested vertical list and an arrow
 * that opens or closes it. The open/closed state lives in lDropDown, one Boolean per position, all
 * false at construction. onBindViewHolder reads a row's flag to show or hide its drawer content
 * and to pick the arrow image. The arrow's click handler flips the flag and rebinds every row. On
 * each bind, the nested list is built from the five strings "0" to "4" and uses item_coach_solve
 * rows.
 */
package cn.priravex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠展开的列表适配器
 */
public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.RecyclerViewHolder> {
    Context mContext;
    List<String> mList;
    /**
     * One expand flag per item, indexed by position and sized from mList once in the constructor,
     * so mList must not grow afterwards.
     */
    public ArrayList<Boolean> lDropDown;
    LayoutInflater mInflater;


    public DrawerRecyclerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        lDropDown = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            lDropDown.add(false);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_today_drawer, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // A new inner list and adapter are built on every bind, so each rebind, including the one
        // the toggle triggers, recreates the row's nested list.
        List<String> jiejue_list = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            jiejue_list.add("" + i);
        }
        //正文部分
        CustomARecyclerViewAdapter<String> jiejue_adapter =
                new CustomARecyclerViewAdapter<String>(jiejue_list) {

                    @Override
                    public int getLayoutId(int i) {
                        return R.layout.item_coach_solve;
                    }

                    @Override
                    public void convert(VH vh, String s, int i) {
                        TextView tv_solve = (TextView) vh.getView(R.id.tv_solve);
                    }
                };

        holder.rv_jiejue.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_jiejue.setAdapter(jiejue_adapter);

        final int index = position;
        //折叠展开状态
        if (lDropDown.get(position)) {
            holder.ll_drawer_content.setVisibility(View.VISIBLE);
            holder.iv_jiantou.setBackgroundResource(R.mipmap.jiantou_shouqi);
        } else {
            holder.ll_drawer_content.setVisibility(View.GONE);
            holder.iv_jiantou.setBackgroundResource(R.mipmap.jiantou_zhankai);
        }

        holder.ll_jiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bFlagTemp = lDropDown.get(index);
                // Example: tapping row 2 while it is collapsed sets its flag to true, and
                // notifyDataSetChanged rebinds all rows so row 2's content appears. Other flags
                // are untouched, so several rows can be open at once.
                lDropDown.set(index, !bFlagTemp);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 when mList is null.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's views, including the nested RecyclerView rv_jiejue that onBindViewHolder
     * fills.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_drawer_content;
        private TextView tv_portrait_name, tv_portrait_title;
        private ImageView iv_portrait;
        private ImageView iv_jiantou;
        private LinearLayout ll_jiantou;
        private Button btn_contact;

        private RecyclerView rv_jiejue;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ll_drawer_content = (LinearLayout) itemView.findViewById(R.id.ll_drawer_content);
            tv_portrait_name = (TextView) itemView.findViewById(R.id.tv_portrait_name);
            tv_portrait_title = (TextView) itemView.findViewById(R.id.tv_portrait_title);
            iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            iv_jiantou = (ImageView) itemView.findViewById(R.id.iv_jiantou);
            ll_jiantou = (LinearLayout) itemView.findViewById(R.id.ll_jiantou);
            btn_contact = (Button) itemView.findViewById(R.id.btn_contact);
            rv_jiejue = (RecyclerView) itemView.findViewById(R.id.rv_jiejue);
        }
    }
}
