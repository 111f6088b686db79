/*
 * Bound devices arrive as a BindDeviceListBean page with paging counters, or as an error.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.BindDeviceListBean;

public interface MiaoUserDeviceListListener {
    void onUserDeviceListResponse(BindDeviceListBean bindDeviceList);

    void onError(int code, String msg);
}
