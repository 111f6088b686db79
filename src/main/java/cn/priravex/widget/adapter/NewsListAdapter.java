/*
 * BaseQuickAdapter for news rows that binds the title, the thumbs-up count and the first cover
 * image. It passes two RecyclerView recycling callbacks on to optional listeners, and when no
 * listener is set, the base behavior is used.
 */
package cn.priravex.widget.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.priravex.R;
import cn.priravex.bean.RecordXX;

/**
 * Health-news rows (HealthNewsListFragment): title, first cover image and thumbs-up count, with
 * the recycling callbacks the fragment listens to.
 */
public class NewsListAdapter extends BaseQuickAdapter<RecordXX, BaseViewHolder> {

    public interface OnViewRecycled {
        /**
         * Called without the holder, so the listener learns only that some row was recycled.
         */
        void onViewRecycled();
    }

    public interface OnFailedToRecycleView {
        boolean onFailedToRecycleView();
    }

    private OnViewRecycled onViewRecycled;
    private OnFailedToRecycleView onFailedToRecycleView;
    private String mName;
    private Activity mAct;

    public NewsListAdapter(int layoutResId, List<RecordXX> data) {
        super(layoutResId, data);
    }

    public void setOnViewRecycled(OnViewRecycled onViewRecycled) {
        this.onViewRecycled = onViewRecycled;
    }

    public void setOnFailedToRecycleView(OnFailedToRecycleView onFailedToRecycleView) {
        this.onFailedToRecycleView = onFailedToRecycleView;
    }

    public void setMName(String name) {
        this.mName = name;
    }

    public void setMAct(Activity act) {
        this.mAct = act;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordXX item) {
        holder.setText(R.id.tv_news_title, item.getTitle());
        holder.setText(R.id.tv_thumbs_up, String.valueOf(item.getThumbsUp()));
        ImageView cover = holder.getView(R.id.iv_news_cover);
        List<String> images = item.getCoverImageUrl();
        // A missing or empty image list loads null instead of indexing into it, which also clears
        // any image left in a reused view.
        Glide.with(getContext()).load(images == null || images.isEmpty() ? null : images.get(0))
                .placeholder(R.drawable.placeholder_square).into(cover);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // super runs first, and then the listener is told.
        super.onViewRecycled(holder);
        if (onViewRecycled != null) {
            onViewRecycled.onViewRecycled();
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BaseViewHolder holder) {
        if (onFailedToRecycleView != null) {
            // The listener's answer decides whether the holder is recycled anyway; without a
            // listener, the base adapter decides.
            return onFailedToRecycleView.onFailedToRecycleView();
        }
        return super.onFailedToRecycleView(holder);
    }
}
