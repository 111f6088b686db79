/*
 * Supplies the footer's hint texts for pulling up ("pull up to load more"), releasing and loading.
 * The views and the state switching come from LoadingLayout.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;

/**
 * 上拉加载的底部
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    @Override
    protected String getPullText() {
        return "上拉加载更多";
    }

    @Override
    protected String getReleaseText() {
        return "松开加载更多";
    }

    @Override
    protected String getRefreshingText() {
        return "正在加载...";
    }
}
