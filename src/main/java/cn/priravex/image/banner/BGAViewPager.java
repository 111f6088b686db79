/*
 * Makes page changes of a ViewPager take a fixed time. The first call to setPageChangeDuration
 * reads the pager's interpolator by reflection and swaps the pager's private scroller for a
 * FixedDurationScroller built with it. Later calls only change that scroller's duration. Both
 * startScroll overloads use that duration instead of any time the pager passes.
 */
package cn.priravex.image.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Banner ViewPager whose page change runs for a set time (setPageChangeDuration).
 */
public class BGAViewPager extends ViewPager {
    private FixedDurationScroller scroller;

    public BGAViewPager(Context context) {
        super(context);
    }

    /**
     * @param duration page change time in milliseconds
     */
    public void setPageChangeDuration(int duration) {
        try {
            // The reflective lookups run only while scroller is null. If one of them throws, the
            // catch skips the duration line and the pager keeps its default timing.
            if (scroller == null) {
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                // sInterpolator is a static field, so get takes null. Reusing it keeps the pager's
                // easing curve and changes only how long the scroll lasts.
                scroller = new FixedDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(this, scroller);
            }
            scroller.duration = duration;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the pager keeps its own scroller and default timing
        }
    }

    private static class FixedDurationScroller extends Scroller {
        /**
         * Time in milliseconds, used until setPageChangeDuration sets another value.
         */
        int duration = 1000;

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * The duration ViewPager computes from distance or fling speed is dropped, so every page
         * change lasts the same time.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
