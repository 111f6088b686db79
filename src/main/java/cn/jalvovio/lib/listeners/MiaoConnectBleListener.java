/*
 * Bluetooth session callbacks: status changes with text, device messages keyed by an int type,
 * readings whose DataBean subtype is a per-call type parameter tagged by DataTypeEnum, and errors.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.enums.DataTypeEnum;

public interface MiaoConnectBleListener {
    void onBleStatusChange(int status, String msg);

    void onBleDeviceMsg(int deviceType, Object obj);

    <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean);

    void onError(int errorType, String msg);
}
