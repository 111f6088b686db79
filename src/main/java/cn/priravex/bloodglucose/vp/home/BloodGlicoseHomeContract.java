/*
 * Defines the two sides of the home screen: the presenter loads home data and the open-device
 * list, and the view receives the bean, the device list or an error.
 */
package cn.priravex.bloodglucose.vp.home;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.HomeBean;

import java.util.HashMap;
import java.util.List;

public class BloodGlicoseHomeContract {
    interface IBloodGlicoseHomePresenter extends IBasePresenter {
        void getData();
        void getOpenDeviceList(HashMap<String, Object> maps);
    }

    interface IBloodGlicoseHomeView  extends IBaseView<IBloodGlicoseHomePresenter> {
        void setData(HomeBean bean);
        void onError(int errorCode, String msg);
        void onDeviceListCallback(List<BgBindDeviceBean> list);
    }
}
