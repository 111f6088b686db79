/*
 * Scales pages vertically and fades them according to their distance from the centre of a
 * ViewPager. The centred page is full height and opaque, and pages more than one page away sit at
 * the minimum scale and alpha. Pages in between are interpolated linearly.
 */
package cn.priravex.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页动画
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    //设定最小的缩放比例 最小透明度
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.8f;

    @Override
    public void transformPage(View view, float position) {

        // [-Infinity,-1)
        // 页卡已经在屏幕中左侧，用户看不到的部分，在不做处理的情况下，可见页卡基本是1，2，3
        if (position < -1) {
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
        // 0
        else if (position == 0) {
            view.setScaleY(1f);
            view.setAlpha(1f);
        }
        // [-1,0)，(0,1]
        else if (position <= 1) {
            //最小必须是0.9
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            // Example: position 0.5 gives scale 0.9 + 0.5 × 0.1 = 0.95 and alpha 0.8 + 0.5 × 0.2 =
            // 0.9; both reach their minimums at ±1.
            float alphaFactor = MIN_ALPHA + (1 - Math.abs(position)) * (1 - MIN_ALPHA);
            //设置Y轴的缩放
            view.setScaleY(scaleFactor);
            view.setAlpha(alphaFactor);
        }
        // (1,+Infinity]
        // 页卡已经在屏幕中右侧，用户看不到的部分，在不做处理的情况下，
        // 可见页卡基本是1，2，3，如果有更多就是更大的数字
        else {
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
