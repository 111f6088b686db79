/*
 * Defines the view/presenter pair for the multi-device list, built on the bloodglucose base
 * interfaces: the presenter fetches opened devices and reports them through onDeviceListCallback.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;

import java.util.HashMap;
import java.util.List;

public class BpMultiDeviceInputContract {

    interface IBpMultiDeviceInputView extends IBaseView<IBpMultiDeviceInputPresenter> {
        void onDeviceListCallback(List<BgBindDeviceBean> bgBindDeviceBeen);
    }


    interface IBpMultiDeviceInputPresenter extends IBasePresenter {
        void getOpenDeviceList(HashMap<String, Object> params);
    }
}
