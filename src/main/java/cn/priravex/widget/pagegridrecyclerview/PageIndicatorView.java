/*
 * Builds a centered horizontal row of round dots, one per page, and recolors them so that only the
 * dot at the selected index gets the highlight color. initIndicator has to run first, because
 * setSelectedPage only recolors dots that already exist.
 */
package cn.priravex.widget.pagegridrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots, one a page; the selected page's dot is highlighted.
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int count) {
        removeAllViews();
        // The dot size is 6 dp in pixels, for example 12 px at density 2. Each dot gets half that
        // as left and right margin, so neighbouring dots sit one dot width apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // A count of 0 leaves no children, so this call colors nothing.
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // A page outside 0 to childCount-1 leaves every dot gray.
            d.setColor(i == page ? Color.parseColor("#00C4BF") : Color.parseColor("#D8D8D8"));
            getChildAt(i).setBackground(d);
        }
    }
}
