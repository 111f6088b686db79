/*
 * Port measurement callbacks: a reading tagged by DataTypeEnum, or onPortDataErr, which carries no
 * code or message.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.enums.DataTypeEnum;

public interface MiaoConnectPortListener {
    <T extends DataBean> void onPortDataResponse(DataTypeEnum dataTypeEnum, T dataBean);

    void onPortDataErr();
}
