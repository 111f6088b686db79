/*
 * Defines the view/presenter pair for the device-input screen: the activity calls the presenter's
 * three requests and receives their results through the three view callbacks.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;

import java.util.HashMap;
import java.util.List;

public class BpDeviceInputContract {

    interface IBpDeviceInputView extends IBaseView<IBpDeviceInputPresenter> {
        /**
         * When has is true, record_id identifies the record the view opens.
         */
        void hasNewValue(boolean has, long record_id);

        void onUploadCallback(long record_id);

        void onOpenDeviceListCallBack(List<BgBindDeviceBean> values);
    }


    interface IBpDeviceInputPresenter extends IBasePresenter {
        void getLastValue(int high_press, int low_press, long measure_time);

        void bpUpload(final HashMap<String, Object> params);

        void getOpenDeviceList(HashMap<String, Object> params);
    }
}
