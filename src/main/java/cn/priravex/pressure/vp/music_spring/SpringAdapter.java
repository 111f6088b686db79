/*
 * Binds each music spring entry to a grid cell, showing its title and cover image. A non-empty
 * cover URL is first passed through CommonImageUtil.handleImagePath with a 300dp target width
 * converted to pixels, then loaded with Picasso. A missing URL loads the default spring image
 * directly, and that image also serves as the placeholder and the error image.
 */
package cn.priravex.pressure.vp.music_spring;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;
import cn.priravex.utils.CommonImageUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SpringAdapter extends AutoRecyclerViewAdapter<MusicListBean> {

    public SpringAdapter(List datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.pressure_item_spring;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH vh, MusicListBean springBean, int i) {
        vh.setText(R.id.text, springBean.getTitle());
        ImageView draweeView = (ImageView) vh.getView(R.id.img);
        // TextUtils.isEmpty treats both null and empty strings as missing.
        if (!TextUtils.isEmpty(springBean.getCover_img_url())) {
            String url = CommonImageUtil.handleImagePath(draweeView, springBean.getCover_img_url(), DensityUtil.dip2px(draweeView.getContext(),300.0F));
                    Picasso.with(draweeView.getContext()).load(url).placeholder(R.mipmap.press_ic_springlist).error(R.mipmap.press_ic_springlist).into(draweeView);
        } else {
            Picasso.with(draweeView.getContext()).load(R.mipmap.press_ic_springlist).placeholder(R.mipmap.press_ic_springlist).error(R.mipmap.press_ic_springlist).into(draweeView);
        }
    }
}
