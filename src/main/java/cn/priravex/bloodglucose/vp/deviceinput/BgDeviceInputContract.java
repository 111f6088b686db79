/*
 * Pairs the device-input screen with its presenter: the view asks for the open device list, an
 * upload or a latest-value check, and the presenter answers through the view's three callbacks.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;

import java.util.HashMap;
import java.util.List;

public class BgDeviceInputContract {
    interface IBgDeviceInputPresenter extends IBasePresenter {
        void getLastValue(float glucose_value, long measure_time);

        void bgUpload(HashMap<String, Object> params);

        void getOpenDeviceList(HashMap<String, Object> params);
    }
    interface IBgDeviceInputView extends IBaseView<IBgDeviceInputPresenter> {
        /**
         * record_id names the stored record that the view opens when has is true.
         */
        void hasNewValue(boolean bool, long record_id);
        void onUploadCallback(long record_id);

        void onOpenDeviceListCallBack(List<BgBindDeviceBean> bgBindDeviceBeen);
    }
}
