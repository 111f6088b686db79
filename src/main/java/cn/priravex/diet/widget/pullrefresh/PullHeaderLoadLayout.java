package cn.priravex.diet.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.priravex.baseview.pulltorefresh.HeaderLoadingLayout;

/**
 * The diet home's own pull header, placed above the page (not inside the pull view) so that it
 * shows over the coloured head while the page is pulled.
 */
public class PullHeaderLoadLayout extends HeaderLoadingLayout {

    public PullHeaderLoadLayout(Context context) {
        super(context);
    }

    public PullHeaderLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
