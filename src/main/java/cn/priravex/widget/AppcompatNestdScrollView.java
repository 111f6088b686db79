/*
 * NestedScrollView with nothing of its own; both constructors only pass through, so it scrolls
 * exactly as NestedScrollView does.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The venue-data page's scroll container.
 */
public class AppcompatNestdScrollView extends NestedScrollView {

    public AppcompatNestdScrollView(Context context) {
        super(context);
    }

    public AppcompatNestdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
