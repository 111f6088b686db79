/*
 * A local reading as a DataBean subtype chosen per call, or an error code and message.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DataBean;

public interface MiaoLocalDataListener {
    <T extends DataBean> void onLocalDataResponse(T dataBean);

    void onError(int code, String msg);
}
