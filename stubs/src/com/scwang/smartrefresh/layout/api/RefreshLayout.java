// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh is not served; the served 2.x moved
// to another package).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishLoadMore();
}
