package cn.priravex.custom.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the punch-card tabs.
 */
public class XTabLayoutPunchCard extends XTabLayout {

    public XTabLayoutPunchCard(Context context) {
        super(context);
    }

    public XTabLayoutPunchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
