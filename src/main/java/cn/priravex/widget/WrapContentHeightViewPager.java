/*
 * ViewPager whose height is the natural height of the child picked by resetHeight; onMeasure
 * measures that child with no height limit and then fixes the pager to it.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its current page (resetHeight(position) after a page change).
 */
public class WrapContentHeightViewPager extends ViewPager {

    /**
     * Used directly as a child index; it stays 0 until resetHeight is called.
     */
    private int current;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The index is clamped to the last child; for example, current 5 with 3 children picks
        // child 2, and no children gives null.
        View child = getChildAt(Math.min(current, Math.max(0, getChildCount() - 1)));
        if (child != null) {
            // UNSPECIFIED lets the child report its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // A height of 0, or no child, leaves the parent's height spec unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
