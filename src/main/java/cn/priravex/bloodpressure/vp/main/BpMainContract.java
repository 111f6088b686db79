/*
 * Declares the two interfaces of the blood-pressure home screen: the presenter requests home data
 * and the open-device list, and the view receives the home bean, the device list, or an error code
 * and message.
 */
package cn.priravex.bloodpressure.vp.main;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;
import cn.priravex.bloodpressure.bean.BpHomeBean;

import java.util.HashMap;
import java.util.List;

public class BpMainContract {

    interface IBpMainPresenter extends IBasePresenter {
        void getData();
        void getOpenDeviceList(HashMap<String, Object> params);
    }

    interface IBpHomeView extends IBaseView<IBpMainPresenter> {
        void onDataBack(BpHomeBean bean);
        void onError(int code, String msg);
        void onDeviceListCallback(List<BgBindDeviceBean> list);
    }
}
