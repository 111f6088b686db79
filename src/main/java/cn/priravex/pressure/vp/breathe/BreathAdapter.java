/*
 * Binds BreathBean items into the pressure_item_breath row layout. Each row gets a cover image
 * loaded with Picasso and a FlowProgressView that reflects whether the item's music is cached and
 * how far its download has gone. The hosting activity sets isLoadUpdate just before a single-row
 * refresh so that convert skips the image reload. On every bind, convert clears that flag and asks
 * the presenter for the item's cache state.
 */
package cn.priravex.pressure.vp.breathe;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;
import cn.priravex.pressure.widget.FlowProgressView;
import cn.priravex.utils.CommonImageUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BreathAdapter extends AutoRecyclerViewAdapter<BreathBean> {
    private IBreathContact.IBreathListPresenter presenter;
    /**
     * Set by setLoadUpdate before a notifyItemChanged call. convert reads it once and then resets
     * it, so only the next bind skips the cover reload.
     */
    private boolean isLoadUpdate = false;

    public BreathAdapter(List datas, IBreathContact.IBreathListPresenter presenter) {
        super(datas);
        this.presenter = presenter;
    }

    public void setLoadUpdate(boolean loadUpdate) {
        isLoadUpdate = loadUpdate;
    }

    @Override
    public int getLayoutId(int viewtype) {
        return R.layout.pressure_item_breath;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH h, BreathBean bean, int position) {
        FlowProgressView progressView = (FlowProgressView) h.getView(R.id.progress);
        ImageView simpleDraweeView = (ImageView) h.getView(R.id.img);
        if (!isLoadUpdate) {
            // When there is no cover path, the bundled drawable is loaded into the view, so a
            // recycled row does not keep another item's image.
            if (!TextUtils.isEmpty(bean.getCover_img())) {

                // Passes the view, the raw cover path and a 300dp width converted to pixels for
                // this device to handleImagePath, and loads the URL it returns.
                String url = CommonImageUtil.handleImagePath(simpleDraweeView, bean.getCover_img(), DensityUtil.dip2px(simpleDraweeView.getContext(), 300));
                Picasso.with(simpleDraweeView.getContext()).load(url).placeholder(R.mipmap.press_ic_breathlist).error(R.mipmap.press_ic_breathlist).into(simpleDraweeView);

            } else
                Picasso.with(simpleDraweeView.getContext()).load(R.mipmap.press_ic_breathlist).placeholder(R.mipmap.press_ic_breathlist).error(R.mipmap.press_ic_breathlist).into(simpleDraweeView);
        }
        // A progress-only update skips the cover reload once
        isLoadUpdate = false;
        // A cached item shows the bar only while its download is still running. An uncached item
        // always shows the bar, reset to 0.
        boolean hasCache = presenter.hasCache(bean.getBack_music(), "" + bean.getId(), h.getConvertView().getContext().getApplicationContext());
        if (hasCache) {
            if (bean.isDowning()) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        } else {
            progressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
        }

        // Progress is drawn only when it is strictly between 0 and 100 on a downloading item, so
        // 45 shows 45. At 100 or above the bar keeps the state set just before; at 0 it is reset.
        if (bean.getProgress() > 0 && bean.getProgress() < 100 && bean.isDowning()) {
            progressView.setProgress(bean.getProgress());
        } else if (bean.getProgress() == 0) {
            progressView.setProgress(0);
        }

    }

}
