package cn.priravex.pressure.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed duration, set into a ViewPager so that page changes take that long.
 */
public class ViewPagerScroller extends Scroller {
    private final int duration;

    public ViewPagerScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /** Makes each page change of viewPager take duration ms; leaves it as it is if that fails. */
    public static void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new ViewPagerScroller(viewPager.getContext(), null, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
