/*
 * Flattens an ordered map of group name to needle entries into one list and shows it in a
 * RecyclerView. Each non-empty group is preceded by a header ListBean built from its key. Each
 * ListBean's isGroup flag picks the view type, so headers and entries use separate layouts and
 * holders. Entry rows show the name and spec joined by a colon, and a tap hands the entry to the
 * OnItemViewClick listener if one has been set.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.NeedleListBean.ListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class NeedleGroupRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes, and onCreateViewHolder and onBindViewHolder branch on
     * them.
     */
    public int GROUP_ITEM_TYPE = 1;
    public int CHILD_ITEM_TYPE = 2;

    private List<ListBean> mList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater inflater;
    private int jump_type;
    protected OnItemViewClick onItemViewClick;

    public NeedleGroupRecyAdapter(Context context, int jump_type) {
        mContext = context;
        this.jump_type = jump_type;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Appends to mList without clearing it, so a second call adds its rows after the existing
     * ones. Groups follow the map's insertion order. For example, {"A":[x,y], "B":[]} adds header
     * A, x and y, and B adds nothing.
     */
    public void setList(LinkedHashMap<String, ArrayList<ListBean>> map) {
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            // Every group list must be non-null, because its size is read here. An empty group
            // gets no header and adds no rows.
            if (map.get(key).size() > 0)
                mList.add(new ListBean(key, true));
            mList.addAll(map.get(key));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the group code inflates the child layout.
        if (viewType == GROUP_ITEM_TYPE) {
            View groupView = inflater.inflate(R.layout.needle_item_list_group, parent, false);
            return new GroupViewHolder(groupView);
        } else {
            View childView = inflater.inflate(R.layout.needle_item_list_child, parent, false);
            return new ChildViewHolder(childView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is final so the click listener below can capture it. Each bind sets a new
        // listener for the bean now at this position.
        final ListBean bean = mList.get(position);
        int type = holder.getItemViewType();
        if (type == GROUP_ITEM_TYPE) {
            GroupViewHolder holder1 = (GroupViewHolder) holder;
            holder1.textView.setText(bean.getDrug_name());
        } else {
            ChildViewHolder holder2 = (ChildViewHolder) holder;
            // For example, name N and spec S display as "N:S".
            String drug_name = bean.getDrug_name() + ":" + bean.getDrug_spec();
            holder2.tv_medical_name.setText(drug_name);
            holder2.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClick != null) {
                        onItemViewClick.onClick(bean);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The bean's isGroup flag is the only thing that decides between header and entry.
        if (mList.get(position).isGroup()) {
            return GROUP_ITEM_TYPE;
        }
        return CHILD_ITEM_TYPE;
    }


    /**
     * Callback for taps on entry rows. Header rows have no click handling.
     */
    protected interface OnItemViewClick {
        void onClick(ListBean dataBean);
    }

    public void setOnItemViewClick(OnItemViewClick onItemViewClick) {
        this.onItemViewClick = onItemViewClick;
    }

    /**
     * 分组item
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header holder. The group name is shown in the view tv_type_name.
         */
        TextView textView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_type_name);
        }
    }

    /**
     * 子item
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        /**
         * Entry holder. ll_child is the view that takes the tap.
         */
        TextView tv_medical_name;
        RelativeLayout ll_child;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_medical_name = itemView.findViewById(R.id.tv_medical_name);
            ll_child = itemView.findViewById(R.id.ll_child);
        }
    }

}
