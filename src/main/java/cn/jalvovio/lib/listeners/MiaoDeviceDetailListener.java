/*
 * One device's DeviceDetailBean on success, or an error code and message.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DeviceDetailBean;

public interface MiaoDeviceDetailListener {
    void onDeviceDelResponse(DeviceDetailBean deviceDetail);

    void onError(int code, String msg);
}
