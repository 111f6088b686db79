/*
 * Shows a grid of picked photos followed by one extra "add" cell, with the number of photos capped
 * by imgSelectSize. The adapter always has one more item than mList, and the last position is the
 * add cell. Photos load through Glide, and each photo's delete button removes it from the shared
 * list and redraws. The add cell hides itself once the cap is reached and reports taps to
 * OnAddPhotoClickListener.
 */
package cn.priravex.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private ArrayList<String> mList;
    private final LayoutInflater inflater;
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private OnAddPhotoClickListener onAddPhotoClickListener;
    /**
     * Upper limit on photos. A value of 3 also selects the padded layout and the punch-card add
     * icon. Any other value removes the padding and uses the other icon.
     */
    private int imgSelectSize = 3;

    public int getImgSelectSize() {
        return imgSelectSize;
    }

    public void setImgSelectSize(int imgSelectSize) {
        this.imgSelectSize = imgSelectSize;
    }

    public void setOnAddPhotoClickListener(OnAddPhotoClickListener onAddPhotoClickListener) {
        this.onAddPhotoClickListener = onAddPhotoClickListener;
    }

    public SelectPhotoAdapter(Activity context, ArrayList<String> mList) {
        this.context = context;
        // The caller's list is stored without copying, so deletes made here also change the
        // caller's list.
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Padding is set on the parent RecyclerView every time a holder is created, in pixels
        // rather than dp.
        if (imgSelectSize == 3) {
            parent.setPadding(20, 0, 20, 0);
        } else {
            parent.setPadding(0, 0, 0, 0);
        }

        switch (viewType) {
            case ITEM_TYPE_ONE:
                return new MyHolder(inflater.inflate(R.layout.item_nutrition_show_pic, parent, false));
            case ITEM_TYPE_TWO:
                return new AddPicHolder(inflater.inflate(R.layout.item_nutrition_add_pic, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof AddPicHolder) {
            bindItemAddHolder((AddPicHolder) holder, position);
        }
    }

    private void bindItemAddHolder(AddPicHolder holder, int position) {
        LogUtils.e("Adapter", listSize() + "");
        // With a cap of 3: two photos keep the add button visible, and a third photo hides it.
        if (listSize() >= imgSelectSize) {
            holder.iv_add.setVisibility(View.GONE);
        } else {
            holder.iv_add.setVisibility(View.VISIBLE);
        }
        // The tv_add label copies the add button's visibility, so both hide or show together.
        holder.itemView.findViewById(R.id.tv_add).setVisibility(holder.iv_add.getVisibility());

        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhotoClickListener.onClick();
            }
        });
    }

    private void bindItemMyHolder(MyHolder holder, int position) {
        // Loads a thumbnail at 10% size first, then the full image.
        Glide.with(context).load(mList.get(position)).thumbnail(0.1f).into(holder.iv);

        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the position captured at bind time. notifyDataSetChanged rebinds every
                // row, so the listeners on the rows that remain get their new positions.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the add cell. For example, two photos give a count of 3, so
        // positions 0 and 1 are photos and position 2 is the add cell. An empty list gives a
        // single add cell at position 0.
        if (position + 1 == getItemCount()) {
            return ITEM_TYPE_TWO;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    @Override
    public int getItemCount() {
        LogUtils.e("getItemCount",mList.size() + 1 + "");
        return mList.size()+1;
    }

    /**
     * 底部添加更多数据
     */
    public void addMoreItem(ArrayList<String> loarMoreDatas) {
        // Appends without checking imgSelectSize. The add cell only hides on the next bind, once
        // listSize() is at or above the cap.
        mList.addAll(loarMoreDatas);
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final ImageView iv_del;

        public MyHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }

    class AddPicHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_add;

        public AddPicHolder(View itemView) {
            super(itemView);
            iv_add = itemView.findViewById(R.id.iv_add);
            // The icon is fixed when the holder is built, so changing imgSelectSize later only
            // affects add cells created afterwards.
            if (imgSelectSize == 3) {
                iv_add.setBackgroundResource(R.drawable.punch_card_add_photo);
            } else {
                iv_add.setBackgroundResource(R.drawable.icon_add_img_1);
            }
        }
    }

    /**
     * 获取当前图片列表的数量
     */
    public int listSize() {
        int size = mList.size();
        return size;
    }

    public interface OnAddPhotoClickListener {
        void onClick();
    }
}
