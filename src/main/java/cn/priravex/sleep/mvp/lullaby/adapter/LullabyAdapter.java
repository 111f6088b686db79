/*
 * Binds MusicListBean items to grid tiles that show a title and a cover image loaded with Picasso,
 * and passes taps on to a listener set by the owning screen. The constructor hands the item list
 * to the base adapter. When a tile is tapped, the item is read back through getList().
 */
package cn.priravex.sleep.mvp.lullaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.util.List;

public class LullabyAdapter extends CustomARecyclerViewAdapter<MusicListBean> {

    private Context context;
    /**
     * Optional; while it is null, convert attaches no click handler to the tile.
     */
    protected OnItemClickListener onItemClickListener;

    public LullabyAdapter(Activity context, List datas) {
        super(datas);
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_lullaby_grid_item;
    }

    @Override
    public void convert(VH holder, final MusicListBean data, final int position) {
        // The listener is checked at bind time, so one set after tiles are bound only takes effect
        // when those tiles are bound again.
        if (onItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops a repeated click that CommonUtils.isDoubleClick flags for this view
                    // id.
                    if (CommonUtils.isDoubleClick(view.getId())) return;
                    // Passes the position captured when the tile was bound, and the item read from
                    // the list at that position when the tap happens.
                    onItemClickListener.onItemClick(position, getList().get(position));

                }
            });
        }

        holder.setText(R.id.text,data.getTitle());

        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        // The image path is prepared for a 150 dp target converted to pixels. The same default
        // background is shown while loading and when loading fails.
        String image = CommonImageUtil.handleImagePath(ivIcon, data.getCover_img_url(), DensityUtil.dip2px(context, 150), false);
        Picasso.with(context)
                .load(image)
                .placeholder(R.drawable.sleep_music_default_bg)
                .error(R.drawable.sleep_music_default_bg)
                .transform(new YuanJiaoTransform(context, 7))
                .into(ivIcon);
    }
}
