/*
 * Pairs the view and presenter interfaces for the device-list screen: getOpenDeviceList takes
 * request parameters, and the view receives the fetched devices through onDeviceListCallback.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;

import java.util.HashMap;
import java.util.List;

public class BgMultiDeviceInputContract {
    interface IBgMultiDeviceInputView extends IBaseView<IBgMultiDeviceInputPresenter> {
        void onDeviceListCallback(List<BgBindDeviceBean> list);//获取设备列表
    }

    interface IBgMultiDeviceInputPresenter extends IBasePresenter {
        void getOpenDeviceList(HashMap<String, Object> params);//获取开放设备列表
    }

}
