package cn.priravex.custom.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip (tabs, selection listener, pager binding as the material TabLayout).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
