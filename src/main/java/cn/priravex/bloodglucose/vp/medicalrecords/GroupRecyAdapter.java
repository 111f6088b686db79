/*
 * Flattens a map of time-keyed medication records into one list, where each non-empty key puts a
 * header entry ahead of its records, and shows that list in a RecyclerView with two row layouts.
 * getItemViewType reads each entry's isGroup flag. onCreateViewHolder picks the header or record
 * layout from that type, and onBindViewHolder fills the matching holder. Taps on record rows go to
 * the listener set through setOnChildClick. That listener is read at tap time, so it may be set
 * after rows are bound.
 */
package cn.priravex.bloodglucose.vp.medicalrecords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分组
 */
public class GroupRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; the two values must differ or headers and records would share a layout.
     */
    public int GROUP_ITEM_TYPE = 1;
    public int CHILD_ITEM_TYPE = 2;


    private LayoutInflater inflater;//布局装载器对象
    private Context mContext;
    /**
     * Display-order list mixing header entries and record entries; setList rebuilds it as a whole
     * and position indexes it directly.
     */
    private List<MedicalRecordsBean.ListBean> mList = new ArrayList<>();

    public GroupRecyAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keys are walked in the map's insertion order. For example, {"A": [r1, r2], "B": []} becomes
     * [header A, r1, r2]: B is empty, so it gets no header, and addAll adds nothing. A null list
     * for a key throws at size().
     */
    public void setList(LinkedHashMap<String, ArrayList<MedicalRecordsBean.ListBean>> map) {
        this.mList.clear();
        for (Iterator<String> iterator =
             map.keySet().iterator();
             iterator.hasNext(); ) {
            String key = iterator.next().toString();
            if (map.get(key).size() > 0) {
                mList.add(new MedicalRecordsBean.ListBean(key, true));
            }
            mList.addAll(map.get(key));
        }
        // The whole list is rebuilt, so every position may have shifted, and a full refresh is
        // signalled.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建view
        if (viewType == GROUP_ITEM_TYPE) {
            View groupView = inflater.inflate(R.layout.item_list_group, parent, false);
            return new GroupViewHolder(groupView);
        } else {
            // Any view type other than GROUP_ITEM_TYPE gets the record layout.
            View childView = inflater.inflate(R.layout.item_list_child, parent, false);
            return new ChildViewHolder(childView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MedicalRecordsBean.ListBean bean = mList.get(position);
        // The type is taken from the holder, so the cast below matches the class
        // onCreateViewHolder built for that type.
        int type = holder.getItemViewType();
        if (type == GROUP_ITEM_TYPE) {
            GroupViewHolder holder1 = (GroupViewHolder) holder;
            // The header entry was built from the map key, and its text is read back through
            // getDrug_name.
            holder1.textView.setText(bean.getDrug_name());
        } else {
            ChildViewHolder holder2 = (ChildViewHolder) holder;
            int medical_type = bean.getType();
            // Type 2 gets the injection icon; every other value gets the pill icon.
            if (2 == medical_type) {
                holder2.iv_medical_icon.setBackgroundResource(R.drawable.bglu_injection);
            } else {
                holder2.iv_medical_icon.setBackgroundResource(R.drawable.bglu_pill);
            }
            holder2.tv_medical_name.setText(bean.getDrug_name());
            // A dose that prints as "5.0" has the trailing ".0" cut to give "5", while "2.5" is
            // left as it is.
            String drugDose = "" + bean.getDrug_dose();
            if(drugDose.endsWith(".0")){

                drugDose = drugDose.substring(0, drugDose.length() - 2);
            }
            holder2.tv_medical_drug_dose.setText(drugDose);
            holder2.tv_medical_unit.setText(bean.getDrug_unit());
            String medical_time;
            // Only hour and minute of use_time appear on the row.
            medical_time = CommonTimeUtil.getFormatTimeFromTimestamp(bean.getUse_time(), "HH:mm");
            holder2.tv_medical_time.setText(medical_time);
            // A new listener is made on each bind and captures this position's bean, so a recycled
            // row reports the record it currently shows.
            holder2.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onChildClick != null) {
                        onChildClick.onClick(bean);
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
        boolean group = mList.get(position).isGroup();
        if (group) {
            return GROUP_ITEM_TYPE;
        } else {
            return CHILD_ITEM_TYPE;
        }
    }


    //条目元素(group)
    class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.header_time);
        }
    }

    //条目元素(child)
    class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_medical_icon;
        TextView tv_medical_name;
        TextView tv_medical_time;
        TextView tv_medical_unit;
        TextView tv_medical_drug_dose;
        RelativeLayout ll_child;

        public ChildViewHolder(View itemView) {
            super(itemView);
            iv_medical_icon = (ImageView) itemView.findViewById(R.id.iv_medical_icon);
            tv_medical_name = (TextView) itemView.findViewById(R.id.tv_medical_name);
            tv_medical_time = (TextView) itemView.findViewById(R.id.tv_medical_time);
            tv_medical_unit = (TextView) itemView.findViewById(R.id.tv_medical_unit);
            tv_medical_drug_dose = (TextView) itemView.findViewById(R.id.tv_medical_drug_dose);
            ll_child = (RelativeLayout) itemView.findViewById(R.id.ll_child);
        }
    }



    /**
     * Null until setOnChildClick is called; taps on records are ignored until then.
     */
    private OnChildClick onChildClick;
    interface OnChildClick {
        /**
         * 点击事件
         * @param bean
         */
        void onClick(MedicalRecordsBean.ListBean bean);
    }

    public void setOnChildClick(OnChildClick onChildClick) {
        this.onChildClick = onChildClick;
    }
}
