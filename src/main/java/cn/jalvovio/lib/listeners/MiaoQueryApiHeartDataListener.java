/*
 * Heart data arrives as a single HeartListBean, or as an error code and message.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.HeartListBean;

public interface MiaoQueryApiHeartDataListener {
    void onApiDataResponse(HeartListBean heartListBean);

    void onError(int code, String msg);
}
