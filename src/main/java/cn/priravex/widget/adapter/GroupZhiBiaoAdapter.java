/*
 * Shows ZhiBiaoBean items as a single list that mixes title rows and clickable content rows, with
 * each row's look chosen from the bean's own type. Data enters only through setList, which copies
 * the given items into the adapter's own list and redraws everything. getItemViewType picks the
 * layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Taps on
 * content rows go to the OnChildClick set by the caller.
 */
package cn.priravex.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bean.ZhiBiaoBean;

import java.util.ArrayList;
import java.util.List;

public class GroupZhiBiaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type constants are one above the bean type values they stand for: bean type 0 is a
     * title and bean type 1 is content.
     */
    private final int TYPE_TITLE = 1;
    private final int TYPE_CONTENT = 2;
    private Context mContext;

    private List<ZhiBiaoBean> list = new ArrayList<>();

    private LayoutInflater inflater;

    private OnChildClick onChildClick;

    public GroupZhiBiaoAdapter(Context mContext, List<ZhiBiaoBean> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClick(OnChildClick onChildClick) {
        this.onChildClick = onChildClick;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's reference, so
     * later changes to the passed list do not show until setList is called again.
     */
    public void setList(List<ZhiBiaoBean> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_TITLE){
            View titleView = inflater.inflate(R.layout.item_zhibiao_title, parent, false);
            return new TitleViewHolder(titleView);
        }else {
            View contentView = inflater.inflate(R.layout.item_zhibiao_content, parent, false);
            return new ContentViewHolder(contentView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZhiBiaoBean bean = list.get(position);
        // The bean type is compared with the constant minus one, so a bean of type 0 binds as a
        // title and a bean of type 1 binds as content. Any other type gets a content holder from
        // getItemViewType, but nothing is bound to it here.
        if (bean.getType() == TYPE_TITLE - 1){

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.textView.setText(bean.getValue());

        }else if (bean.getType() == TYPE_CONTENT - 1){

            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            contentViewHolder.tv_value.setText(bean.getValue());

            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on content rows are ignored until setOnChildClick supplies a
                    // listener.
                    if (onChildClick != null){
                        onChildClick.onClick(bean);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Bean type 0 maps to TYPE_TITLE (1). Every other value maps to TYPE_CONTENT (2). For
        // example, a list of types [0, 1, 1] gives view types [1, 2, 2].
        if (list.get(position).getType() == TYPE_TITLE - 1){
            return TYPE_TITLE;
        }else {
            return TYPE_CONTENT;
        }
    }


    //头部标题viewholder
    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
        }
    }

    //内容viewholder
    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_value;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }

    public interface OnChildClick{
        void onClick(ZhiBiaoBean bean);
    }

}
