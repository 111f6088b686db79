/*
 * Fills one row of a list of sport types per SportWayDetail. It loads the icon through Picasso,
 * sized by 40 dp in pixels, shows the name, and shows a GPS badge only when is_gps equals 1.
 */
package cn.priravex.sport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.utils.CommonImageUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

//运动方式适配器

public class SportWayAdapter extends CustomARecyclerViewAdapter<SportWayDetail> {

    private Context context;

    public SportWayAdapter(Context context, List<SportWayDetail> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sport_rv_sport_way_item;
    }

    @Override
    public void convert(VH holder, SportWayDetail sportWayData, int position) {

        ImageView imgId = holder.getView(R.id.iv_icon);
        ImageView gps = holder.getView(R.id.iv_gps);

        // This DensityUtil comes from the baseview package, not the custom.utils one that
        // SportPowerAdapter imports.
        String imgPath = CommonImageUtil.handleImagePath(imgId, sportWayData.getIcon(),
                DensityUtil.dip2px(context, 40), false);
        Picasso.with(context).load(imgPath).into(imgId);

        holder.setText(R.id.tv_sport_way, sportWayData.getName());
        // Any value other than 1, including 0, takes the else branch. That branch must run on
        // every bind, since a recycled row may still show the badge. INVISIBLE keeps the badge's
        // layout space.
        if (sportWayData.getIs_gps() == 1) {
            gps.setVisibility(View.VISIBLE);
            gps.setImageResource(R.drawable.sport_gps);
        } else {
            gps.setVisibility(View.INVISIBLE);
        }
    }
}
