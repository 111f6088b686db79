/*
 * Supplies the header's hint texts for pulling down, releasing and refreshing. LoadingLayout
 * builds the views and picks which of these texts to show for each state; this class also adds a
 * constructor that takes an AttributeSet.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的头部
 */
public class HeaderLoadingLayout extends LoadingLayout {

    public HeaderLoadingLayout(Context context) {
        super(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPullText() {
        return "下拉刷新";
    }

    @Override
    protected String getReleaseText() {
        return "松开刷新";
    }

    @Override
    protected String getRefreshingText() {
        return "正在刷新...";
    }
}
