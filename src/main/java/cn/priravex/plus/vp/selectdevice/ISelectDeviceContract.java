/*
 * Pairs the device-selection view with its presenter: the presenter is attached to a view, asked
 * for one MPDeviceType's devices, and answers through onDataSourceOpenData or onError.
 */
package cn.priravex.plus.vp.selectdevice;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

import java.util.List;

public interface ISelectDeviceContract {
    /**
     * 获取对应type的我的设备列表
     */
    interface IDeviceSelectView extends BaseMvpView<BasePresent> {

        void onDataSourceOpenData(List<MPMyDeviceListBean.DeviceListBean> data);

        void onError(int erro, String msg);
    }

    interface IDeviceSelectPresent {

        /**
         * Must precede getDeviceData, whose replies go to this view.
         */
        void attachView(IDeviceSelectView mvpView);

        void getDeviceData(MPDeviceType deviceType);
    }
}
