/*
 * Full-screen image viewer. It reads the string array extra "list" as image paths and shows them
 * in a banner with one fit-center page per path, no autoplay and no indicator. A tap moves to the
 * next image, and a tap on the last image closes the activity. The no-title feature and the
 * fullscreen flag are set before super.onCreate, because Android requires requestWindowFeature to
 * come before the content view is set.
 */
package cn.priravex.sport.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.banner.BGABanner;
import cn.priravex.image.banner.BGABannerBean;
import cn.priravex.image.banner.IItemClickListener;

import java.util.ArrayList;

public class SportMGalleryFullActivity extends MiaoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        setStatusBarBackgroundColor(Color.WHITE);

        // A missing extra leaves the data list empty, so the banner shows no pages.
        final String[] imgps = getIntent().getStringArrayExtra("list");
        //数据源
        ArrayList<BGABannerBean> datas = new ArrayList<>();

        if (imgps != null) {
            for (int i = 0; i < imgps.length; i++) {
                BGABannerBean temp = new BGABannerBean();
                temp.setImgPath(imgps[i]);
                temp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                datas.add(temp);
            }
        }

        final BGABanner mBGABanner = (BGABanner) findViewById(R.id.m_gallery_full_banner);

        mBGABanner.setAutoPlayAble(false);
        mBGABanner.setIndicatorInfo(false, -1);
        mBGABanner.setDatas(datas);

        mBGABanner.setItemClickListener(new IItemClickListener() {
            @Override
            public void onClickCallback(Object tag) {
                // The click tag is taken as the page position. With three paths, a tap at position
                // 2 finishes the activity, and a tap at 0 moves to page 1.
                int realPosition = (int)tag;

                if (realPosition == imgps.length - 1) {
                    finish();
                }else{
                    mBGABanner.setCurrentItem(realPosition + 1);
                }
            }

            @Override
            public void onLongClickCallback(Object o) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.sport_mgallery_full_activity;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

}
