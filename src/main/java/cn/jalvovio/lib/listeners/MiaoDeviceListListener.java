/*
 * One DeviceListBean page of catalogue devices, or an error code and message.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DeviceListBean;

public interface MiaoDeviceListListener {
    void onDeviceLisResponse(DeviceListBean deviceList);

    void onError(int code, String msg);
}
