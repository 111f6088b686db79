/*
 * Fills one row of a RecyclerView per SportInfoItem, showing its sport name, calories, distance,
 * time and speed. The base adapter inflates each row from getLayoutId and then calls convert with
 * that row's holder and item. The photo and GPS images are each shown only when their URL is
 * non-empty and does not contain the text "null". Tapping a shown image opens
 * SportMGalleryFullActivity with that single URL as a one-element "list" array extra. Images load
 * through Picasso with a YuanJiaoTransform at value 20.
 */
package cn.priravex.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.bean.SportInfoItem;
import cn.priravex.sport.ui.SportMGalleryFullActivity;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.sport.utils.TUtils;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SportPowerAdapter extends CustomARecyclerViewAdapter<SportInfoItem> {

    /**
     * Used to start the gallery screen, to turn dp into pixels and to create Picasso requests.
     */
    private Context mContext;

    public SportPowerAdapter(List<SportInfoItem> datas, Context context) {
        super(datas);
        mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sport_power_item;
    }

    @Override
    public void convert(VH holder, final SportInfoItem sportInfoItem, int position) {
        TextView tvWay = holder.getView(R.id.tv_way);
        TextView tvKcal = holder.getView(R.id.tv_kcal);
        TextView tvDistance = holder.getView(R.id.tv_distance);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvSpeed = holder.getView(R.id.tv_speed);
        final ImageView ivGps = holder.getView(R.id.iv_gps);
        final ImageView ivPhoto = holder.getView(R.id.iv_photo);


        // TextUtils.isEmpty also covers null. The contains check then hides any URL with the
        // substring "null", such as the literal text null coming from the data.
        if ((!TextUtils.isEmpty(sportInfoItem.getImage_url())) && (!sportInfoItem.getImage_url().contains("null"))) {
            ivPhoto.setVisibility(View.VISIBLE);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SportMGalleryFullActivity.class);
                    // Wraps the single URL in an array because the gallery screen receives its
                    // images under the "list" extra as a String array.
                    String imgs[] = {sportInfoItem.getImage_url()};
                    intent.putExtra("list", imgs);
                    mContext.startActivity(intent);
                }
            });
            // The load path comes from handleImagePath, given this view, the URL and 120 dp
            // converted to pixels, and Picasso loads whatever it returns.
            String imgPath = CommonImageUtil.handleImagePath(ivPhoto, sportInfoItem.getImage_url(),
                    DensityUtil.dip2px(mContext, 120), false);
            Picasso.with(mContext).load(imgPath).transform(new YuanJiaoTransform(mContext, 20)).into(ivPhoto);


        } else {

            // Rows are recycled, so this branch must hide the view again. Otherwise a row last
            // used for an item with a photo would keep showing it. GONE also removes the view's
            // space from the layout.
            ivPhoto.setVisibility(View.GONE);
        }
        if ((!TextUtils.isEmpty(sportInfoItem.getGps_url())) && (!sportInfoItem.getGps_url().contains("null"))) {
            ivGps.setVisibility(View.VISIBLE);
            ivGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SportMGalleryFullActivity.class);
                    String imgs[] = {sportInfoItem.getGps_url()};
                    intent.putExtra("list", imgs);
                    mContext.startActivity(intent);
                }
            });
            String imgPath = CommonImageUtil.handleImagePath(ivGps, sportInfoItem.getGps_url(),
                    DensityUtil.dip2px(mContext, 120), false);
            Picasso.with(mContext).load(imgPath).transform(new YuanJiaoTransform(mContext, 20)).into(ivGps);


        } else {

            // Same reason as the photo branch: a recycled row must not keep an earlier item's GPS
            // image visible.
            ivGps.setVisibility(View.GONE);
        }
        tvWay.setText(sportInfoItem.getItems_name());
        double kcal = sportInfoItem.getCalories();
        // Calories go through SportUtils.FourToFive before the 千卡 suffix is added.
        tvKcal.setText(SportUtils.FourToFive(kcal)+"千卡");

        // Distance is turned into thousands with one decimal. For example, 1500 shows as "1.5".
        // Without the double cast, integer division would give 1 and show "1.0". The pattern uses
        // the default locale, so some locales print a comma instead of a point.
        tvDistance.setText(String.format("%.1f", (double) sportInfoItem.getDistance() / 1000));

        // The int times field is handed to TUtils.formatDate with the pattern TUtils.format2.
        String date = TUtils.formatDate(sportInfoItem.getTimes(), TUtils.format2);
        tvTime.setText(date);
        // Speed is printed with one decimal, rounded half-up. For example, 5.26 shows as "5.3".
        tvSpeed.setText(String.format("%.1f", sportInfoItem.getSpeed()));
    }
}
